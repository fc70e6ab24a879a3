/*
 * Renders a cell value as left-aligned plain text, using the table's selection colors for selected
 * rows, the table's own colors for unselected rows and light gray text when the table is disabled.
 */
package cgdp.recog.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * テーブル表示用Viewクラス。
 * 文字列のみを表示する。
 * 
 */
public class LabelTableCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * コンストラクタ。
     */
    public LabelTableCellRenderer() {
        // A JLabel is transparent by default; it has to be opaque for the background colors set
        // below to be painted.
        this.setOpaque(true);

        this.setHorizontalAlignment(LEFT);
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        // The value is cast to String, so a non-String value throws ClassCastException.
        this.setText((String) value);

        if (isSelected) {
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        } else {
            if (table.isEnabled()) {
                this.setForeground(table.getForeground());
                this.setBackground(table.getBackground());
            } else { // disable
                // Disabled tables keep their normal background and only grey out the text.
                this.setForeground(Color.LIGHT_GRAY);
                this.setBackground(table.getBackground());
            }
        }

        return this;
    }
}
