/*
 * A "Rename" menu item whose execute asks the mediator to show the name-edit dialog for the group
 * captured at construction.
 */
package cgdp.recog.spgroup;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SpGroupNameEditItem extends JMenuItem implements CommandImpl {

	public SpGroupNameEditItem(ActionListener l, MediatorImpl m, SpGroup sg) {
		super("Rename"); 
		addActionListener(l);
		mediator = m;
		spGroup = sg;
	}

	public void execute() {
		mediator.showSpGroupNameEditDialog(spGroup);
	}
	
	private MediatorImpl mediator;
	
	private SpGroup spGroup;
}
