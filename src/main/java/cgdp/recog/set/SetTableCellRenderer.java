/*
 * Draws table text in blue when the row's set has a server name location, and in the normal or
 * selection colour otherwise.
 */
package cgdp.recog.set;

import cgdp.recog.info.LocationType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the rows of server sets in blue.
 */
public class SetTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        AbstractElementSetTableModel model = (AbstractElementSetTableModel) table.getModel();
        // Converts the view row to the model row so that a sorted or filtered table still finds
        // the right set.
        AbstractElementSet set = model.getElementSet(table.convertRowIndexToModel(row));
        if (LocationType.isNameServer(set.getLocation())) {
            setForeground(Color.blue);
        } else {
            // The foreground must be reset here because one renderer component is reused for every
            // cell, and blue would otherwise carry over.
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        return this;
    }
}
