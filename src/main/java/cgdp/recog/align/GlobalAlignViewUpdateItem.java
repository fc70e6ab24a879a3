/*
 * execute asks the mediator to show the view update dialog, passing the parent frame, the mediator
 * itself and this item's view model; clicks go to the listener given to the constructor.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the option dialog of the genome comparison view.
 */
class GlobalAlignViewUpdateItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    private Frame parent;
    private GlobalAlignViewModel globalAlignViewModel;

    GlobalAlignViewUpdateItem(ActionListener listener, MediatorImpl mediator, Frame parent,
            GlobalAlignViewModel globalAlignViewModel) {
        super("View Change...");
        addActionListener(listener);
        this.mediator = mediator;
        this.parent = parent;
        this.globalAlignViewModel = globalAlignViewModel;
    }

    public void execute() {
        mediator.showGlobalAlignViewUpdateDialog(parent, mediator, globalAlignViewModel);
    }
}
