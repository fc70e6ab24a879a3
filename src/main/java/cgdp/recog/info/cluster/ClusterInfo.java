package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoClass;

/**
 * Property values of one cluster (or subcluster), including its id (ClusterInfoTitle.TITLE_ID).
 */
public class ClusterInfo extends AbstractInfo {

  public ClusterInfo() {
    // Every instance is marked as cluster class from construction on.
    setCls(InfoClass.CLUSTER);
  }
}
