/*
 * A modal dialog, kept as one shared instance, lets the user rename a gene set and delete genes
 * from it. updateValue loads a set into the name field, the location label and a working copy of
 * its genes, and shows each gene as an "organism:locus tag" row. The Delete button removes the
 * selected rows. check refuses an empty name or a name that another set already uses.
 * createGeneSet returns the edited copy and never changes the set it was given.
 * GeneSetFacade.editGeneSet calls getInstance, updateValue and setVisible, then createGeneSet if
 * the dialog was not cancelled.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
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
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits the name and the genes of a gene set.
 */
public class GeneSetEditDialog extends AbstractApplyDialog {

    /**
     * Set by createInstance, so getInstance returns null until createInstance has run once.
     */
    private static GeneSetEditDialog instance;

    private JTextField nameField = new JTextField(20);

    private JLabel locationLabel = new JLabel();

    private DefaultListModel listModel = new DefaultListModel();

    private JList geneList = new JList(listModel);

    private JButton deleteButton = new JButton("Delete");

    private GeneSet geneSet;

    /**
     * Row i of listModel always shows element i of this list. Delete relies on that to remove the
     * same gene from both lists.
     */
    private List elementList = new ArrayList();

    private GeneSetEditDialog(Frame parent) {
        super(parent);
        setTitle("Edit gene set");
        setModal(true);
        setApplyButtonName("OK");
        deleteButton.addActionListener(this);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        getContentPane().add(nameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10),
                0, 0));
        getContentPane().add(new JLabel("Location"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        getContentPane().add(locationLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        // The gene list is the only cell with vertical weight, and its ipady adds 200 pixels, so
        // it takes the dialog's extra height.
        getContentPane().add(new JScrollPane(geneList), new GridBagConstraints(0, 2, 2, 1, 1.0,
                1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10),
                0, 200));
        getContentPane().add(deleteButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10),
                0, 0));
        pack();
    }

    public static void createInstance(Frame parent, MediatorImpl mediator) {
        instance = new GeneSetEditDialog(parent);
    }

    public static GeneSetEditDialog getInstance() {
        return instance;
    }

    /**
     * @param geneSet a set whose genes are loaded
     */
    public void updateValue(GeneSet geneSet) {
        this.geneSet = geneSet;
        nameField.setText(geneSet.getName());
        locationLabel.setText(geneSet.getLocation());
        // A copy, so deletions change only this dialog's list until createGeneSet hands it out.
        elementList = new ArrayList(geneSet.getElementList());
        listModel.clear();
        for (Iterator i = elementList.iterator(); i.hasNext();) {
            GeneInfo info = (GeneInfo) i.next();
            listModel.addElement(info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) + ":"
                    + info.getLocusTag());
        }
        // Centred on the parent again on each load, before the caller shows the dialog.
        setLocationRelativeTo(getParent());
    }

    /**
     * @return the edited copy of the set, marked as updated unless it is new
     */
    public GeneSet createGeneSet() {
        GeneSet set = new GeneSet();
        // Copies every field of the loaded set, then replaces the name, elements and status. A
        // normal set becomes STATUS_UPDATE; any other status, such as that of a new set, is kept
        // as it is.
        set.copy(geneSet);
        set.setName(nameField.getText().trim());
        set.setElementList(new ArrayList(elementList));
        set.setStatus(geneSet.getStatus() == AbstractElementSet.STATUS_NORMAL
                ? AbstractElementSet.STATUS_UPDATE : geneSet.getStatus());
        return set;
    }

    protected boolean check() {
        String name = nameField.getText().trim();
        if (StringTool.isNull(name)) {
            MessageManager.showErrorMessage(this, "Input name.");
            return false;
        }
        // The candidate set is built with the new name. A match with the same id is the set being
        // edited, for example one that keeps its name, so it is not a duplicate.
        AbstractElementSet sameSet = GeneSetFacade.getInstance().getSameElementSet(
                createGeneSet());
        if (sameSet != null && !sameSet.getId().equals(geneSet.getId())) {
            MessageManager.showErrorMessage(this, "Duplicate name [" + name + "].");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        // The base class receives every event first; only the Delete button is handled here.
        super.actionPerformed(e);
        if (e.getSource() == deleteButton) {
            int[] indices = geneList.getSelectedIndices();
            // Rows are removed from the highest index down, so lower indices stay valid. For
            // selected rows {1, 3}, row 3 goes first and then row 1. Going upward would remove row
            // 1 and then what was row 4.
            for (int i = indices.length - 1; i >= 0; i--) {
                elementList.remove(indices[i]);
                listModel.remove(indices[i]);
            }
        }
    }
}
