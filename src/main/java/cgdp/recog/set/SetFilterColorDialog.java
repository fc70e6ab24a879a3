/*
 * Builds a single-set condition for one element set, named by SetCondition.PREFIX_SINGLE followed
 * by the set name. createInstance must run before getInstance returns a dialog. updateValue must
 * run before check or createSetCondition, which both read elementSet. check refuses a name already
 * in the condition group for the set's type. createSetCondition makes a non-combination condition
 * with one group coloured from the colour button, and the checkboxes tell whether to add it as
 * filter and/or colour.
 */
package cgdp.recog.set;

import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * Makes the single-set condition "##name" of one set, as a filter and/or a colour.
 */
public class SetFilterColorDialog extends AbstractApplyDialog {

    /**
     * Replaced on each createInstance call. It is null until the first one.
     */
    private static SetFilterColorDialog instance;

    private JLabel setLabel = new JLabel();

    /**
     * Its background holds the chosen colour. It starts red and keeps the last choice across
     * openings, since updateValue does not reset it.
     */
    private JButton colorButton = new JButton("Color...");

    private JCheckBox filterCheckBox = new JCheckBox("Filter");

    private JCheckBox colorCheckBox = new JCheckBox("Color");

    private AbstractElementSet elementSet;

    private SetConditionGroup setConditionGroup;

    private SetFilterColorDialog(Frame parent) {
        super(parent);
        setTitle("Set Filter / Color");
        setModal(true);
        setApplyButtonName("OK");
        // Registers this dialog so actionPerformed can open the colour chooser for this button.
        colorButton.addActionListener(this);
        colorButton.setBackground(Color.red);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(setLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
        getContentPane().add(filterCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        getContentPane().add(colorCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(colorButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
                0, 0));
    }

    public static void createInstance(Frame parent) {
        instance = new SetFilterColorDialog(parent);
    }

    public static SetFilterColorDialog getInstance() {
        return instance;
    }

    /**
     * @param elementSetRule which of filter and colour to offer checked, as
     *        SetCondition.FILTER_AND_COLOR, FILTER or COLOR
     */
    public void updateValue(AbstractElementSet elementSet, SetConditionGroup setConditionGroup,
            int elementSetRule) {
        this.elementSet = elementSet;
        this.setConditionGroup = setConditionGroup;
        setLabel.setText((elementSet.isGeneSet() ? "Gene set: " : "Cluster set: ")
                + elementSet.getName());
        // For FILTER only Filter is checked, for COLOR only Color, and for FILTER_AND_COLOR both.
        // Any other value leaves both unchecked.
        filterCheckBox.setSelected(elementSetRule == SetCondition.FILTER_AND_COLOR
                || elementSetRule == SetCondition.FILTER);
        colorCheckBox.setSelected(elementSetRule == SetCondition.FILTER_AND_COLOR
                || elementSetRule == SetCondition.COLOR);
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Shared by check and createSetCondition, so the duplicate test uses exactly the name the new
     * condition gets.
     */
    private String getConditionName() {
        return SetCondition.PREFIX_SINGLE + elementSet.getName();
    }

    public SetCondition createSetCondition() {
        SetCondition condition = elementSet.isClusterSet()
                ? (SetCondition) new ClusterSetCondition() : new GeneSetCondition();
        condition.setName(getConditionName());
        condition.setCombination(false);
        ElementSetGroup group = new ElementSetGroup();
        // The set enters as non-negated, so the only group matches the set itself.
        group.addElementSet(elementSet, false);
        group.setColor(colorButton.getBackground());
        condition.addElementSetGroup(group);
        return condition;
    }

    public boolean isAddFilter() {
        return filterCheckBox.isSelected();
    }

    public boolean isAddColor() {
        return colorCheckBox.isSelected();
    }

    protected boolean check() {
        // The name is checked only within the set's own type, so the same set name may be
        // registered for the other type.
        if (setConditionGroup.containsSetName(elementSet.getSetType(), getConditionName())) {
            MessageManager.showErrorMessage(this, "[" + elementSet.getName()
                    + "] is already registered.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (e.getSource() == colorButton) {
            Color color = JColorChooser.showDialog(this, "Color palette",
                    colorButton.getBackground());
            // A cancelled chooser returns null and keeps the previous colour.
            if (color != null) {
                colorButton.setBackground(color);
            }
        }
    }
}
