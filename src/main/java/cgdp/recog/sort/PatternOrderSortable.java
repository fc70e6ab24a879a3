package cgdp.recog.sort;

import cgdp.recog.process.ProgressImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A sort of the patterns that gives the clusters in the order of their patterns as well. The
 * patterns are ordered by the given sort, or, without one, lexically: a pattern holding the first
 * organism (in the organism order) that only one of two patterns holds comes first.
 */
class PatternOrderSortable extends AbstractSortable {

    /**
     * Null means the patterns are sorted lexically by organismCodeList instead.
     */
    private AbstractSortable patternSortable;

    private List organismCodeList;

    private List patternList;

    private Map patternClusterMap;

    PatternOrderSortable(AbstractSortable patternSortable, List organismCodeList, List patternList,
            Map patternClusterMap) {
        this.patternSortable = patternSortable;
        this.organismCodeList = organismCodeList;
        this.patternList = patternList;
        this.patternClusterMap = patternClusterMap;
    }

    /**
     * Passes the monitor on, so the inner sort reports to the same progress.
     */
    public void setProgressImpl(ProgressImpl progressImpl) {
        super.setProgressImpl(progressImpl);
        if (patternSortable != null) {
            patternSortable.setProgressImpl(progressImpl);
        }
    }

    public void sort() throws SortException {
        List patterns;
        if (patternSortable != null) {
            patternSortable.sort();
            patterns = patternSortable.getResultPatternList();
        } else {
            getProgressImpl().setTotal(1);
            // A copy, so the caller's pattern list keeps its order.
            patterns = new ArrayList(patternList);
            Collections.sort(patterns, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Map m1 = (Map) o1;
                    Map m2 = (Map) o2;
                    // Example with the order [A, B]: {A} precedes {B}, and {A,B} precedes {B}.
                    // Patterns that agree on every listed organism compare equal and keep their
                    // order, because the sort is stable.
                    for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
                        Object code = it.next();
                        if (m1.containsKey(code) != m2.containsKey(code)) {
                            return m1.containsKey(code) ? -1 : 1;
                        }
                    }
                    return 0;
                }
            });
            incrementProgress();
        }
        // If the inner sort gives no pattern list, neither result is set.
        if (patterns == null) {
            return;
        }
        List clusters = new ArrayList();
        for (Iterator it = patterns.iterator(); it.hasNext();) {
            // A pattern with no shown clusters adds nothing; clusters keep their order within each
            // pattern.
            List list = (List) patternClusterMap.get(it.next());
            if (list != null) {
                clusters.addAll(list);
            }
        }
        setResultPatternList(patterns);
        setResultClusterList(clusters);
    }
}
