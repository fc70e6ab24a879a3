package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Representative values of cluster properties; for a super cluster over its subclusters.
 */
public class ClusterInfoMultiInfoManager {

  /**
   * @param clusterInfoMap Cluster to ClusterInfo
   */
  public static Comparable getValue(MultiInfoCondition condition, Cluster cluster,
      Map clusterInfoMap) {
    return InfoUtil.getValue(condition, (AbstractInfo) clusterInfoMap.get(cluster));
  }

  /**
   * The value of the cluster itself; for a super cluster without one, the element rule of the
   * condition picks among its subclusters ordered by the comparator.
   */
  public static Comparable getRepresentativeValue(MultiValueCondition condition, Cluster cluster,
      Comparator comparator, Map clusterInfoMap) {
    // The cluster's own value wins. A plain cluster returns its value as is, even when it is null.
    Comparable value = getValue(condition, cluster, clusterInfoMap);
    if (value != null || !(cluster instanceof SuperCluster)) {
      return value;
    }
    // The sorting works on a copy, so the super cluster's list keeps its order. Subclusters
    // without info put null entries into infoList.
    List subClusterList = new ArrayList(((SuperCluster) cluster).getSubClusterList());
    Collections.sort(subClusterList, comparator);
    List infoList = new ArrayList();
    for (Iterator it = subClusterList.iterator(); it.hasNext();) {
      infoList.add(clusterInfoMap.get(it.next()));
    }
    return InfoUtil.getRepresentativeValue(condition, infoList);
  }
}
