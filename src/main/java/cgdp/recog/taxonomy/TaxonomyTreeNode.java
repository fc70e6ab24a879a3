package cgdp.recog.taxonomy;

import cgdp.recog.data.RankDif;
import cgdp.recog.util.StringTool;

import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A taxon of the taxonomy (one line of the taxonomy file, see {@link TaxFacade}). A genome node
 * carries the organism code as its abbreviation; the label shown is the name.
 */
public class TaxonomyTreeNode extends DefaultMutableTreeNode {

	/** The ranks from the highest to the lowest, without "no rank". */
	private static final List RANK_ORDER = Arrays.asList(RankDif.RANKS).subList(0,
			RankDif.RANKS.length - 1);

	private int taxId;
	private String name;
	private String abbreviation;
	private String rank;
	private int parentTaxId;
	private int level;
	private long specWeight;

	/**
	 * @param level depth below the root (the root is 0)
	 * @param specWeight weight for choosing a representative organism, the higher the preferred
	 */
	public TaxonomyTreeNode(int taxId, String name, String abbreviation, String rank,
			int parentTaxId, int level, long specWeight) {
		// The name becomes the user object, so it is the label shown in the tree.
		super(name);
		this.taxId = taxId;
		this.name = name;
		this.abbreviation = abbreviation;
		this.rank = rank;
		this.parentTaxId = parentTaxId;
		this.level = level;
		this.specWeight = specWeight;
	}

	public int getTaxId() {
		return taxId;
	}

	public int getParentTaxId() {
		return parentTaxId;
	}

	public String getName() {
		return name;
	}

	/** @return the organism code of a genome node, "" for a taxon */
	public String getAbbreviation() {
		return abbreviation;
	}

	public String getRank() {
		return rank;
	}

	public int getLevel() {
		return level;
	}

	public long getSpecWeight() {
		return specWeight;
	}

	public boolean isGenome() {
		return !StringTool.isNull(abbreviation);
	}

	public boolean equalsRank(String rank) {
		// A null rank equals nothing, so equalsRank never holds for a node without a rank.
		return this.rank != null && this.rank.equals(rank);
	}

	/**
	 * @return whether this node lies below the rank: its rank is a lower one, or it is a genome
	 */
	public boolean isMinRank(String baseRank) {
		int base = RANK_ORDER.indexOf(baseRank);
		// An unknown base rank gives false, even for a genome.
		if (base < 0) {
			return false;
		}
		// Example: base at index 3 and rank at index 5 gives true; the same index gives false. A
		// rank not in the list gives -1, so only a genome passes then.
		return isGenome() || RANK_ORDER.indexOf(rank) > base;
	}

	/**
	 * @return the nearest ancestor of the rank, or null
	 */
	public TaxonomyTreeNode getParentNode(String rank) {
		// Starts at the parent, so this node itself is never returned; every ancestor must be a
		// TaxonomyTreeNode.
		for (TaxonomyTreeNode node = (TaxonomyTreeNode) getParent(); node != null; node = (TaxonomyTreeNode) node
				.getParent()) {
			if (node.equalsRank(rank)) {
				return node;
			}
		}
		return null;
	}
}
