/*
 * Collects the alignment parameters, the label type, the species group flag and the shown and
 * reference organisms, validates them, and hands a new CoreGenomeAlignmentCondition to the
 * mediator. The parameter rows rest on index-aligned data: PARAMETER_NAMES gives each label and
 * RATIO its allowed range, and both the default values in the constructor and the indices read in
 * apply tie each row to a condition field. The organism choice lives in OrganismTableModel, which
 * check consults only after every numeric field passes.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.spgroup.SpGroups;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog that takes the parameters of a core genome alignment of the open DomClust result and the
 * organisms to show (and the reference one), and runs the alignment on the server.
 */
public class CoreGenomeExecuteDialog extends AbstractApplyDialog {

    /**
     * Index i is the label type value kept in the condition; the combo box selection index is read
     * and written directly as that value.
     */
    static final String[] LABEL_TYPE_NAMES = { "Cluster ID", "Gene Name", "Function Category" };

    /**
     * Row order matters: apply reads index 0 as orthologRate, 1 connectionRate, 2 windowSize, 3
     * minSpCov, 4 spCovRegCut, 5 spCovSpRatio and 6 minClustSiz, so a new name must be matched in
     * RATIO, in the constructor's values and in apply.
     */
    private static final String[] PARAMETER_NAMES = {
            "Min. ratio of organisms in an ortholog group", "Min. ratio of organisms keeping neighbors",
            "Neighbor window (genes)", "Min. species coverage", "Species coverage region cutoff",
            "Species coverage species ratio", "Min. number of groups in a block" };

    /** Whether a parameter is a ratio (0 to 1) rather than a count (1 or more). */
    private static final boolean[] RATIO = { true, true, false, true, true, true, false };

    private MediatorImpl mediator;

    private List organismList;

    private String domClustId;

    private String clusterViewId;

    private String domClustName;

    /**
     * Read once when the dialog is built; the same object is put into the condition.
     */
    private SpGroups spGroups = SpGroupTbl.getInstance().getSpGroups();

    private OrganismTableModel organismTableModel;

    /**
     * Sized from PARAMETER_NAMES so that each name has exactly one field.
     */
    private JTextField[] parameterFields = new JTextField[PARAMETER_NAMES.length];

    private JTextField otherOptionsField = new JTextField(20);

    private JCheckBox spGroupCheckBox = new JCheckBox("Use species groups");

    private JComboBox labelTypeComboBox = new JComboBox(LABEL_TYPE_NAMES);

