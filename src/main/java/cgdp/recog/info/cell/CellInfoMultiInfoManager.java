package cgdp.recog.info.cell;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.MultiValueCondition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Representative values of cell properties; for a super cluster over the cells of its
 * subclusters.
 */
public class CellInfoMultiInfoManager {

  /**
   * @param cellInfoMap Cluster to CellInfo (of one organism)
   */
  public static Comparable getRepresentativeValue(MultiValueCondition condition,
      Cluster cluster, Map cellInfoMap) {
    List clusterList = new ArrayList();
    // A super cluster stands for its subclusters, each giving one element to the representative.
    if (cluster instanceof SuperCluster) {
      clusterList.addAll(((SuperCluster) cluster).getSubClusterList());
    } else {
      clusterList.add(cluster);
    }
    List infoList = new ArrayList();
    for (Iterator it = clusterList.iterator(); it.hasNext();) {
      // A cluster missing from the map adds null, which counts as an element without info.
      infoList.add(cellInfoMap.get(it.next()));
    }
    return InfoUtil.getRepresentativeValue(condition, infoList);
  }
}
