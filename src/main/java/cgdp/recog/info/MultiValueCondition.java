package cgdp.recog.info;

/**
 * MultiInfoCondition that also says how one value is taken from several elements (genes of a
 * cell, cells of a cluster) and how missing values are treated.
 */
public interface MultiValueCondition extends MultiInfoCondition {

  boolean isMultiElementMax();

  boolean isMultiElementMin();

  boolean isMultiElementMedian();

  boolean isMultiElementAve();

  /**
   * Receives the average of the present values. NaN means elements with info but no value are
   * skipped.
   */
  double getComplementValueForInfo(double value);

  /**
   * The same rule applies to elements with no info at all.
   */
  double getComplementValueForGene(double value);
}
