package cgdp.recog.set.gene;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the genes of a server gene set ("set_name=..."); the server answers one
 * "organismCode:locusTag" line per gene.
 */
public class GeneSetDownloader extends AbstractServerResourceAccesser {

    /** Lists the gene sets: one "name(URL-encoded)&lt;TAB&gt;gene count" line per set. */
    static final String LIST_CONTEXT_PATH = "/htbin/RECOG/getGeneSetList";

    private static final String CONTEXT_PATH = "/htbin/RECOG/getGeneSet";

    private List geneInfoList = new ArrayList();

    public GeneSetDownloader(GeneSet geneSet, Project project)
            throws UnsupportedEncodingException {
        setProject(project);
        setContextPath(CONTEXT_PATH);
        setOptions("set_name=" + Codec.encode(geneSet.getName()));
    }

    /**
     * Each server line is parsed as "organismCode:locusTag". parseElement throws
     * GeneSetIOException, an IOException, for a line with nothing before or after the first ':'.
     * Such a line is dropped, so the list can be shorter than the server's answer.
     */
    protected void parseOutputStringData(int kind, String line) {
        try {
            geneInfoList.add(GeneSetFacade.getInstance().parseElement(line));
        } catch (IOException e) {
            // a line that names no gene is skipped
        }
    }

    /**
     * Returns the live list, in server answer order, not a copy.
     */
    public List getGeneInfoList() {
        return geneInfoList;
    }
}
