/*
 * Menu item whose execute hands its view model to the mediator to print. The given ActionListener
 * receives the click and calls execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that prints the core genome alignment.
 */
class CoreGenomePrintItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomePrintItem(ActionListener l, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        super("Print...");
        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * Printing goes straight through the mediator; no preview is shown first.
     */
    public void execute() {
        mediator.printCoreGenomeAlignment(coreGenomeViewModel);
    }
}
