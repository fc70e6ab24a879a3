/*
 * Renders each cell either as a shared check box, for Boolean values, or as the default label. The
 * foreground is then set from the row's title, but only when the row is unselected.
 */
package cgdp.recog.info;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a row of a title table: titles on the server in blue, titles that cannot be edited in
 * gray; Boolean cells as a check box.
 */
public class InfoTitleTableCellRenderer extends DefaultTableCellRenderer {

  private JCheckBox checkBox = new JCheckBox();

  public InfoTitleTableCellRenderer() {
    checkBox.setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    Component c;
    if (value instanceof Boolean) {
      checkBox.setSelected(((Boolean) value).booleanValue());
      // The check box is not the default renderer, so it has to copy the table's selection
      // background itself.
      checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      c = checkBox;
    } else {
      c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
    // Both components are reused for every cell, so the foreground is set on each call; otherwise
    // the color of the last row drawn would carry over.
    Color color = isSelected ? table.getSelectionForeground() : table.getForeground();
    if (!isSelected && table.getModel() instanceof AbstractInfoTableModel) {
      AbstractInfoTitle title = ((AbstractInfoTableModel) table.getModel()).getInfoTitle(row);
      // The server check comes first, so a server title that is also not editable is drawn blue,
      // not gray.
      if (LocationType.isNameServer(title.getLocationName())) {
        color = Color.BLUE;
      } else if (!title.isEditable()) {
        color = Color.GRAY;
      }
    }
    c.setForeground(color);
    return c;
  }
}
