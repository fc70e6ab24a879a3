/*
 * Popup menu item labelled Delete that, when executed, asks the mediator to remove the
 * taxonomy-mapping filter described by the set condition it was built with. The condition is held
 * by reference. The item is not registered with the mediator.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.SetCondition;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class TaxMapFilterDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private SetCondition setCondition;
    
    public TaxMapFilterDeleteItem(ActionListener listener, MediatorImpl mediator, SetCondition setCondition) {
        super("Delete");
        this.addActionListener(listener);
        
        this.mediator = mediator;
        this.setCondition = setCondition;
    }
    
    public void execute() {
        mediator.removeTaxMapFilter(setCondition);
    }
}
