/*
 * A "Delete set combination" menu item that, when executed, passes its collection of set
 * conditions to the mediator's removeSetCondition.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SetConditionDeleteItem extends JMenuItem
                               implements CommandImpl {

    private MediatorImpl mediator;
    /**
     * Kept as passed, so execute hands over this same collection unchanged.
     */
    private Collection setConditions;

    public SetConditionDeleteItem(final ActionListener listener,
            final MediatorImpl mediator,
            final Collection setConditions) {
        super("Delete set combination");
        addActionListener(listener);
        this.mediator = mediator;
        this.setConditions = setConditions;
    }

    public void execute() {
        mediator.removeSetCondition(setConditions);
    }
}
