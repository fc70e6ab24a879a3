/*
 * Orders gene entries by organism code first and then by locus tag, comparing both as strings
 * through the shared string comparator. Both arguments must be GeneInfo, or the casts throw
 * ClassCastException.
 */
package cgdp.recog.set.gene;

import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.StringComparator;

import java.util.Comparator;

public class GeneInfoOrganismLocusTagComparator implements Comparator {
	
	/**
	 * constructor.
	 */
	public GeneInfoOrganismLocusTagComparator() {
		super();
	}

    public int compare(Object obj1, Object obj2){
    	GeneInfo info1 = (GeneInfo)obj1;
		GeneInfo info2 = (GeneInfo)obj2;
		
		// organism code compare.
		int specieOrderCompare = StringComparator.compareString(
				(String)info1.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
				(String)info2.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE));
		// Locus tags only break ties. For example, two entries with equal organism codes fall
		// through to the locus tag comparison.
		if (specieOrderCompare != 0) {
		    return specieOrderCompare;	
		} else {
	        // locus tag compare.
	        return StringComparator.compareString(info1.getLocusTag(), info2.getLocusTag());
		}
    }
}
