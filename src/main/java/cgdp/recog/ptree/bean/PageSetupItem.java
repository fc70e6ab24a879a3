/*
 * The "Page Setup..." menu item, enabled from the start. Unlike PdfItem, it does not register
 * itself with the mediator, and execute forwards to pageSetup.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class PageSetupItem
	extends JMenuItem implements CommandImpl
{

	MediatorImpl m_mediatorImpl;

	public PageSetupItem( ActionListener listener, MediatorImpl mediator){
		super("Page Setup...");
		this.setEnabled(true);
		addActionListener(listener);
		m_mediatorImpl = mediator;
	}

	public void execute() {
		m_mediatorImpl.pageSetup();
	}
}
