/*
 * Menu item tied to one organism set. The listener passed in is attached to its clicks, and
 * execute asks the mediator to show the organism set dialog for that set.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that opens the dialog to edit an organism set.
 */
class OrganismSetEditItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private OrganismSet organismSet;

	OrganismSetEditItem(ActionListener listener, MediatorImpl mediator, OrganismSet organismSet) {
		super("Edit organism set...");
		this.mediator = mediator;
		this.organismSet = organismSet;
		addActionListener(listener);
	}

	public void execute() {
		mediator.showOrganismSetDialog(organismSet);
	}
}
