/*
 * A "Delete" menu item whose execute hands the map captured at construction to the mediator's
 * removeSpFromSpGroup; clicks go to the given listener.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class SpGroupDeleteItem extends JMenuItem implements CommandImpl {

	public SpGroupDeleteItem(ActionListener l, MediatorImpl m, Map ma) {
		super("Delete");
		addActionListener(l);
		mediator = m;
		spGroupMap = ma;
	}

	public void execute() {
		mediator.removeSpFromSpGroup(spGroupMap);
	}

	private MediatorImpl mediator;

	private Map spGroupMap;
}
