package cgdp.recog.taxonomy;

import java.util.Comparator;

/**
 * Orders taxonomy nodes by name, then by abbreviation, so that a choice among equal nodes is
 * repeatable.
 */
public class TaxonomyTreeNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		TaxonomyTreeNode node1 = (TaxonomyTreeNode) o1;
		TaxonomyTreeNode node2 = (TaxonomyTreeNode) o2;
		// Names and abbreviations must be non-null on both nodes.
		int result = node1.getName().compareTo(node2.getName());
		if (result != 0) {
			return result;
		}
		return node1.getAbbreviation().compareTo(node2.getAbbreviation());
	}
}
