/*
 * A Swing table model over a list of LabelColor rows: row i is list element i, column 0 shows its
 * label and column 1 its color. It also carries out the ListControlTableModel operations (swap,
 * remove, add, indexOf, get) directly on that list. Add and remove fire row events so an attached
 * JTable stays in step, and setLabelColorList fires a full data change.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * ラベルと色をペアにしたテーブルモデル。
 * 
 */
public class LabelColorTableModel extends AbstractTableModel implements ListControlTableModel {
    /** カラム名一覧 */
    private static final String[] COLUMN_NAMES = { "Value", "Color" };

    /** LabelColorのList */
    private List labelColorList = new ArrayList();

    /**
     * コンストラクタ。
     */
    public LabelColorTableModel() {
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the table.
     */
    public void setLabelColorList(List labelColorList) {
        this.labelColorList = new ArrayList(labelColorList);
        this.fireTableDataChanged();
    }

    /**
     * Returns the internal list itself, so edits made through it fire no table events.
     */
    public List getLabelColorList() {
        return this.labelColorList;
    }

    /** {@inheritDoc} */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /** {@inheritDoc} */
    public String getColumnName(int column) {
        // An index outside 0..1 throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[column];
    }

    /** {@inheritDoc} */
    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        } else if (column == 1) {
            return Color.class;
        }
        // Any other column index falls back to String.
        return String.class;
    }

    /** {@inheritDoc} */
    public int getRowCount() {
        return this.labelColorList.size();
    }

    /** {@inheritDoc} */
    public Object getValueAt(int rowIndex, int columnIndex) {

        LabelColor labelColor = (LabelColor) this.labelColorList.get(rowIndex);

        // Every column index other than 0 returns the color.
        if (columnIndex == 0) {
            return labelColor.getLabel();
        } else {
            return labelColor.getColor();
        }
    }

    /**
     * 指定行の色を変更。
     * 
     * @param rowIndex 行番号
     * @param color 色
     */
    public void setColor(int rowIndex, Color color) {
        ((LabelColor) this.labelColorList.get(rowIndex)).setColor(color);
    }

    /** {@inheritDoc} */
    public void swapData(int index1, int index2) {
        // Swaps the two rows in place and fires no table event from here.
        Collections.swap(this.labelColorList, index1, index2);
    }

    /** {@inheritDoc} */
    public Object removeData(int index) {
        // With three rows only indexes 0, 1 and 2 pass; -1 or 3 throws IllegalArgumentException.
        if ((index < 0) || (index >= getRowCount())) {
            throw new IllegalArgumentException("[ERROR:LabelColorTableModel]:Index is invalid.");
        }

        Object deleteObject = this.getLabelColorList().remove(index);
        // The row event is fired after the removal so listeners see the shortened list.
        this.fireTableRowsDeleted(index, index);
        return deleteObject;
    }

    /** {@inheritDoc} */
    public void addData(Object data) {
        this.labelColorList.add(data);
        // After the append the new row is the last one: adding to an empty list fires an insert
        // for row 0.
        this.fireTableRowsInserted(this.getRowCount() - 1, this.getRowCount() - 1);
    }

    /** {@inheritDoc} */
    public int indexOf(Object data) {
        // Uses equals on the list elements, so this returns the first equal element or -1 if there
        // is none.
        return this.labelColorList.indexOf(data);
    }

    /** {@inheritDoc} */
    public Object getData(int index) {
        return this.labelColorList.get(index);
    }
}
