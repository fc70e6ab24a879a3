package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;

import java.io.UnsupportedEncodingException;

/**
 * Asks the server to delete a core genome analysis of a project: "action=delete&amp;project_id=
 * ...&amp;CLUST_TAB_ID=...&amp;CORE_TAB_ID=...&amp;name=..." (name URL-encoded). A refusal is
 * answered with "#STATUS=error" and the reason in "#STATUS2=".
 */
public class CoreGenomeDeleteRequester extends AbstractServerResourceAccesser {

    public CoreGenomeDeleteRequester(Project project, String domClustId, String coreGenomeId,
            String name) throws UnsupportedEncodingException {
        setProject(project);
        setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());
        // Only the name is URL-encoded. The project and table IDs are sent as they are, so they
        // must be URL-safe.
        setOptions("action=delete&project_id=" + project.getProjectId4Server() + "&CLUST_TAB_ID="
                + domClustId + "&CORE_TAB_ID=" + coreGenomeId + "&name=" + Codec.encode(name));
    }

    /**
     * Reply lines are ignored, and no result is kept from them.
     */
    protected void parseOutputStringData(int kind, String line) {
    }
}
