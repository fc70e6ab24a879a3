/*
 * Builds one server delete request per gene property title, restricted to the given organisms when
 * there are any.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoTitleDeleteRequester;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.Collection;

/**
 * Deletes gene properties on the server: action=delete&key=[&spec=organism codes], the values
 * of only those organisms when they are given.
 */
public class GeneInfoDeleteRequestExecuter extends InfoDeleteRequestExecuter {

  /**
   * null means the request has no spec and covers every organism.
   */
  private Collection organismCodeC;

  public GeneInfoDeleteRequestExecuter(Component parent, Collection infoTitleC) {
    this(parent, infoTitleC, null);
  }

  public GeneInfoDeleteRequestExecuter(Component parent, Collection infoTitleC,
      Collection organismCodeC) {
    super(parent, infoTitleC);
    this.organismCodeC = organismCodeC;
  }

  protected InfoTitleDeleteRequester createInfoDeleteRequester(AbstractInfoTitle infoTitle)
      throws UnsupportedEncodingException {
    // Only the key is encoded; organism codes are joined as they are. For example, key "k" and
    // codes [a, b] give "action=delete&key=k&spec=a,b".
    String options = "action=delete&key=" + GeneInfoFacade.encode(infoTitle.getKey());
    if (organismCodeC != null) {
      options += "&spec=" + StringTool.conbineStrList(organismCodeC, ",");
    }
    return new InfoTitleDeleteRequester(GeneInfoFacade.SERVER_PATH, options);
  }
}
