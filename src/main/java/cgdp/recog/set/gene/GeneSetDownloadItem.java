/*
 * Menu item whose command only asks the mediator to open the server gene set list dialog over the
 * parent. Choosing and downloading sets is left to that dialog.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class GeneSetDownloadItem extends JMenuItem implements CommandImpl {
	
	private Component parent;
	
	private MediatorImpl mediator;
	
	public GeneSetDownloadItem(ActionListener actionListener, Component parent,
			MediatorImpl mediator) {
		super("Download gene set...");
		this.parent = parent;
		this.mediator = mediator;
		this.addActionListener(actionListener);
	}
	
	public void execute() {
		mediator.showServerGeneSetListDialog(parent);
	}
}
