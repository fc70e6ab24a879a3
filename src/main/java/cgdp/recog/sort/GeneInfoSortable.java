/*
 * Sorts a list of clusters by gene, cluster or cell information, using the ordered list of sort
 * conditions held in an InfoSortCondition. sort() loads only the information maps the condition
 * asks for and wraps them in a ClusterGeneInfoComparator. It may first reorder the sub-clusters
 * inside super clusters, then sorts the list and stores the result. The static helpers compare two
 * values: null values go last, and the comparison style is chosen from the info title type. The
 * two smaller comparators rank one condition's values so that the manager classes can pick a
 * representative value for each cluster.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.EnumComparator;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.MultiValueCondition;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoMultiInfoManager;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * sort cluster class by gene property
 */
public class GeneInfoSortable extends AbstractSortable {
	/**
	 * Failures in sort() are logged through this logger, then thrown as a SortException.
	 */
	private static final ApplicationLogger logger =
		new ApplicationLogger(GeneInfoSortable.class);

	/** cluster list */
	private List clusterList;

	/** condition for sorting by gene properties */
	private InfoSortCondition infoSortCondition;

	/** cluster info <Cluster, <info title id, value>> */
	private Map clusterInfoMap;
	
	/**
	 * Stores the given list and condition references for sort() to read later; inoutType goes to
	 * the base class.
	 */
	GeneInfoSortable(int inoutType, List clusterList,
			InfoSortCondition infoSortCondition) {
		setInoutType(inoutType);
		this.clusterList = clusterList;
		this.infoSortCondition = infoSortCondition;
	}
	
