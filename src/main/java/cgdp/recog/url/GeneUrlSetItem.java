package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A menu implementation for a gene URL list setting.
 */
public class GeneUrlSetItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
    
    /**
     * Create a new GeneUrlSetItem.
     * @param actionListener the callback action.
     * @param mediator a mediator implementation.
     */
    public GeneUrlSetItem(
    	ActionListener actionListener, 
    	MediatorImpl mediator) {
    	// Fixed label. The item itself only holds the mediator and the listener.
    	super("URL...");
    	addActionListener(actionListener);
    	this.mediator = mediator;
    }
    
	/**
	 * @see cgdp.recog.process.CommandImpl#execute()
	 */
	public void execute() {
		// Showing the list dialog is left to the mediator.
		mediator.showGeneUrlListDialog();
	}
	
}
