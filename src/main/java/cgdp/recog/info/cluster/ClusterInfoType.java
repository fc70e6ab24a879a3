package cgdp.recog.info.cluster;

/**
 * What the values of a cluster property are kept by: 1 all, 2 homologous cluster, 3 cluster,
 * 4 subcluster; -1 not chosen (decided from the file).
 */
public class ClusterInfoType {

  public static final int ALL = 1;
  public static final int HOM_CLUSTER = 2;
  public static final int CLUSTER = 3;
  public static final int SUBCLUSTER = 4;
  public static final int NO_SELECT = -1;

  /**
   * Indexed by type minus 1, so the constants 1 to 4 must keep this order.
   */
  private static final String[] NAMES = {"All", "Homologous cluster", "Cluster", "Subcluster"};

  public static boolean isAll(int type) {
    return type == ALL;
  }

  public static boolean isHomCluster(int type) {
    return type == HOM_CLUSTER;
  }

  public static boolean isCluster(int type) {
    return type == CLUSTER;
  }

  public static boolean isSubCluster(int type) {
    return type == SUBCLUSTER;
  }

  public static boolean isNoSelect(int type) {
    return type == NO_SELECT;
  }

  public static String type2Name(int type) {
    // Out-of-range types, NO_SELECT (-1) included, give an empty string. For example, 3 gives
    // "Cluster".
    return type >= 1 && type <= NAMES.length ? NAMES[type - 1] : "";
  }
}
