/*
 * A Swing menu item labelled "Delete". When executed, it asks the mediator to remove the species
 * held in its filter condition map from their conditions. The parent listener is expected to call
 * execute.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

/** フィルタリストから選択されたフィルタを削除します。
 */
public class FilterDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Map filterConditionMap;

    public FilterDeleteItem(ActionListener parent, MediatorImpl mediator, Map filterConditionMap) {
        super("Delete");
        this.addActionListener(parent);
        this.mediator = mediator;
        this.filterConditionMap = filterConditionMap;
    }

    public void execute() {
        this.mediator.removeSpFromCondition(this.filterConditionMap);
    }
}
