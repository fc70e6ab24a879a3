package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that sorts the PPM by a condition made when the menu opens (a distance sort from the
 * cluster or pattern under the cursor).
 */
class SortItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    /**
     * Made when the menu opens, so it keeps the cluster or pattern that was under the cursor at
     * that moment.
     */
    private BasicSortCondition condition;

    SortItem(ActionListener listener, MediatorImpl mediator, BasicSortCondition condition, String text) {
        super(text);
        this.mediator = mediator;
        this.condition = condition;
        // The shared listener receives the click; execute then hands the condition to the
        // mediator.
        addActionListener(listener);
    }

    public void execute() {
        mediator.sortClusterList(condition);
    }
}
