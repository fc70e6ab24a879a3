package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Menu item that merges the clusters of the phylogenetic pattern clustering by a distance.
 */
public class MergeAllItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public MergeAllItem(ActionListener listener, MediatorImpl mediator) {
		super("Merge clusters...");
		addActionListener(listener);
		this.mediator = mediator;
	}

	/**
	 * The merging is left to the mediator's dialog. This item only asks for it to be shown.
	 */
	public void execute() {
		mediator.showMergeDialog();
	}
}
