/*
 * Menu item for editing one gene set, with the set's name built into its label. Its command hands
 * the set to the facade's edit routine. Any exception is logged as a warning, and the user sees a
 * generic error dialog.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class GeneSetEditItem extends JMenuItem implements CommandImpl {
	
	/** logger */
    private static final ApplicationLogger logger
    	 = new ApplicationLogger(GeneSetEditItem.class);

    private Component parent;
    
    private MediatorImpl mediator;
	
	private GeneSet geneSet;
	
	GeneSetEditItem(ActionListener actionListener, Component parent, 
			MediatorImpl mediator, GeneSet geneSet) {
		// The name is read once here, so renaming the set later leaves this label unchanged, and a
		// null geneSet throws at construction.
		super("Edit gene set [" + geneSet.getName() + "]...");
		this.parent = parent;
		this.mediator = mediator;
		this.geneSet = geneSet;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
		try {
			GeneSetFacade.getInstance().editGeneSet(mediator, geneSet);
		} catch (Exception e) {
			String message = "Fail to edit gene set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}
	}
}
