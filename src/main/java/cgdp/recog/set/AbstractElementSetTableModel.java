/*
 * Backs a Swing table with a list of sets, one row per list entry, while subclasses supply the
 * column names. Every change to the list fires a full data-changed event so the view rereads all
 * rows.
 */
package cgdp.recog.set;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of sets, one row per set.
 */
public abstract class AbstractElementSetTableModel extends AbstractTableModel {

    private List elementSetList = new ArrayList();

    protected abstract String[] getColumnNames();

    public int getColumnCount() {
        return getColumnNames().length;
    }

    public String getColumnName(int column) {
        return getColumnNames()[column];
    }

    public int getRowCount() {
        return elementSetList.size();
    }

    /**
     * The caller's list is kept by reference, so edits made to it directly show only after
     * updateElementSetList.
     */
    public void setElementSetList(List elementSetList) {
        this.elementSetList = elementSetList;
        fireTableDataChanged();
    }

    public List getElementSetList() {
        return elementSetList;
    }

    public AbstractElementSet getElementSet(int row) {
        return (AbstractElementSet) elementSetList.get(row);
    }

    public void add(AbstractElementSet elementSet) {
        elementSetList.add(elementSet);
        fireTableDataChanged();
    }

    /**
     * Removes the rows; the sets are resolved first so the indices stay valid.
     */
    public void remove(int[] rows) {
        // Rows {0, 2} of [A, B, C] resolve to A and C before anything is removed, so removing A
        // cannot shift C's index.
        List removeList = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            removeList.add(elementSetList.get(rows[i]));
        }
        elementSetList.removeAll(removeList);
        fireTableDataChanged();
    }

    public void updateElementSetList() {
        fireTableDataChanged();
    }
}
