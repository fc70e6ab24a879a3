/*
 * Table cell renderer that reuses one label for every cell, so each call resets font, background,
 * text colour, text, tool tip and border instead of keeping the previous cell's values.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a FuncCat cell in the category's colour, with its name when showName is set. A
 * selected cell gets a border in the selection colour.
 */
public class FunctionCategoryColorCellRenderer extends JLabel implements TableCellRenderer {

    private boolean showName;

    public FunctionCategoryColorCellRenderer(boolean showName) {
        this.showName = showName;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(table.getFont());
        // Cells that are not FuncCat, or whose colour string gives no colour, keep the table
        // background.
        Color color = table.getBackground();
        String text = "";
        if (value instanceof FuncCat) {
            FuncCat funcCat = (FuncCat) value;
            Color categoryColor = ColorUtil.str2Color(funcCat.getColor());
            if (categoryColor != null) {
                color = categoryColor;
            }
            if (showName && funcCat.getName() != null) {
                text = funcCat.getName();
            }
        }
        setBackground(color);
        // Text turns white when brightness is below saturation: pure red (saturation 1, brightness
        // 1) gets black, dark navy #000080 (saturation 1, brightness about 0.5) gets white.
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        setForeground(hsb[2] < hsb[1] ? Color.white : Color.black);
        setText(text);
        setToolTipText(text.length() == 0 ? null : text);
        setBorder(isSelected ? BorderFactory.createLineBorder(table.getSelectionBackground(), 2)
                : BorderFactory.createEmptyBorder(2, 2, 2, 2));
        return this;
    }
}
