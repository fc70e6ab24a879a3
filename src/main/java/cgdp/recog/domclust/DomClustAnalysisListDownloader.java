package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the DomClust results of a server project ({@value #CONTEXT_PATH},
 * "project_id=id&amp;base=0|1", 1 for the base clusterings): one result a line,
 * "domclust id&lt;TAB&gt;name&lt;TAB&gt;description&lt;TAB&gt;command&lt;TAB&gt;created on" with name,
 * description and command URL-encoded.
 */
public class DomClustAnalysisListDownloader extends AbstractServerResourceAccesser {

    static final String CONTEXT_PATH = "/htbin/RECOG/getDomClustList";

    private Project project;

    private List domClustAnalysisList = new ArrayList();

    public DomClustAnalysisListDownloader(Project project, boolean isBase) {
        this.project = project;
        // The project is also kept to be set on each downloaded analysis.
        setProject(project);
        setContextPath(CONTEXT_PATH);
        setOptions("project_id=" + project.getProjectId4Server() + "&base=" + (isBase ? 1 : 0));
    }

    /**
     * @throws IOException also when the server reports an error
     */
    public void execute() throws IOException {
        super.execute();
        // A server-reported error becomes an IOException carrying the server's message.
        if (isError()) throw new IOException(getMessage());
    }

    protected void parseOutputStringData(int kind, String line) {
        // The limit -1 keeps trailing empty fields, so a blank creation date still counts toward
        // the five fields.
        String[] f = line.split("\t", -1);
        // Lines with fewer than five fields or no id are skipped.
        if (f.length < 5 || f[0].trim().length() == 0) return;
        DomClustAnalysis analysis = new DomClustAnalysis();
        analysis.setProject(project);
        analysis.setDomClustId(f[0].trim());
        analysis.setName(decode(f[1]));
        analysis.setDescription(decode(f[2]));
        analysis.setCommand(decode(f[3]));
        analysis.setCreateOn(f[4].trim());
        domClustAnalysisList.add(analysis);
    }

    public List getDomClustAnalysisList() {
        return domClustAnalysisList;
    }
}
