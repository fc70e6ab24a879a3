package cgdp.recog.info;

/**
 * Where a property (or set) is kept: "System" (shipped with the program or the server data),
 * "Global" (user data for every project), "Server" (on the analysis server); any other location
 * name is the name of the project it belongs to.
 */
public class LocationType {

  public static final String NAME_SYSTEM = "System";
  public static final String NAME_GLOBAL = "Global";
  public static final String NAME_SERVER = "Server";

  /**
   * All three checks are exact and case-sensitive, and give false for null.
   */
  public static boolean isNameSystem(String name) {
    return NAME_SYSTEM.equals(name);
  }

  public static boolean isNameGlobal(String name) {
    return NAME_GLOBAL.equals(name);
  }

  public static boolean isNameServer(String name) {
    return NAME_SERVER.equals(name);
  }
}
