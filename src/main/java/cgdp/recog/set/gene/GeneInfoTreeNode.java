package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a gene of a gene set, shown as "organism:locus tag".
 */
public class GeneInfoTreeNode extends DefaultMutableTreeNode {

    private GeneInfo geneInfo;

    public GeneInfoTreeNode(GeneInfo geneInfo) {
        // The node is a leaf. Its label joins organism code and locus tag, e.g. "org" and "T0001"
        // give "org:T0001".
        super(geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) + ":" + geneInfo.getLocusTag(),
                false);
        this.geneInfo = geneInfo;
    }

    public GeneInfo getGeneInfo() {
        return geneInfo;
    }
}
