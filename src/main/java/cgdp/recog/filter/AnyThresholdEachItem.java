/*
 * Menu item labelled with a filter name whose execute asks the mediator to open the any-threshold
 * dialog for its stored list of filter conditions. The listener given to the constructor receives
 * the item's action events.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class AnyThresholdEachItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private List filterConditionList;

    public AnyThresholdEachItem(ActionListener actionListener, MediatorImpl mediator,
            List filterConditionList, String filterName) {
        super(filterName);
        addActionListener(actionListener);
        this.mediator = mediator;
        this.filterConditionList = filterConditionList;
    }

    public void execute() {
        mediator.showAnyTresholdDialog(filterConditionList);
    }
}
