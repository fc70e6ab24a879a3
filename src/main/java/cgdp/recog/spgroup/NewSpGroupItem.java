/*
 * A "New Group" menu item that, once its command is executed, passes the name and map it captured
 * at construction to the mediator's addNewSpGroup; clicks go to the listener given.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class NewSpGroupItem extends JMenuItem implements CommandImpl {

	public NewSpGroupItem(ActionListener l, MediatorImpl m, String n, Map s) {
		super(MENU_LABEL);
		addActionListener(l);
		mediator = m;
		name = n;
		spMap = s;
	}

	public void execute() {
		mediator.addNewSpGroup(name, spMap);
	}

	private MediatorImpl mediator;

	private String name;

	private Map spMap;
	
	private static final String MENU_LABEL = "New Group";
}
