/*
 * execute passes this item's view model to the mediator's printGlobalAlign, the same call the
 * preview dialog's print button makes; clicks go to the listener given to the constructor.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that prints the genome comparison view.
 */
class GlobalAlignPrintItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignPrintItem(ActionListener listener, MediatorImpl mediator, GlobalAlignViewModel globalAlignViewModel) {
        super("Print...");
        addActionListener(listener);
        this.mediator = mediator;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    public void execute() {
        mediator.printGlobalAlign(globalAlignViewModel);
    }
}
