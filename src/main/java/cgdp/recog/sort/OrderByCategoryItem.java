/*
 * A menu item whose command sorts clusters by function category and then gene name, as built by
 * SortConditionFactory for the stored inoutType.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * order by category item
 */
public class OrderByCategoryItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private int inoutType;
	
	/**
	 * constractor
	 * @param l
	 * @param mediator
	 * @param inoutType
	 * @param text
	 */
	public OrderByCategoryItem(ActionListener l, 
							MediatorImpl mediator,
							int inoutType,
							String text) {
		// The label text is supplied by the caller, and the listener is registered so that the
		// item forwards its clicks.
		super(text);
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.addActionListener(l);
	}
	
	/**
	 * A new condition group is built on each execution, so it always reflects the inoutType fixed
	 * at construction.
	 */
	public void execute() {
		GeneInfoSortConditionGroup conditionGroup =
				SortConditionFactory.createFuncCatGeneNameConditionGroup(inoutType);
		mediator.sortClusterList(conditionGroup);
	}
}
