/*
 * This menu item's command asks the mediator to remove the listed organisms from one organism set.
 * The set and the list are fixed at construction, and the list is stored as passed, without a
 * copy.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * Menu item that removes organisms from their organism set.
 */
class OrganismDeleteItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private OrganismSet organismSet;

	private List organismList;

	OrganismDeleteItem(ActionListener listener, MediatorImpl mediator, OrganismSet organismSet,
			List organismList) {
		super("Remove from organism set");
		this.mediator = mediator;
		this.organismSet = organismSet;
		this.organismList = organismList;
		addActionListener(listener);
	}

	public void execute() {
		mediator.removeOrganismFromOrganismSet(organismSet, organismList);
	}
}
