package cgdp.recog.taxonomy;

/**
 * A search of the taxonomy tree: the taxa whose name contains the keyword, or the genome whose
 * organism code it is (both ignoring case).
 */
public class TaxSearchCondition {

	private String keyword;

	public TaxSearchCondition(String keyword) {
		// A null keyword throws here.
		this.keyword = keyword.trim();
	}

	public String getKeyword() {
		return keyword;
	}

	public boolean isMatch(TaxonomyTreeNode node) {
		// Names match on any substring, but organism codes only match as a whole.
		return node.getName().toLowerCase().indexOf(keyword.toLowerCase()) >= 0
				|| node.getAbbreviation().equalsIgnoreCase(keyword);
	}
}
