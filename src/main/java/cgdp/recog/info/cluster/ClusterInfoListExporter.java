package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoListText;
import cgdp.recog.util.FileUtil;

import java.io.IOException;
import java.util.List;

/**
 * Writes cluster properties as a property list file (InfoListText); the titles start with the id.
 */
public class ClusterInfoListExporter {

  private String filepath;

  private List infoTitleList;

  private List infoList;

  public ClusterInfoListExporter(String filepath, List infoTitleList, List infoList) {
    this.filepath = filepath;
    this.infoTitleList = infoTitleList;
    this.infoList = infoList;
  }

  /**
   * Rows are passed in the order of infoList. exportClusterInfo sorts them by ID before calling.
   */
  public void execute() throws IOException {
    FileUtil.outputFile(InfoListText.create(infoTitleList, infoList), filepath);
  }
}
