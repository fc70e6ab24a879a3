package cgdp.recog.taxonomy;

/**
 * A taxonomy node of the taxonomic mapping view, which can be hidden and whose children can be
 * folded.
 */
public class DisplayTaxonomyTreeNode extends TaxonomyTreeNode {

	/**
	 * Both flags start true, so a new node is shown with its children unfolded.
	 */
	private boolean visibled = true;
	private boolean visibledChild = true;

	public DisplayTaxonomyTreeNode(int taxId, String name, String abbreviation, String rank,
			int parentTaxId, int level, long specWeight) {
		super(taxId, name, abbreviation, rank, parentTaxId, level, specWeight);
	}

	public boolean isVisibled() {
		return visibled;
	}

	public void setVisibled(boolean visibled) {
		this.visibled = visibled;
	}

	/**
	 * Toggles between hidden and shown.
	 */
	public void flipVisibled() {
		visibled = !visibled;
	}

	/** @return whether the children are shown (not folded) */
	public boolean isVisibledChild() {
		return visibledChild;
	}

	public void setVisibledChild(boolean visibledChild) {
		this.visibledChild = visibledChild;
	}

	/**
	 * Toggles between folded and unfolded children.
	 */
	public void flipVisibledChild() {
		visibledChild = !visibledChild;
	}
}
