/*
 * Dialog that sets the thresholds, count or percent mode and counting rank of Any taxonomy
 * conditions, either one new condition with its name or several selected ones at once.
 * setFilterCondition or setFilterConditionList loads the first condition's values into the fields;
 * check validates them; apply writes them into every edited condition and, unless
 * setUpdateMainFlag(false) was called, passes the list to the mediator. Percents are shown
 * multiplied by 100 but stored as fractions.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.RankDif;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks the thresholds of Any taxonomy filter conditions: how many of the condition's organisms
 * (a count, or a percentage of them) a cluster must hold at least and/or at most, counted per
 * genome or per taxon of a rank. For a single new condition it also asks its name.
 */
public class FilterThresholdDialog extends AbstractApplyDialog {

    private MediatorImpl mediator;

    /** the conditions edited; a single new condition or the selected Any conditions */
    private List conditionList = new ArrayList();

    /** whether OK applies the values and updates the main window itself */
    private boolean updateMainFlag = true;

    private JTextField nameField = new JTextField(20);
    private JRadioButton countRadio = new JRadioButton("Count");
    private JRadioButton percentRadio = new JRadioButton("Percent (%)");
    private JCheckBox moreCheckBox = new JCheckBox("At least");
    private JTextField moreField = new JTextField(6);
    private JCheckBox lessCheckBox = new JCheckBox("At most");
    private JTextField lessField = new JTextField(6);
    private JComboBox unitComboBox;
    private JCheckBox registerCheckBox = new JCheckBox("Register the organisms as an organism set");

    public FilterThresholdDialog(Frame parent, MediatorImpl mediator) {
        this(parent, mediator, true);
    }

