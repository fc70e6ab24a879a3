package cgdp.recog.sort;

import cgdp.recog.process.ProgressImpl;

import java.util.List;

/**
 * One run of a sort: it gives the new order of the clusters, of the patterns, or of both.
 */
public interface Sortable {

    void setProgressImpl(ProgressImpl progressImpl);

    void sort() throws SortException;

    /**
     * @return the clusters in the new order, or null when the sort orders only patterns
     */
    List getResultClusterList();

    /**
     * @return the patterns in the new order, or null when the sort orders only clusters
     */
    List getResultPatternList();
}
