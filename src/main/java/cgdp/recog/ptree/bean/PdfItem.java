/*
 * The "PDF..." menu item. It starts disabled and registers itself with the mediator; execute asks
 * the mediator to write a PDF.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class PdfItem
	extends JMenuItem implements CommandImpl
{

	MediatorImpl m_mediatorImpl;

	public PdfItem( ActionListener listener, MediatorImpl mediator){
		super("PDF...");
		this.setEnabled(false);
		addActionListener(listener);
		m_mediatorImpl = mediator;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		m_mediatorImpl.writePdf();
	}
}
