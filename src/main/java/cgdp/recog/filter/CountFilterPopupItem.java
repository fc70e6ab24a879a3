package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Package-private popup item that opens the same count filter dialog, under a different label; it
 * neither registers with the mediator nor starts disabled.
 */
class CountFilterPopupItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    CountFilterPopupItem(ActionListener actionListener, MediatorImpl mediator) {

        super("Gene/Cluster Count Filter");
        addActionListener(actionListener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.showCountFilterDialog();
    }
}
