package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The "Redraw..." menu item. It starts disabled and registers itself with the mediator; execute
 * asks the mediator to redraw the tree.
 */
public class RedrawItem
	extends JMenuItem implements CommandImpl
{

	MediatorImpl m_mediatorImpl;

	public RedrawItem( ActionListener listener, MediatorImpl mediator){
		super("Redraw...");
		this.setEnabled(false);
		addActionListener(listener);
		m_mediatorImpl = mediator;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		m_mediatorImpl.redraw();
	}
}
