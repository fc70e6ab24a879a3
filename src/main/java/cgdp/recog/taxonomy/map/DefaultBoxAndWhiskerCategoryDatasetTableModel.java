/*
 * Lists the statistics of a box-and-whisker dataset as a table, with one row per dataset column
 * and fixed columns for name, mean, median, regular min and max, and the two quartiles. Only the
 * dataset's first row (series 0) is read, so further series never appear.
 */
package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

public class DefaultBoxAndWhiskerCategoryDatasetTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Name", "Mean", "Median", "Min", "Max", "Q1", "Q3" };

    private DefaultBoxAndWhiskerCategoryDataset dataset;

    /**
     * The dataset must be set before the table queries the model.
     */
    public void setDataset(DefaultBoxAndWhiskerCategoryDataset _dataset) {
        this.dataset = _dataset;
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    /*
     * 列の名前を返す
     */
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public int getRowCount() {
        return dataset.getColumnCount();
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
            // The column index follows COLUMNS order, and any index past 6 yields null.
            return dataset.getColumnKey(row);
        } else if (column == 1) {
            return dataset.getMeanValue(0, row);
        } else if (column == 2) {
            return dataset.getMedianValue(0, row);
        } else if (column == 3) {
            // Min and Max come from the regular minimum and maximum, not from the outlier bounds.
            return dataset.getMinRegularValue(0, row);
        } else if (column == 4) {
            return dataset.getMaxRegularValue(0, row);
        } else if (column == 5) {
            return dataset.getQ1Value(0, row);
        } else if (column == 6) {
            return dataset.getQ3Value(0, row);
        } else {
            return null;
        }
    }

}
