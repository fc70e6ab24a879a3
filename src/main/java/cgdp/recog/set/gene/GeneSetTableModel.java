/*
 * Table model that shows each gene set as a row with its name, location and element count, reading
 * rows through the superclass's getElementSet.
 */
package cgdp.recog.set.gene;

import cgdp.recog.set.AbstractElementSetTableModel;

/**
 * Gene set table model.
 * 
 */
class GeneSetTableModel extends AbstractElementSetTableModel {

    /**
     * The column order must match the indices used in getColumnClass and getValueAt: 0 is name, 1
     * is location, 2 is count.
     */
    private static final String[] COLUMNS = new String[]{
            "Name", "Location", "Gene Count"};

    public GeneSetTableModel() {
    }
    
    /**
     * Get column names.
     * 
     * @return column names
     */
    protected String[] getColumnNames() {
        return COLUMNS;
    }

    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // Only the count column reports Integer, matching the Integer that getValueAt builds for
        // index 2.
        if (columnIndex == 2) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        GeneSet geneSet = getGeneSet(rowIndex);

        if (columnIndex == 0) {
            return geneSet.getName();
        } else if (columnIndex == 1) {
            return geneSet.getLocation();
        } else if (columnIndex == 2) {
            return new Integer(geneSet.getElementSize());
        } else {
            // Indices beyond the three columns yield null.
            return null;
        }
    }

    /**
     * Get gene set.
     * 
     * @param row row
     * @return gene set
     */
    GeneSet getGeneSet(int row) {
        // The cast requires every element set held by this model to be a GeneSet.
        return (GeneSet) getElementSet(row);
    }

}
