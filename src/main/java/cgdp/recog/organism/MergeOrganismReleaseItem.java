/*
 * This menu item's execute passes the whole release to the mediator. Clicks go to the action
 * listener given at construction, and this class never calls execute itself.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that puts all merged organisms back into their organisms.
 */
public class MergeOrganismReleaseItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public MergeOrganismReleaseItem(ActionListener actionListener, MediatorImpl mediator) {
		super("Release all merged organisms");
		this.mediator = mediator;
		addActionListener(actionListener);
	}

	public void execute() {
		mediator.releaseAllMergeOrganism();
	}
}
