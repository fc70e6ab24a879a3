/*
 * Modal dialog that edits the organism count and gene count filters with one identical panel each.
 * A caller fills it from the current conditions and the table's maxima with updateValue, shows it,
 * and after OK reads fresh conditions from createOrganismCondition and createGeneCondition; OK
 * itself stores nothing, since apply only returns true. check blocks OK while a ticked bound holds
 * no number of 0 or more. One shared instance exists once creasteInstance has run.
 */
package cgdp.recog.filter;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the bounds of the organism count and gene count filters of the clusters.
 */
public class CountFilterDialog extends AbstractApplyDialog {

    /**
     * Null until creasteInstance is called; each call replaces it with a new dialog.
     */
    private static CountFilterDialog instance;

    private CountPanel organismPanel = new CountPanel("Organism count");

    private CountPanel genePanel = new CountPanel("Gene count");

    private CountFilterDialog(Frame parent) {
        super(parent);
        setTitle("Organism/Gene Count Filter");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(organismPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(genePanel, new GridBagConstraints(0, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Must run before getInstance, which otherwise returns null.
     */
    public static void creasteInstance(Frame parent) {
        instance = new CountFilterDialog(parent);
    }

    public static CountFilterDialog getInstance() {
        return instance;
    }

    /**
     * @param maxGeneCount the largest gene count of a cluster in the table
     * @param organismCount the number of organisms in the table
     */
    public void updateValue(int maxGeneCount, int organismCount, GeneCountFilterCondition geneCondition,
            OrganismCountFilterCondition organismCondition) {
        setCancel();
        organismPanel.updateValue(organismCondition, organismCount);
        genePanel.updateValue(geneCondition, maxGeneCount);
        // Packs again because the max labels and fields may change width with the new numbers.
        pack();
    }

    protected boolean check() {
        if (!organismPanel.check() || !genePanel.check()) {
            MessageManager.showErrorMessage(this, "Input a number of 0 or more.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        // Nothing is copied here; the values stay in the panels until the create methods read
        // them.
        return true;
    }

    public CountFilterCondition createOrganismCondition() {
        // A new condition object on each call, not the one given to updateValue.
        CountFilterCondition condition = new OrganismCountFilterCondition();
        organismPanel.fill(condition);
        return condition;
    }

    public CountFilterCondition createGeneCondition() {
        CountFilterCondition condition = new GeneCountFilterCondition();
        genePanel.fill(condition);
        return condition;
    }

    /**
     * On/off and the lower and upper bound of one count.
     */
    private static class CountPanel extends JPanel {

        private JCheckBox enableCheckBox = new JCheckBox("Enable");
        private JCheckBox moreCheckBox = new JCheckBox("At least");
        private JTextField moreField = new JTextField(6);
        private JCheckBox lessCheckBox = new JCheckBox("At most");
        private JTextField lessField = new JTextField(6);
        private JLabel maxLabel = new JLabel();

        CountPanel(String title) {
            setBorder(BorderFactory.createTitledBorder(title));
            setLayout(new GridBagLayout());
            // The enable box spans the first two columns, and the max label sits at the right of
            // the top row, taking the spare width.
            add(enableCheckBox, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            add(maxLabel, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            add(moreCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            add(moreField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            add(lessCheckBox, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
            add(lessField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        }

        void updateValue(CountFilterCondition condition, int max) {
            enableCheckBox.setSelected(condition.isFilterActive());
            moreCheckBox.setSelected(condition.isMoreFilter());
            moreField.setText(String.valueOf(condition.getMoreThreshold()));
            lessCheckBox.setSelected(condition.isLessFilter());
            // When the upper bound is off, its field is prefilled with the maximum, e.g. "12" for
            // a table whose largest cluster has 12 genes, so ticking it starts from the table's
            // maximum.
            lessField.setText(String.valueOf(condition.isLessFilter() ? condition.getLessThreshold() : max));
            maxLabel.setText("(max " + max + ")");
        }

        boolean check() {
            // Only ticked bounds are validated; an enabled filter with both bounds unticked
            // passes, and text such as "abc" or "-3" fails through getValue's -1 or its own sign.
            return (!moreCheckBox.isSelected() || getValue(moreField) >= 0)
                    && (!lessCheckBox.isSelected() || getValue(lessField) >= 0);
        }

        private static int getValue(JTextField field) {
            try {
                return Integer.parseInt(field.getText().trim());
            } catch (NumberFormatException e) {
                // -1 marks unparsable text, which check treats as below 0.
                return -1;
            }
        }

        void fill(CountFilterCondition condition) {
            condition.setFilterActive(enableCheckBox.isSelected());
            condition.setMoreFilter(moreCheckBox.isSelected());
            // Clamped at 0, so an unticked bound with bad text is stored as 0 instead of -1.
            condition.setMoreThreshold(Math.max(0, getValue(moreField)));
            condition.setLessFilter(lessCheckBox.isSelected());
            condition.setLessThreshold(Math.max(0, getValue(lessField)));
        }
    }
}
