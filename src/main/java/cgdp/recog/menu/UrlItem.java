/*
 * Menu item that holds one address, fixed at construction, and asks the mediator to open it.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class UrlItem extends JMenuItem implements CommandImpl {

	MediatorImpl m_mediatorImpl;
	String m_url;

	public UrlItem(ActionListener listener,MediatorImpl mediatorImpl,String text,String url) {
	 	super(text);
		this.m_mediatorImpl = mediatorImpl;
		this.m_url = url;
		addActionListener(listener);
	}

	public void execute(){
		// The stored address is passed unchanged, whatever text the item shows.
		m_mediatorImpl.viewUrl(m_url);
	}
}
