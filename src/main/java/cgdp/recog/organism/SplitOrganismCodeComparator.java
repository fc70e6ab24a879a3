/*
 * Orders split organisms by code prefix, then by ascending split number within the same prefix.
 */
package cgdp.recog.organism;

import java.util.Comparator;

public class SplitOrganismCodeComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		SplitOrganism organism1 = (SplitOrganism)obj1;
		SplitOrganism organism2 = (SplitOrganism)obj2;
		// 分割生物のプレフィックスにより比較
		int prefix = organism1.getOrganismCodePrefix().compareTo(organism2.getOrganismCodePrefix());
		if (prefix != 0) {
			return prefix;
		}
		return organism1.getSplitNo() - organism2.getSplitNo();
	}

}
