/*
 * Modal dialog that collects the name, profile, distance type and register flag for a
 * pattern-correlation sort. One shared instance is built by createInstance, and getInstance
 * returns null until then. updateValue refreshes the profile panel before each showing, and
 * check() validates the OK press. createCoefCondition then builds the condition straight from the
 * current field values.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.CoefType;
import cgdp.recog.calc.ProfilePanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks how the correlation of every cluster to the pattern of a selected cell is calculated
 * before the PPM is sorted by it: the profile, the distance type and whether the values are
 * registered as a cluster property.
 */
public class PatternCoefDialog extends AbstractApplyDialog {

    private static PatternCoefDialog instance;

    /**
     * Prefilled name. The check only requires it when the register box is ticked.
     */
    private JTextField nameField = new JTextField("Pattern correlation", 20);
    private ProfilePanel profilePanel;
    private JCheckBox saveCheckBox = new JCheckBox("Register as a cluster property");

    private PatternCoefDialog(Frame parent) {
        super(parent);
        setTitle("Sort by pattern correlation");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");

        profilePanel = new ProfilePanel(this);
        profilePanel.setSelectPattern(true);

        // Grid rows: 0 holds the name label and field, 1 the profile panel across both columns, 2
        // the checkbox, 3 the OK/Cancel buttons.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        getContentPane().add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        getContentPane().add(profilePanel, new GridBagConstraints(0, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(saveCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        pack();
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent, MediatorImpl mediator) {
        instance = new PatternCoefDialog(parent);
    }

    public static PatternCoefDialog getInstance() {
        return instance;
    }

    /**
     * @param organismCodeSet organisms whose properties can be chosen
     */
    public void updateValue(Set organismCodeSet) {
        setCancel();
        // Read the current distance type before setSelectPattern changes the panel, so updateValue
        // can restore it.
        String distName = profilePanel.getDistType();
        // Pattern selection is only kept on while the chosen profile is a pattern profile.
        profilePanel.setSelectPattern(CoefType.isPattern(profilePanel.getProfile()));
        profilePanel.updateValue(organismCodeSet, profilePanel.getInfoTitle(), distName);
        // Repacks because the panel's contents may change size after the update.
        pack();
    }

    protected boolean check() {
        if (saveCheckBox.isSelected() && StringTool.isNull(nameField.getText().trim())) {
            MessageManager.showErrorMessage(this, "Input the name.");
            return false;
        }
        // A gene-property profile needs a property chosen. Other profiles pass without one.
        if (CoefType.isGeneProperty(profilePanel.getProfile()) && profilePanel.getInfoTitle() == null) {
            MessageManager.showErrorMessage(this, "Select a property.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        // Stores nothing. The inputs are read from the fields by createCoefCondition.
        return true;
    }

    public CoefCondition createCoefCondition() {
        // The name is trimmed the same way check() trims it. The two literal booleans are passed
        // as they stand.
        return CoefCondition.createCoefCondition(nameField.getText().trim(), profilePanel.getProfile(),
                profilePanel.getInfoTitle(), profilePanel.getDistTypeForHClust(), false,
                saveCheckBox.isSelected(), true);
    }
}
