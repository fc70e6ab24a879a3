package cgdp.recog.organism;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an organism set in the control tree, with a child node per organism.
 */
public class OrganismSetTreeNode extends DefaultMutableTreeNode {

	private OrganismSet organismSet;

	public OrganismSetTreeNode(OrganismSet organismSet) {
		super(organismSet.getName());
		this.organismSet = organismSet;
		// Children are added only here, one per organism in list order, so the node does not
		// follow later changes to the set.
		for (Iterator it = organismSet.getOrganismList().iterator(); it.hasNext();) {
			add(new OrganismTreeNode((Organism) it.next()));
		}
	}

	public OrganismSet getOrganismSet() {
		return organismSet;
	}
}
