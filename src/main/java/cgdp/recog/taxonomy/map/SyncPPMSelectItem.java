/*
 * Check-box menu item that mirrors the model's select-cluster synchronization flag: its check
 * state is read from the model on construction, and execute writes the current check state back.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class SyncPPMSelectItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    SyncPPMSelectItem(ActionListener l, TaxMapModel taxMapModel) {
        super("Synchronize Select Cluster on PPM");
        addActionListener(l);
        this.taxMapModel = taxMapModel;
        setSelected(this.taxMapModel.isSyncPPMSelect());
    }

    public void execute() {
        taxMapModel.setSyncPPMSelect(isSelected());
    }

}
