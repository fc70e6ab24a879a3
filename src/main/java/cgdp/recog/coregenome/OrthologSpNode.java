package cgdp.recog.coregenome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The genes of one organism in an ortholog group, in genome order; the first is the head gene.
 * It also tells whether the organism's genes go on into the next ortholog group of the alignment.
 */
public class OrthologSpNode {

    private String organismCode;

    private List geneInfoList = new ArrayList();

    private boolean connected;

    public OrthologSpNode(String organismCode) {
        this.organismCode = organismCode;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    void addGeneInfo(CoreGenomeGeneInfo geneInfo) {
        geneInfoList.add(geneInfo);
        // Re-sorted on every add, so index 0 is always the head gene.
        Collections.sort(geneInfoList, new GeneInfoComparator());
    }

    public List getGeneInfoList() {
        return geneInfoList;
    }

    public CoreGenomeGeneInfo getHeadGeneInfo() {
        // Throws IndexOutOfBoundsException on a node with no genes. A node made through
        // OrthologGroup.addGeneInfo always gets its first gene at once.
        return (CoreGenomeGeneInfo) geneInfoList.get(0);
    }

    public String getHeadGeneName() {
        return getHeadGeneInfo().getGeneName();
    }

    public String getHeadLocusTag() {
        return getHeadGeneInfo().getLocusTag();
    }

    /**
     * @return true when the organism's gene of the next ortholog group lies within the window
     */
    public boolean isConnected() {
        return connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
