/*
 * Renders a table cell holding a FuncCat as its category number followed by its name, indented by
 * two spaces for each "." in the number, so "1.2.3" gets four spaces. The table's font and its
 * normal or selection colors are applied on every call, because this one label paints every cell
 * it is asked for. Values that are null or not a FuncCat render as blank.
 */
package cgdp.recog.funccat;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class FunctionCategoryLabelCellRenderer extends JLabel
  implements TableCellRenderer {

  private static final String FUNCTION_CATEGORY_NO_DELIMITER = ".";
  
  private static final String UNIT_INDENT = "  ";

  FunctionCategoryLabelCellRenderer() {
    super();
    // A JLabel leaves its background unpainted unless it is opaque, so without this the selection
    // background set below would not show.
    setOpaque(true);
    setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    setFont(table.getFont());
    if (isSelected) {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    }
    else {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    if (value == null || (value instanceof FuncCat) == false) {
      // Clears any text left from the cell painted before this one.
      setText("");
      return this;
    }
    FuncCat funcCat = (FuncCat) value;
    String functionCategoryNo = funcCat.getFunctionCategoryNo();
    String name = funcCat.getName();
    String indent = getIndent(functionCategoryNo);
    setText(indent + functionCategoryNo + " " + name);
    return this;
  }
  
  // One indent unit per delimiter in the category number
  private String getIndent(String functionCategoryNo) {
    StringBuffer buf = new StringBuffer();
    String str = functionCategoryNo;
    int index = functionCategoryNo.indexOf(FUNCTION_CATEGORY_NO_DELIMITER);
    while (index != -1) {
      // Drops everything up to and including the found dot, so the next search finds the following
      // dot; the loop adds one indent unit per dot and ends when none is left.
      str = str.substring(index + 1, str.length());
      index = str.indexOf(FUNCTION_CATEGORY_NO_DELIMITER);
      buf.append(UNIT_INDENT);
    }
    return buf.toString();
  }

}
