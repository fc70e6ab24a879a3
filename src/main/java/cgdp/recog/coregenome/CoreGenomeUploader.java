package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;

import java.io.UnsupportedEncodingException;

/**
 * Registers a core genome result of the server (by its core genome id) as an analysis of a project
 * under a name and description: "action=upload&amp;project_id=...&amp;CLUST_TAB_ID=...&amp;
 * CORE_TAB_ID=...&amp;name=...&amp;description=...&amp;mode=(empty|replace)" (name and description
 * URL-encoded). An analysis of that name that exists is answered with "#STATUS=error" and
 * "#STATUS2=already exists" unless the mode is "replace".
 */
public class CoreGenomeUploader extends AbstractServerResourceAccesser {

    public CoreGenomeUploader(CoreGenomeAnalysis analysis, boolean overwrite)
            throws UnsupportedEncodingException {
        setProject(analysis.getProject());
        setContextPath(OptionTbl.getInstance().getOptionValues().getCoreGenomeUrl());
        // Name and description are URL-encoded; the ids go in as they are. A missing description
        // is sent empty, and mode stays empty unless overwriting.
        setOptions("action=upload&project_id=" + analysis.getProjectId4Server() + "&CLUST_TAB_ID="
                + analysis.getDomClustId() + "&CORE_TAB_ID=" + analysis.getCoreGenomeId() + "&name="
                + Codec.encode(analysis.getName()) + "&description="
                + Codec.encode(analysis.getDescription() == null ? "" : analysis.getDescription())
                + "&mode=" + (overwrite ? "replace" : ""));
    }

    /**
     * Lines of the reply are not read here.
     */
    protected void parseOutputStringData(int kind, String line) {
    }
}
