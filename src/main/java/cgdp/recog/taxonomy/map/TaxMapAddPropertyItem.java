/*
 * Menu item that holds the context for the gene property dialog: execute hands its parent
 * component, node list and model to the mediator, which shows the dialog. Clicks go to the
 * listener given at construction, and execute is the call that opens the dialog.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

class TaxMapAddPropertyItem extends JMenuItem implements CommandImpl {
    private Component parent;

    private MediatorImpl mediator;

    private List nodeList;
    
    private TaxMapModel taxMapModel;

    TaxMapAddPropertyItem(ActionListener l, 
            MediatorImpl mediator, Component parent,
            String name, List nodeList, TaxMapModel taxMapModel) {
        super(name);
        this.mediator = mediator;
        this.parent = parent;
        this.nodeList = nodeList;
        this.taxMapModel = taxMapModel;
        addActionListener(l);
    }

    public void execute() {
        mediator.showTaxMapGenePropertyDialog(parent, nodeList, taxMapModel);
    }
}
