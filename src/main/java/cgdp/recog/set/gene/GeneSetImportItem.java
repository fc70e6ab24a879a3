/*
 * Menu item labelled "Gene set" that attaches the given action listener and keeps the mediator it
 * receives. Its execute body is empty.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneSetImportItem extends JMenuItem implements CommandImpl {
	
	private MediatorImpl mediator;
	
	public GeneSetImportItem(ActionListener actionListener, MediatorImpl mediator) {
		super("Gene set");
		this.mediator = mediator;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
	}
}
