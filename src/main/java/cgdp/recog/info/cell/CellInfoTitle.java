package cgdp.recog.info.cell;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;

import java.util.Arrays;
import java.util.List;

/**
 * Definition of a cell property; its info type (cluster 3 or subcluster 4) tells which cluster
 * ids its values are kept by.
 */
public class CellInfoTitle extends AbstractInfoTitle {

  CellInfoTitle() {
    super(InfoClass.CELL);
  }

  public static CellInfoTitle createInfoTitle(String key, String name, int type,
      String locationName) {
    CellInfoTitle title = new CellInfoTitle();
    // The title is parsed from the same tab-separated line form as a conf entry: key, name, then
    // type.
    title.parseConfLine(key + "\t" + name + "\t" + type);
    title.setLocationName(locationName);
    return title;
  }

  /** Keys of the cell properties the program computes. */
  private static final String[] SYSTEM_KEYS = {"tax_map_score"};

  public static List getSystemInfoTitleKeyList() {
    // The list is a fixed-size view of SYSTEM_KEYS; add and remove throw.
    return Arrays.asList(SYSTEM_KEYS);
  }
}
