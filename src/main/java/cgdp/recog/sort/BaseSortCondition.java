package cgdp.recog.sort;

/**
 * A sort condition that orders against a reference: the base cluster or base pattern of a
 * distance sort, or the organism order of a lexical pattern sort.
 */
class BaseSortCondition extends BasicSortCondition {

    /**
     * Holds a Cluster, a pattern Map or an organism code List, depending on the sort type; may be
     * null.
     */
    private Object base;

    BaseSortCondition(int sortType, int inoutType, String sortName, Object base) {
        setSortType(sortType);
        setInoutType(inoutType);
        setSortName(sortName);
        this.base = base;
    }

    Object getBase() {
        return base;
    }
}
