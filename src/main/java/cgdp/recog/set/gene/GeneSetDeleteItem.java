/*
 * Menu item whose command hands a captured collection of gene sets to the mediator for removal. It
 * adds no confirmation or error handling of its own.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class GeneSetDeleteItem extends JMenuItem implements CommandImpl {
	
    private MediatorImpl mediator;
	
	private Collection geneSetC;
	
	GeneSetDeleteItem(ActionListener actionListener, MediatorImpl mediator, 
			Collection geneSetC) {
		super("Delete gene set");
		this.mediator = mediator;
		this.geneSetC = geneSetC;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
		mediator.removeGeneSet(geneSetC);
	}
	
}
