/*
 * A menu item labelled with a group's name whose execute passes the stored map and group to the
 * mediator's addSpToSpGroup; clicks go to the listener given.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JMenuItem;

public class SpGroupAddItem extends JMenuItem implements CommandImpl {

	public SpGroupAddItem(ActionListener l, MediatorImpl m, Map sp, SpGroup group) {
		// The group must not be null, since its name is read here for the label.
		super(group.getName());
		addActionListener(l);
		mediator = m;
		spMap = sp;
		spGroup = group;
	}
	
	public void execute() {
		mediator.addSpToSpGroup(spMap, spGroup);
	}
	
	private MediatorImpl mediator;
	
	private Map spMap;
	
	private SpGroup spGroup;

}
