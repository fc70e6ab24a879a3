package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Main-menu item that opens the count filter dialog through the mediator. It registers itself with
 * the mediator and starts disabled, so something else must enable it.
 */
public class CountFilterItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    public CountFilterItem(ActionListener actionListener, MediatorImpl mediator) {
        super("Organism/Gene Count Filter");
        addActionListener(actionListener);
        this.mediator = mediator;
        mediator.register(this);
        setEnabled(false);
    }

    public void execute() {
        mediator.showCountFilterDialog();
    }
}
