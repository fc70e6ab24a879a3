/*
 * Square 40 by 40 button whose background colour comes from ColorButton.str2Color(colorText). Its
 * execute passes the button and its stored spid to the mediator's chooseSpeciesColor.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class SpeciesColorButton extends JButton
				implements CommandImpl {
	MediatorImpl m_mediatorImpl;
	String m_spid;
	
	public SpeciesColorButton(ActionListener task, MediatorImpl mediatorImpl,
					String colorText, String spid) {

		m_mediatorImpl = mediatorImpl;
		m_spid = spid;
		setPreferredSize(new Dimension(40, 40));
		setBackground(ColorButton.str2Color(colorText));
		addActionListener(task);
	}

	public void execute() {
		m_mediatorImpl.chooseSpeciesColor(this, m_spid);
	}
    
}
