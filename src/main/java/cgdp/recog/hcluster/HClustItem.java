/*
 * A menu command that registers itself with the mediator when built and, when executed, calls the
 * mediator's upgma(0) only if the mediator's isExecuteUpgma check passes; the given listener
 * receives the clicks.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Run menu item of the phylogenetic pattern clustering.
 */
public class HClustItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public HClustItem(ActionListener listener, MediatorImpl mediator, boolean enable) {
		super("Phylogenetic Pattern Clustering (PhyloPatClust)...");
		this.mediator = mediator;
		addActionListener(listener);
		setEnabled(enable);
		mediator.register(this);
	}

	public void execute() {
		if (mediator.isExecuteUpgma()) {
			mediator.upgma(0);
		}
	}
}
