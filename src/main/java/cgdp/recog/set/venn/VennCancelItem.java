/*
 * A Venn popup item that removes colours either from the given selection of areas or, when built
 * with the "Cancel All" constructor, from every area. It then repaints the parent component.
 */
package cgdp.recog.set.venn;

import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JMenuItem;

class VennCancelItem extends JMenuItem implements CommandImpl {

	private Component parent;

	private VennModel vennModel;

	private Set elementSetSetSet;

	/**
	 * Only the "Cancel All" constructor sets this flag. In that case elementSetSetSet stays null,
	 * and execute never reads it.
	 */
	private boolean all = false;

	VennCancelItem(ActionListener listener, Component parent,
			Set elementSetSetSet, VennModel vennModel) {
		super("Cancel");
		this.parent = parent;
		this.elementSetSetSet = elementSetSetSet;
		this.vennModel = vennModel;
		addActionListener(listener);
	}

	VennCancelItem(ActionListener listener, Component parent,
			VennModel vennModel) {
		super("Cancel All");
		this.parent = parent;
		this.all = true;
		this.vennModel = vennModel;
		addActionListener(listener);
	}

	public void execute() {
		if (all) {
			vennModel.removeAllColor();
		} else {
			VennFacade.removeColor(elementSetSetSet, vennModel);
		}
		// The parent is repainted so that the removed colours disappear from the display.
		parent.repaint();
	}

}
