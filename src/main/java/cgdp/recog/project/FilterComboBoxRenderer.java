/*
 * Draws each file filter in the combo box list as a label showing the filter's description,
 * coloured like the list's selected or unselected rows. One label instance is reused for every
 * cell.
 */
package cgdp.recog.project;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;

public class FilterComboBoxRenderer extends JLabel implements ListCellRenderer {

    public FilterComboBoxRenderer() {
        // Opaque is needed for the background colours set below to be painted, since a JLabel is
        // not opaque by default.
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // A null value, such as a cleared selection, is shown as the literal text "null".
        if (value == null) {
            setText("null");
        } else {
            // Any non-null value must be a FileFilter, or the cast throws ClassCastException.
            setText(((FileFilter) value).getDescription());
        }
        return this;
    }

}
