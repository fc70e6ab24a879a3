package cgdp.recog.info.cluster;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the values of one cluster property: action=get&key=&tabid=. The data lines of the
 * answer are a property list file (InfoListText) with the id and the property.
 */
public class ClusterInfoDownloader extends AbstractServerResourceAccesser {

  private ClusterInfoTitle title;

  private String domClustId;

  /**
   * Never cleared; every output line of the answer is kept until execute parses them.
   */
  private List lines = new ArrayList();

  private List clusterInfoList = new ArrayList();

  private int infoType;

  public ClusterInfoDownloader(ClusterInfoTitle title, String domClustId, Project project)
      throws IOException {
    this.title = title;
    this.domClustId = domClustId;
    setProject(project);
    setContextPath(ClusterInfoFacade.SERVER_PATH);
    setOptions("action=get&key=" + ClusterInfoFacade.encode(title.getKey()) + "&tabid="
        + domClustId);
  }

  /**
   * Lines are kept whatever their kind.
   */
  protected void parseOutputStringData(int kind, String line) {
    lines.add(line);
  }

  public void execute() throws IOException {
    super.execute();
    // A server error becomes an IOException, so the caller records the title as failed.
    if (isError()) {
      throw new IOException(getMessage());
    }
    // Other types go as NO_SELECT, leaving the type to the importer, whose result is read back
    // below.
    boolean typed = ClusterInfoType.isCluster(title.getInfoType())
        || ClusterInfoType.isSubCluster(title.getInfoType());
    // The path is null; parse reads the collected lines.
    ClusterInfoListImporter importer = new ClusterInfoListImporter(null,
        typed ? title.getInfoType() : ClusterInfoType.NO_SELECT, domClustId);
    importer.parse(lines);
    if (importer.isError()) {
      throw new IOException(importer.getErrorMessage());
    }
    infoType = importer.getInfoType();
    clusterInfoList.addAll(importer.getClusterInfoMap().values());
  }

  public List getClusterInfoList() {
    return clusterInfoList;
  }

  /**
   * @return the info type of the values: cluster or subcluster
   */
  public int getClusteInfoType() {
    return infoType;
  }
}
