package cgdp.recog.info.cell;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.cluster.ClusterInfoUtil;

/**
 * Helpers for cell properties.
 */
public class CellInfoUtil {

  /**
   * @return the id the values of the cluster are kept by (see ClusterInfoUtil)
   */
  public static String getClusterInfoKey(Cluster cluster, int infoType) {
    // Cell values and cluster values share one id scheme for the same info type.
    return ClusterInfoUtil.getClusterInfoKey(cluster, infoType);
  }
}
