/*
 * A modal dialog that collects a property name, a location and a core-gene condition. getInstance
 * picks the constructor from the parent's type. updateValue must run before the dialog is used,
 * because getGeneInfoTitle and check both read the base title it stores. The condition panel is
 * filled through ApplicationPropertyFacade.updateAccessable, and exit saves the panel's condition
 * through the same facade. check first requires a target in the panel, then validates the title
 * built from the current fields.
 */
package cgdp.recog.align;

import cgdp.recog.info.LocationComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog that gathers the name and location of a gene property and the core-gene condition
 * used to register the core genes as that property: 1 for the genes of the matching groups, 0
 * for the others.
 */
public class CoreGenePropertyDialog extends AbstractApplyDialog {
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenePropertyDialog.class);

    private static final String TITLE = "Register gene property";

    private JTextField nameTextField = new JTextField(20);
    private LocationComboBox locationComboBox = new LocationComboBox();
    private CoreGeneOptionPanel coreGeneOptionPanel = new CoreGeneOptionPanel();
    /** The title the dialog was opened with; its kind and values are kept. */
    private GeneInfoTitle baseGeneInfoTitle;

    protected CoreGenePropertyDialog(Dialog parent) {
        super(parent);
        createComponents();
    }

    protected CoreGenePropertyDialog(Frame parent) {
        super(parent);
        createComponents();
    }

    /**
     * Returns null when the parent is neither a Dialog nor a Frame, so callers must test the
     * result before showing it.
     */
    public static CoreGenePropertyDialog getInstance(Component parent) {
        CoreGenePropertyDialog result = null;
        if (parent instanceof Dialog) {
            result = new CoreGenePropertyDialog((Dialog) parent);
        } else if (parent instanceof Frame) {
            result = new CoreGenePropertyDialog((Frame) parent);
        }
        return result;
    }

    /**
     * Rows: 0 name, 1 location, 2 the option panel across both columns, 3 the buttons. Only the
     * field column has horizontal weight, so widening the dialog stretches the text field and
     * combo box. pack comes before setLocationRelativeTo so that centring uses the final size.
     */
    private void createComponents() {
        setTitle(TITLE);
        setModal(true);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 10), 0, 0));
        getContentPane().add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 15), 0, 0));
        getContentPane().add(new JLabel("Location"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 10), 0, 0));
        getContentPane().add(locationComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 15), 0, 0));
        getContentPane().add(coreGeneOptionPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 15, 0, 15), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 15, 15), 0, 0));
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * @param geneInfoTitle the title to start from
     * @param selectedLocationString the location selected first
     */
    public void updateValue(GeneInfoTitle geneInfoTitle, String selectedLocationString) {
        // Kept first: getGeneInfoTitle copies its type, editable flag and element list, so it
        // needs updateValue to have run.
        baseGeneInfoTitle = geneInfoTitle;
        nameTextField.setText(geneInfoTitle.getName());

        // A fresh condition goes through updateAccessable before reaching the panel; exit later
        // saves the panel's condition through the same facade.
        CoreGeneTargetCondition condition = new CoreGeneTargetCondition();
        ApplicationPropertyFacade.updateAccessable(condition);
        coreGeneOptionPanel.updateValue(condition);

        // The list is refreshed before the selection is set, so the selection is made against the
        // current locations.
        locationComboBox.updateLocationConboBox();
        locationComboBox.setSelectedItem(selectedLocationString);
    }

    /**
     * @return a new title of the given name and location, with the kind and values of the title
     *         the dialog was opened with
     */
    public GeneInfoTitle getGeneInfoTitle() {
        // Trimmed, so " score " and "score" give the same title; the one name is passed as both of
        // the first two arguments.
        String name = nameTextField.getText().trim();
        GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle(name, name, baseGeneInfoTitle.getType(),
                locationComboBox.getLocationString());
        title.setEditable(baseGeneInfoTitle.isEditable());
        title.setElementList(baseGeneInfoTitle.getElementList());
        return title;
    }

    public CoreGeneTargetCondition createCondition() {
        return coreGeneOptionPanel.createCondition();
    }

    /**
     * On a missing target the error is shown and validation of the title is never reached.
     */
    protected boolean check() {
        if (!coreGeneOptionPanel.isExistTarget()) {
            MessageManager.showErrorMessage(this, "Select the core genes or the non-core genes.");
            return false;
        }
        return GeneInfoFacade.validateInfoTitle(this, Collections.singletonList(getGeneInfoTitle()));
    }

    /**
     * Nothing is stored here; the entered values stay in the fields and are read through
     * getGeneInfoTitle and createCondition.
     */
    protected boolean apply() {
        return true;
    }

    /** The condition is saved whichever button closed the dialog. */
    protected void exit() {
        // A failed save is only logged, so closing the dialog never fails on it.
        try {
            ApplicationPropertyFacade.saveProperty(createCondition());
        } catch (IOException e) {
            logger.warn("Fail to save the condition of the core gene property.", e);
        }
        super.exit();
    }
}
