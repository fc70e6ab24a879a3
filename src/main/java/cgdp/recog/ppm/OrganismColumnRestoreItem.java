/*
 * Menu item that asks the mediator to restore the default organism column order; it holds only the
 * mediator and registers the caller's ActionListener.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrganismColumnRestoreItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    OrganismColumnRestoreItem(ActionListener actionListener,
                             MediatorImpl mediator) {
        super("Restore default organism order");
        this.mediator = mediator;
        addActionListener(actionListener);
    }

    public void execute() {
        mediator.restoreOrganismColumn();
    }

}
