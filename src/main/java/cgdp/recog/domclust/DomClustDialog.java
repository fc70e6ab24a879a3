/*
 * Modal dialog that collects the settings of a DomClust run. setDefaultDomClustCondition fills the
 * condition list, the option fields, a proposed name and the taxonomy-mapping list before the
 * dialog is shown. check validates the fields. apply parses them without catching errors, so it
 * relies on check having passed, and builds the condition returned by getDomClustCondition. The
 * static lastCondition carries the options of one run into later dialogs.
 */
package cgdp.recog.domclust;

import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Asks the name of the result and the DomClust options (from a condition of the list: the last
 * run, or the defaults), and the organisms to map taxonomically. With a base clustering its options
 * are kept and only the name and the mapping can be chosen.
 */
public class DomClustDialog extends AbstractApplyDialog {

    /**
     * Shared by all dialogs: set by each apply and offered as a list entry the next time
     * setDefaultDomClustCondition runs.
     */
    private static DomClustCondition lastCondition;

    private JTextField nameField = new JTextField(20);

    private JComboBox conditionComboBox = new JComboBox();

    private JTextField cutoffField = new JTextField();

    private JTextField evalueField = new JTextField();

    private JComboBox bestHitComboBox = new JComboBox(DomClustCondition.BEST_HIT_CRITERIA);

    private JList taxMapList = new JList();

    /**
     * Null until apply has run.
     */
    private DomClustCondition condition;

    public DomClustDialog(Frame owner) {
        super(owner);
        createComponents();
    }

    /**
     * @param baseCondition the options of the base clustering, which can't be changed
     */
    public DomClustDialog(Frame owner, DomClustCondition baseCondition) {
        // The option widgets are disabled but still hold the values set by
        // setDefaultDomClustCondition, and apply reads them from there.
        this(owner);
        conditionComboBox.setEnabled(false);
        cutoffField.setEnabled(false);
        evalueField.setEnabled(false);
        bestHitComboBox.setEnabled(false);
    }

