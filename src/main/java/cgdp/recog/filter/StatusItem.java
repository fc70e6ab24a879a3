/*
 * Menu item that carries the arguments for a filter change and, when execute is called, passes
 * them to the mediator's setFilterCondition. The public constructors differ only in what they
 * supply: an absent filter name becomes an empty string and an absent filter id becomes
 * DEFAULT_FILTER_ID.
 */
package cgdp.recog.filter;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class StatusItem extends JMenuItem implements CommandImpl{

	public StatusItem(ActionListener l, MediatorImpl mediator, Map spMap, String text, int condition) {
		this(l, mediator, spMap, text, "", TaxFilterCondition.DEFAULT_FILTER_ID, condition);
	}

	public StatusItem(ActionListener l, MediatorImpl mediator, Map spMap, String text, int condition, String filterName) {
		this(l, mediator, spMap, text, filterName, TaxFilterCondition.DEFAULT_FILTER_ID, condition);
	}

	public StatusItem(ActionListener l, MediatorImpl mediator, Map spMap, String text, int condition, long filterId) {
		this(l, mediator, spMap, text, "", filterId, condition);
	}

	/**
	 * The parameter order here (name, id, condition) differs from the public constructors, which
	 * take condition before the name or id.
	 */
	private StatusItem(ActionListener l, MediatorImpl mediator, Map spMap, String text, String filterName, long filterId, int condition) {
		super(text);
		this.mediator = mediator;
		this.spMap = spMap;
		this.condition = condition;
		this.filterConditionName = filterName;
		this.filterConditionID =filterId;
		// The listener only receives the click; the filter change happens when that listener calls
		// execute.
		addActionListener(l);
	}

	public void execute() {
		this.mediator.setFilterCondition(spMap, condition, this.filterConditionName, this.filterConditionID);
	}
	
	private MediatorImpl mediator;
	
	private Map spMap;
	
	private int condition;

	private String filterConditionName;
	private long filterConditionID;
}
