/*
 * A menu item that sorts clusters by phylogenetic pattern in lexical order. The condition is built
 * from the stored inoutType and organism code list each time the command executes.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * order by pattern item
 */
public class OrderByPatternItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;
	private int inoutType;
	/**
	 * The organism codes passed to the pattern condition; the list reference is held as given.
	 */
	private List organismCodeList;
	
	public OrderByPatternItem(ActionListener l,
													MediatorImpl mediator,
													int inoutType,
													List organismCodeList) {
		super("Phylogenetic pattern (lexical order)");
		this.mediator = mediator;
		this.inoutType = inoutType;
		this.organismCodeList = organismCodeList;
		this.addActionListener(l);
	}
	
	public void execute() {
		BasicSortCondition condition = 
				SortConditionFactory.createPatternCondition(inoutType, organismCodeList);
		mediator.sortClusterList(condition);
	}
}
