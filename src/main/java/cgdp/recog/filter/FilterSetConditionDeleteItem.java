/*
 * A Swing menu item that removes one set condition from the filter through the mediator when
 * executed. Its label includes that condition's display name.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/** フィルタのSetConditionを削除するCommand
 */
class FilterSetConditionDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private SetCondition setCondition;

    FilterSetConditionDeleteItem(ActionListener parent, MediatorImpl mediator, SetCondition setCondition) {
        // The label is built from setCondition during construction, so a null condition fails with
        // a NullPointerException here.
        super("Delete [" + setCondition.getDisplayName() + "]");
        this.addActionListener(parent);
        this.mediator = mediator;
        this.setCondition = setCondition;
    }

    public void execute() {
        this.mediator.removeFilterSetCondition(this.setCondition);
    }
}
