/*
 * Toggle-button counterpart of the show-length menu item. Its selection starts from the option
 * table's show-length flag, it registers with the mediator, and execute hands the button to
 * showLengthOnOff. Off and on icons cover the unselected and selected states, with a text
 * fallback.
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

public class ShowLengthOnOffTool extends JToggleButton
					implements CommandImpl {
	MediatorImpl m_mediatorImpl;

	public ShowLengthOnOffTool(ActionListener task,
					MediatorImpl mediatorImpl) {
		setSelected(mediatorImpl.getOptionTbl().getOptionValues().isShowLength());
		setToolTipText("Show Length ON/OFF");
		setMargin(new Insets(0, 0, 0, 0));

		setEnabled(true);
		try {
			setIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/showLengthOff.png")));
			setSelectedIcon(
			    new ImageIcon(
				Utils.getResource(
					"jp.co.isb.project.ptree.startup.Startup",
					"images/showLengthOn.png")));
		} catch (Exception e) {
			setText("0");
		}
		addActionListener(task);
		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);
	}

	public void execute() {
		// Passes the button rather than a boolean, so the mediator receives the component whose
		// selection changed.
		m_mediatorImpl.showLengthOnOff(this);
	}

	public Point getToolTipLocation(MouseEvent e) {
		return new Point(e.getX(), getSize().height);
	}
    
}
