package cgdp.recog.info.cluster;

import java.io.IOException;
import java.util.List;

/**
 * Saves the cluster property titles as the user cluster property conf.
 */
public class ClusterInfoConfExporter {

  private List infoTitleList;

  public ClusterInfoConfExporter(List infoTitleList) {
    this.infoTitleList = infoTitleList;
  }

  public void execute() throws IOException {
    // The list is kept by reference, so changes the caller makes before execute are written too.
    ClusterInfoFacade.exportTitleList(infoTitleList);
  }
}
