/*
 * Menu item whose execute asks the mediator to save its view model's alignment to a file. The
 * given listener receives the click and calls execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that saves the core genome alignment to a file.
 */
class CoreGenomeSaveItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomeSaveItem(ActionListener l, MediatorImpl mediator, CoreGenomeViewModel coreGenomeViewModel) {
        super("Save As...");
        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * The same mediator call as the Save As toolbar button, so both save the same way.
     */
    public void execute() {
        mediator.saveCoreGenomeFile(coreGenomeViewModel);
    }
}
