/*
 * Fetches one gene property for the given organisms, buffers the answer lines and then parses them
 * into a flat list of GeneInfo.
 */
package cgdp.recog.info.gene;

import cgdp.recog.project.Project;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads the values of one gene property: action=get&key=&spec=organism codes. The data lines
 * of the answer are a property list file (InfoListText) with organism code, locus tag and the
 * property.
 */
public class GeneInfoDownloader extends AbstractServerResourceAccesser {

  private GeneInfoTitle title;

  private List lines = new ArrayList();

  private List geneInfoList = new ArrayList();

  public GeneInfoDownloader(GeneInfoTitle title, Collection organismCodeC, Project project)
      throws IOException {
    this.title = title;
    setProject(project);
    setContextPath(GeneInfoFacade.SERVER_PATH);
    setOptions("action=get&key=" + GeneInfoFacade.encode(title.getKey()) + "&spec="
        + StringTool.conbineStrList(organismCodeC, ","));
  }

  protected void parseOutputStringData(int kind, String line) {
    // Lines are only collected here; they are parsed after the whole answer has arrived.
    lines.add(line);
  }

  public void execute() throws IOException {
    super.execute();
    // A server error becomes an IOException before anything is parsed, so the list stays empty.
    if (isError()) {
      throw new IOException(getMessage());
    }
    // No file path is given, only the title's location; the buffered lines are parsed directly.
    GeneInfoListImporter importer = new GeneInfoListImporter(null, title.getLocationName());
    importer.parse(lines);
    // The importer's map holds lists; they are flattened into one list.
    for (Iterator it = importer.getGeneInfoMap().values().iterator(); it.hasNext();) {
      geneInfoList.addAll((List) it.next());
    }
  }

  public List getGeneInfoList() {
    return geneInfoList;
  }
}
