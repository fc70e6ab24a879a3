/*
 * Orders GeneInfo objects by organism code and then by effective locus tag, comparing both as
 * strings.
 */
package cgdp.recog.info.gene;

import java.util.Comparator;

public class GeneInfoNameComparator implements Comparator {

	/* non Javadoc
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object obj1, Object obj2) {
		
		GeneInfo info1 = (GeneInfo) obj1;
		GeneInfo info2 = (GeneInfo) obj2;

		// String.valueOf turns a missing value into the text "null" instead of throwing; for
		// example, eco/b0002 sorts after eco/b0001.
		int compare1 = String.valueOf(info1.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE)).compareTo(String.valueOf(info2.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE)));
		if (compare1 != 0) {
			return compare1;
		}
		
		String locusTag1 = info1.getLocusTag();
		String locusTag2 = info2.getLocusTag();
		
		return String.valueOf(locusTag1).compareTo(String.valueOf(locusTag2));
		
	}

}
