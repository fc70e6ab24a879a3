/*
 * Toolbar button for the option settings dialog: execute asks the mediator for setupDialog(0), as
 * the menu item does. It falls back to a text label when its icon cannot be loaded and shows its
 * tooltip beneath itself.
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

public class SetupTool extends JButton
				implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public SetupTool(ActionListener task,
				MediatorImpl mediatorImpl) {
		setToolTipText("Option Settings");
		setMargin(new Insets(0, 0, 0, 0));

		setEnabled(true);
		try {
			setIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/setup.png")));
		} catch (Exception e) {
			setText("0");
		}
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
	}

	public void execute() {
		m_mediatorImpl.setupDialog(0);
	}

	public Point getToolTipLocation(MouseEvent e) {
		// The tooltip sits at the cursor's x, just below the button's bottom edge.
		return new Point(e.getX(), getSize().height);
	}
    
}
