/*
 * Menu item that asks the user to confirm and then removes a fixed collection of gene entries from
 * one gene set through the set facade. The item attaches the supplied action listener to itself,
 * and execute does the work.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class GeneInfoDeleteItem extends JMenuItem implements CommandImpl {
	
	/** logger */
    private static final ApplicationLogger logger
    	 = new ApplicationLogger(GeneInfoDeleteItem.class);

    private Component parent;
    
    private MediatorImpl mediator;
	
	private GeneSet geneSet;
	
	/**
	 * The entries to delete are captured by reference when the menu is built, so execute acts on
	 * whatever the collection holds at that moment.
	 */
	private Collection removeGeneInfoC;
	
	GeneInfoDeleteItem(ActionListener actionListener, Component parent, 
			MediatorImpl mediator, GeneSet geneSet, Collection removeGeneInfoC) {
		super("Delete gene");
		this.parent = parent;
		this.mediator = mediator;
		this.geneSet = geneSet;
		this.removeGeneInfoC = removeGeneInfoC;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
		try {
			// Nothing is deleted when the user declines the confirmation.
			if (MessageManager.showConfirmMessage(
					parent, "Delete genes?")) {
				GeneSetFacade.getInstance().deleteElementListFromSet(mediator, geneSet, this.removeGeneInfoC);
			}
		} catch (Exception e) {
			String message = "Fail to delete gene info.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}
	}
	
}
