package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;

import java.util.HashSet;
import java.util.Set;

/**
 * Static helper that builds the tree-node label for a TaxFilterCondition; the private constructor
 * stops instances. An all or none condition shows its prefix and getSpSize in parentheses. An any
 * condition also shows its name, its unit and a threshold text. A condition that is none of these
 * three gets an empty label. The threshold text uses either the count bounds or the percent
 * bounds, and it checks against the table's excluded organisms whether both bounds form one range.
 */
public class FilterConditionLabel {

    private static final String NODE_LABEL_PREFIX_ALL = "All";

    private static final String NODE_LABEL_PREFIX_NONE = "None";

    private static final String NODE_LABEL_PREFIX_ANY = "Any";

    private FilterConditionLabel() {
    }

    public static String getNodeLabel(TaxFilterCondition condition, ClusterTbl cltTbl) {

        String label = "";
        if (condition.isAll()) {
            label = NODE_LABEL_PREFIX_ALL + "(" + +condition.getSpSize() + ")";
        } else if (condition.isNone()) {
            label = NODE_LABEL_PREFIX_NONE + "(" + condition.getSpSize() + ")";
        } else if (condition.isAny()) {
            String unit = condition.getTaxUnit();
            // A missing unit prints as nothing instead of "null".
            if (unit == null) {
                unit = "";
            }
            label =
                    NODE_LABEL_PREFIX_ANY + " " + condition.getName() + " " + "[" + unit
                            + createThresholdString(condition, cltTbl) + "]"
                            + " (" + +condition.getSpSize() + ")";
        }
        return label;
    }

    private static Set getExcludeOrganismSet(ClusterTbl cltTbl) {
        // Without a table no organisms are excluded, so labels can still be built.
        if (cltTbl == null) {
            return new HashSet();
        }
        return cltTbl.getExcludeOrganismSet();
    }

    private static String createThresholdString(TaxFilterCondition condition, ClusterTbl cltTbl) {
        StringBuffer buf = new StringBuffer();
        if (condition.isCountFlag()) {
            if (condition.isLessCount() && condition.isMoreCount()) {
                // With more 2 and less 8 a combined range prints "2<=x<=8"; otherwise it prints
                // "<=8,>=2".
                if (condition.isAnyConditionConbinedAnd(getExcludeOrganismSet(cltTbl))) {
                    buf.append(condition.getMoreThresholdCount());
                    buf.append("<=x<=");
                    buf.append(condition.getLessThresholdCount());
                } else {
                    buf.append("<=");
                    buf.append(condition.getLessThresholdCount());
                    buf.append(",>=");
                    buf.append(condition.getMoreThresholdCount());
                }
            } else if (condition.isLessCount()) {
                buf.append("<=");
                buf.append(condition.getLessThresholdCount());
            } else if (condition.isMoreCount()) {
                buf.append(">=");
                buf.append(condition.getMoreThresholdCount());
            }
        } else {
            if (condition.isLessPercent() && condition.isMorePercent()) {
                if (condition.isAnyConditionConbinedAnd(getExcludeOrganismSet(cltTbl))) {
                    // Percent bounds are fractions scaled by 100 and printed as doubles, so 0.25
                    // shows as "25.0%".
                    buf.append(condition.getMoreThresholdPercent() * 100.0);
                    buf.append("%<=x<=");
                    buf.append(condition.getLessThresholdPercent() * 100.0);
                    buf.append("%");
                } else {
                    buf.append("<=");
                    buf.append(condition.getLessThresholdPercent() * 100.0);
                    buf.append("%");
                    buf.append(",>=");
                    buf.append(condition.getMoreThresholdPercent() * 100.0);
                    buf.append("%");
                }
            } else if (condition.isLessPercent()) {
                buf.append("<=");
                buf.append(condition.getLessThresholdPercent() * 100.0);
                buf.append("%");
            } else if (condition.isMorePercent()) {
                buf.append(">=");
                buf.append(condition.getMoreThresholdPercent() * 100.0);
                buf.append("%");
            }

        }

        // Empty when no bound of the chosen kind is set.
        return buf.toString();
    }

}
