/*
 * Delete command for one function category filter: clicks go to the listener passed in, and
 * execute, the command run for them, hands the stored condition to the mediator for removal.
 */
package cgdp.recog.funccat;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Removes the function category filter.
 */
public class FuncCatFilterDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private SetCondition setCondition;

    public FuncCatFilterDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition) {
        super("Delete");
        this.mediator = mediator;
        this.setCondition = setCondition;
        addActionListener(listener);
    }

    /**
     * The condition removed is the one given at construction, so each item serves a single filter.
     */
    public void execute() {
        mediator.removeFuncCatFilter(setCondition);
    }
}
