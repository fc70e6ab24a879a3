/*
 * A menu item labelled with a set condition's name that, when executed, passes that single
 * condition, wrapped in a list, to the mediator's addFilterSetCondition.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

class SetCombinationFilterItem extends JMenuItem
                               implements CommandImpl {

    private MediatorImpl mediator;
    private SetCondition setCondition;

    SetCombinationFilterItem(final ActionListener listener,
            final MediatorImpl mediator, final SetCondition setCondition) {
        super(setCondition.getName());
        addActionListener(listener);
        this.mediator = mediator;
        this.setCondition = setCondition;
    }

    public void execute() {
        // A fresh list is made on each execution, so repeated runs never share one list.
        List tgtCondList = new ArrayList();
        tgtCondList.add(setCondition);
        mediator.addFilterSetCondition(tgtCondList);
    }
}
