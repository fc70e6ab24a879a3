/*
 * Menu item that opens the option settings dialog. Clicks reach the given listener, and execute
 * asks the mediator for setupDialog with argument 0.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SetupItem extends JMenuItem
			   implements CommandImpl {
	
	MediatorImpl m_mediatorImpl;

	public SetupItem(ActionListener task,
				MediatorImpl mediatorImpl) {
		super("Option Settings...");
		setEnabled(true);
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
			m_mediatorImpl.setupDialog(0);
	}

}
