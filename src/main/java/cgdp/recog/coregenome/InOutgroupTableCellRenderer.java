/*
 * Renders In/Outgroup table cells by reusing one centred label for every cell. "IN" and "OUT" are
 * coloured with font colours read from the options, while selected and disabled cells use the
 * table's selection colours and light grey.
 */
package cgdp.recog.coregenome;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * In/Outgroupテーブル セルレンダラー
 */
public class InOutgroupTableCellRenderer extends JLabel implements
		TableCellRenderer {
	/**
	 * ingroup定数
	 */
	public static final String KEY_INGROUP = "IN";
	
	/**
	 * outgroup定数
	 */
	public static final String KEY_OUTGROUP = "OUT";
	
	/**
	 * 表示色：ingroup用
	 */
	private Color ingroupColor;
	
	/**
	 * 表示色：outgroup用
	 */
	private Color outgroupColor;

	/**
	 * Constructor
	 */
	public InOutgroupTableCellRenderer() {
		super();
		// JLabel is not opaque by default, and without this the backgrounds set below would not be
		// painted.
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		
		// The colours are read once, so option changes made later do not affect a renderer that
		// already exists.
		OptionTbl optionTbl = OptionTbl.getInstance();
		ingroupColor = ColorUtil.str2Color(optionTbl.getOptionValues().getIngroupFontColor());
		outgroupColor = ColorUtil.str2Color(optionTbl.getOptionValues().getOutgroupFontColor());
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Cell values must be Strings; a null value reaches val.equals and throws
		// NullPointerException when the table is enabled and the row is not selected.
		String val = (String) value;
		setText(val);
		
		// Selection colours take precedence over the group colours.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else if (table.isEnabled()) {
			// Exact, case-sensitive match; any other text uses the table's normal foreground.
			if (val.equals(KEY_INGROUP)) {
				setForeground(ingroupColor);
			} else if (val.equals(KEY_OUTGROUP)) {
				setForeground(outgroupColor);
			} else {
				setForeground(table.getForeground());
			}
			setBackground(table.getBackground());
		} else {
			// A disabled table greys every cell, whatever its value.
			setForeground(Color.LIGHT_GRAY);
			setBackground(table.getBackground());
		}
		return this;
	}
}
