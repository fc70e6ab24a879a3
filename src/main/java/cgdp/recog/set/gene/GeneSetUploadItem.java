/*
 * A menu item that uploads the gene-set collection it was given, through the mediator and with the
 * stored parent component. The click is not handled here: it goes to the supplied listener, and
 * that listener decides when execute runs.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JMenuItem;

public class GeneSetUploadItem extends JMenuItem implements CommandImpl {

	private Component parent;

	private MediatorImpl mediator;

	private Collection geneSetC = new HashSet();

	public GeneSetUploadItem(ActionListener listener, Component parent,
			MediatorImpl mediator, Collection geneSetC) {
		super("Upload gene set...");
		this.parent = parent;
		this.mediator = mediator;
		this.geneSetC = geneSetC;
		this.addActionListener(listener);
	}

	/**
	 * The third argument is always null when the upload starts from this item.
	 */
	public void execute() {
		mediator.uploadGeneSet(parent, geneSetC, null);
	}

}
