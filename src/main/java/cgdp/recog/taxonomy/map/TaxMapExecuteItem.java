/*
 * Menu item that, when executed, asks the shared mediator to open the taxonomy-mapping run dialog
 * with no organism codes supplied. It is registered with the mediator on construction and starts
 * disabled. Its execute method is the command entry point from CommandImpl.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TaxMapExecuteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    
    public TaxMapExecuteItem(ActionListener listener, MediatorImpl mediator) {
        super("Taxonomy Mapping...");
        try {
            // If the icon lookup fails, the exception is swallowed and the item shows only its
            // text label.
            this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png")));
        } catch (Exception e) { }
        
        this.mediator = mediator;
        this.mediator.register(this);
        
        this.addActionListener(listener);
        this.setEnabled(false);
    }
    
    public void execute() {
        // A fresh empty set is passed each time; the popup variant passes its own code set here
        // instead.
        mediator.showTaxMapExecuteDialog(new HashSet());
    }
}
