package cgdp.recog.info;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are info titles.
 */
public abstract class AbstractInfoTableModel extends AbstractTableModel {

  /**
   * Title shown in the given row of the table.
   */
  public abstract AbstractInfoTitle getInfoTitle(int row);
}
