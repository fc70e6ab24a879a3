/*
 * Modal dialog that opens on the view model's current condition. Its organism table, label types
 * and layout helpers come from CoreGenomeExecuteDialog, and the table lists every organism of the
 * alignment, with the shown ones and the reference taken from the condition. check validates the
 * neighbour window and the table. apply gets a condition from the view model, overwrites the view
 * items, hides the dialog and hands everything to the mediator.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog that changes how the core genome alignment is shown: the shown organisms, the reference
 * organism, the window of connected genes, the label of the ortholog groups and how organism
 * names are written (also for the genome comparison view when asked).
 */
public class CoreGenomeUpdateDialog extends AbstractApplyDialog {

    private static final String[] NAME_TYPE_NAMES = { "Name", "Abbreviation", "Code" };

    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    /**
     * Loaded with the alignment's organisms, the current shown list and the reference. check asks
     * it to validate, and apply reads back the chosen reference and shown organisms.
     */
    private CoreGenomeExecuteDialog.OrganismTableModel organismTableModel;

    private JTextField windowSizeField = new JTextField(8);

    private JComboBox labelTypeComboBox = new JComboBox(CoreGenomeExecuteDialog.LABEL_TYPE_NAMES);

    private JComboBox nameTypeComboBox = new JComboBox(NAME_TYPE_NAMES);

    private JCheckBox strainCheckBox = new JCheckBox("Add strain to organism names");

    private JCheckBox commonCheckBox = new JCheckBox("Apply to the genome comparison view too");

    public CoreGenomeUpdateDialog(Frame parent, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        super(parent);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
        setTitle("View Change");
        setModal(true);

        CoreGenomeAlignmentCondition condition = coreGenomeViewModel.getCondition();
        organismTableModel = new CoreGenomeExecuteDialog.OrganismTableModel(coreGenomeViewModel
                .getGenomeAlign().getOrganismList(), condition.getViewOrganismList(), condition
                .getReferenceOrganism());
        windowSizeField.setText(String.valueOf(condition.getWindowSize()));
        // The label type is selected only when its index exists in the combo; otherwise the combo
        // keeps its default first entry.
        if (condition.getOrthologGroupLabelType() < labelTypeComboBox.getItemCount()) {
            labelTypeComboBox.setSelectedIndex(condition.getOrthologGroupLabelType());
        }
        nameTypeComboBox.setSelectedIndex(condition.getOrganismNameType());
        strainCheckBox.setSelected(condition.isAddStrainToName());

        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        CoreGenomeExecuteDialog.add(pane, new JScrollPane(organismTableModel.createTable()), 0, 0, 2);
        CoreGenomeExecuteDialog.add(pane, new JLabel("Neighbor window (genes)"), 0, 1, 1);
        CoreGenomeExecuteDialog.add(pane, windowSizeField, 1, 1, 1);
        CoreGenomeExecuteDialog.add(pane, new JLabel("Label of ortholog groups"), 0, 2, 1);
        CoreGenomeExecuteDialog.add(pane, labelTypeComboBox, 1, 2, 1);
        CoreGenomeExecuteDialog.add(pane, new JLabel("Organism names"), 0, 3, 1);
        CoreGenomeExecuteDialog.add(pane, nameTypeComboBox, 1, 3, 1);
        CoreGenomeExecuteDialog.add(pane, strainCheckBox, 0, 4, 2);
        CoreGenomeExecuteDialog.add(pane, commonCheckBox, 0, 5, 2);
        CoreGenomeExecuteDialog.addButtonPanel(pane, getButtonPanel(), 6);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The window must parse as an integer of 1 or more, after trimming, before the table is
     * checked. Example: " 3 " passes, while "0", "-2" or "x" show the same error and return false.
     */
    protected boolean check() {
        try {
            if (Integer.parseInt(windowSizeField.getText().trim()) >= 1) {
                return organismTableModel.check(this);
            }
        } catch (NumberFormatException e) {
            // shown below
        }
        MessageManager.showErrorMessage(this, "Illegal value: Neighbor window");
        return false;
    }

    protected boolean apply() {
        // Items the dialog does not edit keep whatever createCoreGenomeAlignmentCondition put in
        // the new condition; only the view items below are replaced.
        CoreGenomeAlignmentCondition condition = coreGenomeViewModel.createCoreGenomeAlignmentCondition();
        condition.setReferenceOrganism(organismTableModel.getReferenceOrganism());
        condition.setViewOrganismList(organismTableModel.getViewOrganismList());
        // This parse can rely on check having accepted the same trimmed text.
        condition.setWindowSize(Integer.parseInt(windowSizeField.getText().trim()));
        // Combo indexes are stored as the codes themselves. The order of LABEL_TYPE_NAMES and
        // NAME_TYPE_NAMES must therefore match the codes the condition uses, which is also what
        // the constructor relies on when it selects them.
        condition.setOrthologGroupLabelType(labelTypeComboBox.getSelectedIndex());
        condition.setOrganismNameType(nameTypeComboBox.getSelectedIndex());
        condition.setAddStrainToName(strainCheckBox.isSelected());
        // hidden before the update, which may show its own progress dialog
        setVisible(false);
        // The check box decides whether the mediator also applies the name settings to the genome
        // comparison view. apply then reports success whatever the update does.
        mediator.updateCoreGenomeMap(coreGenomeViewModel, condition, commonCheckBox.isSelected());
        return true;
    }
}
