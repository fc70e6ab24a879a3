/*
 * Writes gene properties as text: optional "##" parameter lines, followed by the InfoListText
 * table built from the titles and genes, written out in one call.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoListText;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes gene properties as a property list file (InfoListText), optionally after "##" parameter
 * lines.
 */
public class GeneInfoListExporter {

  private String filepath;

  private List infoTitleList;

  private List geneInfoList;

  private Map parameterMap;

  /**
   * A null parameterMap writes the table with no lines before it.
   */
  GeneInfoListExporter(String filepath, List infoTitleList, List geneInfoList,
      Map parameterMap) {
    this.filepath = filepath;
    this.infoTitleList = infoTitleList;
    this.geneInfoList = geneInfoList;
    this.parameterMap = parameterMap;
  }

  /**
   * Exporter of the saved properties of one organism: organism code and locus tag, then every
   * property any of the genes has.
   */
  public static GeneInfoListExporter createSystemExporter(String filepath, String organismCode,
      List geneInfoList) {
    Set titleSet = new HashSet();
    for (Iterator it = geneInfoList.iterator(); it.hasNext();) {
      GeneInfo info = (GeneInfo) it.next();
      // Modifies the caller's GeneInfo objects by putting the organism code into each one, so the
      // code becomes a column.
      info.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
      titleSet.addAll(info.getTitleSet());
    }
    // The titles are collected in a HashSet with no fixed order, then sorted by key with the
    // system keys as the reference, so repeated exports give the same column order.
    List titleList = new ArrayList(titleSet);
    Collections.sort(titleList, new InfoTitleKeyComparator(
        GeneInfoTitle.getSystemGeneInfoTitleKeyList()));
    return new GeneInfoListExporter(filepath, titleList, geneInfoList, null);
  }

  public void execute() throws IOException {
    StringBuffer b = new StringBuffer();
    if (parameterMap != null) {
      // Parameter lines follow the map's iteration order.
      for (Iterator it = parameterMap.keySet().iterator(); it.hasNext();) {
        Object key = it.next();
        // For example, key "evalue" with value "0.01" gives COMMENT + "evalue\t0.01" and a line
        // separator.
        b.append(InfoListText.COMMENT).append(key).append('\t').append(parameterMap.get(key));
        b.append(FileUtil.LINE_SEPARETOR);
      }
    }
    b.append(InfoListText.create(infoTitleList, geneInfoList));
    // The whole text is built in memory and written to the file once.
    FileUtil.outputFile(b.toString(), filepath);
  }
}
