/*
 * Renders a colour-string cell as a plain swatch: the text is blanked and the parsed colour fills
 * the cell background.
 */
package cgdp.recog.table;

import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * "#rrggbb" の色文字列のセルをその色で塗って表示するレンダラ。
 */
public class AminoCodeCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// An empty string is passed instead of value, so the colour text is not drawn while the
		// base class still prepares the label.
		super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
		Color color = ColorUtil.str2Color((String) value);
		// When str2Color returns null, the cell takes the table's own background.
		setBackground(color != null ? color : table.getBackground());
		// The selection shows as a border, since the background holds the colour.
		setBorder(isSelected ? BorderFactory.createLineBorder(table.getSelectionBackground(), 2) : null);
		return this;
	}
}
