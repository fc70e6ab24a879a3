package cgdp.recog.domclust;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;

import java.io.UnsupportedEncodingException;

/**
 * Deletes a DomClust result of a server project ({@value #CONTEXT_PATH},
 * "project_id=id&amp;tabid=domclust id&amp;name=URL-encoded name"); the answer is a status.
 */
public class DomClustDeleteRequester extends AbstractServerResourceAccesser {

    static final String CONTEXT_PATH = "/htbin/RECOG/deleteDomClust";

    public DomClustDeleteRequester(Project project, String domClustId, String name)
            throws UnsupportedEncodingException {
        setProject(project);
        setContextPath(CONTEXT_PATH);
        // Only the name is URL-encoded. The domclust id is sent as given.
        setOptions("project_id=" + project.getProjectId4Server() + "&tabid=" + domClustId + "&name="
                + Codec.encode(name));
    }

    /**
     * The answer's lines are not read.
     */
    protected void parseOutputStringData(int kind, String line) {
    }
}
