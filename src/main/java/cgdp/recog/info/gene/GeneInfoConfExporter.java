package cgdp.recog.info.gene;

import java.io.IOException;
import java.util.List;

/**
 * Saves the gene property titles as the user gene property conf.
 */
public class GeneInfoConfExporter {

  private List infoTitleList;

  public GeneInfoConfExporter(List infoTitleList) {
    this.infoTitleList = infoTitleList;
  }

  public void execute() throws IOException {
    // Also replaces the titles registered in GeneInfoFacade with copies of this list.
    GeneInfoFacade.exportTitleList(infoTitleList);
  }
}
