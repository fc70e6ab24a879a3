/*
 * Extends the taxonomy tree for the open clustering result and builds the popup menu for a set of
 * selected organism codes. showOrganismMenus adds its items in a fixed order: first the taxonomy
 * filter menu from the factory and the organism color menu. Next come the gene color items when a
 * clustering is open, then the genome map, gene frame and split items for exactly one organism, or
 * a merge item for two or more. After a separator come the two taxonomic mapping items. Each item
 * gets the shared listener, and the merge item is a command that passes its organism list to the
 * mediator.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorCancelItem;
import cgdp.recog.color.geneinfo.GeneColorPopupItem;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.gmap.GenomeMapItem;
import cgdp.recog.menu.GeneFrameItem;
import cgdp.recog.organism.OrganismSplitItem;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.map.TaxMapExecutePopupItem;
import cgdp.recog.taxonomy.map.TaxMapItem;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The taxonomy tree of the organisms of the open clustering result. Its organisms can be
 * dragged; it starts empty.
 */
public class TaxonomyTreeEx extends TaxonomyTree {

	public TaxonomyTreeEx(MediatorImpl mediatorImpl) throws Exception {
		super(mediatorImpl);
	}

	/**
	 * Adds the menus of the selected organisms: taxonomy filter, color, gene color, genome map and
	 * split (of one organism) and taxonomic mapping.
	 */
	public static void showOrganismMenus(ActionListener listener, MediatorImpl mediator,
			ClusterTbl clusterTbl, JPopupMenu menu, Set organismCodeSet) {
		// With an empty set, the color menu and the mapping item are still added but disabled, so
		// the menu keeps the same layout.
		boolean selected = !organismCodeSet.isEmpty();
		FilterMenuFactory.createTaxonomyMenu(listener, mediator, clusterTbl, "", organismCodeSet,
				OrganismUtil.createOrganismNameMap(organismCodeSet), menu);
		OrganismColorMenu colorMenu = new OrganismColorMenu(listener, mediator, organismCodeSet);
		colorMenu.setEnabled(selected);
		menu.add(colorMenu);
		// Gene color needs both a selection and an open clustering. The cancel item appears only
		// when some gene color already exists.
		if (selected && clusterTbl != null) {
			menu.add(new GeneColorPopupItem(listener, mediator, organismCodeSet));
			if (clusterTbl.isExistGeneColor()) {
				menu.add(new GeneColorCancelItem(listener, mediator, organismCodeSet));
			}
		}
		// These items appear only for a set of exactly one code. A set of two codes gets none of
		// them.
		if (organismCodeSet.size() == 1) {
			String organismCode = (String) organismCodeSet.iterator().next();
			menu.add(new GenomeMapItem(listener, mediator, organismCode));
			menu.add(new GeneFrameItem(listener, mediator, organismCode));
			menu.add(new OrganismSplitItem(listener, mediator, organismCode));
		}
		// Merging needs at least two organisms, and it needs the clustering to turn the codes into
		// its organism objects.
		if (organismCodeSet.size() > 1 && clusterTbl != null) {
			menu.add(new MergeOrganismItem(listener, mediator,
					clusterTbl.getOrganismList(organismCodeSet)));
		}
		menu.addSeparator();
		menu.add(new TaxMapExecutePopupItem(listener, mediator, organismCodeSet));
		TaxMapItem taxMapItem = new TaxMapItem(listener, mediator, organismCodeSet);
		taxMapItem.setEnabled(selected);
		menu.add(taxMapItem);
	}

	/** Merges the selected organisms into one column (Mediator.mergeOrganism). */
	private static class MergeOrganismItem extends JMenuItem implements CommandImpl {

		private MediatorImpl mediator;

		private List organismList;

		MergeOrganismItem(ActionListener listener, MediatorImpl mediator, List organismList) {
			super("Merge Organisms");
			addActionListener(listener);
			this.mediator = mediator;
			this.organismList = organismList;
		}

		public void execute() {
			mediator.mergeOrganism(organismList);
		}
	}
}
