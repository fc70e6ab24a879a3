/*
 * Package-private menu item that opens the mediator's organism column dialog when executed; it
 * holds only the mediator and registers the caller's ActionListener.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class OrganismColumnEditItem extends JMenuItem
        implements CommandImpl{

    private MediatorImpl mediator;

    OrganismColumnEditItem(ActionListener actionListener, MediatorImpl mediator) {
        super("Edit Organism Column...");
        this.mediator = mediator;
        addActionListener(actionListener);
    }

    public void execute(){
        mediator.showOrganismColumnDialog();
    }

}
