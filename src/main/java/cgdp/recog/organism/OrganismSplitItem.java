/*
 * A menu item that asks the mediator to split the organism whose code it was given. The passed
 * listener handles the click, and execute forwards the stored code.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class OrganismSplitItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	private String organismCode;

	public OrganismSplitItem(ActionListener actionListener, MediatorImpl mediator, String organismCode) {
		super("Split Organism...");
		this.mediator = mediator;
		this.organismCode = organismCode;
		addActionListener(actionListener);
	}

	public void execute() {
		this.mediator.splitOrganism(this.organismCode);
	}

}