    private void createComponents() {
        setTitle("Ortholog Clustering (DomClust)");
        setModal(true);
        setApplyButtonName("Execute");
        setCloseButtonName("Cancel");

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Name:"));
        fields.add(nameField);
        fields.add(new JLabel("Condition:"));
        fields.add(conditionComboBox);
        fields.add(new JLabel("Score cutoff:"));
        fields.add(cutoffField);
        fields.add(new JLabel("E-value cutoff:"));
        fields.add(evalueField);
        fields.add(new JLabel("Best hit criterion:"));
        fields.add(bestHitComboBox);

        taxMapList.setVisibleRowCount(5);
        JScrollPane taxMapPane = new JScrollPane(taxMapList);
        taxMapPane.setBorder(BorderFactory.createTitledBorder("Taxonomy mapping of organisms"));

        conditionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selected = conditionComboBox.getSelectedItem();
                // Choosing an entry copies its cutoff, E-value and criterion into the fields; the
                // name and the mapping selection are left alone.
                if (selected != null) setOptions(((ConditionItem) selected).condition);
            }
        });

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(fields, BorderLayout.NORTH);
        panel.add(taxMapPane, BorderLayout.CENTER);
        panel.add(getButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(panel);
    }

    /**
     * Shows the condition (the last run's or the defaults when null) and a new name.
     */
    public void setDefaultDomClustCondition(DomClustCondition defaultCondition) {
        List conditions = new ArrayList();
        // A new, immutable default entry is created on each call with the class defaults: cutoff
        // 60, E-value 0.001, bidirectional.
        DomClustCondition defaults = new DomClustCondition();
        defaults.setConditionName("Default");
        defaults.setMutable(false);
        conditions.add(defaults);
        if (lastCondition != null) conditions.add(lastCondition);
        if (defaultCondition != null) {
            // The caller's object itself is renamed.
            defaultCondition.setConditionName("Selected");
            conditions.add(defaultCondition);
        }
        // DomClustConditionComparator decides the entry order; without a given condition, the
        // first entry after sorting is shown.
        Collections.sort(conditions, new DomClustConditionComparator());
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (Iterator it = conditions.iterator(); it.hasNext();) {
            model.addElement(new ConditionItem((DomClustCondition) it.next()));
        }
        conditionComboBox.setModel(model);
        DomClustCondition shown = defaultCondition != null ? defaultCondition
                : ((ConditionItem) model.getElementAt(0)).condition;
        // indexOf relies on equals, which DomClustCondition does not override, so it finds the
        // very object added above.
        model.setSelectedItem(model.getElementAt(conditions.indexOf(shown)));
        setOptions(shown);

        // The proposed name is the file name of the path createNewDomClustFilepath returns for
        // "cluster_" plus today's date as yyyyMMdd, with the .dclst ending removed.
        nameField.setText(new File(DomClustFileUtil.createNewDomClustFilepath(ProjectAccesser.getSelectedProject(),
                "cluster_" + new SimpleDateFormat("yyyyMMdd").format(new Date()))).getName().replaceAll("\\.dclst$", ""));

        // The list offers each code of the shown condition and of the ingroup and outgroup tables
        // once, in sorted order.
        Set codes = new TreeSet(shown.getOrganismCodeSet());
        codes.addAll(InnerTbl.getInstance().keySet());
        codes.addAll(OuterTbl.getInstance().keySet());
        taxMapList.setListData(codes.toArray());
        List selected = new ArrayList(codes);
        // Mapped codes are selected by their list position, and a code missing from the list is
        // skipped. With list [bsu, eco] and mapped {eco}, index 1 is selected.
        for (Iterator it = shown.getTaxMapOrganismCodeSet().iterator(); it.hasNext();) {
            int index = selected.indexOf(it.next());
            if (index != -1) taxMapList.addSelectionInterval(index, index);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void setOptions(DomClustCondition condition) {
        cutoffField.setText(String.valueOf(condition.getCutoff()));
        evalueField.setText(String.valueOf(condition.getEvalue()));
        bestHitComboBox.setSelectedItem(condition.getBestHitCriterion());
    }

    /**
     * Only the criteria given can be chosen.
     */
    public void setEnableBestHitCriterion(Set enableBestHitCriterion) {
        Object selected = bestHitComboBox.getSelectedItem();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The new model keeps the order of BEST_HIT_CRITERIA, whatever the order of the given set.
        for (int i = 0; i < DomClustCondition.BEST_HIT_CRITERIA.length; i++) {
            if (enableBestHitCriterion.contains(DomClustCondition.BEST_HIT_CRITERIA[i])) {
                model.addElement(DomClustCondition.BEST_HIT_CRITERIA[i]);
            }
        }
        bestHitComboBox.setModel(model);
        // If the old choice is no longer allowed, the model's own choice stands: the first
        // criterion added, or none for an empty set, which makes check fail.
        if (model.getIndexOf(selected) != -1) model.setSelectedItem(selected);
    }

    protected boolean check() {
        String name = nameField.getText().trim();
        // The name becomes a file name, so path separators are refused.
        if (StringTool.isNull(name) || name.indexOf(File.separatorChar) != -1 || name.indexOf('/') != -1) {
            MessageManager.showErrorMessage(this, "Enter the name of the result.");
            return false;
        }
        // The name plus EXTENSION, resolved by createDomClustFilepath for the selected project,
        // must not exist yet.
        if (new File(DomClustFileUtil.createDomClustFilepath(ProjectAccesser.getSelectedProject(),
                name + DomClustFileUtil.EXTENSION)).exists()) {
            MessageManager.showErrorMessage(this, "The name already exists. " + name);
            return false;
        }
        try {
            // The numbers are parsed here only to validate them; apply parses them again.
            Integer.parseInt(cutoffField.getText().trim());
            Double.parseDouble(evalueField.getText().trim());
        } catch (NumberFormatException e) {
            MessageManager.showErrorMessage(this, "Enter numbers for the cutoffs.");
            return false;
        }
        // No message is shown when no criterion is selected; check just fails.
        return bestHitComboBox.getSelectedItem() != null;
    }

    protected boolean apply() {
        // Only the name, the options and the mapping are set; the organism sets and ids stay at
        // their defaults.
        condition = new DomClustCondition();
        condition.setDomClustName(nameField.getText().trim());
        condition.setCutoff(Integer.parseInt(cutoffField.getText().trim()));
        condition.setEvalue(Double.parseDouble(evalueField.getText().trim()));
        condition.setBestHitCriterion((String) bestHitComboBox.getSelectedItem());
        condition.setTaxMapOrganismCodeSet(getTaxMapOrganismCodeSet());
        // The stored copy is renamed and flagged as the last condition; the returned condition is
        // not.
        lastCondition = condition.copy();
        lastCondition.setConditionName("Last condition");
        lastCondition.setLastCondition(true);
        return true;
    }

    public DomClustCondition getDomClustCondition() {
        return condition;
    }

    public Set getTaxMapOrganismCodeSet() {
        // A new set of the selected codes on each call.
        return new HashSet(Arrays.asList(taxMapList.getSelectedValues()));
    }

    /**
     * A condition of the list, shown by its name.
     */
    private static class ConditionItem {

        private DomClustCondition condition;

        ConditionItem(DomClustCondition condition) {
            this.condition = condition;
        }

        public String toString() {
            // The combo box shows this text for the entry.
            return condition.getConditionName();
        }
    }
}
