package cgdp.recog.search;

/**
 * The condition of a keyword search, kept with its results.
 */
public interface SearchCondition {

    /**
     * @return the text shown for the condition in the control tree
     */
    String getLabel();

    /**
     * @return true for a search of clusters, false for a search of genes
     */
    boolean isCluster();
}
