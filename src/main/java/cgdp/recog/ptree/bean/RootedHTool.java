/*
 * Toggle-button counterpart of the rooted horizontal menu item. Its selection starts from whether
 * the option table's tree style is 1, execute maps selected to style 1 and unselected to style 2,
 * and the button registers with the mediator. Separate icons mark the two states.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.CommandImpl;
import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class RootedHTool extends JToggleButton
				implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public RootedHTool(ActionListener task,
				MediatorImpl mediatorImpl) {

		setSelected(mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()
				 == 1);
		setToolTipText("Rooted Horizontal");
		setMargin(new Insets(0, 0, 0, 0));

		setEnabled(true);
		try {
			setIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/rootedUpH.png")));
			// Shown while the button is selected; the plain icon is shown otherwise.
			setSelectedIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/rootedDownH.png")));
		} catch (Exception e) {
			// Either icon failing to load falls back to a text label, and the unselected icon may
			// already have been set.
			setText("0");
		}
		addActionListener(task);
		
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		if (isSelected()) {
			m_mediatorImpl.changeTreeStyle(1);
		}
		else {
			m_mediatorImpl.changeTreeStyle(2);
		}
	}

	public Point getToolTipLocation(MouseEvent e) {
		return new Point(e.getX(), getSize().height);
	}
    
}
