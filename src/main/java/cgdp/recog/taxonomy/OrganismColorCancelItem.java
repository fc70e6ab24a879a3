/*
 * Menu item labelled Clear Color that holds the organism code set given at construction and, on
 * execute, hands that same set to the mediator's clearOrganismColor.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Clears the color of the organisms.
 */
public class OrganismColorCancelItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Set organismCodeSet;

	public OrganismColorCancelItem(ActionListener listener, MediatorImpl mediator,
			Set organismCodeSet) {
		super("Clear Color");
		this.mediator = mediator;
		// Stored by reference, so changes the caller makes to the set before execute are seen.
		this.organismCodeSet = organismCodeSet;
		addActionListener(listener);
	}

	public void execute() {
		mediator.clearOrganismColor(organismCodeSet);
	}
}
