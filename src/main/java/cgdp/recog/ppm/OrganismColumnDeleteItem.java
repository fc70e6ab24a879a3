/*
 * Package-private menu item that asks the mediator to remove the organism columns whose codes were
 * given at construction; the caller's ActionListener is registered on it.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenuItem;

class OrganismColumnDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    /**
     * Codes of the columns to remove; the constructor replaces this initial empty set with its
     * argument.
     */
    private Set organismCodeS = new HashSet();

    OrganismColumnDeleteItem(ActionListener actionListener,
                             MediatorImpl mediator,
                             Set organismCodeS) {
        super("Delete organism columns");
        this.mediator = mediator;
        this.organismCodeS = organismCodeS;
        addActionListener(actionListener);
    }

    public void execute() {
        mediator.removeOrganismColumn(organismCodeS);
    }

}
