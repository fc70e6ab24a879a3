/*
 * Builds the server delete request for each cluster property title to be deleted, all for the one
 * clustering id given at construction; the base InfoDeleteRequestExecuter calls
 * createInfoDeleteRequester for each title.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoTitleDeleteRequester;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * Deletes cluster properties of a clustering on the server: action=delete&key=&tabid=.
 */
public class ClusterInfoDeleteRequestExecuter extends InfoDeleteRequestExecuter {

  private String domClustId;

  public ClusterInfoDeleteRequestExecuter(Component parent, Collection infoTitleC,
      String domClustId) {
    super(parent, infoTitleC);
    this.domClustId = domClustId;
  }

  protected InfoTitleDeleteRequester createInfoDeleteRequester(AbstractInfoTitle infoTitle)
      throws UnsupportedEncodingException {
    // Only the key is encoded; the clustering id is appended as given.
    return new InfoTitleDeleteRequester(ClusterInfoFacade.SERVER_PATH, "action=delete&key="
        + ClusterInfoFacade.encode(infoTitle.getKey()) + "&tabid=" + domClustId);
  }
}
