/*
 * Menu item that holds a gene information collection, given at construction, and asks the mediator
 * to draw the regional genome map comparison for it.
 */
package cgdp.recog.mgmap;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class AlignmentItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;
	private Collection geneInfoC;

	public AlignmentItem(ActionListener listener,MediatorImpl mediatorImpl,Collection geneInfoC) {
	 	super("Regional Genome Map Comparison...");
		this.mediator = mediatorImpl;
		this.geneInfoC = geneInfoC;
		addActionListener(listener);
	}

	public void execute(){
		// The same collection reference from construction is passed on each time the item runs.
		mediator.drawFeatureMap(geneInfoC);
	}
}
