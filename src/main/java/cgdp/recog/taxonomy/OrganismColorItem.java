/*
 * Menu item labelled Set Color... that sends clicks to the given listener and, on execute, passes
 * the organism code set it was built with to the mediator's setOrganismColor.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * Chooses a color for the organisms.
 */
public class OrganismColorItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Set organismCodeSet;

	public OrganismColorItem(ActionListener listener, MediatorImpl mediator, Set organismCodeSet) {
		super("Set Color...");
		this.mediator = mediator;
		this.organismCodeSet = organismCodeSet;
		addActionListener(listener);
	}

	public void execute() {
		mediator.setOrganismColor(organismCodeSet);
	}
}
