/*
 * A "Register color" menu item that, when executed, passes its whole collection of set conditions
 * to the mediator's addColorSetCondition.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SetConditionAddColorItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;
    /**
     * Kept as passed, so execute hands over this same collection.
     */
    private Collection setConditions;

    public SetConditionAddColorItem(final ActionListener listener,
            final MediatorImpl mediator,
            final Collection setConditions) {
        super("Register color");
        addActionListener(listener);
        this.mediator = mediator;
        this.setConditions = setConditions;
    }

    public void execute() {
        mediator.addColorSetCondition(setConditions);
    }
}
