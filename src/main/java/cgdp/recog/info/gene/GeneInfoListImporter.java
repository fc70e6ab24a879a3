package cgdp.recog.info.gene;

import cgdp.recog.info.InfoListText;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads a gene property list file (InfoListText) with the columns "sp" (organism code) and
 * "name" (locus tag) and one column per property. Properties not registered yet become user
 * properties of the given location.
 */
public class GeneInfoListImporter {

  private String filepath;

  private String locationName;

  private List infoTitleList = new ArrayList();

  /** organism code to the list of its GeneInfo */
  private Map geneInfoMap = new LinkedHashMap();

  GeneInfoListImporter(String filepath, String locationName) {
    this.filepath = filepath;
    this.locationName = locationName;
  }

  /**
   * Importer of a file the program has saved at the location.
   */
  public static GeneInfoListImporter createRegisterGeneInfoImporter(String filepath,
      String locationName) {
    return new GeneInfoListImporter(filepath, locationName);
  }

  public void execute() throws IOException {
    parse(InfoListText.readLines(filepath));
  }

  void parse(List lines) {
    // Columns that are not registered titles become editable user properties at locationName,
    // built from this prototype.
    GeneInfoTitle prototype = GeneInfoTitle.createGeneInfoTitle("", "", 2, locationName);
    prototype.setEditable(true);
    List known = GeneInfoFacade.getGeneInfoTitleList();
    // The three identifier columns are added so they are read as the system titles and do not
    // become user properties.
    known.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
    known.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
    known.add(GeneInfoTitle.TITLE_LOCUS_TAG_USER);
    InfoListText text = new InfoListText(lines, prototype, known);
    // Each parse replaces the titles of the previous one.
    infoTitleList = text.getInfoTitleList();
    for (Iterator it = text.getRowList().iterator(); it.hasNext();) {
      GeneInfo info = new GeneInfo();
      text.fill(info, (Vector) it.next());
      String organismCode = (String) info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE);
      // A row without an organism code or locus tag cannot be placed in an organism's file, so it
      // is skipped without an error.
      if (StringTool.isNull(organismCode) || StringTool.isNull(info.getLocusTag())) {
        continue;
      }
      // Organisms keep their order of first appearance and genes keep their file order. A repeated
      // locus tag is added again, not merged.
      List list = (List) geneInfoMap.get(organismCode);
      if (list == null) {
        list = new ArrayList();
        geneInfoMap.put(organismCode, list);
      }
      list.add(info);
    }
  }

  /**
   * @return the titles of the columns, including organism code and locus tag
   */
  public List getInfoTitleList() {
    return infoTitleList;
  }

  /**
   * @return organism code to the list of its GeneInfo
   */
  public Map getGeneInfoMap() {
    return geneInfoMap;
  }
}
