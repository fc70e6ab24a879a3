package cgdp.recog.info.cluster;

import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.CoefType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.hcluster.LocalHClustExecuter;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Correlation of a cluster with the base pattern of a coefficient condition, over the organisms
 * of the calculation condition.
 */
public class ClusterInfoCalculator {

  /**
   * A super cluster stands for its subclusters; any other cluster stands for itself.
   */
  private static List getMemberList(Cluster cluster) {
    List list = new ArrayList();
    if (cluster instanceof SuperCluster) {
      list.addAll(((SuperCluster) cluster).getSubClusterList());
    } else {
      list.add(cluster);
    }
    return list;
  }

  /**
   * @return the correlation coefficient between the gene counts of the cluster per organism and
   *         the base pattern, 0 when either does not vary; for another distance of the
   *         condition, 1 - that distance
   */
  public static double getPatternCoef(Cluster cluster, ClusterInfoCalcCondition condition) {
    Pattern pattern = condition.getCoefCondition().getPattern();
    List organismCodeList = condition.getOrganismCodeList();
    List members = getMemberList(cluster);
    double[] x = new double[organismCodeList.size()];
    double[] y = new double[organismCodeList.size()];
    int n = 0;
    for (int i = 0; i < organismCodeList.size(); i++) {
      String organismCode = (String) organismCodeList.get(i);
      double base = pattern.getValue(organismCode);
      // Organisms without a base value are skipped, so only the first n slots of x and y are
      // filled.
      if (Double.isNaN(base)) {
        continue;
      }
      int count = 0;
      for (int m = 0; m < members.size(); m++) {
        count += ((Cluster) members.get(m)).getGeneCount(organismCode);
      }
      x[n] = count;
      y[n] = base;
      n++;
    }
    int type = condition.getCoefCondition().getDistType();
    // The copies trimmed to n keep the unfilled zero slots out of the distance.
    if (type > CoefType.DIST_PEARSON) {
      // Euclidean, Manhattan or Jaccard: 1 - distance, so that the closest come first
      return 1 - LocalHClustExecuter.distance(type, Arrays.copyOf(x, n), Arrays.copyOf(y, n));
    }
    // With n of 0 these loops do not run, sxx stays 0 and the result is 0.
    double mx = 0;
    double my = 0;
    for (int i = 0; i < n; i++) {
      mx += x[i] / n;
      my += y[i] / n;
    }
    double sxy = 0;
    double sxx = 0;
    double syy = 0;
    for (int i = 0; i < n; i++) {
      sxy += (x[i] - mx) * (y[i] - my);
      sxx += (x[i] - mx) * (x[i] - mx);
      syy += (y[i] - my) * (y[i] - my);
    }
    // Example: counts 1, 2, 3 against base 2, 4, 6 give sxy 4, sxx 2 and syy 8, so 4 / sqrt(16) =
    // 1.
    return sxx == 0 || syy == 0 ? 0 : sxy / Math.sqrt(sxx * syy);
  }

  /**
   * @return the Euclidean distance between the property values of the cluster's cells and the
   *         base pattern; cells without value follow the missing-value rule of the condition
   */
  public static double getNumVectCoef(Cluster cluster, ClusterInfoCalcCondition condition) {
    CoefCondition coef = condition.getCoefCondition();
    Pattern pattern = coef.getPattern();
    List organismCodeList = condition.getOrganismCodeList();
    List members = getMemberList(cluster);
    double[] values = new double[organismCodeList.size()];
    List present = new ArrayList();
    for (int i = 0; i < organismCodeList.size(); i++) {
      String organismCode = (String) organismCodeList.get(i);
      List valueList = new ArrayList();
      for (int m = 0; m < members.size(); m++) {
        List list = coef.getInfoValueList(organismCode, (Cluster) members.get(m));
        if (list != null) {
          valueList.addAll(list);
        }
      }
      Comparable value = InfoUtil.pickValue(valueList, coef.getInfoTitle(),
          coef.isMultiElementMax(), coef.isMultiElementMin(), coef.isMultiElementMedian(),
          coef.isMultiElementAve());
      // A missing or non-numeric picked value becomes NaN and counts as absent.
      values[i] = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
      if (!Double.isNaN(values[i])) {
        present.add(new Double(values[i]));
      }
    }
    // The complement is derived from the mean of the present values; with none present it is NaN,
    // and absent cells add nothing.
    double complement = present.isEmpty() ? Double.NaN
        : coef.getComplementValueForGene(CollectionUtil.average(present));
    double sum = 0;
    for (int i = 0; i < organismCodeList.size(); i++) {
      double base = pattern.getValue((String) organismCodeList.get(i));
      double value = Double.isNaN(values[i]) ? complement : values[i];
      // Organisms with a NaN base or value are left out, so with none left the distance is 0.
      // Example: values 1 and 3 against base 0 and 0 give sqrt(10).
      if (!Double.isNaN(base) && !Double.isNaN(value)) {
        sum += (value - base) * (value - base);
      }
    }
    return Math.sqrt(sum);
  }
}
