package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Stops colouring by a set condition.
 */
class ColorSetConditionDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private SetCondition setCondition;

    ColorSetConditionDeleteItem(ActionListener parent, MediatorImpl mediator, SetCondition setCondition) {
        // setCondition must be non-null, because its display name is read to build the label.
        super("Delete [" + setCondition.getDisplayName() + "]");
        this.mediator = mediator;
        this.setCondition = setCondition;
        addActionListener(parent);
    }

    public void execute() {
        // The condition stored at construction is removed, even if its display name has since
        // changed.
        mediator.removeColorSetCondition(setCondition);
    }
}
