/*
 * Table model for the cluster set tab. The base class holds the list of sets, and this class
 * supplies four columns (name, project taken from the set's location, domclust file, element
 * count) and casts rows back to ClusterSet.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.set.AbstractElementSetTableModel;

/**
 * クラスタセットテーブルモデル
 */
class ClusterSetTableModel extends AbstractElementSetTableModel {
  /** カラム名 */
  private static final String[] COLUMNS = { //
  /* 00 */"Name", //
      /* 01 */"Project", //
      /* 02 */"DomClust File", //
      /* 03 */"Cluster Count", //
  };

  /**
   * コンストラクタ
   */
  ClusterSetTableModel() {
  }

  /**
   * @see cgdp.recog.set.AbstractElementSetTableModel#getColumnNames()
   */
  protected String[] getColumnNames() {
    return COLUMNS;
  }

  /**
   * @see javax.swing.table.TableModel#getColumnClass(int)
   */
  public Class getColumnClass(int columnIndex) {
    // Column 3 reports Integer so JTable handles the count as a number; every other column is
    // reported as String.
    switch (columnIndex) {
    case 3: /* ElementCount */
      return Integer.class;
    default:
      return String.class;
    }
  }

  /**
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    ClusterSet set = getClusterSet(rowIndex);

    switch (columnIndex) {
    case 0: /* Name */
      return set.getName();
    case 1: /* Project */
      return set.getLocation();
    case 2: /* DomClustFile */
      return set.getDomClustFilename();
    case 3: /* ElementCount */
      // Column 3 is the number of elements in the set, boxed to match the Integer column class.
      return new Integer(set.getElementSize());
    // Unknown column indices yield null.
    default:
      return null;
    }
  }

  /**
   * 指定されたインデックスのクラスタセットを取得します。
   * @param rowIndex インデックス
   * @return クラスタセット
   */
  ClusterSet getClusterSet(int rowIndex) {
    // The cast assumes every set added to the model is a ClusterSet; any other set type throws
    // ClassCastException.
    return (ClusterSet) getElementSet(rowIndex);
  }
}
