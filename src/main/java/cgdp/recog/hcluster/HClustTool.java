/*
 * A toolbar button for the same command as the menu item. It starts disabled with a small margin
 * and registers itself with the mediator. When executed, it calls upgma(0) only if the mediator's
 * isExecuteUpgma check allows it.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Tool button of the phylogenetic pattern clustering; enabled through the mediator.
 */
public class HClustTool extends JButton implements CommandImpl {

	private MediatorImpl mediator;

	public HClustTool(ActionListener listener, MediatorImpl mediator) {
		super("PhyloPat");
		setToolTipText("Phylogenetic Pattern Clustering (PhyloPatClust)");
		setMargin(new Insets(2, 2, 2, 2));
		setEnabled(false);
		this.mediator = mediator;
		addActionListener(listener);
		mediator.register(this);
	}

	public void execute() {
		if (mediator.isExecuteUpgma()) {
			mediator.upgma(0);
		}
	}
}
