package cgdp.recog.info;

/**
 * How one representative value is taken from several values: 1 maximum, 2 minimum, 3 median,
 * 4 average; and how several elements must match: 5 all, 6 any.
 */
public class MultiType {

  public static final int MAX = 1;
  public static final int MIN = 2;
  public static final int MEDIAN = 3;
  public static final int AVE = 4;
  /**
   * ALL and ANY concern matching several elements; pickValue has no counterpart for them.
   */
  public static final int ALL = 5;
  public static final int ANY = 6;

  public static boolean isMax(int type) {
    return type == MAX;
  }

  public static boolean isMin(int type) {
    return type == MIN;
  }

  public static boolean isMedian(int type) {
    return type == MEDIAN;
  }

  public static boolean isAve(int type) {
    return type == AVE;
  }

  public static boolean isAll(int type) {
    return type == ALL;
  }
}
