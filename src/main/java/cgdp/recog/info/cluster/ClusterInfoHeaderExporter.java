/*
 * Rewrites the property definitions in the header of a saved cluster property file through
 * InfoListText, using a prototype title that carries the info type and clustering id. Callers
 * build it with createInstance and then call execute.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoListText;

import java.io.IOException;
import java.util.Set;

/**
 * Rewrites the definition of edited properties in the header of a saved cluster property file.
 */
public class ClusterInfoHeaderExporter {

  private String filepath;

  private ClusterInfoTitle prototype;

  private Set infoTitleSet;

  private ClusterInfoHeaderExporter(String filepath, ClusterInfoTitle prototype,
      Set infoTitleSet) {
    this.filepath = filepath;
    this.prototype = prototype;
    this.infoTitleSet = infoTitleSet;
  }

  public static ClusterInfoHeaderExporter createInstance(String filepath, int infoType,
      Set infoTitleSet, String domClustId) {
    // The prototype carries only the info type and the clustering id; the titles whose definitions
    // are written come from infoTitleSet.
    ClusterInfoTitle prototype = new ClusterInfoTitle();
    prototype.setInfoType(infoType);
    prototype.addDomClustId(domClustId);
    return new ClusterInfoHeaderExporter(filepath, prototype, infoTitleSet);
  }

  public void execute() throws IOException {
    InfoListText.rewriteHeader(filepath, prototype, infoTitleSet);
  }
}
