/*
 * Menu item carrying the list of organism sets given at construction. The listener passed in is
 * attached to its clicks, and execute passes that same list to the mediator's removeOrganismSet.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Menu item that deletes organism sets.
 */
class OrganismSetDeleteItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private List organismSetList;

	OrganismSetDeleteItem(ActionListener listener, MediatorImpl mediator, List organismSetList) {
		super("Delete organism set");
		this.mediator = mediator;
		this.organismSetList = organismSetList;
		addActionListener(listener);
	}

	public void execute() {
		mediator.removeOrganismSet(organismSetList);
	}
}
