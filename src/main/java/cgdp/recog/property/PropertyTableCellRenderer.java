package cgdp.recog.property;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the property table: a key marked by addTitlePrefix is a section title, shown bold on a
 * gray row without the mark.
 */
public class PropertyTableCellRenderer extends DefaultTableCellRenderer {

  /**
   * A real property name that starts with this mark would also be shown as a title.
   */
  private static final String TITLE_PREFIX = "##TITLE##";

  /**
   * @return the key marked as a section title
   */
  public static String addTitlePrefix(String title) {
    return TITLE_PREFIX + title;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // Column 0 is read from the model so both cells of a title row are styled alike.
    String key = String.valueOf(table.getModel().getValueAt(row, 0));
    boolean title = key.startsWith(TITLE_PREFIX);
    if (title && column == 0) {
      value = key.substring(TITLE_PREFIX.length());
    }
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
        column);
    // The font is reset for ordinary rows because one renderer component is reused for every cell.
    c.setFont(title ? c.getFont().deriveFont(Font.BOLD) : table.getFont());
    // Selected rows keep the selection background.
    if (!isSelected) {
      c.setBackground(title ? Color.LIGHT_GRAY : table.getBackground());
    }
    return c;
  }
}
