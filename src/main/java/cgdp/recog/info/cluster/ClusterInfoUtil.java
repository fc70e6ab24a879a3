package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.option.ClusterMode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for cluster properties.
 */
public class ClusterInfoUtil {

  /**
   * @return the id values of the type are kept by: "12" for a cluster, "12.3" for a subcluster,
   *         the homologous cluster id for a homologous cluster
   */
  public static String getClusterInfoKey(Cluster cluster, int infoType) {
    // Homologous cluster is checked first. Every other type falls through to the checks below.
    if (ClusterInfoType.isHomCluster(infoType)) {
      return String.valueOf(cluster.getHomClusterId());
    }
    if (ClusterInfoType.isSubCluster(infoType)) {
      return cluster.getClusterId() + "." + cluster.getSubClusterId();
    }
    // ALL, CLUSTER and any other type use the plain cluster id. For cluster 12, subcluster 3:
    // CLUSTER gives "12" and SUBCLUSTER gives "12.3".
    return String.valueOf(cluster.getClusterId());
  }

  /**
   * @param map Cluster to ClusterInfo
   * @return cluster id of the type to ClusterInfo
   */
  public static Map convertClusterInfoKeyMap(Map map, int infoType) {
    Map result = new HashMap();
    for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // Clusters that map to the same key overwrite each other, and the last one iterated wins.
      // Under CLUSTER, subclusters 12.1 and 12.2 both become "12".
      result.put(getClusterInfoKey((Cluster) entry.getKey(), infoType), entry.getValue());
    }
    return result;
  }

  /**
   * @return info type (Integer) to the set of the titles of that type
   */
  public static Map createInfoTypeCluterInfoTitleMap(Set infoTitleSet) {
    Map map = new HashMap();
    for (Iterator it = infoTitleSet.iterator(); it.hasNext();) {
      AbstractInfoTitle title = (AbstractInfoTitle) it.next();
      // Keys are Integer objects, so callers must look up with an Integer rather than an int.
      Integer type = new Integer(title.getInfoType());
      Set set = (Set) map.get(type);
      if (set == null) {
        set = new HashSet();
        map.put(type, set);
      }
      // A HashSet, so titles that are equal under equals are kept once.
      set.add(title);
    }
    return map;
  }

  /**
   * @return a new title of the pattern correlation, kept by cluster in base cluster mode and by
   *         subcluster otherwise
   */
  public static AbstractInfoTitle getPatternCoefTitle(int inoutType) {
    // The constant is cloned so that setInfoType does not change the shared system title.
    ClusterInfoTitle title = (ClusterInfoTitle) ClusterInfoTitle.TITLE_PATTERN_COEF.clone();
    title.setInfoType(ClusterMode.isBaseCluster(inoutType) ? ClusterInfoType.CLUSTER
        : ClusterInfoType.SUBCLUSTER);
    return title;
  }
}