	/**
	 * Any exception from loading or sorting is logged with its cause, then rethrown as a
	 * SortException that carries only the message.
	 */
	public void sort() throws SortException {
		try{
			
			// The total of 7 matches the seven incrementProgress calls below, so the progress
			// reaches its end only on a full run.
			setProgressMaxValue();
			
			List sortKeyList = infoSortCondition.getSortKeyList();
	
			incrementProgress();
			
			// Each map starts empty, so a kind of information that is not needed still reaches the
			// comparator as a map rather than null.
			Map geneInfoMap = new HashMap();
			
			if (infoSortCondition.isNeededLoadGeneInfo()) {
				String organismCode = infoSortCondition.getOrganismCode();
				geneInfoMap = GeneInfoFacade.createGeneInfoMap(clusterList, 
													organismCode, sortKeyList);
			}
	
			incrementProgress();
	
			Map clusterInfoMap = new HashMap();
	
			if (infoSortCondition.isNeededLoadClusterInfo()) {
				ClusterInfoCalcCondition calcCondition =
					infoSortCondition.getClusterInfoCalcCondition();
				clusterInfoMap = ClusterInfoFacade.createClusterInfoMap(
											clusterList, sortKeyList, calcCondition);
				// Keeps the loaded cluster information on the instance, so callers can read it
				// through getClusterInfoMap after sorting.
				setClusterInfoMap(clusterInfoMap);
			}
			
			incrementProgress();
	
			Map cellInfoMap = new HashMap();
	
			if (infoSortCondition.isNeededLoadCellInfo()) {
				cellInfoMap = CellInfoFacade.createClusterCellInfoMap(infoSortCondition.getOrganismCode(),
						clusterList, sortKeyList);
				setClusterInfoMap(clusterInfoMap);
			}
	
			Comparator comp = new ClusterGeneInfoComparator(
					infoSortCondition, geneInfoMap, clusterInfoMap, cellInfoMap);
	
			incrementProgress();
	
			// By default the given cluster list itself is sorted in place.
			List list = clusterList;
	
			// In base-cluster mode the list is replaced by super clusters built from the clusters.
			// Each super cluster with two or more sub-clusters has them sorted with the same
			// comparator before the outer list is sorted.
			if (isBaseCluster()) {
				list = ClusterTbl.createSuperClusterListByCluster(clusterList);
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					SuperCluster superCluster = (SuperCluster) iter.next();
					if (superCluster.getSubClusterList().size() > 1)
						Collections.sort(superCluster.getSubClusterList(), comp);
				}
			}
			
			incrementProgress();
	
			Collections.sort(list, comp);
			
			incrementProgress();
	
			// createResultClusterList is applied to the sorted list, which holds either the
			// clusters or the super clusters.
			setResultClusterList(createResultClusterList(list));
			
			incrementProgress();
			
		} catch(Exception e) {
			logger.warn("Fail to sort by gene properties.", e);
			throw new SortException("Fail to sort by gene properties.");
		}
	}
	
	/**
	 * Sets the progress total to the number of steps that sort() reports.
	 */
	protected void setProgressMaxValue() {
		getProgressImpl().setTotal(7);
	}

	/**
	 * Orders two values for one condition, putting a null value after a non-null one whatever the
	 * sort direction. For example, (null, "x") gives 1, so the null value goes last. Strings are
	 * tested through StringTool.isNull. Otherwise, character and numeric titles use compareTo,
	 * enum titles use EnumComparator and hierarchy titles use a key-by-key comparison. A title of
	 * none of these types gives 0.
	 */
	public static int compareValue(MultiValueCondition condition,
						AbstractInfoTitle infoTitle, Comparable o1, Comparable o2) {
		if (isNull(o1) && !isNull(o2)) {
			return 1;
		}
		if (!isNull(o1) && isNull(o2)) {
			return -1;
		}
		if (isNull(o1) && isNull(o2)) {
			return 0;
		}
		
		int ret = 0;

		if (infoTitle.isCharacter() || infoTitle.isNumeric()) {
			ret = compareCharNum(condition, o1, o2);
		}
		else if (infoTitle.isEnum()) {
			ret = compareEnum(condition, o1, o2);
		}
		else if (infoTitle.isHierarchy()) {
			ret = compareHierarchy(condition, o1, o2);
		}
	
		if (ret != 0) {
			return ret;
		}
		
		return 0;
	}

	static int compareCharNum(MultiInfoCondition condition,
													Comparable o1, Comparable o2) {
		return compareCharNum(condition, o1, o2, false);
	}
	/**
	 * The isAsc flag forces ascending order even when the condition is descending. For a
	 * descending condition with o1 "b" and o2 "a", the result is "a".compareTo("b"), which is
	 * below zero, so "b" comes first.
	 */
	static int compareCharNum(MultiInfoCondition condition,
									Comparable o1, Comparable o2, boolean isAsc) {
		int ret = 0;
		if (condition.isAsc() || isAsc) {
			ret = o1.compareTo(o2);
		}
		else {
			ret = o2.compareTo(o1);
		}
		
		return ret;
	}

	static int compareEnum(MultiInfoCondition condition,
													Comparable o1, Comparable o2) {
		return compareEnum(condition, o1, o2, false);
	}

	static int compareEnum(MultiInfoCondition condition,
									Comparable o1, Comparable o2, boolean isAsc) {
		return EnumComparator.compareEnum(condition, o1, o2, isAsc);
	}

	public static int compareHierarchy(
			MultiInfoCondition condition, Comparable o1, Comparable o2) {
		return compareHierarchy(condition, o1, o2, false);
	}

	/**
	 * Both values must be Strings, because they are cast before being split into keys. Keys are
	 * compared pair by pair up to the shorter length, and the first difference decides the order.
	 * If all shared keys are equal, the shorter key list comes first in ascending order and last
	 * in descending order. For example, [A, B] against [A, B, C] gives -1 when ascending and 1
	 * when descending.
	 */
	static int compareHierarchy(MultiInfoCondition condition,
									Comparable o1, Comparable o2, boolean isAsc) {
		List keyList1 = GeneInfoTitle.splitHierarchyData((String) o1);
		List keyList2 = GeneInfoTitle.splitHierarchyData((String) o2);

		int len = Math.min(keyList1.size(), keyList2.size());
		for (int i = 0; i < len; i++) {
			Comparable key1 = (Comparable) keyList1.get(i);
			Comparable key2 = (Comparable) keyList2.get(i);
			int ret = 0;

			if (condition.isAsc() || isAsc)
				ret = key1.compareTo(key2);
			else
				ret = key2.compareTo(key1);

			if (ret != 0) {
				return ret;
			}
		}

		if (condition.isAsc() || isAsc) {
			if (keyList1.size() < keyList2.size())
				return -1;
			if (keyList1.size() > keyList2.size())
				return 1;
		}
		else {
			if (keyList1.size() < keyList2.size())
				return 1;
			if (keyList1.size() > keyList2.size())
				return -1;
		}

		return 0;
	}
	
	/**
	 * Same as compareValue, except that every comparison is forced to ascending order; null values
	 * still go last.
	 */
	public static int compareValueAsc(
			MultiValueCondition condition, AbstractInfoTitle infoTitle,
			Comparable o1, Comparable o2) {
		if (isNull(o1) && !isNull(o2)) {
			return 1;
		}
		if (!isNull(o1) && isNull(o2)) {
			return -1;
		}
		if (isNull(o1) && isNull(o2)) {
			return 0;
		}
		
		int ret = 0;

		if (infoTitle.isCharacter() || infoTitle.isNumeric()) {
			ret = compareCharNum(condition, o1, o2, true);
		}
		else if (infoTitle.isEnum()) {
			ret = compareEnum(condition, o1, o2, true);
		}
		else if (infoTitle.isHierarchy()) {
			ret = compareHierarchy(condition, o1, o2, true);
		}
	
		if (ret != 0) {
			return ret;
		}
		
		return 0;
	}
	
	static Comparable getValue(
			MultiInfoCondition condition, String key, Map infoMap) {
		return GeneInfoMultiInfoManager.getValue(condition, key, infoMap);
	}
	
	/**
	 * Strings are checked with StringTool.isNull, and any other value counts as null only when it
	 * is the null reference.
	 */
	private static boolean isNull(Comparable obj) {
		if (obj instanceof String) {
			return StringTool.isNull((String) obj);
		}
		
		return obj == null;
	}
	
	LocusTagComparator createLocusTagComparator(List conditionList, Map geneInfoMap) {
		return new LocusTagComparator(conditionList, geneInfoMap);
	}
	
	ClusterInfoValueComparator createClusterInfoValueComparator(List conditionList, Map clusterInfoMap) {
		return new ClusterInfoValueComparator(conditionList, clusterInfoMap);
	}
	
	/**
	 * @return Returns the infoSortCondition.
	 */
	protected InfoSortCondition getInfoSortCondition() {
		return infoSortCondition;
	}

	/**
	 * @param clusterInfoMap The clusterInfoMap to set.
	 */
	private void setClusterInfoMap(Map clusterInfoMap) {
		this.clusterInfoMap = clusterInfoMap;
	}

	/**
	 * @return Returns the clusterInfoMap<Cluster, <String, Comparable>>.
	 */
	public Map getClusterInfoMap() {
		return clusterInfoMap;
	}
	
	/**
	 * Compares clusters by each condition's value in the cluster information map; the first
	 * condition that gives a nonzero result decides. The direction comes from each condition.
	 */
	class ClusterInfoValueComparator implements Comparator {
		private List conditionList;
		private Map clusterInfoMap;
		
		ClusterInfoValueComparator(List conditionList, Map clusterInfoMap) {
			this.conditionList = conditionList;
			this.clusterInfoMap = clusterInfoMap;
		}
		
		/**
		 * Wraps a single condition, so this comparator ranks clusters by that one value.
		 */
		ClusterInfoValueComparator(GeneInfoSortCondition condition, Map clusterInfoMap) {
			this.conditionList = new ArrayList();
			conditionList.add(condition);
			this.clusterInfoMap = clusterInfoMap;
		}
		
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
			
			for (Iterator iter = conditionList.iterator(); iter.hasNext();) {
				GeneInfoSortCondition condition = (GeneInfoSortCondition) iter.next();
				Comparable value1 = ClusterInfoMultiInfoManager.getValue(condition, cluster1, clusterInfoMap);
				Comparable value2 = ClusterInfoMultiInfoManager.getValue(condition, cluster2, clusterInfoMap);
				int compareValue = compareValue(condition, condition.getInfoTitle(), value1, value2); 
				if (compareValue != 0) {
					return compareValue;
				}
			}

			return 0;
		}
	}
	
	/**
	 * locus tag comparator
	 */
	class LocusTagComparator implements Comparator {
		private List conditionList;
		private Map geneInfoMap;
		
		/**
		 * Compares locus tag strings by the gene information values of each condition in turn.
		 */
		public LocusTagComparator(List conditionList, Map geneInfoMap) {
			this.conditionList = conditionList;
			this.geneInfoMap = geneInfoMap;
		}
		
		/**
		 * @param condition
		 * @param geneInfoMap
		 */
		public LocusTagComparator(GeneInfoSortCondition condition, Map geneInfoMap) {
			this.conditionList = new ArrayList();
			conditionList.add(condition);
			this.geneInfoMap = geneInfoMap;
		}

		/**
		 * Uses compareValueAsc, so locus tags are always ranked in ascending order, whatever
		 * direction the condition has.
		 */
		public int compare(Object o1, Object o2) {
			String key1 = (String) o1;
			String key2 = (String) o2;

			for (Iterator iter = conditionList.iterator(); iter.hasNext();) {
				GeneInfoSortCondition condition = (GeneInfoSortCondition) iter.next();
				Comparable value1 = getValue(condition, key1, geneInfoMap);
				Comparable value2 = getValue(condition, key2, geneInfoMap);
				int compareValue = compareValueAsc(
									condition, condition.getInfoTitle(), value1, value2); 
				if (compareValue != 0) {
					return compareValue;
				}
			}

			return 0;
		}
	}

	/**
	 * cluster gene info comparator
	 */
	private class ClusterGeneInfoComparator implements Comparator {
		/** info sort condition */
		private InfoSortCondition infoSortCondition;
		
		/** gene info map */
		private Map geneInfoMap;
	
		/** cluster info map */
		private Map clusterInfoMap;

		/** cell info map */
		private Map cellInfoMap;
		
		/**
		 * constracter
		 * @param infoSortCondition
		 * @param geneInfoMap
		 * @param clusterInfoMap
		 * @param cellInfoMap
		 */
		public ClusterGeneInfoComparator(
				InfoSortCondition infoSortCondition, Map geneInfoMap,
				Map clusterInfoMap, Map cellInfoMap) {
			this.infoSortCondition = infoSortCondition;
			this.geneInfoMap = geneInfoMap;
			this.clusterInfoMap = clusterInfoMap;
			this.cellInfoMap = cellInfoMap;
		}

		/**
		 * Applies the gene info sort conditions in list order, and the first nonzero result
		 * decides. A condition that is neither a gene nor a cell condition is treated as a cluster
		 * condition. An empty condition list leaves every pair equal.
		 */
		public int compare(Object o1, Object o2) {
			Cluster cluster1 = (Cluster) o1;
			Cluster cluster2 = (Cluster) o2;
			
			for (Iterator iter =
				infoSortCondition.getGeneInfoSortConditionList().iterator();
				iter.hasNext();) {
			
				GeneInfoSortCondition condition = 
							(GeneInfoSortCondition) iter.next();

				int compareValue = 0; 
				if (condition.isGene()) {
					compareValue = compareForGene(condition, cluster1, cluster2);
				}
				else if (condition.isCell()) {
					compareValue = compareForCell(condition, cluster1, cluster2);
				}
				else {
					compareValue = compareForCluster(condition, cluster1, cluster2);
				}

				if (compareValue != 0) {
					return compareValue;
				}
			}

			return 0;
		}

		/**
		 * compare cluster
		 * @param condition
		 * @param cluster1
		 * @param cluster2
		 * @return int 0->o1 = o2, 1->o1 > o2, -1->o1 < o2
		 */
		private int compareForCluster(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {
			
			Comparable value1 = getRepresentativeClusterValue(condition, cluster1); 
			Comparable value2 = getRepresentativeClusterValue(condition, cluster2); 
			
			return compareValue(
					condition, condition.getInfoTitle(), value1, value2);
		}
		
		/**
		 * The single-condition comparator is handed to the manager, which uses it to choose the
		 * cluster's representative value for that condition.
		 */
		private Comparable getRepresentativeClusterValue(GeneInfoSortCondition condition, Cluster cluster) {
			ClusterInfoValueComparator comp = new ClusterInfoValueComparator(
					condition, clusterInfoMap);
			return ClusterInfoMultiInfoManager.getRepresentativeValue(
					condition, cluster, comp, clusterInfoMap);
		}

		/**
		 * compare Gene
		 * @param condition
		 * @param cluster1
		 * @param cluster2
		 * @return int 0->o1 = o2, 1->o1 > o2, -1->o1 < o2
		 */
		private int compareForGene(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {
			// Only locus tags of the condition's organism are compared, taken from the list
			// without domains.
			String organismCode = infoSortCondition.getOrganismCode();
			List locusTagList1 =
				cluster1.getLocusTagWithoutDomainList(organismCode);
			List locusTagList2 =
				cluster2.getLocusTagWithoutDomainList(organismCode);
	
			// A cluster that has locus tags, judged by CollectionUtil.isNull, ranks before one
			// that has none. Two clusters without tags are equal, and no value lookup is done for
			// them.
			if (!CollectionUtil.isNull(locusTagList1)
				&& CollectionUtil.isNull(locusTagList2)) {
				return -1;
			}
			if (CollectionUtil.isNull(locusTagList1)
				&& !CollectionUtil.isNull(locusTagList2)) {
				return 1;
			}
			if (CollectionUtil.isNull(locusTagList1)
				&& CollectionUtil.isNull(locusTagList2)) {
				return 0;
			}
	
			Comparable value1 =
				getRepresentativeValue(condition, locusTagList1);
			Comparable value2 =
				getRepresentativeValue(condition, locusTagList2);
	
			return compareValue(
				condition, condition.getInfoTitle(), value1, value2);
		}
		
		/**
		 * get representative value for condition
		 * @param condition
		 * @param locusTagList
		 * @return Comparable
		 */
		private Comparable getRepresentativeValue(GeneInfoSortCondition condition,
				List locusTagList) {
			// Builds a new comparator for each call, fixed to this one condition, so that the
			// representative value is picked by the same value being sorted on.
			LocusTagComparator comp = new LocusTagComparator(
					condition, geneInfoMap);
			return GeneInfoMultiInfoManager.getRepresentativeValue(
					condition, locusTagList, comp, geneInfoMap);
		}
		
		/**
		 * compare for cell
		 * @param condition
		 * @param cluster1
		 * @param cluster2
		 * @return int 0->o1 = o2, 1->o1 > o2, -1->o1 < o2
		 */
		private int compareForCell(GeneInfoSortCondition condition,
				Cluster cluster1, Cluster cluster2) {
			
			Comparable value1 = getRepresentativeCellValue(condition, cluster1); 
			Comparable value2 = getRepresentativeCellValue(condition, cluster2); 
			
			return compareValue(
					condition, condition.getInfoTitle(), value1, value2);
		}
		
		/**
		 * get representative value for condition
		 * @param condition
		 * @param cluster
		 * @return Comparable
		 */
		private Comparable getRepresentativeCellValue(GeneInfoSortCondition condition, Cluster cluster) {
			// Cell values need no comparator and are read from the cell information map only.
			return CellInfoMultiInfoManager.getRepresentativeValue(
					condition, cluster, cellInfoMap);
		}

	}

}
