/*
 * Checkbox menu item for the show-length option. Its check starts from the option table's
 * show-length flag, it registers with the mediator, and execute passes the item itself to
 * showLengthOnOff.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class ShowLengthOnOffItem extends JCheckBoxMenuItem
			implements CommandImpl  {
	MediatorImpl m_mediatorImpl;

	public ShowLengthOnOffItem(ActionListener task,
					MediatorImpl mediatorImpl) {
		super( "Show Length ON/OFF",
					mediatorImpl.getOptionTbl().getOptionValues().isShowLength());
		setEnabled(true);
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		m_mediatorImpl.showLengthOnOff(this);
		
	}

}
