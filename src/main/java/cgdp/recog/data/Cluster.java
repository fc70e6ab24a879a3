package cgdp.recog.data;

import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One row of the cluster table: an ortholog cluster (or a sub-cluster of it, when the clustering
 * has an outgroup), its homolog cluster, its annotation and, per organism, its genes.
 * A cluster made by merging or splitting other clusters remembers them.
 */
public class Cluster {

	/** Value of an id that is not given. */
	public static final int NO_VALUE = -1;

	/**
	 * Type markers. Merged and split clusters also keep their source clusters, given with setType.
	 */
	static final int TYPE_NORMAL = 0;
	static final int TYPE_MERGE = 1;
	static final int TYPE_SPLIT = 2;

	/**
	 * Ids stay NO_VALUE (-1) until set.
	 */
	private int clusterId = NO_VALUE;
	private int subClusterId = NO_VALUE;
	private int homClusterId = NO_VALUE;
	private String geneName;
	private String functionCategory;
	private String subFunctionCategory;
	private String description;

	/** organism code -> List of GeneInformation, in the order read */
	private Map geneMap = new LinkedHashMap();
	/** organism code -> List of locus tags */
	private Map locusTagMap = new LinkedHashMap();

	private Map patternMap;

	private int type = TYPE_NORMAL;
	private List originalClusterList;

	public Cluster() {
	}

	public Cluster(int clusterId, int subClusterId) {
		this.clusterId = clusterId;
		this.subClusterId = subClusterId;
	}

	public static boolean isNoValue(int value) {
		return value == NO_VALUE;
	}

	public int getClusterId() {
		return clusterId;
	}

	public void setClusterId(int clusterId) {
		this.clusterId = clusterId;
	}

	public int getSubClusterId() {
		return subClusterId;
	}

	public void setSubClusterId(int subClusterId) {
		this.subClusterId = subClusterId;
	}

	public int getHomClusterId() {
		return homClusterId;
	}

	public void setHomClusterId(int homClusterId) {
		this.homClusterId = homClusterId;
	}

	/** "12", or "12.3" for sub-cluster 3 of cluster 12. */
	public String getDisplayClusterId() {
		return getConbinedClusterId(".");
	}

	public String getConbinedClusterId(String delimiter) {
		// (12, -1) gives "12"; (12, 3) with "." gives "12.3".
		if (isNoValue(subClusterId)) {
			return String.valueOf(clusterId);
		}
		return clusterId + delimiter + subClusterId;
	}

	public String getCombinedClusterIdRegardSubCluster() {
		return getConbinedClusterId(".");
	}

	public boolean equalsClusterId(int clusterId) {
		return this.clusterId == clusterId;
	}

	public boolean equalsClusterId(Cluster cluster) {
		// Compares only the cluster id, not the sub-cluster id.
		return cluster != null && clusterId == cluster.getClusterId();
	}

	/** Same cluster id. */
	public boolean equalsCluster(int clusterId) {
		return equalsClusterId(clusterId);
	}

	/** Same cluster and sub-cluster id. */
	public boolean equalsCluster(Cluster cluster) {
		return equalsClusterId(cluster) && subClusterId == cluster.getSubClusterId();
	}

	public boolean equalsHomClusterId(Cluster cluster) {
		// An unset homolog id never matches, even against another unset one.
		return cluster != null && !isNoValue(homClusterId)
				&& homClusterId == cluster.getHomClusterId();
	}

