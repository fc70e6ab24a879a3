/*
 * Compares LabelValue objects by the natural ordering of their getValue results, ascending by
 * default or reversed when built with DESCENDING.
 */
package cgdp.recog.util;

import java.util.Comparator;

/**
 * LabelValueのcompare比較。
 * 
 */
public class LabelValueComparator implements Comparator {
    public static final int ASCENDING = 1;

    public static final int DESCENDING = 2;

    /** Acsending or Descending */
    private int order = ASCENDING; 
    public LabelValueComparator(){
    }
    
    /**
     * Only ASCENDING (1) gives ascending order; any other value, for example 0 or 3, sorts
     * descending.
     */
    public LabelValueComparator(int order) {
        this.order = order;
    }

    /** {@inheritDoc}
     * @throws ClassCastException : o1 and o2 are not LabelValue
     * */
    public int compare(Object o1, Object o2) {
        LabelValue ls1 = (LabelValue) o1;
        LabelValue ls2 = (LabelValue) o2;

        Comparable v1 = ls1.getValue();
        Comparable v2 = ls2.getValue();

        if (this.isAsc()) {
            return v1.compareTo(v2);
        } else { // desc
            // Reverses order by swapping the operands instead of negating the result, so a
            // compareTo result of Integer.MIN_VALUE cannot overflow.
            return v2.compareTo(v1);
        }
    }

    private boolean isAsc() {
        return this.order == ASCENDING;
    }

    private boolean isDesc() {
        return this.order == DESCENDING;
    }
}
