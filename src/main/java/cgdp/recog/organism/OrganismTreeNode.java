package cgdp.recog.organism;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an organism under its organism set in the control tree.
 */
public class OrganismTreeNode extends DefaultMutableTreeNode {

	private Organism organism;

	public OrganismTreeNode(Organism organism) {
		// With false the node allows no children; adding one throws IllegalStateException.
		super(organism.getNameForTaxonomy(), false);
		this.organism = organism;
	}

	public Organism getOrganism() {
		return organism;
	}
}
