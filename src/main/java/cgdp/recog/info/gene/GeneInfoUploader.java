package cgdp.recog.info.gene;

import cgdp.recog.info.InfoListText;
import cgdp.recog.server.AbstractServerResourceAccesser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one gene property: action=put&mode=(empty or "replace")&title=(title conf line)
 * &data=(property list file with organism code, locus tag and the property), values URL-encoded.
 * The server answers "already exists" in STATUS2 when the property exists and mode is empty.
 */
public class GeneInfoUploader extends AbstractServerResourceAccesser {

  public GeneInfoUploader(GeneInfoTitle title, List geneInfoList, String mode)
      throws IOException {
    // Columns of the data file, in order: organism code, server locus tag, then the property
    // itself. The organism code is present because the executer tags every entry with it before
    // uploading.
    List titles = new ArrayList();
    titles.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
    titles.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
    titles.add(title);
    setContextPath(GeneInfoFacade.SERVER_PATH);
    // mode is passed through as is. The executer sends "" first and "replace" after the user
    // confirms.
    setOptions("action=put&mode=" + mode + "&title=" + GeneInfoFacade.encode(title.toConfLine())
        + "&data=" + GeneInfoFacade.encode(InfoListText.create(titles, geneInfoList)));
  }

  /**
   * Output lines are ignored. Results are read through the error flags.
   */
  protected void parseOutputStringData(int kind, String line) {
  }
}
