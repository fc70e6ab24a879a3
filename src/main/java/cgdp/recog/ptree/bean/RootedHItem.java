/*
 * Checkbox menu item for the rooted horizontal tree style. Its first check state mirrors whether
 * the option table's tree style is 1, and execute tells the mediator to use style 1 when checked
 * and 2 when unchecked.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class RootedHItem extends JCheckBoxMenuItem
			 implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public RootedHItem(ActionListener task,
				MediatorImpl mediatorImpl) {
				
		super( "Rooted Horizotal",
			mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()
				 == 1 );
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}
	
	public void execute() {
	
		if (getState()) {
			m_mediatorImpl.changeTreeStyle(1);
		}
		else {
			m_mediatorImpl.changeTreeStyle(2);
		}
	}

}
