/*
 * Radio menu item for one display mode: execute stores the mode in the model and then notifies the
 * model's observers with a tree structure change event.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

class TaxMapDisplayModeItem extends JRadioButtonMenuItem implements CommandImpl {

    private int displayMode;

    private TaxMapModel taxMapModel;

    TaxMapDisplayModeItem(ActionListener l, TaxMapModel taxMapModel,
            String title, int displayMode) {
        super(title);
        this.taxMapModel = taxMapModel;
        this.displayMode = displayMode;
        addActionListener(l);
    }

    public void execute() {

        taxMapModel.setDisplayMode(displayMode);

        // The event is sent after the mode is set so that observers read the new mode.
        TaxTreeStructureChangeEvent e =
            new TaxTreeStructureChangeEvent(this);
        taxMapModel.nodifyObservers(e);
    }
}
