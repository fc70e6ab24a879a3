/*
 * A Venn popup item that lets VennFacade pick and apply a colour to the given selection of areas,
 * then repaints the parent so the new colour shows.
 */
package cgdp.recog.set.venn;

import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

class VennColorItem extends JMenuItem implements CommandImpl {

	private Component parent;

	private VennModel vennModel;

	private Set elementSetSetSet;

	VennColorItem(ActionListener listener, Component parent,
			Set elementSetSetSet, VennModel vennModel) {
		super("Color...");
		this.parent = parent;
		this.elementSetSetSet = elementSetSetSet;
		this.vennModel = vennModel;
		addActionListener(listener);
	}

	public void execute() {
		VennFacade.setColor(parent, elementSetSetSet, vennModel);
		parent.repaint();
	}
}
