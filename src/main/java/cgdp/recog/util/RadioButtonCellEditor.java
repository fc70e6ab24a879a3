package cgdp.recog.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Edits a Boolean cell as a radio button: a click selects the row, giving Boolean.TRUE (the model
 * clears the other rows).
 */
public class RadioButtonCellEditor extends AbstractCellEditor implements TableCellEditor {

    private JRadioButton button = new JRadioButton();

    public RadioButtonCellEditor() {
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Editing stops on the click itself, so the value is committed at once rather than
                // on a focus change.
                stopCellEditing();
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        // Null and non-Boolean values show as unselected.
        button.setSelected(Boolean.TRUE.equals(value));
        // The selection background is used whatever isSelected says.
        button.setBackground(table.getSelectionBackground());
        return button;
    }

    public Object getCellEditorValue() {
        // Always TRUE: a click can only select, never clear, so the model must clear the other
        // rows itself.
        return Boolean.TRUE;
    }
}
