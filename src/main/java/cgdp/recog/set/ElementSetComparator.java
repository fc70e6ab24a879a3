/*
 * Orders sets by name without regard to case, then by location with case as the tie-break.
 */
package cgdp.recog.set;

import java.util.Comparator;

/**
 * Orders sets by name (ignoring case), then by location.
 */
public class ElementSetComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        AbstractElementSet set1 = (AbstractElementSet) o1;
        AbstractElementSet set2 = (AbstractElementSet) o2;
        // String.valueOf makes a null name compare as the text "null" instead of throwing.
        int result = String.valueOf(set1.getName()).compareToIgnoreCase(
                String.valueOf(set2.getName()));
        if (result != 0) {
            return result;
        }
        return String.valueOf(set1.getLocation()).compareTo(String.valueOf(set2.getLocation()));
    }
}
