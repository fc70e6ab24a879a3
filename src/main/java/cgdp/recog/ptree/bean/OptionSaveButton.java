/*
 * An "Apply" button whose clicks go to the given listener. When the listener calls execute, it
 * asks the mediator to save the options.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class OptionSaveButton
	extends JButton implements CommandImpl
{
	MediatorImpl m_mediatorImpl;

	public OptionSaveButton(ActionListener listener
							, MediatorImpl mediator) {
		super("Apply");
		addActionListener(listener);
		m_mediatorImpl = mediator;
	}

	public void execute() {
		m_mediatorImpl.saveOption();
	}
}
