/*
 * A menu item that releases either every split organism or only a given collection, depending on
 * which constructor built it.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class SplitOrganismReleaseItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	/** 全て解除する場合はnull */
	private Collection splitOrganismC;

	public SplitOrganismReleaseItem(ActionListener actionListener, MediatorImpl mediator) {
		super("Release all split organisms");
		this.mediator = mediator;
		addActionListener(actionListener);
	}

	public SplitOrganismReleaseItem(ActionListener actionListener, MediatorImpl mediator, Collection splitOrganismC) {
		super("Release split organism");
		this.mediator = mediator;
		this.splitOrganismC = splitOrganismC;
		addActionListener(actionListener);
	}

	public void execute() {
		// A collection that CollectionUtil.isNull reports as null, as left by the first
		// constructor, releases all split organisms.
		if (CollectionUtil.isNull(splitOrganismC)) {
			mediator.releaseAllSplitOrganisms();
		} else {
			mediator.releaseSplitOrganism(splitOrganismC);
		}
	}

}
