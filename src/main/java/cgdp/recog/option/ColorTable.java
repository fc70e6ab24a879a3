/*
 * A one-column table of colours that the user edits in place: double-clicking a cell opens a
 * colour chooser, and callers add, delete and move the selected colours. All data lives in a
 * ColorTableModel. Each move method first asks the model to swap entries, then shifts the
 * selection by one row so it follows the moved colours.
 */
package cgdp.recog.option;

import cgdp.recog.util.ColorTableCellRenderer;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JTable;

/**
 * クラスタの色テーブルクラス
 */

public class ColorTable extends JTable implements MouseListener {

    /**
     * クラスタの色テーブルを作成します。
     */
    public ColorTable() {
        init();
    }
    
    private void init() {
        setModel(new ColorTableModel());
        addMouseListener(this);
        setRowHeight(20);
        // Removing the header leaves only the colour swatches drawn by the cell renderer.
        setTableHeader(null);
        getColumnModel().getColumn(0).setCellRenderer(new ColorTableCellRenderer());
    }
    
    /**
     * 色のリストを指定します
     * @param list Color型のリスト
     */
    public void setColorList(List list) {
        getColorTableModel().setColorList(list);
    }
    
    /**
     * 色のリストを返します
     * @return Color型のリスト
     */
    public List getColorList() {
        return getColorTableModel().getColorList();
    }
    
    /**
     * 色を追加する
     * @param color 追加する色
     */
    public void addColor(Color color) {
        getColorTableModel().addColor(color);
    }
    
    /**
     * 選択されていた色を削除する
     */
    public void deleteSelectedColors() {
        int[] rows = getSelectedRows();
        getColorTableModel().deleteColor(rows);
    }
    
    /**
     * 選択されている色を上に移動する
     */
    public void upSelectedColors() {
        int[] rows = getSelectedRows();
        if (isEmptyArray(rows)) {
            return;
        }
        // すでに先頭が選択されていた場合は何もしない
        if (rows[0] == 0) {
            return;
        }
        // The model swaps each selected row with the row above it.
        getColorTableModel().upColors(rows);
        
        // 選択を上方向へ移動
        clearSelection();
        for (int i = 0; i < rows.length; i++) {
            // 先頭の行は移動しない
            if (rows[i] == 0) {
                continue;
            }
            // Each selected row is reselected one higher; for example, a selection of rows 2 and 3
            // becomes rows 1 and 2.
            int row = rows[i] - 1;
            addRowSelectionInterval(row, row);
        }
    }
    
    /**
     * 選択されている色を下に移動する
     */
    public void downSelectedColors() {
        int[] rows = getSelectedRows();
        if (isEmptyArray(rows)) {
            return;
        }
        // Sorting puts the highest selected index last, which is the one the bottom-row check
        // below reads.
        Arrays.sort(rows);
        // すでに最終が選択されていた場合は何もしない
        if (rows[rows.length - 1] == getRowCount() - 1) {
            return;
        }
        getColorTableModel().downColors(rows);
        
        // 選択を下方向へ移動
        clearSelection();
        // Walking from the bottom mirrors the model's swap order; in a four-row table, a selection
        // of rows 1 and 2 becomes rows 2 and 3.
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] == getRowCount() - 1) {
                continue;
            }
            int row = rows[i] + 1;
            addRowSelectionInterval(row, row);
        }
    }
    
    private boolean isEmptyArray(int[] array) {
        if (array == null || array.length == 0) {
            return true;
        }
        return false;
    }
    
    private ColorTableModel getColorTableModel() {
        return (ColorTableModel)getModel();
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        // Only a left-button double-click on an actual cell opens the chooser. Clicks outside any
        // row or column give index -1 and are ignored.
        if (e.getClickCount() != 2) {
            return;
        }
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        if (row < 0 || column < 0) {
            return;
        }
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // The cell's current colour is the chooser's starting value.
        Color color = (Color)getValueAt(row, column);
        color = JColorChooser.showDialog(this, "Color palette", color);
        // キャンセル時は変更しない
        if (color == null) {
            return;
        }
        getColorTableModel().setColor(row, color);
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /* (非 Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }
}
