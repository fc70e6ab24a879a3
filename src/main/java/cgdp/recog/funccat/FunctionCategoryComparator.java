/*
 * Comparator for FuncCat elements that takes each category number and leaves the ordering to the
 * number comparator; other element types fail the cast.
 */
package cgdp.recog.funccat;

import java.util.Comparator;

/**
 * Orders function categories by their numbers (see FunctionCategoryNoComparator).
 */
public class FunctionCategoryComparator implements Comparator {

    private FunctionCategoryNoComparator noComparator = new FunctionCategoryNoComparator();

    public int compare(Object o1, Object o2) {
        return noComparator.compare(((FuncCat) o1).getFunctionCategoryNo(),
                ((FuncCat) o2).getFunctionCategoryNo());
    }
}
