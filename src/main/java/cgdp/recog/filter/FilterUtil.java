package cgdp.recog.filter;

/**
 * Helpers shared by the count filters.
 */
public class FilterUtil {

    private FilterUtil() {
    }

    /**
     * With both bounds set, a lower bound ("more") not above the upper bound ("less") makes a
     * range (AND); otherwise the two tails are meant (OR).
     */
    public static boolean isConbinedAnd(int lessThreshold, int moreThreshold) {
        // Equal bounds count as a range: less=3, more=3 gives "3<=x<=3".
        return moreThreshold <= lessThreshold;
    }

    /**
     * Text of the bounds, e.g. "2<=x<=5" for a range, "<=2,>=5" for two tails, ">=3" or "<=4";
     * empty when no bound is set.
     */
    public static String createThresholdString(boolean isLess, boolean isMore, int lessThreshold,
            int moreThreshold) {
        if (isLess && isMore) {
            if (isConbinedAnd(lessThreshold, moreThreshold)) {
                return moreThreshold + "<=x<=" + lessThreshold;
            }
            // Here more exceeds less, e.g. less=2, more=5, so the two tails are listed: "<=2,>=5".
            return "<=" + lessThreshold + ",>=" + moreThreshold;
        } else if (isLess) {
            return "<=" + lessThreshold;
        } else if (isMore) {
            return ">=" + moreThreshold;
        }
        // With neither bound set the result is "", not null.
        return "";
    }
}
