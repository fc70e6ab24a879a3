/*
 * A menu item whose command asks the mediator to sort clusters by a homology cluster ID condition
 * group. The group is built with the outgroup flag given at construction.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * homology cluster id sort item
 */
public class HomClusterIdSortItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private boolean outgroup;

	public HomClusterIdSortItem(ActionListener l, MediatorImpl mediator,
			boolean outgroup) {
		super("Homology Cluster ID");
		this.mediator = mediator;
		this.outgroup = outgroup;
		this.addActionListener(l);
	}
	
	public void execute() {
		mediator.sortClusterList(
			SortConditionFactory.createHomClustIdConditionGroup(outgroup));
	}
}