    public FilterThresholdDialog(Frame parent, MediatorImpl mediator, boolean modal) {
        super(parent);
        this.mediator = mediator;
        setTitle("Any Threshold");
        setModal(modal);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");
        setCancel();

        // The rank list starts with DEFAULT_TAX_UNIT, then runs through RankDif.RANKS from the
        // last entry to the first, leaving out no-rank entries.
        List units = new ArrayList();
        units.add(TaxFilterCondition.DEFAULT_TAX_UNIT);
        for (int i = RankDif.RANKS.length - 1; i >= 0; i--) {
            if (!RankDif.isNoRank(RankDif.RANKS[i])) {
                units.add(RankDif.RANKS[i]);
            }
        }
        unitComboBox = new JComboBox(units.toArray());
        ButtonGroup group = new ButtonGroup();
        group.add(countRadio);
        group.add(percentRadio);

        getContentPane().setLayout(new GridBagLayout());
        addRow(0, new JLabel("Name"), nameField);
        addRow(1, countRadio, percentRadio);
        addRow(2, moreCheckBox, moreField);
        addRow(3, lessCheckBox, lessField);
        addRow(4, new JLabel("Count per"), unitComboBox);
        getContentPane().add(registerCheckBox, new GridBagConstraints(0, 5, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 6, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
    }

    private void addRow(int row, java.awt.Component left, java.awt.Component right) {
        getContentPane().add(left, new GridBagConstraints(0, row, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        getContentPane().add(right, new GridBagConstraints(1, row, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
    }

    /**
     * Edits one new condition: its name, thresholds and the organism set option.
     */
    public void setFilterCondition(TaxFilterCondition condition) {
        // The list holds just this condition and, with single true, unlocks the name field and
        // shows the organism set box.
        setConditions(Collections.singletonList(condition), true);
    }

    /**
     * Edits the thresholds of the Any conditions of the list together.
     */
    public void setFilterConditionList(List filterConditionList) {
        List list = new ArrayList();
        for (Iterator it = filterConditionList.iterator(); it.hasNext();) {
            TaxFilterCondition condition = (TaxFilterCondition) it.next();
            // Non-Any conditions are dropped; if none remain, the fields keep their old values and
            // apply changes nothing.
            if (condition.isAny()) {
                list.add(condition);
            }
        }
        setConditions(list, false);
    }

    public void setUpdateMainFlag(boolean updateMainFlag) {
        this.updateMainFlag = updateMainFlag;
    }

    public boolean isRegisterOrganismSet() {
        // False whenever several conditions are edited, since the box is hidden then, even if it
        // was ticked earlier.
        return registerCheckBox.isVisible() && registerCheckBox.isSelected();
    }

    private void setConditions(List list, boolean single) {
        conditionList = list;
        nameField.setEnabled(single);
        registerCheckBox.setVisible(single);
        if (!list.isEmpty()) {
            TaxFilterCondition c = (TaxFilterCondition) list.get(0);
            // In multi edit the name is blanked and locked, and the fields show the first
            // condition's values only.
            nameField.setText(single ? c.getName() : "");
            boolean count = c.isCountFlag();
            countRadio.setSelected(count);
            percentRadio.setSelected(!count);
            moreCheckBox.setSelected(count ? c.isMoreCount() : c.isMorePercent());
            lessCheckBox.setSelected(count ? c.isLessCount() : c.isLessPercent());
            // A stored fraction is shown times 100, e.g. 0.25 as "25.0"; getValue divides by 100
            // on the way back.
            moreField.setText(count ? String.valueOf(c.getMoreThresholdCount())
                    : String.valueOf(c.getMoreThresholdPercent() * 100.0));
            lessField.setText(count ? String.valueOf(c.getLessThresholdCount())
                    : String.valueOf(c.getLessThresholdPercent() * 100.0));
            // A null tax unit shows as the default entry.
            unitComboBox.setSelectedItem(c.getTaxUnit() == null ? TaxFilterCondition.DEFAULT_TAX_UNIT
                    : c.getTaxUnit());
        }
        pack();
        setLocationRelativeTo(getParent());
    }

    protected boolean check() {
        // Checks run in order: name (only when editable), at least one bound ticked, then ticked
        // values not below 0.
        if (nameField.isEnabled() && StringTool.isNull(nameField.getText().trim())) {
            MessageManager.showErrorMessage(this, "Input the name.");
            return false;
        }
        if (!moreCheckBox.isSelected() && !lessCheckBox.isSelected()) {
            MessageManager.showErrorMessage(this, "Select at least one threshold.");
            return false;
        }
        if ((moreCheckBox.isSelected() && getValue(moreField) < 0)
                || (lessCheckBox.isSelected() && getValue(lessField) < 0)) {
            MessageManager.showErrorMessage(this, "Input a number of 0 or more.");
            return false;
        }
        return true;
    }

    private double getValue(JTextField field) {
        try {
            double value = Double.parseDouble(field.getText().trim());
            // Count mode floors, so "2.7" gives 2.0 and "-0.5" gives -1.0; percent mode divides by
            // 100, so "40" gives 0.4.
            return countRadio.isSelected() ? Math.floor(value) : value / 100.0;
        } catch (NumberFormatException e) {
            // -1 marks unparsable text, which check rejects.
            return -1;
        }
    }

    protected boolean apply() {
        // The radio chosen here applies to every condition in the list.
        boolean count = countRadio.isSelected();
        for (Iterator it = conditionList.iterator(); it.hasNext();) {
            TaxFilterCondition c = (TaxFilterCondition) it.next();
            if (nameField.isEnabled()) {
                c.setName(nameField.getText().trim());
            }
            c.setCountFlag(count);
            // Only the flags of the chosen mode are written; the other mode's flags stay as they
            // were.
            if (count) {
                c.setMoreCount(moreCheckBox.isSelected());
                c.setLessCount(lessCheckBox.isSelected());
            } else {
                c.setMorePercent(moreCheckBox.isSelected());
                c.setLessPercent(lessCheckBox.isSelected());
            }
            // An unticked bound keeps its stored threshold rather than taking the field's text.
            if (moreCheckBox.isSelected()) {
                c.setMoreThreshold(count, getValue(moreField));
            }
            if (lessCheckBox.isSelected()) {
                c.setLessThreshold(count, getValue(lessField));
            }
            // Selecting the default entry stores DEFAULT_TAX_UNIT itself, not null.
            c.setTaxUnit((String) unitComboBox.getSelectedItem());
        }
        // With the flag off, or an empty list, the conditions are changed but the mediator is not
        // called.
        if (updateMainFlag && !conditionList.isEmpty()) {
            // Switching the edited conditions on saves them and filters the table again.
            mediator.activeFilter(conditionList, true);
        }
        return true;
    }
}
