/*
 * Popup-menu counterpart of the taxonomy-mapping menu item. It carries the organism codes given at
 * construction and hands that same set to the mediator's run dialog on each execute. Unlike the
 * main menu item and toolbar button, it is neither registered with the mediator nor disabled.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Item for popup
 *
 */
public class TaxMapExecutePopupItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    /**
     * This empty set is always replaced in the constructor, so passing null leaves the field null.
     */
    private Set organismCodeSet = new HashSet();
    
    public TaxMapExecutePopupItem(ActionListener listener, MediatorImpl mediator, Set organismCodeSet) {
        super("Run Taxonomy Mapping...");
        try {
            this.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/run_tax_map.png")));
        } catch (Exception e) { }
        
        this.mediator = mediator;
        // The caller's set is kept by reference, so any later change to it is what execute passes
        // on.
        this.organismCodeSet = organismCodeSet;
        this.addActionListener(listener);
    }
    
    public void execute() {
        mediator.showTaxMapExecuteDialog(organismCodeSet);
    }
}
