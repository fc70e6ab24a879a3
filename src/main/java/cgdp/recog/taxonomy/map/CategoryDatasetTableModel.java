/*
 * Shows a JFreeChart category dataset as a transposed Swing table. Each dataset column becomes a
 * table row headed by its key, and each dataset row becomes a table column after the leading name
 * column.
 */
package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.category.CategoryDataset;

/**
 * １列目に名前を表示するためのテーブルモデル。
 */
class CategoryDatasetTableModel extends AbstractTableModel {

    private CategoryDataset dataset;

    /**
     * Must be called before the table queries the model, since every method reads the dataset
     * directly.
     */
    public void setDataset(CategoryDataset _dataset) {
        this.dataset = _dataset;
        fireTableDataChanged();
    }

    public int getColumnCount() {
        // Example: a dataset with 2 rows and 5 columns gives a table with 5 rows and 3 columns.
        return dataset.getRowCount() + 1;
    }

    public int getRowCount() {
        return dataset.getColumnCount();
    }

    /*
     * 列の名前をデータセットから取得して返す
     */
    public String getColumnName(int column) {
        return column == 0 ? "Name" : (String) dataset.getRowKey(column - 1);
    }

    /*
     * 列のデータクラスを返す
     */
    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        } else {
            return Number.class;
        }
    }

    /*
     * データセットからの値を返す
     */
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return dataset.getColumnKey(row);
        } else {
            // データセットは行列が逆
            return dataset.getValue(column - 1, row);
        }

    }

}
