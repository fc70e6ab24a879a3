/*
 * A toolbar toggle for the tree style. It starts selected only when the stored style is 2,
 * registers with the mediator, and execute sends style 2 when selected and 1 otherwise.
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

/**
 * Toggle-button twin of UnrootedItem: selected means tree style 2, unselected style 1.
 */
public class UnrootedTool extends JToggleButton
				implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public UnrootedTool(ActionListener task,
				MediatorImpl mediatorImpl) {
		setSelected(mediatorImpl.getOptionTbl().getOptionValues().getTreeStyle()
				 == 2);
		setToolTipText("Unrooted");
		// A zero margin keeps the button tight around its icon.
		setMargin(new Insets(0, 0, 0, 0));
		setEnabled(true);
		// If building the icon throws, the button shows the text "0" instead.
		try {
			setIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/unrooted.png")));
		} catch (Exception e) {
			setText("0");
		}
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		if (isSelected()) {
			m_mediatorImpl.changeTreeStyle(2);
		}
		else {
			m_mediatorImpl.changeTreeStyle(1);
		}
	}

	/**
	 * Puts the tooltip at the mouse's x, just below the button's bottom edge.
	 */
	public Point getToolTipLocation(MouseEvent e) {
		return new Point(e.getX(), getSize().height);
	}
}
