/*
 * Menu item labelled "File..." whose command asks the facade to create a gene set for the parent
 * frame and mediator. A GeneSetIOException shows its own message to the user, and any other
 * exception is replaced by a generic registration-failure message. Both are logged as warnings.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class GeneSetNewItem extends JMenuItem implements CommandImpl {
	
	/** logger */
    private static final ApplicationLogger logger
    	 = new ApplicationLogger(GeneSetNewItem.class);

    private Frame parent;
	
	private MediatorImpl mediator;
	
	GeneSetNewItem(ActionListener actionListener, Frame parent, 
			MediatorImpl mediator) {
		super("File...");
		this.parent = parent;
		this.mediator = mediator;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
		try {
			GeneSetFacade.createGeneSet(parent, mediator);
		} catch (GeneSetIOException e) {
			logger.warn(e.getMessage(), e);
			MessageManager.showErrorMessage(parent, e.getMessage());
		} catch (Exception e) {
			String message = "Fail to register gene set."; 
			logger.warn(message, e);
			MessageManager.showErrorMessage(parent, message);
		}
	}
}
