/*
 * A 40x40 button whose background colour comes from the given colour string. When the listener
 * calls execute, it asks the mediator to choose the out-group colour, passing this button.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class OutGroupColorButton
	extends JButton implements CommandImpl
{
	MediatorImpl m_mediatorImpl;

	public OutGroupColorButton(ActionListener listener, MediatorImpl mediator, String colorStr) {
		m_mediatorImpl = mediator;
		Dimension d = new Dimension(40, 40);
		setPreferredSize(d);
		setBackground(ColorButton.str2Color(colorStr));
		addActionListener(listener);
	}

	public void execute() {
		m_mediatorImpl.chooseOutGroupColor(this);
	}
}
