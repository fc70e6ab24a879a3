/*
 * Menu item for the function category dialog: clicks reach the listener passed in, and execute
 * leaves opening the dialog to the mediator.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * View menu item that opens the function category dialog.
 */
public class FuncCatItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;

    public FuncCatItem(ActionListener listener, MediatorImpl mediator) {
        super("Function Category...");
        this.mediator = mediator;
        addActionListener(listener);
    }

    public void execute() {
        mediator.showFunctionCategoryDialog();
    }
}
