/*
 * A modal dialog, kept as one shared instance, that collects a distance request: a name for the
 * values, a profile with its property and distance type from ProfilePanel, and the register and
 * sort flags. createInstance must run before getInstance returns anything. The caller then calls
 * updateValue to refresh the choices, shows the dialog, and reads the choices through
 * createCoefCondition. apply does no work itself, so the dialog only validates in check and leaves
 * the calculation to the caller.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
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
 * Asks how to calculate the distance of every cluster to a pattern: the profile, the distance
 * type, and whether to register the values as a property and sort by them.
 */
public class CoefDialog extends AbstractApplyDialog {

    /**
     * Stays null until createInstance runs; each call replaces it with a new dialog, so earlier
     * field contents are lost.
     */
    private static CoefDialog instance;

    private JTextField nameField = new JTextField(20);
    private ProfilePanel profilePanel;
    private JCheckBox saveCheckBox = new JCheckBox("Register as a cluster property");
    private JCheckBox sortCheckBox = new JCheckBox("Sort by distance", true);

    private CoefDialog(Frame parent, MediatorImpl mediator) {
        super(parent);
        setTitle("Calculate distance by pattern");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");

        profilePanel = new ProfilePanel(this);
        // The panel starts in pattern mode, the same mode updateValue sets whenever the current
        // profile is a pattern.
        profilePanel.setSelectPattern(true);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        getContentPane().add(nameField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
        getContentPane().add(profilePanel, new GridBagConstraints(0, 1, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(saveCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        getContentPane().add(sortCheckBox, new GridBagConstraints(0, 3, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        pack();
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent, MediatorImpl mediator) {
        instance = new CoefDialog(parent, mediator);
    }

    public static CoefDialog getInstance() {
        return instance;
    }

    /**
     * @param patternName name of the base pattern, the default name of the values
     * @param organismCodeSet organisms whose properties can be chosen
     */
    public void updateValue(String patternName, Set organismCodeSet) {
        setCancel();
        // The name is overwritten on every call, so a name typed for an earlier pattern is lost;
        // for example, pattern P1 gives Distance(P1).
        nameField.setText("Distance(" + patternName + ")");
        // The distance name is read before the panel is refilled so that the previous choice can
        // be passed back in.
        String distName = profilePanel.getDistType();
        // Refills the distance list for the current profile, then keeps the last distance.
        profilePanel.setSelectPattern(CoefType.isPattern(profilePanel.getProfile()));
        profilePanel.updateValue(organismCodeSet, profilePanel.getInfoTitle(), distName);
        pack();
    }

    protected boolean check() {
        // A name is required only when the values are to be registered; a blank or spaces-only
        // name then blocks OK.
        if (saveCheckBox.isSelected() && StringTool.isNull(nameField.getText().trim())) {
            MessageManager.showErrorMessage(this, "Input the name.");
            return false;
        }
        // A property profile needs a chosen property title; the pattern profile needs none.
        if (CoefType.isGeneProperty(profilePanel.getProfile()) && profilePanel.getInfoTitle() == null) {
            MessageManager.showErrorMessage(this, "Select a property.");
            return false;
        }
        return true;
    }

    /**
     * Nothing is applied here; the caller builds the request with createCoefCondition.
     */
    protected boolean apply() {
        return true;
    }

    /**
     * The distance is passed as its key, for example 2 for Euclidean distance, rather than its
     * name, and the fifth argument is always false.
     */
    public CoefCondition createCoefCondition() {
        return CoefCondition.createCoefCondition(nameField.getText().trim(), profilePanel.getProfile(),
                profilePanel.getInfoTitle(), profilePanel.getDistTypeForHClust(), false,
                saveCheckBox.isSelected(), sortCheckBox.isSelected());
    }
}
