/*
 * A table model that holds a list of Color objects as a single column, one colour per row. Adding,
 * replacing, swap-based moves and deletion change the list and fire the matching table events.
 */
package cgdp.recog.option;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * クラスタの色テーブルモデルクラス
 */

public class ColorTableModel extends AbstractTableModel {
    /** 色のリスト */
    private List colorList = new ArrayList();

    /**
     * クラスタの色テーブルモデルを作成します。
     */
    public ColorTableModel() {
    }
    
    /**
     * クラスタの色色設定をセットします
     * @param colorList Color型の色リスト
     */
    public void setColorList(List colorList) {
        // The caller's list is copied, so later changes to it do not reach the table.
        this.colorList = new ArrayList(colorList);
        fireTableDataChanged();
    }
    
    /**
     * クラスタの色色設定を返します
     * @return Color型の色リスト
     */
    public List getColorList() {
        // Returns the internal list itself, not a copy.
        return this.colorList;
    }

    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 1;
    }

    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return colorList.size();
    }

    /* (非 Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored because there is only one column.
        return colorList.get(rowIndex);
    }
    
    public void addColor(Color color) {
        colorList.add(color);
        fireTableRowsInserted(colorList.size() - 1, colorList.size() - 1);
    }
    
    public void setColor(int row, Color color) {
        colorList.set(row, color);
    }
    
    public void upColors(int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == 0) {
                continue;
            }
            // Rows are processed in ascending order, so a block moves up as a whole. For rows 2
            // and 3, swapping 1 with 2 and then 2 with 3 leaves the former row 1 just below the
            // block.
            Collections.swap(colorList, rows[i] - 1, rows[i]);
        }
        fireTableRowsUpdated(0, getRowCount() - 1);
    }
    
    public void downColors(int[] rows) {
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] == getRowCount() - 1) {
                continue;
            }
            Collections.swap(colorList, rows[i], rows[i] + 1);
        }
        fireTableRowsUpdated(0, getRowCount() - 1);
    }
    
    public void deleteColor(int[] rows) {
        // Removing from the highest index down keeps the lower indices valid. The int argument
        // selects removal by position, not by value.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            colorList.remove(rows[i]);
        }
        fireTableDataChanged();
    }
}
