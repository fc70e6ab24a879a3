package cgdp.recog.util;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a radio button (selected for true).
 */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {

    public RadioButtonCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * One component is reused for every cell, so each call sets every state it shows.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Only Boolean.TRUE selects; null and other values render unselected.
        setSelected(Boolean.TRUE.equals(value));
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
