/*
 * Button whose execute forwards to the mediator's restoreColor2; the button only registers the
 * listener, which decides when execute runs.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class RestoreColorButton2 extends JButton implements CommandImpl {

	MediatorImpl m_mediatorImpl;
	public RestoreColorButton2(ActionListener listener,MediatorImpl m_mediatorImpl) {
		super("Restore"); 

		addActionListener(listener);

		this.m_mediatorImpl = m_mediatorImpl;
		
	}

	
	public void execute(){
		m_mediatorImpl.restoreColor2();
	}
}
