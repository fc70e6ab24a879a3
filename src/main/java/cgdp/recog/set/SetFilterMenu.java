/*
 * Builds a menu of the combination conditions of one set type from the cluster table, each as a
 * SetCombinationFilterItem wired to the listener.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JMenu;

/**
 * Menu of the set combinations of one set type; choosing one adds it as a filter.
 */
public class SetFilterMenu extends JMenu {

    public SetFilterMenu(ActionListener listener, MediatorImpl mediator, ClusterTbl clusterTbl,
            String text, int setType) {
        super(text);
        if (clusterTbl != null) {
            for (Iterator i = clusterTbl.getSetConditionList(setType).iterator(); i.hasNext();) {
                SetCondition condition = (SetCondition) i.next();
                // Single-set conditions are left out.
                if (condition.isCombination()) {
                    add(new SetCombinationFilterItem(listener, mediator, condition));
                }
            }
        }
        // A null table or no combinations leaves the menu empty and disabled.
        setEnabled(getItemCount() != 0);
    }
}
