/*
 * Shows a pattern as a table of organism names, each with an editable state, and builds a new
 * Pattern from the edits. Only one dialog exists: createInstance must run before getInstance,
 * which returns null until then. updateValue fills the table and a parallel code list row by row,
 * and getPattern reads them back by the same row index, so the two must keep the same length and
 * order.
 */
package cgdp.recog.pattern;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Edits a pattern: its name and, per organism, present, absent or ignored.
 */
public class PatternEditDialog extends AbstractApplyDialog {

    private static final String PRESENT = "Present";
    private static final String ABSENT = "Absent";
    private static final String IGNORE = "Ignore";

    private static PatternEditDialog instance;

    private JTextField nameField = new JTextField(20);
    private List organismCodeList = new ArrayList();
    private JTable table;
    private DefaultTableModel model = new DefaultTableModel(new String[] {"Organism", "State"}, 0) {
        public boolean isCellEditable(int row, int column) {
            // Only the State column can be edited; organism names stay fixed.
            return column == 1;
        }
    };

    private PatternEditDialog(Frame parent) {
        super(parent);
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");
        table = new JTable(model);
        // The combo box limits edits to the three state strings that getPattern understands.
        table.getColumnModel().getColumn(1).setCellEditor(
                new DefaultCellEditor(new JComboBox(new String[] {PRESENT, ABSENT, IGNORE})));
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(350, 300));

        JPanel namePanel = new JPanel();
        namePanel.add(new JLabel("Name"));
        namePanel.add(nameField);
        getContentPane().add(namePanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent) {
        instance = new PatternEditDialog(parent);
    }

    public static PatternEditDialog getInstance() {
        return instance;
    }

    /**
     * @param organismList the organisms of the table; those not in the pattern are ignored
     * @param clusterId the clustering the pattern belongs to
     */
    public void updateValue(Pattern pattern, List organismList, String clusterId) {
        setCancel();
        setTitle("Pattern [" + clusterId + "]");
        nameField.setText(pattern.getName());
        // Both are cleared together so that row i of the model keeps matching code i of
        // organismCodeList.
        organismCodeList.clear();
        model.setRowCount(0);
        for (Iterator i = organismList.iterator(); i.hasNext(); ) {
            Organism organism = (Organism) i.next();
            String code = organism.getOrganismCode();
            organismCodeList.add(code);
            // Ignore is tested first because getValue gives NaN for ignored codes; any nonzero
            // value, such as a property value of 2.5, shows as Present.
            String state = pattern.isIgnore(code) ? IGNORE : pattern.getValue(code) == 0 ? ABSENT : PRESENT;
            model.addRow(new Object[] {organism.getNameForTaxonomy(), state});
        }
    }

    protected boolean check() {
        if (table.isEditing()) {
            // Commits a choice still open in the combo box so that getPattern reads it from the
            // model.
            table.getCellEditor().stopCellEditing();
        }
        if (nameField.getText().trim().length() == 0) {
            MessageManager.showErrorMessage(this, "Input the name.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }

    public Pattern getPattern() {
        // Builds a fresh pattern, so values of organisms not in the table are not carried over.
        Pattern pattern = new Pattern(nameField.getText().trim());
        for (int row = 0; row < model.getRowCount(); row++) {
            String code = (String) organismCodeList.get(row);
            Object state = model.getValueAt(row, 1);
            if (IGNORE.equals(state)) {
                pattern.setIgnore(code);
            } else {
                // Present saves 1 and Absent saves 0, so a value of 2.5 shown as Present comes
                // back as 1.
                pattern.setValue(code, PRESENT.equals(state) ? 1 : 0);
            }
        }
        return pattern;
    }
}
