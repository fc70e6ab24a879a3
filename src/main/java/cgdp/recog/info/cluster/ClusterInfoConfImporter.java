/*
 * Reads a cluster property title conf from a given path when execute is called; getInfoTitleList
 * returns null until then.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoUtil;

import java.io.IOException;
import java.util.List;

/**
 * Reads a cluster property conf file (cluster_info; format in AbstractInfoTitle).
 */
public class ClusterInfoConfImporter {

  private String filepath;

  private List infoTitleList;

  public ClusterInfoConfImporter(String filepath) {
    this.filepath = filepath;
  }

  public void execute() throws IOException {
    // Each call replaces the list read by an earlier call.
    infoTitleList = InfoUtil.readTitleConf(filepath, new ClusterInfoTitle());
  }

  public List getInfoTitleList() {
    return infoTitleList;
  }
}
