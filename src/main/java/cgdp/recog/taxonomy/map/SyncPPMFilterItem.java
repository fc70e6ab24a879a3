package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * A checkbox that copies its checked state into the model's PPM filter sync flag when executed.
 */
class SyncPPMFilterItem extends JCheckBoxMenuItem implements CommandImpl {

    private TaxMapModel taxMapModel;

    SyncPPMFilterItem(ActionListener l, TaxMapModel taxMapModel) {
        super("Synchronize PPM Filter");
        addActionListener(l);
        this.taxMapModel = taxMapModel;
        // The initial check state mirrors the model.
        setSelected(this.taxMapModel.isSyncPPMFilter());
    }

    public void execute() {
        // When the item is clicked, the state is toggled by the UI.
        taxMapModel.setSyncPPMFilter(isSelected());
    }

}
