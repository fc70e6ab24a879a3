/*
 * A modal dialog for the node-count threshold: a check box turns the filter on, a text field holds
 * the threshold, and a label shows the largest count. The caller fills it with updateValue before
 * showing it and reads isEnableScoreFilter and getThreshold after it closes. The dialog keeps no
 * value of its own, because apply accepts without storing anything. The check box's action events
 * only enable or disable the field.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MathUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sets the count below which the nodes of the taxonomy tree are hidden.
 */
class TaxMapScoreFilterDialog extends AbstractApplyDialog {

    private JCheckBox enableCheckBox = new JCheckBox("Hide nodes whose count is below");
    private JTextField thresholdField = new JTextField(8);
    private JLabel maxLabel = new JLabel();

    /**
     * Builds a new dialog on each call. The owner is the Frame that contains parent, as found by
     * JOptionPane.getFrameForComponent.
     */
    static TaxMapScoreFilterDialog getInstance(Component parent) {
        return new TaxMapScoreFilterDialog(JOptionPane.getFrameForComponent(parent));
    }

    private TaxMapScoreFilterDialog(Frame owner) {
        super(owner);
        setTitle("Filter Nodes by Count");
        setModal(true);
        setApplyButtonName("OK");
        // The dialog listens to its own check box, so that actionPerformed can enable or disable
        // the threshold field.
        enableCheckBox.addActionListener(this);
        getContentPane().setLayout(new GridBagLayout());
        // Grid rows: row 0 holds the check box and the field, row 1 holds the max label across
        // both columns, and row 2 holds the button panel. Only the field's column has weightx 1.0,
        // so any extra width goes to it.
        getContentPane().add(enableCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 5), 0, 0));
        getContentPane().add(thresholdField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 15), 0, 0));
        getContentPane().add(maxLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 5, 15), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
        // pack comes after every component is added, so the size fits them all. The dialog is then
        // centred on the owner.
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * The field is editable only while the filter is on. The largest count is shown rounded by
     * MathUtil.roundDecimal to 2 places.
     */
    void updateValue(boolean enableScoreFilter, double threshold, double maxTotalScore) {
        enableCheckBox.setSelected(enableScoreFilter);
        // String.valueOf(double) always writes a decimal point, so a threshold of 5 shows as
        // "5.0".
        thresholdField.setText(String.valueOf(threshold));
        thresholdField.setEnabled(enableScoreFilter);
        maxLabel.setText("(largest count: " + MathUtil.roundDecimal(maxTotalScore, 2) + ")");
    }

    boolean isEnableScoreFilter() {
        return enableCheckBox.isSelected();
    }

    /**
     * Throws NumberFormatException on empty text or text that is not a number, so the caller reads
     * it only after check has passed.
     */
    double getThreshold() {
        return Double.parseDouble(thresholdField.getText().trim());
    }

    /**
     * Validates the field even while the filter is off, so disabled text that is not a number
     * still makes check return false with an error message.
     */
    protected boolean check() {
        try {
            getThreshold();
            return true;
        } catch (NumberFormatException e) {
            MessageManager.showErrorMessage(this, "Input the count as a number.");
            return false;
        }
    }

    /**
     * Accepts with no effect. The values stay in the components, where the getters read them.
     */
    protected boolean apply() {
        return true;
    }

    /**
     * Any event that does not come from the check box goes on to AbstractApplyDialog.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == enableCheckBox) {
            thresholdField.setEnabled(enableCheckBox.isSelected());
        } else {
            super.actionPerformed(e);
        }
    }
}
