package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.util.FileUtil;

import java.io.IOException;

/**
 * Downloads the view settings stored with a DomClust result ({@value #CONTEXT_PATH},
 * "project_id=id&amp;tabid=domclust id&amp;name=URL-encoded name"). After "#EXEC_DATE=" the
 * response holds the settings files as DomClustPropertyParser reads them (empty when none).
 */
public class DomClustPropertyDownloader extends AbstractServerResourceAccesser {

    static final String CONTEXT_PATH = "/htbin/RECOG/getDomClustProperty";

    private StringBuffer contents = new StringBuffer();

    public DomClustPropertyDownloader(Project project, String domClustId, String name)
            throws IOException {
        setProject(project);
        setCheckEndParameter(true);
        setContextPath(CONTEXT_PATH);
        setOptions("project_id=" + project.getProjectId4Server() + "&tabid=" + domClustId + "&name="
                + Codec.encode(name));
    }

    /**
     * @throws IOException also when the server reports an error
     */
    public void execute() throws IOException {
        super.execute();
        // Turns a server-reported error into an exception, so callers only need to handle
        // IOException.
        if (isError()) throw new IOException(getMessage());
    }

    protected void parseOutputStringData(int kind, String line) {
        // Every response line is kept and ended with the local line separator;
        // DomClustPropertyParser splits the text by lines again.
        contents.append(line).append(FileUtil.LINE_SEPARETOR);
    }

    public String getContents() {
        return contents.toString();
    }
}
