package cgdp.recog.info.cluster;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the cluster property titles of a clustering on the server: action=list&tabid=. Each
 * data line of the answer is a title conf line; the titles are given the project as location.
 */
public class ClusterInfoTitleListDownloader extends AbstractServerResourceAccesser {

  private List clusterInfoTitleList = new ArrayList();

  public ClusterInfoTitleListDownloader(String domClustId, Project project) {
    setProject(project);
    setContextPath(ClusterInfoFacade.SERVER_PATH);
    setOptions("action=list&tabid=" + domClustId);
  }

  protected void parseOutputStringData(int kind, String line) {
    // Skips blank lines and the header row, which starts with "key" and a tab.
    if (StringTool.isNull(line) || line.startsWith("key\t")) {
      return;
    }
    ClusterInfoTitle title = new ClusterInfoTitle();
    title.parseConfLine(line);
    // The project becomes each title's location, and the title is made editable.
    title.setLocationName(getProject().getProjectName());
    title.setEditable(true);
    clusterInfoTitleList.add(title);
  }

  public void execute() throws IOException {
    super.execute();
    // A server error becomes an IOException carrying the server's message.
    if (isError()) {
      throw new IOException(getMessage());
    }
  }

  public List getClusterInfoTitleList() {
    // Returns the live list filled by execute.
    return clusterInfoTitleList;
  }
}
