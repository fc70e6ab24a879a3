/*
 * Menu item whose execute asks the shared mediator to open page setup; the click itself goes to
 * the listener passed in, not to execute.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class PageSetupItem extends JMenuItem implements CommandImpl {

	MediatorImpl m_mediatorImpl;
	
	public PageSetupItem(ActionListener listener,MediatorImpl mediatorImpl) {
	 	super("Page setup...");
		addActionListener(listener);
		this.m_mediatorImpl = mediatorImpl;
	}

	public void execute(){
		m_mediatorImpl.pageSetup();
	}
}
