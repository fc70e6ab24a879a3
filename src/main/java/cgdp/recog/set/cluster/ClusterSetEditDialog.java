/*
 * A single shared modal dialog for editing a cluster set's name and its clusters. createInstance
 * must run before getInstance, which otherwise returns null. The caller uses it in this order:
 * updateValue loads a set into the name field, project label and table; the dialog is shown; check
 * runs on OK; if not canceled, createClusterSet returns an edited copy and leaves the original set
 * untouched. The Delete button removes the selected rows from the table model only, so nothing
 * changes until the caller takes the copy.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits the name and the clusters of a cluster set.
 */
public class ClusterSetEditDialog extends AbstractApplyDialog {

    /**
     * Null until createInstance runs; each later call replaces the dialog.
     */
    private static ClusterSetEditDialog instance;

    private JTextField nameField = new JTextField(20);

    private JLabel locationLabel = new JLabel();

    private ClusterTableModel tableModel = new ClusterTableModel();

    private JTable clusterTable = new JTable(tableModel);

    private JButton deleteButton = new JButton("Delete");

    private ClusterSet clusterSet;

    private ClusterSetEditDialog(Frame parent) {
        super(parent);
        setTitle("Edit cluster set");
        setModal(true);
        setApplyButtonName("OK");
        // The dialog itself listens to Delete, so actionPerformed handles both its own buttons and
        // this one.
        deleteButton.addActionListener(this);
        // Draws cells of the function-category column as colours.
        clusterTable.setDefaultRenderer(FuncCat.class, new FunctionCategoryColorCellRenderer(true));
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        getContentPane().add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10),
                0, 0));
        getContentPane().add(new JLabel("Project"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        getContentPane().add(locationLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        getContentPane().add(new JScrollPane(clusterTable), new GridBagConstraints(0, 2, 2, 1,
                1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 5, 10), 0, 0));
        getContentPane().add(deleteButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
                0, 0));
        pack();
    }

    public static void createInstance(Frame parent, MediatorImpl mediator) {
        instance = new ClusterSetEditDialog(parent);
    }

    public static ClusterSetEditDialog getInstance() {
        return instance;
    }

    /**
     * @param clusterSet a set whose clusters are loaded
     * @param clusterTbl the clusters shown (with gene name and description) where it has them
     */
    public void updateValue(ClusterSet clusterSet, ClusterTbl clusterTbl) {
        // The original is kept so createClusterSet and check can take its ID, location, DomClust
        // fields and status.
        this.clusterSet = clusterSet;
        nameField.setText(clusterSet.getName());
        locationLabel.setText(clusterSet.getLocation());
        // Table clusters replace the ID-only ones where the table has them, and the list is copied
        // so deleting rows never changes the set's own element list. The outgroup flag is false
        // when there is no table.
        tableModel.setClusterList(new ArrayList(ClusterSetFacade.resolveClusterList(
                clusterSet.getElementList(), clusterTbl)),
                clusterTbl != null && clusterTbl.isOutgroup());
        setLocationRelativeTo(getParent());
    }

    /**
     * @return the edited copy of the set, marked as updated unless it is new
     */
    public ClusterSet createClusterSet() {
        ClusterSet set = new ClusterSet();
        // The copy brings over ID, location and DomClust fields; name and elements are then
        // replaced by the edited values.
        set.copy(clusterSet);
        set.setName(nameField.getText().trim());
        set.setElementList(new ArrayList(tableModel.getClusterList()));
        // A stored set becomes STATUS_UPDATE, while a set with any other status, such as a new
        // one, keeps it.
        set.setStatus(clusterSet.getStatus() == AbstractElementSet.STATUS_NORMAL
                ? AbstractElementSet.STATUS_UPDATE : clusterSet.getStatus());
        return set;
    }

    protected boolean check() {
        String name = nameField.getText().trim();
        if (StringTool.isNull(name)) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        // Builds the edited set only to look up an equal set. A match counts as a duplicate only
        // when its ID differs, so keeping the set's own name passes.
        AbstractElementSet sameSet = ClusterSetFacade.getInstance().getSameElementSet(
                createClusterSet());
        if (sameSet != null && !sameSet.getId().equals(clusterSet.getId())) {
            MessageManager.showErrorMessage(this, "Duplicate name [" + name + "].");
            return false;
        }
        return true;
    }

    /**
     * Nothing is applied here; the caller reads createClusterSet once the dialog has closed.
     */
    protected boolean apply() {
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        // The base class handles OK and cancel first; Delete only edits the table.
        super.actionPerformed(e);
        if (e.getSource() == deleteButton) {
            tableModel.remove(clusterTable.getSelectedRows());
        }
    }
}
