/*
 * A check-box menu item for the tree style. Its initial check comes from the stored style, it
 * registers with the mediator, and execute maps the check to style 2 or 1.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * Counterpart of RootedHItem: checked means tree style 2 (unrooted), unchecked style 1.
 */
public class UnrootedItem extends JCheckBoxMenuItem
			 implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public UnrootedItem(ActionListener task,
				MediatorImpl mediatorImpl) {
		// Starts checked only when the stored style is exactly 2; any other value leaves it
		// unchecked.
		super( "Unrooted",
			mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()
				 == 2 );
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		if (getState()) {
			m_mediatorImpl.changeTreeStyle(2);
		}
		else {
			m_mediatorImpl.changeTreeStyle(1);
		}
	}
}
