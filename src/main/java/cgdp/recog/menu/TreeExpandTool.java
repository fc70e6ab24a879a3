/*
 * Toolbar button, identified by tooltip and icon, that asks the mediator to expand the taxonomy
 * tree. It shows its tooltip under the button instead of at the pointer.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class TreeExpandTool extends JButton implements CommandImpl {
	private MediatorImpl mediator;

	public TreeExpandTool(ActionListener listener, MediatorImpl mediator) {
		setToolTipText("Expand Taxonomy Tree");
		setMargin(new Insets(2, 2, 2, 2));

		addActionListener(listener);

		// Without the icon the button would be blank, so on any load failure it falls back to the
		// text "0".
		try{
			Icon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/collapse.png"));
			setIcon(icon);
		} catch(Exception e){
			setText("0");
		}

		this.mediator = mediator;
	}

	public void execute() {
		mediator.expandTaxonomyTree();
	}

	/**
	 * Places the tooltip at the pointer's x and the button's height, i.e. directly below the
	 * button.
	 */
	public Point getToolTipLocation(MouseEvent e){
		return new Point(e.getX(),getSize().height);
	}

}
