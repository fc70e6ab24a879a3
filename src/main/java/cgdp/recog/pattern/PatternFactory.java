package cgdp.recog.pattern;

import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the base pattern of a cluster: its presence pattern, or (for property distances) its
 * property values per organism.
 */
public class PatternFactory {

    /**
     * Only static factory methods; no instances.
     */
    private PatternFactory() {
    }

    /**
     * @return 1 for the organisms with genes in the cluster, 0 for the others
     */
    public static Pattern createBasePattern(List organismCodeList, Cluster cluster) {
        // The pattern is named after the cluster's display ID and follows the order of
        // organismCodeList.
        Pattern pattern = new Pattern(cluster.getDisplayClusterId());
        for (Iterator i = organismCodeList.iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            pattern.setValue(organismCode, cluster.isExistOrganism(organismCode) ? 1 : 0);
        }
        return pattern;
    }

    /**
     * Sets the base cluster's property value of each organism (loaded into the condition), one
     * value per organism by the condition's multi-value rule; an organism without a value gets
     * the condition's missing value (the mean of the others for "average") or is ignored.
     */
    public static void updateBasePatternForProperty(Pattern pattern, List organismCodeList,
            Cluster baseCluster, CoefCondition condition) {
        List values = new ArrayList();
        List missing = new ArrayList();
        for (Iterator i = organismCodeList.iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            // NaN means the organism has no finite numeric value in the base cluster.
            double value = getRepresentative(condition, condition.getInfoValueList(organismCode, baseCluster));
            if (Double.isNaN(value)) {
                missing.add(organismCode);
            } else {
                pattern.setValue(organismCode, value);
                values.add(new Double(value));
            }
        }
        // Computed once, after every found value is known. Missing organisms are left out of the
        // average, and all of them get the same complement.
        double complement = condition.getComplementValueForInfo(CollectionUtil.average(values));
        for (Iterator i = missing.iterator(); i.hasNext(); ) {
            String organismCode = (String) i.next();
            if (Double.isNaN(complement)) {
                pattern.setIgnore(organismCode);
            } else {
                pattern.setValue(organismCode, complement);
            }
        }
    }

    /**
     * A null list or a list with no finite numbers gives NaN. Non-numeric entries are dropped.
     */
    private static double getRepresentative(CoefCondition condition, List valueList) {
        List numbers = new ArrayList();
        if (valueList != null) {
            for (Iterator i = valueList.iterator(); i.hasNext(); ) {
                Object value = i.next();
                if (value instanceof Number) {
                    numbers.add(value);
                }
            }
        }
        numbers = CollectionUtil.removeNaNInfinity(numbers);
        if (numbers.isEmpty()) {
            return Double.NaN;
        }
        double result = ((Number) numbers.get(0)).doubleValue();
        // Max wins when both flags are set. Example: [3, 1, 2] gives 3 for max and 1 for min. The
        // first number is compared again, which changes nothing.
        if (condition.isMultiGeneInfoMax() || condition.isMultiGeneInfoMin()) {
            for (Iterator i = numbers.iterator(); i.hasNext(); ) {
                double value = ((Number) i.next()).doubleValue();
                result = condition.isMultiGeneInfoMax() ? Math.max(result, value) : Math.min(result, value);
            }
            return result;
        }
        if (condition.isMultiGeneInfoMedian()) {
            return ((Number) CollectionUtil.median(numbers)).doubleValue();
        }
        // Average is used when none of max, min or median is chosen.
        return CollectionUtil.average(numbers);
    }
}
