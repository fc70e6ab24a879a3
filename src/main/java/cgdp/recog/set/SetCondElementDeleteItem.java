/*
 * A "Delete" menu item that, when executed, passes one set condition and a list of element set
 * groups to the mediator's removeElementGroupFromSetCondition.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public class SetCondElementDeleteItem extends JMenuItem
                                 implements CommandImpl {

    private MediatorImpl mediator;
    private SetCondition setCondition;
    /**
     * The empty default is replaced by the constructor argument, which is kept as passed rather
     * than copied.
     */
    private List elementSetGroupList = new ArrayList();

    public SetCondElementDeleteItem(final ActionListener listener,
            final MediatorImpl mediator,
            final SetCondition setCondition, final List elementSetGroupList) {
        super("Delete");
        addActionListener(listener);
        this.mediator = mediator;
        this.setCondition = setCondition;
        this.elementSetGroupList = elementSetGroupList;
    }

    public void execute() {
        mediator.removeElementGroupFromSetCondition(setCondition, elementSetGroupList);
    }
}
