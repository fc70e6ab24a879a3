/*
 * Paints table cells as solid blocks of colour taken from each cell's Color value. A selected cell
 * shows the table's selection background instead.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * このクラスは表のセルを色分けするレンダラです。
 */
public class ColorTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * コンストラクタです。
     */
    public ColorTableCellRenderer() {
        setOpaque(true); //これがないと背景色が表示されない
    }

    /*
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (isSelected) {
            setBackground(table.getSelectionBackground());
        }

        if (value != null && value instanceof Color) {
            Color color = (Color) value;
            if (isSelected) {
                // When the cell is selected, the selection colour takes precedence over the cell's
                // own colour.
                color = table.getSelectionBackground();
            }
            setBackground(color);
        }

        // The same label is handed back for every cell, and no text is ever set, so only the
        // background shows.
        return this;
    }
}
