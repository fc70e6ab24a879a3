/*
 * Toolbar button that, when executed, opens the taxonomy-mapping run dialog through the mediator
 * with an empty organism-code set, as the menu item does. It is registered with the mediator and
 * starts disabled. Its only visible content is an icon plus a tooltip.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class TaxMapExecuteTool extends JButton implements CommandImpl {
    private MediatorImpl mediator;
    
    public TaxMapExecuteTool(ActionListener listener, MediatorImpl mediator) {
        super();
        this.setToolTipText("Run Taxonomy Mapping");
        // A thin margin keeps the icon-only button compact in the toolbar.
        this.setMargin(new Insets(2, 2, 2, 2));
        
        try {
            this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png")));
        } catch (Exception e) {
            // Without the icon the button would be blank, so a short text label is set as a
            // fallback.
            this.setText("0");
        }
        
        this.mediator = mediator;
        this.mediator.register(this);
        
        this.addActionListener(listener);
        this.setEnabled(false);
    }
    
    public void execute() {
        mediator.showTaxMapExecuteDialog(new HashSet());
    }
}
