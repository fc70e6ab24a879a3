package cgdp.recog.calc;

/**
 * Codes of the value reduction rules; NAME_RULES lists their names in code order (code = index +
 * 1).
 */
public class CalculateType {

    public static final int SUM = 1;
    public static final int MEAN = 2;
    public static final int MEDIAN = 3;
    public static final int VARIANCE = 4;
    public static final int MAX_VAL_DIFF = 5;

    /**
     * The order must match the codes, because name2Type returns index + 1. For example "Median" at
     * index 2 gives 3, which is MEDIAN.
     */
    public static final String[] NAME_RULES = {"Sum", "Mean", "Median", "Variance", "Max difference"};

    private CalculateType() {
    }

    public static boolean isSum(int type) {
        return type == SUM;
    }

    public static boolean isMean(int type) {
        return type == MEAN;
    }

    public static boolean isMedian(int type) {
        return type == MEDIAN;
    }

    public static boolean isVariance(int type) {
        return type == VARIANCE;
    }

    public static boolean isMaxValDiff(int type) {
        return type == MAX_VAL_DIFF;
    }

    /**
     * @return the code of the named rule, or -1 for an unknown name
     */
    public static int name2Type(String name) {
        for (int i = 0; i < NAME_RULES.length; i++) {
            if (NAME_RULES[i].equals(name)) {
                return i + 1;
            }
        }
        // Matching is exact and case-sensitive. A null name also gives -1, since equals(null) is
        // false.
        return -1;
    }
}
