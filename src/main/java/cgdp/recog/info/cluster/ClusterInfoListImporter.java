package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoListText;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Reads a cluster property list file (InfoListText) whose "ID" column holds cluster ids ("12")
 * or subcluster ids ("12.3"). New properties become user properties of the selected project for
 * the clustering. With no info type given, it is told from the ids.
 */
public class ClusterInfoListImporter {

  private String filepath;

  private int infoType;

  private String domClustId;

  private List infoTitleList;

  private Map clusterInfoMap = new LinkedHashMap();

  private String errorMessage;

  public ClusterInfoListImporter(String filepath, int infoType, String domClustId) {
    this.filepath = filepath;
    this.infoType = infoType;
    this.domClustId = domClustId;
  }

  /**
   * Importer of a file the program has saved for the clustering.
   */
  public static ClusterInfoListImporter createRegisterClusterInfoImporter(String filepath,
      int infoType, String domClustId) {
    return new ClusterInfoListImporter(filepath, infoType, domClustId);
  }

  public void execute() throws IOException {
    parse(InfoListText.readLines(filepath));
  }

  /**
   * Columns that are not among the known titles take the prototype's settings: a user title of the
   * selected project for this clustering and info type.
   */
  void parse(List lines) {
    ClusterInfoTitle prototype = ClusterInfoTitle.createUserInfoTitle("", "", 2,
        ProjectAccesser.getSelectedProject().getProjectName(), infoType);
    prototype.addDomClustId(domClustId);
    List known = ClusterInfoFacade.getInfoTitleList();
    // ID is added so that its column is matched to the ID title rather than read as a new
    // property.
    known.add(ClusterInfoTitle.TITLE_ID);
    InfoListText text = new InfoListText(lines, prototype, known);
    infoTitleList = text.getInfoTitleList();
    boolean sub = false;
    for (Iterator it = text.getRowList().iterator(); it.hasNext();) {
      Vector row = (Vector) it.next();
      String id = text.getCell(row, ClusterInfoTitle.TITLE_ID).trim();
      if (StringTool.isNull(id)) {
        continue;
      }
      // IDs are digits with at most one dotted part, so "12" and "12.3" pass while "12." and
      // "12.3.4" do not. The first bad ID stops parsing; rows read before it stay in the map and
      // no type is detected.
      if (!id.matches("\\d+(\\.\\d+)?")) {
        errorMessage = "Invalid ID in the file. [" + id + "]";
        return;
      }
      // A single dotted ID makes the whole file a subcluster file when the type is to be detected.
      sub |= id.indexOf('.') != -1;
      ClusterInfo info = new ClusterInfo();
      text.fill(info, row);
      info.putInfo(ClusterInfoTitle.TITLE_ID, id);
      // A repeated ID replaces the earlier row but keeps that row's position in the map.
      clusterInfoMap.put(id, info);
    }
    if (ClusterInfoType.isNoSelect(infoType)) {
      infoType = sub ? ClusterInfoType.SUBCLUSTER : ClusterInfoType.CLUSTER;
      for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
        ClusterInfoTitle title = (ClusterInfoTitle) it.next();
        // Non-editable titles keep their own info type.
        if (title.isEditable()) {
          title.setInfoType(infoType);
        }
      }
    }
  }

  public boolean isError() {
    return errorMessage != null;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public int getInfoType() {
    return infoType;
  }

  /**
   * @return the titles of the columns, the id title included
   */
  public List getInfoTitleList() {
    return infoTitleList;
  }

  /**
   * @return id to ClusterInfo
   */
  public Map getClusterInfoMap() {
    return clusterInfoMap;
  }
}
