/*
 * Orders organism codes by the value each one has for a single gene property. Values are looked up
 * through GeneInfoMultiInfoManager using a fixed condition, title and gene info map, then compared
 * by GeneInfoSortable's rules for that condition and title.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.sort.GeneInfoSortable;

import java.util.Comparator;
import java.util.Map;

public class LocusTagComparator implements Comparator {

	private MultiValueCondition condition;
	private GeneInfoTitle geneInfoTitle;
	private Map geneInfoMap;
	
	public LocusTagComparator(
		MultiValueCondition condition, GeneInfoTitle geneInfoTitle, Map geneInfoMap) {
			
		this.condition = condition;
		this.geneInfoTitle = geneInfoTitle;
		this.geneInfoMap = geneInfoMap; 
	}
	
	public int compare(Object o1, Object o2) {
		// The sorted elements must be String organism codes, or these casts throw
		// ClassCastException.
		String organism1 = (String)o1;
		String organism2 = (String)o2;
		
		Comparable v1 = GeneInfoMultiInfoManager.getValue(condition, geneInfoTitle, organism1, geneInfoMap);
		Comparable v2 = GeneInfoMultiInfoManager.getValue(condition, geneInfoTitle, organism2, geneInfoMap);
		
		return GeneInfoSortable.compareValue(
			condition, geneInfoTitle, v1, v2);
	}	
}
