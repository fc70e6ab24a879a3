/*
 * Table view of a pie dataset with name, value and share-of-total columns; the total is computed
 * once, when the dataset is set.
 */
package cgdp.recog.taxonomy.map;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.general.PieDataset;

class PieDatasetTableModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Name", "Value", "Ratio" };

    private PieDataset pieDataset;

    private float sum;

    public void setPieDataset(PieDataset _pieDataset) {
        this.pieDataset = _pieDataset;
        // The cached sum is refreshed only here, so values changed later in the dataset leave the
        // ratios based on the old total.
        this.sum = TaxMapUtil.calcSum(pieDataset);
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public int getRowCount() {
        return pieDataset.getItemCount();
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Class getColumnClass(int column) {
        if (column == 1 || column == 2) {
            return Number.class;
        } else {
            return String.class;
        }
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return (String) pieDataset.getKey(row);
        } else if (column == 1) {
            return pieDataset.getValue(row);
        } else if (column == 2) {
            // Example: values 2 and 6 give a sum of 8 and ratios of 0.25 and 0.75.
            float value = pieDataset.getValue(row).floatValue();
            return new Float(value / sum);
        } else {
            return null;
        }
    }

}
