/*
 * Turns a calculation type code into a Calculater built from private nested classes. The caller
 * then sets the value list and calls calculate. Type checks run in the order sum, mean, median,
 * variance, max-difference, and the first match wins.
 */
package cgdp.recog.calc;

import cgdp.recog.util.CollectionUtil;

import java.util.List;

/**
 * <p>Title: CalculaterFactory.java </p>
 * <p>Description: 計算方法を決定するクラスのファクトリ </p>
 */
public class CalculaterFactory {
    /**
     * Returns null when no CalculateType check matches, so callers must handle a missing
     * calculator.
     */
    public static Calculater createCalculater(int calcType) {
        Calculater calculater = null;
        if (CalculateType.isSum(calcType)) {
            calculater = new SumCalculater();
        }
        else if (CalculateType.isMean(calcType)) {
            calculater = new MeanCalculater();
        }
        else if (CalculateType.isMedian(calcType)) {
            calculater = new MedianCalculater();

        }
        else if (CalculateType.isVariance(calcType)) {
            calculater = new VarianceCalculater();
        }
        else if (CalculateType.isMaxValDiff(calcType)) {
            calculater = new MaxValDiffCalculater();
        }
        return calculater;
    }

    private static class SumCalculater extends AbstractCalculater {
        public double calculate() {
            return CollectionUtil.sum(getValueList());
        }
    }
    private static class MeanCalculater extends AbstractCalculater {
        public double calculate() {
            return CollectionUtil.average(getValueList());
        }
    }
    /**
     * When CollectionUtil.median yields null, NaN is returned instead of failing on the cast.
     */
    private static class MedianCalculater extends AbstractCalculater {
        public double calculate() {
            Number median =  (Number)CollectionUtil.median(getValueList());
            if (median == null) {
                return Double.NaN;
            }
            return ((Number)median).doubleValue();
        }
    }
    private static class VarianceCalculater extends AbstractCalculater {
        public double calculate() {
            return CollectionUtil.variance(getValueList());
        }
    }
    // CalculateType.isMaxValDiffの場合の算出（値同士の差の最大値）
    private static class MaxValDiffCalculater extends AbstractCalculater {
        /**
         * Returns the largest absolute difference between any two values after NaN and infinite
         * entries are removed, which equals max minus min. For [3, NaN, 7, 1] the NaN is dropped
         * and the pair (7, 1) gives 6. With fewer than two usable values the loops compare nothing
         * and 0 is returned.
         */
        public double calculate() {
            double diff = 0;
            List valueList = getValueList();
            valueList = CollectionUtil.removeNaNInfinity(valueList);
            for (int i = 0; i < valueList.size(); i++) {
                double a = ((Number)valueList.get(i)).doubleValue();
                for (int j = i + 1; j < valueList.size(); j++) {
                    double b = ((Number)valueList.get(j)).doubleValue();
                    diff = Math.max(diff, Math.abs(b - a));
                }
            }
            return diff;
        }
    }
}
