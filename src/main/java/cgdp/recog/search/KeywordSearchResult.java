package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;

/**
 * One hit of a keyword search: a cluster, or a gene of an organism in a cluster. Hits start
 * checked for the set registration of the result windows.
 */
public class KeywordSearchResult {

    private Cluster cluster;

    private String organismCode;

    private GeneInformation geneInformation;

    private String geneName;

    private String description;

    /**
     * Starts true, so every hit counts as checked until the user unchecks it.
     */
    private boolean selected = true;

    public Cluster getCluster() {
        return cluster;
    }

    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    public String getOrganismCode() {
        return organismCode;
    }

    public GeneInformation getGeneInformation() {
        return geneInformation;
    }

    /**
     * Sets the gene of the hit.
     */
    void setGene(String organismCode, GeneInformation geneInformation, String geneName, String description) {
        this.organismCode = organismCode;
        this.geneInformation = geneInformation;
        this.geneName = geneName;
        this.description = description;
    }

    String getGeneName() {
        return geneName;
    }

    String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