    public CoreGenomeExecuteDialog(Frame owner, MediatorImpl mediator, List organismList,
            String domClustId, String clusterViewId, String domClustName) {
        super(owner);
        this.mediator = mediator;
        this.organismList = organismList;
        this.domClustId = domClustId;
        this.clusterViewId = clusterViewId;
        this.domClustName = domClustName;

        setTitle("Core Genome Alignment (CoreAligner)");
        setModal(true);
        setApplyButtonName("Execute");
        setCloseButtonName("Cancel");

        CoreGenomeAlignmentCondition defaults = new CoreGenomeAlignmentCondition();
        // Same order as PARAMETER_NAMES; windowSize and minClustSiz are widened to double here and
        // cut back to int when shown.
        double[] values = { defaults.getOrthologRate(), defaults.getConnectionRate(),
                defaults.getWindowSize(), defaults.getMinSpCov(), defaults.getSpCovRegCut(),
                defaults.getSpCovSpRatio(), defaults.getMinClustSiz() };
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        // The full list is passed as both the organisms and the shown ones, so every organism
        // starts shown and the first is the reference; an empty list gives no rows and no
        // reference, so check then always refuses.
        organismTableModel = new OrganismTableModel(organismList, organismList,
                organismList.isEmpty() ? null : (Organism) organismList.get(0));
        add(pane, new JScrollPane(organismTableModel.createTable()), 0, 0, 2);
        for (int i = 0; i < PARAMETER_NAMES.length; i++) {
            // Counts are shown without a decimal part. For example, the default window size 20
            // appears as "20", which matters because check parses count fields with
            // Integer.parseInt and would reject "20.0".
            parameterFields[i] = new JTextField(RATIO[i] ? String.valueOf(values[i]) : String
                    .valueOf((int) values[i]), 8);
            add(pane, new JLabel(PARAMETER_NAMES[i]), 0, i + 1, 1);
            add(pane, parameterFields[i], 1, i + 1, 1);
        }
        // Grid rows: the table takes 0 and the parameters 1 to 7, so y starts at 8 for other
        // options, then 9 for the label type, 10 for the species box and 11 for the buttons.
        int y = PARAMETER_NAMES.length + 1;
        add(pane, new JLabel("Other options"), 0, y, 1);
        add(pane, otherOptionsField, 1, y++, 1);
        add(pane, new JLabel("Label of ortholog groups"), 0, y, 1);
        labelTypeComboBox.setSelectedIndex(defaults.getOrthologGroupLabelType());
        add(pane, labelTypeComboBox, 1, y++, 1);
        // Disabled without species groups, so the box stays unticked and useSpGroup stays false.
        spGroupCheckBox.setEnabled(spGroups.getSpGroupSize() > 0);
        add(pane, spGroupCheckBox, 0, y++, 2);
        addButtonPanel(pane, getButtonPanel(), y);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Lays out a component in the grid of the pane; a scroll pane takes the spare height.
     */
    static void add(Container pane, Component component, int x, int y, int width) {
        // Labels in column 0 with width 1 get no horizontal weight, so the spare width goes to the
        // fields; only a scroll pane takes vertical weight and fills both ways. Example: a label
        // at x 0, width 1 gets weightx 0, a field at x 1 gets 1.0, and the species box at x 0,
        // width 2 gets 1.0.
        boolean scroll = component instanceof JScrollPane;
        pane.add(component, new GridBagConstraints(x, y, width, 1, x == 0 && width == 1 ? 0.0 : 1.0,
                scroll ? 1.0 : 0.0, GridBagConstraints.WEST, scroll ? GridBagConstraints.BOTH
                        : GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    }

    static void addButtonPanel(Container pane, Component buttonPanel, int y) {
        // Spans both columns, centred and at its own size.
        pane.add(buttonPanel, new GridBagConstraints(0, y, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    }

    protected boolean check() {
        for (int i = 0; i < PARAMETER_NAMES.length; i++) {
            double value;
            try {
                // Ratio fields allow decimals and count fields only integers; any text that fails
                // to parse becomes -1, which fails both ranges below.
                value = RATIO[i] ? Double.parseDouble(parameterFields[i].getText().trim())
                        : Integer.parseInt(parameterFields[i].getText().trim());
            } catch (NumberFormatException e) {
                value = -1;
            }
            // Ratios must lie in 0 to 1 inclusive, and counts must be at least 1. Example: "1.5"
            // in a ratio field or "0" as the window size stops at the first failing row, with that
            // row's name in the message.
            if (RATIO[i] ? value < 0 || value > 1 : value < 1) {
                MessageManager.showErrorMessage(this, "Illegal value: " + PARAMETER_NAMES[i]);
                return false;
            }
        }
        // Reached only when all seven numbers pass.
        return organismTableModel.check(this);
    }

    protected boolean apply() {
        CoreGenomeAlignmentCondition c = new CoreGenomeAlignmentCondition();
        c.setDomClustId(domClustId);
        c.setClusterViewId(clusterViewId);
        c.setDomClustName(domClustName);
        // Expects the texts that check accepted, since a text that does not parse would throw
        // NumberFormatException here; count fields hold integers, so the int casts lose nothing.
        c.setOrthologRate(getDouble(0));
        c.setConnectionRate(getDouble(1));
        c.setWindowSize((int) getDouble(2));
        c.setMinSpCov(getDouble(3));
        c.setSpCovRegCut(getDouble(4));
        c.setSpCovSpRatio(getDouble(5));
        c.setMinClustSiz((int) getDouble(6));
        c.setOtherOptions(otherOptionsField.getText().trim());
        c.setSpGroups(spGroups);
        c.setUseSpGroup(spGroupCheckBox.isSelected());
        // The full list, not only the shown organisms, so that later code lookups in the condition
        // find these instances.
        c.setOrganismList(organismList);
        c.setReferenceOrganism(organismTableModel.getReferenceOrganism());
        c.setViewOrganismList(organismTableModel.getViewOrganismList());
        // The combo index is stored directly as the label type.
        c.setOrthologGroupLabelType(labelTypeComboBox.getSelectedIndex());
        // hidden before the run, which shows its own progress dialog
        setVisible(false);
        mediator.alignCoreGenome(c);
        return true;
    }

    private double getDouble(int index) {
        return Double.parseDouble(parameterFields[index].getText().trim());
    }

    /**
     * Organisms of the alignment: whether each is shown (in the row order), which is the
     * reference and whether it is in the ingroup or outgroup.
     */
    static class OrganismTableModel extends AbstractTableModel {

        private static final String[] COLUMN_NAMES = { "Show", "Reference", "Organism", "Group" };

        /**
         * Row order: the shown organisms first in the given view order, then the rest in list
         * order.
         */
        private List rowList = new ArrayList();

        /**
         * Membership drives the Show column and getViewOrganismList, and rests on the organisms'
         * equals and hashCode.
         */
        private Set viewSet = new HashSet();

        /**
         * Only ever set to an organism from the list or a row, or left null.
         */
        private Organism referenceOrganism;

        /**
         * The shown organisms come first, in their order.
         */
        OrganismTableModel(List organismList, List viewOrganismList, Organism referenceOrganism) {
            // Matches by organism code, so a view organism held as another instance still marks
            // the row's own instance, and the viewSet test keeps an organism from being added
            // twice. In this dialog the view list is the full list, so all rows are shown and keep
            // the list order.
            for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
                String code = ((Organism) it.next()).getOrganismCode();
                for (Iterator all = organismList.iterator(); all.hasNext();) {
                    Organism organism = (Organism) all.next();
                    if (organism.getOrganismCode().equals(code) && !viewSet.contains(organism)) {
                        rowList.add(organism);
                        viewSet.add(organism);
                    }
                }
            }
            for (Iterator it = organismList.iterator(); it.hasNext();) {
                Organism organism = (Organism) it.next();
                if (!viewSet.contains(organism)) {
                    rowList.add(organism);
                }
                // The reference is taken from organismList by equalsOrganism; when several match,
                // the last one wins.
                if (organism.equalsOrganism(referenceOrganism)) {
                    this.referenceOrganism = organism;
                }
            }
        }

        JTable createTable() {
            JTable table = new JTable(this);
            table.getColumnModel().getColumn(3).setCellRenderer(new InOutgroupTableCellRenderer());
            table.getColumnModel().getColumn(2).setPreferredWidth(250);
            table.setPreferredScrollableViewportSize(new Dimension(450, 150));
            return table;
        }

        public int getRowCount() {
            return rowList.size();
        }

        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        public String getColumnName(int column) {
            return COLUMN_NAMES[column];
        }

        public Class getColumnClass(int column) {
            // Declaring Boolean for the first two columns makes JTable draw and edit them as check
            // boxes.
            return column < 2 ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column < 2;
        }

        public Object getValueAt(int row, int column) {
            Organism organism = (Organism) rowList.get(row);
            switch (column) {
            case 0:
                return Boolean.valueOf(viewSet.contains(organism));
            case 1:
                return Boolean.valueOf(organism == referenceOrganism);
            case 2:
                return organism.getNameForTaxonomy();
            default:
                // Gives the renderer's ingroup key when the organism is ingroup, else the outgroup
                // key, else an empty string.
                return organism.isIngroup() ? InOutgroupTableCellRenderer.KEY_INGROUP
                        : organism.isOutgroup() ? InOutgroupTableCellRenderer.KEY_OUTGROUP : "";
            }
        }

        public void setValueAt(Object value, int row, int column) {
            Organism organism = (Organism) rowList.get(row);
            if (column == 0) {
                if (((Boolean) value).booleanValue()) {
                    viewSet.add(organism);
                } else {
                    viewSet.remove(organism);
                }
            } else if (((Boolean) value).booleanValue()) {
                referenceOrganism = organism;
            }
            // The whole table is refreshed because a change of reference also clears the tick in
            // the former reference's row.
            fireTableDataChanged();
        }

        Organism getReferenceOrganism() {
            return referenceOrganism;
        }

        /**
         * @return the shown organisms in the row order
         */
        List getViewOrganismList() {
            // Walks rowList rather than viewSet, so the result follows row order however the boxes
            // were ticked.
            List list = new ArrayList();
            for (Iterator it = rowList.iterator(); it.hasNext();) {
                Object organism = it.next();
                if (viewSet.contains(organism)) {
                    list.add(organism);
                }
            }
            return list;
        }

        boolean check(Component parent) {
            // The reference need not be among the shown organisms; only a non-empty selection and
            // some reference are required.
            if (viewSet.isEmpty() || referenceOrganism == null) {
                MessageManager.showErrorMessage(parent, "Select the organisms to show and the reference organism.");
                return false;
            }
            return true;
        }
    }
}
