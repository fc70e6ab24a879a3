/*
 * Reads the title conf file at the given path into a list of gene property titles.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoUtil;

import java.io.IOException;
import java.util.List;

/**
 * Reads a gene property conf file (gene_info; format in AbstractInfoTitle).
 */
public class GeneInfoConfImporter {

  private String filepath;

  private List infoTitleList;

  public GeneInfoConfImporter(String filepath) {
    this.filepath = filepath;
  }

  public void execute() throws IOException {
    // GeneInfoTitle serves as the prototype for parsing; the list stays null until execute runs.
    infoTitleList = InfoUtil.readTitleConf(filepath, new GeneInfoTitle());
  }

  public List getInfoTitleList() {
    return infoTitleList;
  }
}
