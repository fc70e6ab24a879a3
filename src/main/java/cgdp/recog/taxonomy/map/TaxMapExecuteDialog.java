/*
 * A modal dialog, kept as one shared instance, in which the user picks the organisms for taxonomic
 * mapping. createInstance builds the dialog and getInstance returns it; getInstance gives null
 * before the first build. updateValue loads the clustering's organisms and preselects the given
 * ones, so it belongs before each showing. Run is refused while nothing is selected, and the
 * caller reads the choice as a set of organism codes.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Chooses the organisms whose genes are mapped onto the taxonomy of the other organisms.
 */
public class TaxMapExecuteDialog extends AbstractApplyDialog {

    /**
     * Set by createInstance; each call replaces the previous instance.
     */
    private static TaxMapExecuteDialog instance;

    private JList organismList = new JList();

    public static void createInstance(Frame owner, MediatorImpl mediator) {
        instance = new TaxMapExecuteDialog(owner);
    }

    public static TaxMapExecuteDialog getInstance() {
        return instance;
    }

    private TaxMapExecuteDialog(Frame owner) {
        super(owner);
        setTitle("Taxonomy Mapping");
        setModal(true);
        setApplyButtonName("Run");
        JScrollPane scrollPane = new JScrollPane(organismList);
        scrollPane.setPreferredSize(new Dimension(350, 300));
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel("Organisms to map:"), new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5,
                        15), 0, 0));
        getContentPane().add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 15), 0, 0));
        getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 15, 10, 15), 0, 0));
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @param organismList the organisms of the clustering (Organism)
     * @param selectedOrganismList the organisms chosen at first
     */
    public void updateValue(List organismList, List selectedOrganismList) {
        // The list holds the organism objects themselves, so the default renderer labels each one
        // by its toString.
        this.organismList.setListData(organismList.toArray());
        // Clearing first drops the selection left from the last showing.
        this.organismList.clearSelection();
        for (int i = 0; i < organismList.size(); i++) {
            Organism organism = (Organism) organismList.get(i);
            // Matching uses equalsOrganism rather than equals. A preselected organism that is not
            // in the list selects nothing.
            for (Iterator it = selectedOrganismList.iterator(); it.hasNext();) {
                if (organism.equalsOrganism((Organism) it.next())) {
                    this.organismList.addSelectionInterval(i, i);
                }
            }
        }
    }

    public Set getSelectedOrganismCodeSet() {
        // A set drops duplicate codes, and its order does not follow the list.
        Set set = new HashSet();
        Object[] values = organismList.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            set.add(((Organism) values[i]).getOrganismCode());
        }
        return set;
    }

    protected boolean check() {
        if (organismList.isSelectionEmpty()) {
            MessageManager.showErrorMessage(this, "Select organisms to map.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }
}
