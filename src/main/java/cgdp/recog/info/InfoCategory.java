package cgdp.recog.info;

/**
 * Category of a property: 1 ordinary, 2 pattern correlation, 3 property distance to a base
 * pattern, 4 taxonomy mapping score.
 */
public class InfoCategory {

  /**
   * Categories 1 and 4 have no constant here; categories are only ever tested by equality.
   */
  public static final int PATTERN_COEF = 2;
  public static final int NUM_COEF = 3;

  public static boolean isPatternCoef(int category) {
    return category == PATTERN_COEF;
  }

  public static boolean isNumCoef(int category) {
    return category == NUM_COEF;
  }
}
