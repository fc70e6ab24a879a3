/*
 * Package-private menu item that passes the gene-info list from its constructor to the mediator on
 * each execute. The list is held by reference, so every execution passes the same list object. The
 * item is neither registered with the mediator nor disabled.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Menu item that sets the taxonomy mapping filter for the given genes.
 */
class TaxMapFilterItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private List geneInfoList;
    
    TaxMapFilterItem(ActionListener listener, MediatorImpl mediator, List geneInfoList) {
        super("Set taxonomy mapping filter on PPM");
        this.addActionListener(listener);
        
        this.mediator = mediator;
        this.geneInfoList = geneInfoList;
    }
    
    public void execute() {
        mediator.setTaxMapFilter(geneInfoList);
    }
}
