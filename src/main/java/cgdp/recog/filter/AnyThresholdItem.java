/*
 * Menu item for one preset any-threshold choice, labelled with the filter name. Every value is
 * fixed at construction, and execute hands the stored flags, threshold and filter condition list
 * to the mediator. The fields are protected so subclasses can read them.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class AnyThresholdItem extends JMenuItem implements CommandImpl {
    protected MediatorImpl mediator;
    protected double threshold;
    protected boolean countFlag;
    protected boolean moreFlag;
    protected List filterConditionList;

    public AnyThresholdItem(ActionListener actionListener, MediatorImpl mediator, double threshold,
            boolean countFlag, boolean moreFlag, List filterConditionList, String filterName) {
        super(filterName);
        addActionListener(actionListener);
        this.mediator = mediator;
        this.threshold = threshold;
        this.countFlag = countFlag;
        this.moreFlag = moreFlag;
        this.filterConditionList = filterConditionList;
    }

    public void execute() {
        // The mediator takes the arguments in a different order from the constructor: countFlag,
        // moreFlag, threshold, then the list.
        mediator.setAnyThreshold(countFlag, moreFlag, threshold, filterConditionList);
    }
}
