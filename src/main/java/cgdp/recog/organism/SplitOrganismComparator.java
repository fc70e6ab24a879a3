/*
 * Orders split organisms by split number alone, ascending.
 */
package cgdp.recog.organism;

import java.util.Comparator;

class SplitOrganismComparator implements Comparator {

	public int compare(Object obj1, Object obj2) {
		SplitOrganism organism1 = (SplitOrganism)obj1;
		SplitOrganism organism2 = (SplitOrganism)obj2;
		return organism1.getSplitNo() - organism2.getSplitNo();
	}

}
