/*
 * Menu item that asks the mediator to collapse the taxonomy tree. The text is set before the icon,
 * so a failed icon load still leaves a usable, labelled item.
 */
package cgdp.recog.menu;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.JLicenserTool;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class TreeCollapseItem extends JMenuItem implements CommandImpl {
	private MediatorImpl mediator;

	public TreeCollapseItem(ActionListener listener, MediatorImpl mediator) {
		setText("Collapse Taxonomy Tree");
		// Any failure loading the icon is ignored and the item keeps its text only.
		try{
			Icon icon = new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/expand.png"));
			setIcon(icon);
		} catch(Exception e){}

		addActionListener(listener);
		this.mediator = mediator;

	}

	public void execute() {
		mediator.collapseTaxonomyTree();
	}
}
