/*
 * A menu item labelled for phylogenetic pattern frequency; when executed it asks the mediator to
 * sort with the frequency cluster condition for its inoutType.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * order by cluster item
 */
public class OrderByClusterItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private int inoutType;
	
	public OrderByClusterItem(ActionListener l, MediatorImpl mediator, int inoutType) {
		super("Phylogenetic pattern frequency");
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.addActionListener(l);
	}
	
	/**
	 * Builds a new condition on each call from the stored inoutType.
	 */
	public void execute() {
		BasicSortCondition condition = 
				SortConditionFactory.createFrequencyClusterCondition(inoutType);
		mediator.sortClusterList(condition);
	}
}
