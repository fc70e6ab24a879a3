/*
 * Modal dialog that splits a table's organisms into a hidden list and a shown list, with the shown
 * list kept in column order. Callers run createInstance once and then updateValue to fill both
 * lists before showing the dialog. After OK, getSelectedOrganismCodeList and
 * getRemoveOrganismCodeList give the result. check blocks OK when nothing is shown, while apply
 * itself changes nothing, so reading the lists is left to the caller.
 */
package cgdp.recog.ppm;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.AbstractListSelectTableModel;
import cgdp.recog.util.ListSelectPanel;
import cgdp.recog.util.MessageManager;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses which organism columns the PPM shows and in which order.
 */
public class OrganismColumnDialog extends AbstractApplyDialog {

    /**
     * A single shared dialog; getInstance returns null until createInstance has run.
     */
    private static OrganismColumnDialog instance;

    private OrganismTableModel hiddenModel = new OrganismTableModel();
    private OrganismTableModel shownModel = new OrganismTableModel();

    private OrganismColumnDialog(Frame parent) {
        super(parent);
        setTitle("Edit Organism Column");
        setModal(true);
        setApplyButtonName("OK");
        setCloseButtonName("Cancel");
        ListSelectPanel panel = new ListSelectPanel(hiddenModel, shownModel);
        panel.setCandidateCaption("Hidden:");
        panel.setSelectCaption("Shown:");
        panel.setCandidateSize(220, 300);
        panel.setSelectSize(220, 300);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public static void createInstance(Frame parent) {
        instance = new OrganismColumnDialog(parent);
    }

    public static OrganismColumnDialog getInstance() {
        return instance;
    }

    /**
     * @param organismList all organisms of the table
     * @param viewOrganismList the organisms shown now, in column order
     */
    public void updateValue(List organismList, List viewOrganismList) {
        setCancel();
        List shownCodes = getCodeList(viewOrganismList);
        List shown = new ArrayList();
        // Shown organisms follow the order of viewOrganismList, not organismList. A shown code
        // with no match in organismList is dropped, and only the first match per code is taken.
        for (Iterator i = shownCodes.iterator(); i.hasNext(); ) {
            String code = (String) i.next();
            for (Iterator j = organismList.iterator(); j.hasNext(); ) {
                Organism organism = (Organism) j.next();
                if (organism.getOrganismCode().equals(code)) {
                    shown.add(organism);
                    break;
                }
            }
        }
        List hidden = new ArrayList();
        for (Iterator j = organismList.iterator(); j.hasNext(); ) {
            Organism organism = (Organism) j.next();
            // Each organism whose code is not shown goes to the hidden list, in organismList
            // order.
            if (!shownCodes.contains(organism.getOrganismCode())) {
                hidden.add(organism);
            }
        }
        shownModel.setDataList(shown);
        hiddenModel.setDataList(hidden);
    }

    protected boolean check() {
        // OK is refused with an error message when no organism is shown, so the dialog can never
        // end with zero shown organisms.
        if (shownModel.getRowCount() == 0) {
            MessageManager.showErrorMessage(this, "Select at least one organism.");
            return false;
        }
        return true;
    }

    protected boolean apply() {
        return true;
    }

    /**
     * @return codes of the organisms to show, in column order
     */
    public List getSelectedOrganismCodeList() {
        return getCodeList(shownModel.getDataList());
    }

    /**
     * @return codes of the organisms to hide
     */
    public List getRemoveOrganismCodeList() {
        return getCodeList(hiddenModel.getDataList());
    }

    /**
     * Maps Organism objects to their codes, keeping the list order.
     */
    private static List getCodeList(List organismList) {
        List list = new ArrayList();
        for (Iterator i = organismList.iterator(); i.hasNext(); ) {
            list.add(((Organism) i.next()).getOrganismCode());
        }
        return list;
    }

    /**
     * Single-column model that shows each organism's taxonomy name; a row outside the data list
     * gives null.
     */
    private static class OrganismTableModel extends AbstractListSelectTableModel {

        public Object getValueAt(int row, int column) {
            if (row < 0 || row >= getRowCount()) {
                return null;
            }
            return ((Organism) dataList.get(row)).getNameForTaxonomy();
        }

        public int indexOf(Object data) {
            return dataList.indexOf(data);
        }

        /**
         * Moving rows between the two lists needs no extra work.
         */
        protected void selectAfter() {
        }

        protected void removeAfter() {
        }
    }
}
