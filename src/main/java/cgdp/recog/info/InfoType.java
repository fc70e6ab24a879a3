package cgdp.recog.info;

/**
 * Value types of a property: 1 numeric, 2 character, 3 enum (one of the title's elements),
 * 4 hierarchy (levels separated by ".").
 */
public class InfoType {

  /**
   * NAMES and type2Name depend on these values being 1 to 4 in this order.
   */
  public static final int NUMERIC = 1;
  public static final int CHARACTER = 2;
  public static final int ENUM = 3;
  public static final int HIERARCHY = 4;

  /** Display names, index = type - 1. */
  public static final String[] NAMES = {"Numeric", "Character", "Enum", "Hierarchy"};

  public static boolean isNumeric(int type) {
    return type == NUMERIC;
  }

  public static boolean isCharacter(int type) {
    return type == CHARACTER;
  }

  public static boolean isEnum(int type) {
    return type == ENUM;
  }

  public static boolean isHierarchy(int type) {
    return type == HIERARCHY;
  }

  public static String type2Name(int type) {
    // Valid types 1..4 map to NAMES[type - 1]. Any other value, e.g. 0 or 5, gives an empty
    // string.
    return type >= 1 && type <= NAMES.length ? NAMES[type - 1] : "";
  }
}
