package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoListText;
import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one cluster property: action=put&mode=(empty or "replace")&tabid=&title=(title conf
 * line)&data=(property list file with the id and the property), values URL-encoded. The server
 * answers "already exists" in STATUS2 when the property exists and mode is empty.
 */
public class ClusterInfoUploader extends AbstractServerResourceAccesser {

  public ClusterInfoUploader(ClusterInfoTitle title, List clusterInfoList, String domClustId,
      String mode) throws IOException {
    // The data file has two columns: the id column first, then the property.
    List titles = new ArrayList();
    titles.add(ClusterInfoTitle.TITLE_ID);
    titles.add(title);
    setContextPath(ClusterInfoFacade.SERVER_PATH);
    // title and data are encoded because they hold tabs and line breaks. mode and domClustId go
    // into the request as given.
    setOptions("action=put&mode=" + mode + "&tabid=" + domClustId + "&title="
        + ClusterInfoFacade.encode(title.toConfLine()) + "&data="
        + ClusterInfoFacade.encode(InfoListText.create(titles, clusterInfoList)));
  }

  /**
   * Answer lines are not read. The outcome is left to the status kept by the base class.
   */
  protected void parseOutputStringData(int kind, String line) {
  }
}
