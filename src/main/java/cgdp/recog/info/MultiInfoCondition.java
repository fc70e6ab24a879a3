package cgdp.recog.info;

/**
 * Rule to take a representative from the several values of one property, and the order of
 * values.
 */
public interface MultiInfoCondition {

  /**
   * For numbers, InfoUtil.pickValue checks average, median, max, then min. For other values, it
   * checks max, then min.
   */
  boolean isMultiGeneInfoMax();

  boolean isMultiGeneInfoMin();

  boolean isMultiGeneInfoMedian();

  boolean isMultiGeneInfoAve();

  int indexOfElement(Object element);

  boolean isAsc();

  AbstractInfoTitle getInfoTitle();
}
