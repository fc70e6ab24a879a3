/*
 * Menu item whose execute asks the mediator to show the print preview for the view model it holds.
 * The given ActionListener is attached to the item, so a click reaches the code that calls
 * execute.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that shows the print preview of the core genome alignment.
 */
class CoreGenomePreviewItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    private CoreGenomeViewModel coreGenomeViewModel;

    CoreGenomePreviewItem(ActionListener l, MediatorImpl mediator, Frame parent,
            CoreGenomeViewModel coreGenomeViewModel) {
        super("Print Preview...");
        addActionListener(l);
        this.mediator = mediator;
        this.coreGenomeViewModel = coreGenomeViewModel;
    }

    /**
     * The view model is given as it is at click time, so the preview reflects its current state.
     */
    public void execute() {
        mediator.showCoreGenomePreviewDialog(coreGenomeViewModel);
    }
}
