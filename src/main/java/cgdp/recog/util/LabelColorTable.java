/*
 * Shows a LabelColorTableModel as a two-column table of labels and colors, with no header and a
 * color renderer on column 1. A double left-click on a cell holding a Color opens a color chooser,
 * and the chosen color is written to that row through the model. A double left-click on any other
 * cell goes to the processMouseClicked hook for subclasses. The list accessors pass straight
 * through to the model.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * ラベルとその色を管理するテーブル。
 * 
 */
public class LabelColorTable extends JTable implements MouseListener {
    /**
     * コンストラクタ。
     */
    public LabelColorTable() {
        this.init();
    }

    private void init() {
        // The model must be set before setCellRenderer runs, because the columns the renderer is
        // attached to come from this model.
        this.setModel(new LabelColorTableModel());
        this.addMouseListener(this);
        this.setRowHeight(20);
        // Removing the header hides the model's column names.
        this.setTableHeader(null);

        this.setCellRenderer();
    }

    public void setLabelColorList(List labelColorList) {
        this.getLabelColorTableModel().setLabelColorList(labelColorList);
    }

    public List getLabelColorList() {
        return this.getLabelColorTableModel().getLabelColorList();
    }

    /**
     * The cast holds only while the model set in init has not been replaced by a model of another
     * type.
     */
    private LabelColorTableModel getLabelColorTableModel() {
        return (LabelColorTableModel) this.getModel();
    }

    /**
     * セルレンダラーのセット。
     */
    public void setCellRenderer() {

        TableColumnModel columnModel = this.getColumnModel();

        // Column 1 is the Color column in the model, so the swatch renderer goes there.
        columnModel.getColumn(1).setCellRenderer(new ColorTableCellRenderer());
    }

    /** {@inheritDoc} */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) { // ダブルクリックのみ受け付け
            return;
        }

        // rowAtPoint and columnAtPoint return -1 when the click falls outside any cell, which the
        // next check rejects.
        int row = this.rowAtPoint(e.getPoint());
        int column = this.columnAtPoint(e.getPoint());

        if (row < 0 || column < 0) { // セル上のクリックのみ受け付け
            return;
        }

        if (e.getButton() == MouseEvent.BUTTON1) { // 左クリックのみ受け付け
            Object o = this.getValueAt(row, column);

            // The branch is chosen by the cell's value, not its column index, so a row whose color
            // is null falls through to the hook.
            if (o instanceof Color) { // 色
                Color oldValue = (Color) o;
                // showDialog returns null when the user cancels, which the next check treats as no
                // change.
                Color color = JColorChooser.showDialog(this, "Color palette", oldValue);
                if (color != null) { // キャンセル時は変更しない
                    this.getLabelColorTableModel().setColor(row, color);
                }
            } else {
                // Non-color cells, normally the label column, go to the subclass hook with their
                // value and coordinates.
                this.processMouseClicked(o, row, column);
            }
        }
    }

    /**
     * セルクリック時のフックメソッド。
     * 
     * @param o セルオブジェクト
     * @param row 行番号
     * @param column 列番号
     */
    protected void processMouseClicked(Object o, int row, int column) {
    }

    /** {@inheritDoc} */
    public void mouseEntered(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mouseExited(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mousePressed(MouseEvent e) {
    }

    /** {@inheritDoc} */
    public void mouseReleased(MouseEvent e) {
    }

}
