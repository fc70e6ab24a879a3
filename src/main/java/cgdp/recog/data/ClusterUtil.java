/*
 * Static helpers over raw lists of Cluster objects, used to build table cells, collect ids and
 * genes, and filter clusters by merge or split type. The string getters turn null into an empty
 * string, and the function category can come from either the cluster or its sub-cluster. The gene
 * lookups compare locus tags with the domain suffix removed, so a domain tag matches its whole
 * gene. The filters keep the input order.
 */
package cgdp.recog.data;

import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers for clusters and cluster lists.
 */
public class ClusterUtil {

	/**
	 * Null becomes "", so callers can concatenate or look the value up without a null check.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	public static String getGeneName(Cluster cluster, boolean outgroupFlag) {
		return text(cluster.getGeneName());
	}

	public static String getDescription(Cluster cluster, boolean outgroupFlag) {
		return text(cluster.getDescription());
	}

	/**
	 * Function category number of the row: with an outgroup the rows are sub-clusters, so that
	 * of the sub-cluster.
	 */
	public static String getFunctionCategoryNo(Cluster cluster, boolean outgroupFlag) {
		return text(outgroupFlag ? cluster.getSubFunctionCategory() : cluster
				.getFunctionCategory());
	}

	public static String getFunctionCategoryName(Cluster cluster, boolean outgroupFlag) {
		// When the cluster has no category the key is "", and a key with no table entry also
		// yields "".
		FuncCat funcCat = (FuncCat) FuncCatTbl.getInstance().get(
				getFunctionCategoryNo(cluster, outgroupFlag));
		return funcCat == null ? "" : text(funcCat.getName());
	}

	/**
	 * Starts from 0, so an empty list or a list of only negative ids gives 0; for ids 3, 7, 5 the
	 * result is 7.
	 */
	public static int getMaxClusterId(List clusterList) {
		int max = 0;
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			max = Math.max(max, ((Cluster) it.next()).getClusterId());
		}
		return max;
	}

	/** The cluster ids (Integer) of the clusters. */
	public static Set getClusterIdSet(List clusterList) {
		Set set = new HashSet();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			// Each id is boxed into a set, so clusters that share an id count once.
			set.add(new Integer(((Cluster) it.next()).getClusterId()));
		}
		return set;
	}

	/** The clusters holding the gene. */
	public static List findCluster(String organismCode, String locusTag,
			Collection clusterList) {
		List result = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			List tags = cluster.getLocusTagWithoutDomainList(organismCode);
			// A null tag list means the organism is not in this cluster. The query tag loses its
			// domain suffix so it compares like for like with the stored suffix-free tags.
			if (tags != null && tags.contains(GeneUtil.removeDomainNo(locusTag))) {
				result.add(cluster);
			}
		}
		return result;
	}

	/**
	 * The genes ({@link GeneInfo}, without domain suffix, each once) of the clusters; only those
	 * of the given organisms unless none are given.
	 */
	public static List getGeneInfoList(List clusterList, Collection organismCodes) {
		Set keys = new HashSet();
		List result = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			for (Iterator codes = new ArrayList(cluster.getSpSet()).iterator(); codes.hasNext();) {
				String code = (String) codes.next();
				// A null or empty organism collection means no filtering, so every organism of the
				// cluster is taken.
				if (organismCodes != null && !organismCodes.isEmpty()
						&& !organismCodes.contains(code)) {
					continue;
				}
				for (Iterator tags = cluster.getLocusTagWithoutDomainList(code).iterator(); tags.hasNext();) {
					String tag = (String) tags.next();
					// The key joins organism and tag, so a gene shared by several clusters is
					// added once, at its first place.
					if (keys.add(GeneUtil.createOrganismLocusTagKey(code, tag))) {
						result.add(new GeneInfo(code, tag));
					}
				}
			}
		}
		return result;
	}

	/** The clusters that may be merged: all but split clusters. */
	public static List getEnableMergeClusterList(List clusterList) {
		List result = new ArrayList();
		// The LinkedHashSet drops repeated clusters (by equals) but keeps first-seen order.
		for (Iterator it = new LinkedHashSet(clusterList).iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (!cluster.isTypeSplitCluster()) {
				result.add(cluster);
			}
		}
		return result;
	}

	/**
	 * Keeps only merge-type clusters, in input order; repeats in the input stay.
	 */
	public static List extractMergeCluster(List clusterList) {
		List result = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (cluster.isTypeMergeCluster()) {
				result.add(cluster);
			}
		}
		return result;
	}

	public static List extractSplitCluster(List clusterList) {
		List result = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (cluster.isTypeSplitCluster()) {
				result.add(cluster);
			}
		}
		return result;
	}
}
