package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Collection helpers; the numeric ones take lists of Number.
 */
public class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * @return true when the collection is null or empty
     */
    public static boolean isNull(Collection c) {
        return c == null || c.isEmpty();
    }

    /**
     * Every element must be a Number. An empty list gives 0.
     */
    public static double sum(List valueList) {
        double sum = 0;
        for (Iterator it = valueList.iterator(); it.hasNext();) {
            sum += ((Number) it.next()).doubleValue();
        }
        return sum;
    }

    /**
     * @return the mean, NaN for an empty list
     */
    public static double average(List valueList) {
        if (isNull(valueList)) return Double.NaN;
        return sum(valueList) / valueList.size();
    }

    /**
     * @return the population variance, NaN for an empty list
     */
    public static double variance(List valueList) {
        if (isNull(valueList)) return Double.NaN;
        // The squared deviations are divided by n, not n - 1. For 1, 2, 3 this gives 2/3.
        double mean = average(valueList);
        double sum = 0;
        for (Iterator it = valueList.iterator(); it.hasNext();) {
            double d = ((Number) it.next()).doubleValue() - mean;
            sum += d * d;
        }
        return sum / valueList.size();
    }

    /**
     * @return the middle value (the mean of the two middle values for an even count), null for an
     *         empty list
     */
    public static Object median(List valueList) {
        if (isNull(valueList)) return null;
        // Sorting a copy leaves the caller's list in its order.
        List sorted = new ArrayList(valueList);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
            }
        });
        int n = sorted.size();
        // An odd count returns the middle element itself, in its own Number type. An even count
        // returns a new Double: 1, 2, 3, 4 gives 2.5.
        if (n % 2 == 1) return sorted.get(n / 2);
        return new Double((((Number) sorted.get(n / 2 - 1)).doubleValue()
                + ((Number) sorted.get(n / 2)).doubleValue()) / 2);
    }

    /**
     * @return a new list without the NaN and infinite values
     */
    public static List removeNaNInfinity(List valueList) {
        // The kept elements are the original Number objects, in their original order.
        List result = new ArrayList();
        for (Iterator it = valueList.iterator(); it.hasNext();) {
            Number n = (Number) it.next();
            double d = n.doubleValue();
            if (!Double.isNaN(d) && !Double.isInfinite(d)) result.add(n);
        }
        return result;
    }
}
