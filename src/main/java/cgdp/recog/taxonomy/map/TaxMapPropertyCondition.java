package cgdp.recog.taxonomy.map;

import cgdp.recog.info.gene.GeneInfoTitle;

/**
 * The gene property that takes the taxa the genes are mapped to, and whether the lower or the
 * upper taxon is taken.
 */
public class TaxMapPropertyCondition {

    private GeneInfoTitle infoTitle;
    /**
     * True takes the lower taxon of each gene, false the upper one.
     */
    private boolean targetLower;

    TaxMapPropertyCondition(GeneInfoTitle infoTitle, boolean targetLower) {
        this.infoTitle = infoTitle;
        this.targetLower = targetLower;
    }

    GeneInfoTitle getInfoTitle() {
        return infoTitle;
    }

    boolean isTargetLower() {
        return targetLower;
    }
}
