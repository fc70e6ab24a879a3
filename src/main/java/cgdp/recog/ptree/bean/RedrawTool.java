/*
 * Toolbar button for the redraw command: clicks go to the supplied listener, and execute forwards
 * to the mediator's redraw. The button registers itself with the mediator when constructed, and
 * its tooltip appears just below it.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class RedrawTool extends JButton
			implements CommandImpl {

	MediatorImpl m_mediatorImpl;

	public RedrawTool(ActionListener task,
				MediatorImpl mediatorImpl) {
		setToolTipText("Redraw");
		setMargin(new Insets(0, 0, 0, 0));

		// Starts disabled, and nothing in this class enables it.
		setEnabled(false);
		try {
			setIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/redraw.png")));
		} catch (Exception e) {
			// If the icon resource cannot be loaded, a text label keeps the button visible.
			setText("0");
		}
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}
	
	public void execute() {
		m_mediatorImpl.redraw();
	}

	public Point getToolTipLocation(MouseEvent e) {
		return new Point(e.getX(), getSize().height);
	}
    
}