	public String getGeneName() {
		return geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	public String getFunctionCategory() {
		return functionCategory;
	}

	public void setFunctionCategory(String functionCategory) {
		this.functionCategory = functionCategory;
	}

	/** Function category of the sub-cluster; that of the cluster when not given. */
	public String getSubFunctionCategory() {
		// Only null means not given; an empty string is returned as is.
		return subFunctionCategory == null ? functionCategory : subFunctionCategory;
	}

	public void setSubFunctionCategory(String subFunctionCategory) {
		this.subFunctionCategory = subFunctionCategory;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private static boolean contains(String text, String keyword) {
		// Case-insensitive substring match. A null text or keyword is no match, and an empty
		// keyword matches any non-null text.
		return text != null && keyword != null
				&& text.toLowerCase().indexOf(keyword.toLowerCase()) >= 0;
	}

	public boolean containsKeywordInGeneName(String keyword) {
		return contains(getGeneName(), keyword);
	}

	public boolean containsKeywordInDescription(String keyword) {
		return contains(getDescription(), keyword);
	}

	public boolean containsKeywordInFunctionCategory(String keyword) {
		return contains(getFunctionCategory(), keyword);
	}

	public void addGeneInformation(String organismCode, GeneInformation information) {
		List list = (List) geneMap.get(organismCode);
		// Both maps get the organism together, and clearGenes and removeOrganism drop from both.
		// The maps so keep the same keys, with parallel lists.
		if (list == null) {
			list = new ArrayList();
			geneMap.put(organismCode, list);
			locusTagMap.put(organismCode, new ArrayList());
		}
		list.add(information);
		((List) locusTagMap.get(organismCode)).add(information.getLocusTag());
	}

	void clearGenes() {
		geneMap.clear();
		locusTagMap.clear();
	}

	void removeOrganism(String organismCode) {
		geneMap.remove(organismCode);
		locusTagMap.remove(organismCode);
	}

	/** The genes of the organism, or null when it has none in this cluster. */
	public List getGeneInformationList(String organismCode) {
		// The stored list itself is returned, not a copy.
		return (List) geneMap.get(organismCode);
	}

	public GeneInformation getGeneInformation(String organismCode, String locusTag) {
		List list = getGeneInformationList(organismCode);
		if (list != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				GeneInformation info = (GeneInformation) it.next();
				// Returns the first gene with an equal locus tag, or null when the organism or tag
				// is absent.
				if (info.getLocusTag().equals(locusTag)) {
					return info;
				}
			}
		}
		return null;
	}

	/** Locus tags (with domain suffix) of the organism, or null when it has none here. */
	public List getLocusTagList(String organismCode) {
		return (List) locusTagMap.get(organismCode);
	}

	/** Locus tags of the organism without domain suffix, each once, or null. */
	public List getLocusTagWithoutDomainList(String organismCode) {
		List list = getLocusTagList(organismCode);
		if (list == null) {
			return null;
		}
		// A linked set drops repeated tags while keeping first-seen order.
		Set set = new LinkedHashSet();
		for (Iterator it = list.iterator(); it.hasNext();) {
			set.add(GeneUtil.removeDomainNo((String) it.next()));
		}
		return new ArrayList(set);
	}

	/** Keys organism:locus tag (without domain suffix) of all genes. */
	public Set createOrganismLocusTagSet() {
		Set set = new HashSet();
		for (Iterator it = getSpSet().iterator(); it.hasNext();) {
			String code = (String) it.next();
			// Never null here, since every organism in getSpSet has a locus-tag list.
			for (Iterator tags = getLocusTagWithoutDomainList(code).iterator(); tags.hasNext();) {
				set.add(GeneUtil.createOrganismLocusTagKey(code, (String) tags.next()));
			}
		}
		return set;
	}

	/** Codes of the organisms that have genes in this cluster, in the order read. */
	public Set getSpSet() {
		// A live view of the map's keys.
		return geneMap.keySet();
	}

	public boolean isExistOrganism(String organismCode) {
		return geneMap.containsKey(organismCode);
	}

	public boolean containsSp(String organismCode) {
		return isExistOrganism(organismCode);
	}

	public int getSpCount() {
		return geneMap.size();
	}

	public int getGeneCount() {
		int count = 0;
		for (Iterator it = geneMap.values().iterator(); it.hasNext();) {
			count += ((List) it.next()).size();
		}
		return count;
	}

	public int getGeneCount(String organismCode) {
		List list = getGeneInformationList(organismCode);
		return list == null ? 0 : list.size();
	}

	/**
	 * Locus tags of the organism by outgroup class: normal, equal, as ingroup.
	 */
	public List[] getOutgroupClassLocusTagLists(String organismCode) {
		// Index 0 is normal, 1 equal, 2 as ingroup. A class outside 0 to 2 is counted as normal.
		List[] lists = new List[] { new ArrayList(), new ArrayList(), new ArrayList() };
		List infos = getGeneInformationList(organismCode);
		if (infos != null) {
			for (Iterator it = infos.iterator(); it.hasNext();) {
				GeneInformation info = (GeneInformation) it.next();
				int cls = info.getOutgroupClass();
				lists[cls >= 0 && cls < 3 ? cls : 0].add(info.getLocusTag());
			}
		}
		return lists;
	}

	/**
	 * Shares of the genes of the organism by outgroup class (normal, equal, as ingroup);
	 * {1, 0, 0} when the organism has no genes here.
	 */
	public double[] getOutgroupGeneClassRatio(String organismCode) {
		List[] lists = getOutgroupClassLocusTagLists(organismCode);
		// total is a double, so the divisions below are not integer divisions. E.g. 3 normal and 1
		// as ingroup give {0.75, 0, 0.25}.
		double total = lists[0].size() + lists[1].size() + lists[2].size();
		// With no genes the organism counts as all normal instead of dividing by zero.
		if (total == 0) {
			return new double[] { 1, 0, 0 };
		}
		return new double[] { lists[0].size() / total, lists[1].size() / total,
				lists[2].size() / total };
	}

	public List getOutgroupAsIngroupLocusTagList(String organismCode) {
		// CLASS_AS_INGROUP must be an index from 0 to 2 of the lists above.
		return getOutgroupClassLocusTagLists(organismCode)[GeneInformation.CLASS_AS_INGROUP];
	}

	/**
	 * The presence pattern of the cluster: organism code -> Boolean.TRUE for each shown organism
	 * with genes. Until the table sets it, every organism with genes.
	 */
	public Map getPatternMap() {
		// A fresh map is built on each call until the table sets one, so changes to the returned
		// map are not kept.
		if (patternMap == null) {
			Map map = new LinkedHashMap();
			for (Iterator it = getSpSet().iterator(); it.hasNext();) {
				map.put(it.next(), Boolean.TRUE);
			}
			return map;
		}
		return patternMap;
	}

	void setPatternMap(Map patternMap) {
		this.patternMap = patternMap;
	}

	public boolean isTypeMergeCluster() {
		return type == TYPE_MERGE;
	}

	public boolean isTypeSplitCluster() {
		return type == TYPE_SPLIT;
	}

	void setType(int type, List originalClusterList) {
		this.type = type;
		this.originalClusterList = originalClusterList;
	}

	/** The clusters a merged or split cluster was made from. */
	public List getOriginalClusterList() {
		return originalClusterList;
	}

	/** Copies id, annotation and type of the given cluster. */
	void copyAttributes(Cluster cluster) {
		clusterId = cluster.clusterId;
		subClusterId = cluster.subClusterId;
		homClusterId = cluster.homClusterId;
		geneName = cluster.geneName;
		functionCategory = cluster.functionCategory;
		subFunctionCategory = cluster.subFunctionCategory;
		description = cluster.description;
		// The pattern map and original list are shared with the source cluster, not copied. Genes
		// are not taken over here; see addGenes.
		patternMap = cluster.patternMap;
		type = cluster.type;
		originalClusterList = cluster.originalClusterList;
	}

	/** Adds all genes of the given cluster. */
	void addGenes(Cluster cluster) {
		for (Iterator it = cluster.getSpSet().iterator(); it.hasNext();) {
			String code = (String) it.next();
			// Goes through addGeneInformation so both maps stay in step.
			for (Iterator infos = cluster.getGeneInformationList(code).iterator(); infos.hasNext();) {
				addGeneInformation(code, (GeneInformation) infos.next());
			}
		}
	}
}
