/*
 * Rewrites the header of a saved gene property file so that it holds the given titles for the
 * location.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoListText;

import java.io.IOException;
import java.util.Set;

/**
 * Rewrites the definition of edited properties in the header of a saved gene property file.
 */
public class GeneInfoHeaderExporter {

  private String filepath;

  private String locationName;

  private Set infoTitleSet;

  /**
   * Private; createInstance is the only way to construct it.
   */
  private GeneInfoHeaderExporter(String filepath, String locationName, Set infoTitleSet) {
    this.filepath = filepath;
    this.locationName = locationName;
    this.infoTitleSet = infoTitleSet;
  }

  public static GeneInfoHeaderExporter createInstance(String filepath, String locationName,
      Set infoTitleSet) {
    return new GeneInfoHeaderExporter(filepath, locationName, infoTitleSet);
  }

  public void execute() throws IOException {
    // The blank title, with an empty key and name, carries only the location into the header
    // rewrite.
    InfoListText.rewriteHeader(filepath,
        GeneInfoTitle.createGeneInfoTitle("", "", 2, locationName), infoTitleSet);
  }
}
