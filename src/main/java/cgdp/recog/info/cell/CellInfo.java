package cgdp.recog.info.cell;

import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.InfoClass;

/**
 * Property values of one cell (one organism in one cluster).
 */
public class CellInfo extends AbstractInfo {

  public CellInfo() {
    // The class is fixed at construction: every CellInfo is InfoClass.CELL.
    setCls(InfoClass.CELL);
  }
}
