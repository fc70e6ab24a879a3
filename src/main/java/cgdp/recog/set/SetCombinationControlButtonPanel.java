/*
 * Builds a row of three buttons for a set-combination view and routes their clicks to the
 * mediator, using the elements that the AbstractSetCombinationModel picks from the current
 * ClusterTbl. updateValue must run first, because it stores the table that every action reads and
 * relabels two buttons for the cluster or gene set type. The property button opens an info-list
 * dialog, and the create button passes the element list to the mediator's register method for the
 * set type. The save button flattens the per-key element lists into one set and hands it, with
 * bit-pattern info, to the mediator's export.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SetCombinationControlButtonPanel extends JPanel implements ActionListener {

    /**
     * Owner component, used as the parent of the dialogs opened from this panel.
     */
    private Component parent;
    private MediatorImpl mediator;

    /**
     * Null until updateValue is called, and every action reads it.
     */
    private ClusterTbl clusterTbl;
    private AbstractSetCombinationModel abstractSetCombinationModel;

    private JButton infoListButton;
    private JButton setButton;
    private JButton exportButton;

    public SetCombinationControlButtonPanel(final Component parent, final MediatorImpl mediator,
            final AbstractSetCombinationModel abstractSetCombinationModel) {

        super();

        this.parent = parent;
        this.mediator = mediator;
        this.abstractSetCombinationModel = abstractSetCombinationModel;

        createComponents();
    }

    private void createComponents() {
        // The initial label is replaced by updateValue to suit the set type.
        setButton = new JButton("Create gene set...");
        setButton.addActionListener(this);

        infoListButton = new JButton("Property...");
        infoListButton.addActionListener(this);

        exportButton = new JButton("Save Data...");
        exportButton.addActionListener(this);

        // The buttons sit left to right in one row, each anchored west with a 5-pixel right gap
        // and no stretching, and their equal weightx spreads the extra width across the three
        // cells.
        setLayout(new GridBagLayout());
        add(infoListButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(setButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(exportButton, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }

    /**
     * Called whenever the shown table changes. The labels follow the model's current set type, so
     * a cluster type gives "Cluster List" and "Create cluster set...".
     */
    public void updateValue(final ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
        infoListButton.setText(getInfoListButtonLabel(this.abstractSetCombinationModel.getSetType()));
        setButton.setText(getCreateSetButtonLabel(this.abstractSetCombinationModel.getSetType()));
    }

    public void actionPerformed(final ActionEvent ae) {
        if(ae.getSource() == infoListButton) {
            List clusterList = abstractSetCombinationModel.getElementList(clusterTbl);
            AbstractElementSetFacade.showInfoListDialog(
                    parent, mediator, clusterTbl, abstractSetCombinationModel.getSetType(), clusterList);
        } else if (ae.getSource() == exportButton) {
            export();
        } else if (ae.getSource() == setButton) {
            List<Object> clusterList = abstractSetCombinationModel.getElementList(clusterTbl);

            // Returns quietly when the facade rejects the list, so no set is registered.
            if(!AbstractElementSetFacade.validateExistElementList(
                                            parent, abstractSetCombinationModel.getSetType(), clusterList)) {
                return;
            }

            // the second argument is the application type code passed to the mediator
            Project project = ProjectAccesser.getSelectedProject();
            // Gene set types register by gene info, and every other type registers from the
            // cluster list.
            if(SetType.isGeneSet(abstractSetCombinationModel.getSetType())) {
                mediator.registerSetByGeneInfo(
                        parent
                        , 14
                        , project.getProjectName()
                        , clusterList);
            } else {
                mediator.registerSetByClusterList(
                        parent
                        , 11
                        , project.getProjectName()
                        , clusterList);
            }

        }
    }

    /**
     * Element lists from all map entries are appended in the map's iteration order, so an element
     * found under several keys appears once per key.
     */
    private void export() {
        Map<Integer, List<Object>> elementMap = abstractSetCombinationModel.getElementListMap(clusterTbl);
        List<Object> concatList = new ArrayList<Object>();
        for(List<Object> clusterList : elementMap.values()) {
            concatList.addAll(clusterList);
        }

        // The type of the export container follows the model's isGeneSet flag.
        AbstractElementSet elementSet = null;
        if(abstractSetCombinationModel.isGeneSet()) {
            elementSet = new GeneSet();
        } else {
            elementSet = new ClusterSet();
        }
        elementSet.setElementList(concatList);
        // Built before validation, so it is computed even when the export then stops.
        Map setBitsInfoMap =
        AbstractElementSetFacade.createSetBitsInfoMap(
                abstractSetCombinationModel.getSetType(),
                abstractSetCombinationModel.getElementSetList(),
                elementMap);

        if(!AbstractElementSetFacade.validateExistElementList(
                        parent, elementSet.getSetType(), elementSet.getElementList())) {
            return;
        }

        Map<String, String> infoMap = new HashMap<String, String>();
        // The element-set names go under the "venn_bit_pattern" key, passed alongside the bit map.
        infoMap.put("venn_bit_pattern",
                AbstractElementSetFacade.createElementSetNameString(
                        abstractSetCombinationModel.getElementSetList()));
        mediator.export(elementSet, setBitsInfoMap, infoMap);
    }

    /**
     * Any type that is not a cluster set, gene sets included, gets the gene label.
     */
    private static String getInfoListButtonLabel(final int setType) {
        if (SetType.isClusterSet(setType)) return "Cluster List";
        return "Gene List";
    }

    private static String getCreateSetButtonLabel(final int setType) {
        if (SetType.isClusterSet(setType)) return "Create cluster set...";
        return "Create gene set...";
    }
}
