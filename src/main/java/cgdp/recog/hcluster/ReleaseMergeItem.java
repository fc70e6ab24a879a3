/*
 * A menu item whose clicks go to the given listener; execute calls the mediator's
 * releasePPCMergeCluster.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ReleaseMergeItem
		extends JMenuItem
		implements CommandImpl
{

	private MediatorImpl mediator;

	public ReleaseMergeItem(
			ActionListener listener, MediatorImpl mediator) {
		super("Release merge clusters");
		addActionListener(listener);
		this.mediator = mediator;
	}

	public void execute() {
		mediator.releasePPCMergeCluster();
	}
}
