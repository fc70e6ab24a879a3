package cgdp.recog.set;

import cgdp.recog.controltree.ControlTitleType;

/**
 * Kinds of element sets: 1 for gene sets, 2 for cluster sets.
 */
public class SetType {

    public static final int GENE_SET = 1;

    public static final int CLUSTER_SET = 2;

    private SetType() {
    }

    /**
     * A value other than 1 or 2 is neither a gene set nor a cluster set.
     */
    public static boolean isGeneSet(int setType) {
        return setType == GENE_SET;
    }

    public static boolean isClusterSet(int setType) {
        return setType == CLUSTER_SET;
    }

    /**
     * The set type of a set filter title of the filter tree.
     */
    public static int getSetTypeFromControlTitleType(int controlTitleType) {
        // Every title that is not a cluster set filter gives GENE_SET, including titles that are
        // not set filters at all.
        if (ControlTitleType.isFilterClusterSet(controlTitleType)) {
            return CLUSTER_SET;
        }
        return GENE_SET;
    }
}
