/*
 * Sorts a copy of a pattern list, where each pattern is a map keyed by organism code. The order is
 * by the number of clusters that clusterMap lists for each pattern, descending. Ties go to the
 * pattern with more organisms. Remaining ties are broken by comparing the two patterns' sorted
 * organism codes pair by pair. Progress is set to a total of 1 and is stepped once after the sort.
 */
package cgdp.recog.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class ClusterCountSortable extends AbstractSortable{

	private Map clusterMap;

	/**
	 * コンストラクタ
	 */
	ClusterCountSortable(List patternList,Map clusterMap){
		super();
		this.setResultPatternList(new ArrayList(patternList));
		this.clusterMap = clusterMap;
	}

	public void sort() throws SortException {
		this.getProgressImpl().setTotal(1);
		//ソートする
		Collections.sort(this.getResultPatternList(),new ClusterCountComparator());
		this.incrementProgress();
	}

	/**
	 * Every pattern must be a key of clusterMap with a List value, and pattern keys must be
	 * Strings. The key loop can index both lists with the same i because equal map sizes were
	 * already checked. It returns 0 when every key pair matches.
	 */
	private class ClusterCountComparator implements Comparator{
		public int compare(Object o1,Object o2){
			Map map1 = (Map)o1;
			Map map2 = (Map)o2;
			List clusterList1 = (List)clusterMap.get(o1);
			List clusterList2 = (List)clusterMap.get(o2);
			int sub1 = clusterList2.size()-clusterList1.size();
			if(sub1!=0){
				return sub1;
			}
			int sub2 = map2.size()-map1.size();
			if(sub2!=0){
				return sub2;
			}
			List organismList1 = new ArrayList(map1.keySet());
			List organismList2 = new ArrayList(map2.keySet());
			Collections.sort(organismList1);
			Collections.sort(organismList2);
			for(int i=0;i<organismList1.size();i++){
				String organism1 = (String)organismList1.get(i);
				String organism2 = (String)organismList2.get(i);
				sub2 = organism1.compareTo(organism2);
				if(sub2!=0){
					return sub2;
				}
			}
			return sub2;
		}
	}
}
