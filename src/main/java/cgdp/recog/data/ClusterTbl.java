/*
 * Holds one loaded domclust analysis and derives from it what the cluster views show. clusterList
 * and organismList are the master data; changes to columns, filters, row limits, the search filter
 * and cluster merges and splits end in updateView, and organism merges and splits end in it
 * through updateViewOrganismList. updateView rebuilds the shown organisms, each row's presence
 * pattern, the shown clusters, the super clusters and the pattern row order in one pass. Sorting
 * reorders clusterList or stores a pattern order that updateView then follows. Merges and splits
 * of clusters and organisms keep enough state to be undone, and locusTagClusterMap is rebuilt
 * after each one.
 */
package cgdp.recog.data;

import cgdp.recog.color.BaseColorCondition;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorConditionGroup;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.hcluster.HClustCondition;
import cgdp.recog.hcluster.HClustUtil;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.DisplayOrganism;
import cgdp.recog.organism.MergeOrganism;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismCondition;
import cgdp.recog.organism.OrganismSplitCondition;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.SplitOrganism;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternGroup;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.ppm.PPMSelectionManager;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.search.KeywordSearchResult;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;
import cgdp.recog.set.SetConditionGroup;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.SortCondition;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.sort.SortException;
import cgdp.recog.sort.SortOrder;
import cgdp.recog.sort.Sortable;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The loaded analysis: the clusters of a domclust result against its organisms, and what the
 * views show of it. The organisms are columns (hidden or removed ones are not shown); the rows
 * are the clusters that pass the filters (disaggregate mode) or their presence patterns
 * (aggregate mode). In cluster mode the sub-clusters of one cluster id share their pattern and
 * are filtered together. The table also keeps the conditions saved per domclust (sets, gene
 * colours, organism columns, patterns, phylogenetic pattern clustering) and the transient state
 * of the views (selection, search result, neighbouring clusters, PPM labels, merged and split
 * clusters and organisms).
 */
public class ClusterTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterTbl.class);

	private String filepath;
	/**
	 * The domclust id as a String, not a Cluster id; save uses it as the key under which
	 * conditions are stored.
	 */
	private String clusterId;
	private String clusterViewId;
	private String serverUrl;
	private String domClustOption;
	private boolean existHomCluster;
	/**
	 * Highest cluster id handed out so far; nextClusterId raises it before returning, so merged
	 * and split clusters get ids that no loaded cluster has.
	 */
	private int maxClusterId;
	private ApplicationPropertyConf applicationPropertyConf;

	/**
	 * Master list in the current sort order. Merges and splits replace entries in place, so its
	 * order is also the row order of the disaggregate view.
	 */
	private List clusterList = new ArrayList();
	/** organism:locus tag -> Cluster */
	private Map locusTagClusterMap = new HashMap();

	/** DisplayOrganism in column order */
	private List organismList = new ArrayList();
	/**
	 * Group membership by organism code. An empty outgroupCodeSet means the clustering has no
	 * outgroup, which is what isOutgroup() tests.
	 */
	private Set ingroupCodeSet = new HashSet();
	private Set outgroupCodeSet = new HashSet();
	/**
	 * Codes whose columns are removed. They leave getShowControlOrganismList, whereas a hidden
	 * organism keeps its column and is only inactive.
	 */
	private Set removedOrganismCodeSet = new HashSet();
	private boolean syncOrganismSelect;

	/**
	 * These four are derived by updateView and replaced by new lists on each rebuild, so a list a
	 * caller got earlier keeps the old contents.
	 */
	private List viewOrganismList = new ArrayList();
	private List viewClusterList = new ArrayList();
	private List viewSuperClusterList = new ArrayList();
	private List viewOrderList = new ArrayList();
	/** pattern Map -> List of view clusters */
	private Map patternClusterMap = new LinkedHashMap();
	/** patterns in the order of the last pattern sort */
	private List patternOrder = new ArrayList();
	/**
	 * Row limits: null means no limit; otherwise only clusters (disaggregate) or patterns
	 * (aggregate) in the set are shown.
	 */
	private Set limitClusterSet;
	private Set limitPatternSet;

	/**
	 * The last applied sort. updateForFilter repeats it when it sorts by pattern, because patterns
	 * change with the filters and columns.
	 */
	private BasicSortCondition sortCondition;
	private String ppmHeaderSortName;
	/**
	 * Starts ascending; flipPppmHeaderSortOrder toggles it per header.
	 */
	private int ppmHeaderSortOrder = SortOrder.name2Type("Asc");

	private SetConditionGroup setConditionGroup = new SetConditionGroup();
	private GeneColorConditionGroup geneColorConditionGroup = new GeneColorConditionGroup();
	private BaseColorCondition baseColorCondition = new BaseColorCondition();
	private OrganismCondition organismCondition = new OrganismCondition();
	private HClustCondition hClustCondition = new HClustCondition();
	private PatternGroup patternGroup = new PatternGroup();
	private HistogramCondition histogramCondition;

	/**
	 * Root nodes of the last phylogenetic pattern clustering; null or empty means there is no
	 * result.
	 */
	private List upgmaRootNodeList;
	/** clusters merged by mergeAllCluster */
	private List hClustMergeClusterList = new ArrayList();

	/**
	 * Neighbouring-cluster state is transient: nothing here is in the saved condition list.
	 */
	private NeighboringClustCondition neighboringClustCondition;
	/** GeneInformation -> Integer neighbour group id */
	private Map neighboringClusterMap;
	/**
	 * Only takes effect while the neighbour map is non-empty, see isShowNeighboringCluster.
	 */
	private boolean showNeighboringCluster;
	private boolean hilightNeighboringGene;

	private SearchCondition searchCondition;
	/**
	 * Starts as an empty group without a condition, so code that reads it before any search does
	 * not meet null.
	 */
	private SearchResultGroup searchResultGroup = new SearchResultGroup(null, new ArrayList());

	/**
	 * Created with this table so that the manager can read the table back, e.g. in
	 * getSelectedClusterList.
	 */
	private PPMSelectionManager ppmSelectionManager = new PPMSelectionManager(this);
	private List ppmLabelConditionList = new ArrayList();
	private PPMLabelCondition selectedPpmLabelCondition;

	/** parent organism code -> SplitRecord / merged organism code -> MergeRecord */
	private Map splitRecordMap = new LinkedHashMap();
	/**
	 * Records of organism merges keyed by the merged organism's code; releaseMergeOrganism looks
	 * them up by that code.
	 */
	private Map mergeRecordMap = new LinkedHashMap();

	// ------------------------------------------------------------------
	// identity of the analysis

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	/** The domclust id. */
	public String getClusterId() {
		return clusterId;
	}

	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public String getClusterViewId() {
		return clusterViewId;
	}

	public void setClusterViewId(String clusterViewId) {
		this.clusterViewId = clusterViewId;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setDomClustOption(String domClustOption) {
		this.domClustOption = domClustOption;
	}

	public boolean isExistHomCluster() {
		return existHomCluster;
	}

	public void setExistHomCluster(boolean existHomCluster) {
		this.existHomCluster = existHomCluster;
	}

	public void setMaxClusterId(int maxClusterId) {
		this.maxClusterId = maxClusterId;
	}

	public ApplicationPropertyConf getApplicationPropertyConf() {
		return applicationPropertyConf;
	}

	public void setApplicationPropertyConf(ApplicationPropertyConf conf) {
		this.applicationPropertyConf = conf;
	}

	/** The name of the domclust file without extension. */
	public String getDomClustName() {
		// Strips only the last extension and keeps a leading dot: "/data/abc.domclust.txt" gives
		// "abc.domclust", and ".hidden" stays ".hidden" because the dot must be past index 0. No
		// file path gives "".
		if (filepath == null) {
			return "";
		}
		String name = new File(filepath).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public String getDisplayDomClustName() {
		return getDomClustName();
	}

	/** The analysis record of this domclust result, for upload. */
	public DomClustAnalysis createDomClustProperty() {
		// The project is the one selected at call time, not one stored with the table.
		DomClustAnalysis analysis = new DomClustAnalysis();
		analysis.setProject(ProjectAccesser.getSelectedProject());
		analysis.setDomClustId(clusterId);
		analysis.setName(getDomClustName());
		analysis.setCommand(domClustOption);
		return analysis;
	}

	/** Drops the data so that it can be collected. */
	public void free() {
		// Only the data lists and maps are cleared; conditions, sort state, search result and the
		// merge list of the pattern clustering stay.
		clusterList.clear();
		locusTagClusterMap.clear();
		organismList.clear();
		viewOrganismList.clear();
		viewClusterList.clear();
		viewSuperClusterList.clear();
		viewOrderList.clear();
		patternClusterMap.clear();
		neighboringClusterMap = null;
		upgmaRootNodeList = null;
		splitRecordMap.clear();
		mergeRecordMap.clear();
	}

	// ------------------------------------------------------------------
	// clusters

	public List getClusterList() {
		return clusterList;
	}

	/** Sets the clusters in their new order, which the patterns then follow too. */
	public void setClusterList(List clusterList) {
		// Copies the list and clears the pattern order, so the next updateView orders the patterns
		// by their first appearance in the new cluster order.
		this.clusterList = new ArrayList(clusterList);
		patternOrder = new ArrayList();
	}

	/** The clusters whose cluster id (Integer) is in the set. */
	public List getClusterList(Set clusterIdSet) {
		List list = new ArrayList();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// The set must hold Integer ids; other number types never match, since Integer.equals
			// needs the same class.
			if (clusterIdSet.contains(new Integer(cluster.getClusterId()))) {
				list.add(cluster);
			}
		}
		return list;
	}

	/** The clusters holding the gene. */
	public List getClusterList(String organismCode, String locusTag) {
		return ClusterUtil.findCluster(organismCode, locusTag, clusterList);
	}

	public void setLocusTagClusterMap(Map locusTagClusterMap) {
		this.locusTagClusterMap = locusTagClusterMap;
	}

	public int getMaxGeneCount() {
		int max = 0;
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			// An empty table gives 0.
			max = Math.max(max, ((Cluster) it.next()).getGeneCount());
		}
		return max;
	}

	/** The clusters of the function category or of its sub-categories. */
	public Set getClusterSetByFuncCat(FuncCat funcCat) {
		String no = funcCat.getFunctionCategoryNo();
		Set set = new HashSet();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// Matches the category itself or any dotted sub-category: with no "2", "2" and "2.1"
			// match but "21" does not.
			String category = ClusterUtil.getFunctionCategoryNo(cluster, isOutgroup());
			if (category.equals(no) || category.startsWith(no + ".")) {
				set.add(cluster);
			}
		}
		return set;
	}

	// ------------------------------------------------------------------
	// organisms

	public void updateOrganismList(List organismList) {
		// Keeps its own copy of the list, so later changes to the caller's list do not move the
		// columns.
		this.organismList = new ArrayList(organismList);
		organismCondition.updateOrganismList(this.organismList);
	}

	public void setIngroupOrganismList(List ingroupList) {
		ingroupCodeSet = new HashSet(OrganismUtil.getOrganismCodeList(ingroupList));
	}

	public void setOutgroupOrganismList(List outgroupList) {
		outgroupCodeSet = new HashSet(OrganismUtil.getOrganismCodeList(outgroupList));
	}

	/** All organisms (DisplayOrganism) in column order. */
	public List getOrganismList() {
		return organismList;
	}

	/** The organisms of the codes, in column order. */
	public List getOrganismList(Collection organismCodes) {
		List list = new ArrayList();
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organismCodes.contains(organism.getOrganismCode())) {
				list.add(organism);
			}
		}
		return list;
	}

	public Organism getOrganism(String organismCode) {
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (organism.getOrganismCode().equals(organismCode)) {
				return organism;
			}
		}
		return null;
	}

	public List getOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(organismList);
	}

	public int getOrganismCount() {
		return organismList.size();
	}

	private List getCodeList(Set codeSet) {
		List list = new ArrayList();
		// Walks the organism list rather than the set, so the codes come in column order; codes in
		// the set that belong to no organism are dropped.
		for (Iterator it = getOrganismCodeList().iterator(); it.hasNext();) {
			String code = (String) it.next();
			if (codeSet.contains(code)) {
				list.add(code);
			}
		}
		return list;
	}

	/** Codes of the ingroup organisms. */
	public List getIngroupSpList() {
		return getCodeList(ingroupCodeSet);
	}

	/** Codes of the outgroup organisms. */
	public List getOutgroupSpList() {
		return getCodeList(outgroupCodeSet);
	}

	/** Whether the clustering has an outgroup. */
	public boolean isOutgroup() {
		return !outgroupCodeSet.isEmpty();
	}

	public boolean isOutgroup(String organismCode) {
		return outgroupCodeSet.contains(organismCode);
	}

	public boolean isOutgroup(Organism organism) {
		return isOutgroup(organism.getOrganismCode());
	}

	public boolean isIngroup(String organismCode) {
		return ingroupCodeSet.contains(organismCode);
	}

	// ------------------------------------------------------------------
	// organism columns

	/** The organisms that have a column (shown or hidden). */
	public List getShowControlOrganismList() {
		List list = new ArrayList();
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// Hidden organisms stay in this list; only removed ones are left out.
			if (!removedOrganismCodeSet.contains(organism.getOrganismCode())) {
				list.add(organism);
			}
		}
		return list;
	}

	/** Shows the columns of the organisms again. */
	public void addOrganismColumn(Collection organismCodes) {
		// Besides clearing the removed mark, each column is set active, so it comes back shown
		// even if it was hidden when removed.
		removedOrganismCodeSet.removeAll(organismCodes);
		for (Iterator it = getOrganismList(organismCodes).iterator(); it.hasNext();) {
			((DisplayOrganism) it.next()).setOrganismColumnActive(true);
		}
	}

	/** Removes the columns of the organisms. */
	public void removeOrganismColumn(Collection organismCodes) {
		// The view changes only at the next rebuild, e.g. through updateViewOrganismList.
		removedOrganismCodeSet.addAll(organismCodes);
	}

	/** Puts the organisms of the codes first, in that order. */
	public void changeOrderOrganismList(List organismCodeList) {
		// Unknown codes and repeats are skipped; organisms not named keep their relative order
		// after the named ones. With columns A,B,C,D and codes [C,A,C], the order becomes C,A,B,D.
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			Organism organism = getOrganism((String) it.next());
			if (organism != null && !list.contains(organism)) {
				list.add(organism);
			}
		}
		// The list is refilled in place instead of reassigned, so holders of the same list object
		// see the new order.
		organismList.removeAll(list);
		list.addAll(organismList);
		organismList.clear();
		organismList.addAll(list);
		updateViewOrganismList();
	}

	/** Updates the shown organisms and the rows after a change of the columns. */
	public void updateViewOrganismList() {
		// A SortException from the pattern re-sort is logged, not thrown, so column changes need
		// no exception handling; the first rebuild in updateForFilter has already run by then.
		try {
			updateForFilter();
		} catch (SortException e) {
			logger.warn("Fail to update the organism columns.", e);
		}
	}

	public List getViewOrganismList() {
		return viewOrganismList;
	}

	public List getViewOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(viewOrganismList);
	}

	public int getViewOrganismCount() {
		return viewOrganismList.size();
	}

	public List getViewIngroupOrganismCodeList() {
		List list = getViewOrganismCodeList();
		// Keeps view column order while restricting the codes to the ingroup.
		list.retainAll(ingroupCodeSet);
		return list;
	}

	public List getViewOutgroupOrganismCodeList() {
		List list = getViewOrganismCodeList();
		list.retainAll(outgroupCodeSet);
		return list;
	}

	/** Codes of the organisms that are not shown. */
	public Set getExcludeOrganismSet() {
		// Removed and hidden organisms alike count as excluded, since both are missing from the
		// shown columns.
		Set set = new HashSet(getOrganismCodeList());
		set.removeAll(getViewOrganismCodeList());
		return set;
	}

	public boolean isSyncOrganismSelect() {
		return syncOrganismSelect;
	}

	public void setSyncOrganismSelect(boolean syncOrganismSelect) {
		this.syncOrganismSelect = syncOrganismSelect;
	}

	/** Saves the column settings of the organisms for this domclust. */
	public void saveOrganismColumn() {
		// Refreshes the condition from the current columns first, so the saved settings match what
		// is shown.
		organismCondition.updateOrganismList(organismList);
		save(organismCondition);
	}

	private void save(Object accessable) {
		// Saves one condition under the domclust id; an IOException is only logged, so callers do
		// not learn that the save failed.
		try {
			List list = new ArrayList();
			list.add(accessable);
			ApplicationPropertyFacade.saveProperty(clusterId, list);
		} catch (IOException e) {
			logger.warn("Fail to save the condition of " + clusterId, e);
		}
	}

	// ------------------------------------------------------------------
	// view

	private static boolean isClusterMode() {
		// Read from the global cluster mode on each call, so a mode change takes effect at the
		// next updateView.
		return ClusterMode.isBaseCluster(ClusterMode.getClusterMode());
	}

	/**
	 * Rows of the view: the clusters grouped by cluster id in cluster mode, else one by one.
	 */
	private List createRowList(List clusters) {
		// In cluster mode all sub-clusters of one id form one row even when they are apart in
		// clusterList: clusters 5.1, 7, 5.2 give rows [5.1, 5.2] and [7], in order of first
		// appearance.
		List rows = new ArrayList();
		if (isClusterMode()) {
			for (Iterator it = createSuperClusterListByCluster(clusters).iterator(); it.hasNext();) {
				rows.add(((SuperCluster) it.next()).getSubClusterList());
			}
		} else {
			for (Iterator it = clusters.iterator(); it.hasNext();) {
				List row = new ArrayList();
				row.add(it.next());
				rows.add(row);
			}
		}
		return rows;
	}

	private Map createPattern(List row, List viewCodes) {
		// The pattern has a key for each shown organism with genes in any cluster of the row,
		// valued Boolean.TRUE, in column order; organisms without genes have no key. Map equality
		// compares content, so equal patterns of different rows group together in
		// patternClusterMap.
		Map pattern = new LinkedHashMap();
		for (Iterator codes = viewCodes.iterator(); codes.hasNext();) {
			String code = (String) codes.next();
			for (Iterator it = row.iterator(); it.hasNext();) {
				if (((Cluster) it.next()).isExistOrganism(code)) {
					pattern.put(code, Boolean.TRUE);
					break;
				}
			}
		}
		return pattern;
	}

	/**
	 * Rebuilds the shown organisms, the patterns and the rows from the clusters, the columns,
	 * the filters, the search result filter and the row limits.
	 */
	private void updateView() {
		// Shown organisms are those with a column (not removed) whose column is active, in column
		// order.
		viewOrganismList = new ArrayList();
		for (Iterator it = getShowControlOrganismList().iterator(); it.hasNext();) {
			DisplayOrganism organism = (DisplayOrganism) it.next();
			if (organism.isOrganismColumnActive()) {
				viewOrganismList.add(organism);
			}
		}
		// Computed once before the loop so every row is measured against the same columns.
		List viewCodes = getViewOrganismCodeList();
		Set excludeSet = getExcludeOrganismSet();
		// The search result narrows the rows only when there is a result and its filter is on;
		// highlighting alone does not.
		boolean searchFilter = searchResultGroup != null
				&& searchResultGroup.isExistSearchResult() && searchResultGroup.isFilterActive();

		FilterFacade filter = FilterFacade.getInstance();
		List views = new ArrayList();
		Map patternMap = new LinkedHashMap();
		for (Iterator it = createRowList(clusterList).iterator(); it.hasNext();) {
			List row = (List) it.next();
			Map pattern = createPattern(row, viewCodes);
			// Every cluster gets its row's pattern before filtering, so even a cluster that is not
			// shown reports a pattern for the current columns.
			for (Iterator c = row.iterator(); c.hasNext();) {
				((Cluster) c.next()).setPatternMap(pattern);
			}
			// A row with genes in no shown organism is dropped before the filter. The filter sees
			// the whole row, so in cluster mode the sub-clusters of one id pass or fail together.
			if (pattern.isEmpty() || (filter != null
					&& !filter.isMatchFilter(row, pattern.keySet(), excludeSet))) {
				continue;
			}
			// The search and the row limits act per cluster, so a row can end up showing only part
			// of its sub-clusters.
			for (Iterator c = row.iterator(); c.hasNext();) {
				Cluster cluster = (Cluster) c.next();
				if (searchFilter && !containsSearchResult(cluster)) {
					continue;
				}
				if (limitClusterSet != null && !limitClusterSet.contains(cluster)) {
					continue;
				}
				// Compares by map content, so a limit set from earlier pattern maps still matches
				// equal patterns rebuilt here.
				if (limitPatternSet != null && !limitPatternSet.contains(pattern)) {
					continue;
				}
				views.add(cluster);
				// Groups the shown clusters by pattern in the order the patterns first appear.
				List list = (List) patternMap.get(pattern);
				if (list == null) {
					list = new ArrayList();
					patternMap.put(pattern, list);
				}
				list.add(cluster);
			}
		}
		viewClusterList = views;
		patternClusterMap = patternMap;

		// A new super cluster starts whenever the current one does not report the same cluster id
		// as the next shown cluster, so only runs of adjacent clusters are grouped.
		viewSuperClusterList = new ArrayList();
		SuperCluster superCluster = null;
		for (Iterator it = viewClusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			if (superCluster == null || !superCluster.equalsClusterId(cluster)) {
				superCluster = new SuperCluster();
				viewSuperClusterList.add(superCluster);
			}
			superCluster.addSubCluster(cluster);
		}

		// Row order of the aggregate view: shown patterns from the last pattern sort come first in
		// that order, then the other shown patterns by first appearance. With patternOrder [P2,
		// P1] and shown patterns P1, P3, P2, the order is P2, P1, P3.
		viewOrderList = new ArrayList();
		for (Iterator it = patternOrder.iterator(); it.hasNext();) {
			Object pattern = it.next();
			if (patternClusterMap.containsKey(pattern)) {
				viewOrderList.add(pattern);
			}
		}
		// Patterns from patternOrder that are no longer shown were skipped above and are not
		// brought back here.
		for (Iterator it = patternClusterMap.keySet().iterator(); it.hasNext();) {
			Object pattern = it.next();
			if (!viewOrderList.contains(pattern)) {
				viewOrderList.add(pattern);
			}
		}
	}

	/** Updates the pattern of every cluster (for labels and the aggregate view). */
	public void updatePatternInfo() {
		updateView();
	}

	/** Updates the patterns after a change of the cluster mode. */
	public void updatePatternClusterMap() {
		updateView();
	}

	/**
	 * These public entry points only rebuild the view; none adds the pattern re-sort that
	 * updateForFilter does.
	 */
	public void setViewOrderList() {
		updateView();
	}

	public void setViewClusterList() {
		updateView();
	}

	/**
	 * Applies the filters again; a sort by pattern is done again on the new patterns.
	 */
	public void updateForFilter() throws SortException {
		// The view is built before the sort because a pattern sort works on the current pattern
		// rows, then built again so the rows follow the new order. Any other sort is not repeated,
		// so the cluster order is kept as it is.
		updateView();
		if (sortCondition != null && sortCondition.isPattern()) {
			sort(sortCondition, null);
			updateView();
		}
	}

	public List getViewClusterList() {
		return viewClusterList;
	}

	/** The shown clusters with the pattern. */
	public List getViewClusterList(Map pattern) {
		List list = (List) patternClusterMap.get(pattern);
		// Returns a copy the caller may change without touching patternClusterMap; a pattern that
		// is not shown gives an empty list.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	/** The shown clusters holding one of the genes ({@link GeneInfo}). */
	public List getViewClusterList(Collection geneInfos) {
		Set keys = new HashSet();
		for (Iterator it = geneInfos.iterator(); it.hasNext();) {
			keys.add(GeneUtil.createOrganismLocusTagKey((GeneInfo) it.next()));
		}
		List list = new ArrayList();
		for (Iterator it = viewClusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// Cluster keys are without domain suffix, so a gene given without suffix matches a
			// cluster that holds one of its domains.
			Set clusterKeys = cluster.createOrganismLocusTagSet();
			clusterKeys.retainAll(keys);
			if (!clusterKeys.isEmpty()) {
				list.add(cluster);
			}
		}
		return list;
	}

	public List getViewSuperClusterList() {
		return viewSuperClusterList;
	}

	/** The patterns (organism code -> Boolean.TRUE) of the aggregate view, in row order. */
	public List getViewOrderList() {
		return viewOrderList;
	}

	public int getRowCount() {
		// The intensive option counts pattern rows, otherwise each shown cluster is a row.
		return OptionTbl.getInstance().getOptionValues().isIntensive()
				? viewOrderList.size() : viewClusterList.size();
	}

	public Cluster getViewCluster(int row) {
		return (Cluster) viewClusterList.get(row);
	}

	/** The shown cluster holding the gene, or null. */
	public Cluster getViewCluster(String organismCode, String locusTag) {
		// The map gives one cluster per gene key; when that one is not shown, the scan below looks
		// for any other shown cluster with the gene.
		Cluster cluster = (Cluster) locusTagClusterMap.get(GeneUtil
				.createOrganismLocusTagKey(organismCode, locusTag));
		if (cluster != null && viewClusterList.contains(cluster)) {
			return cluster;
		}
		// The first match in view order wins.
		List list = ClusterUtil.findCluster(organismCode, locusTag, viewClusterList);
		return list.isEmpty() ? null : (Cluster) list.get(0);
	}

	public List getClusterListForIntensiveBySamePattern(int row) {
		// The row here is an index into viewOrderList, not into viewClusterList.
		return getViewClusterList((Map) viewOrderList.get(row));
	}

	public List getClusterListForExtensiveBySameClusterID(int row) {
		return getClusterListForExtensiveBySameClusterID(getViewCluster(row));
	}

	public List getClusterListForExtensiveBySameClusterID(Cluster cluster) {
		List list = new ArrayList();
		for (Iterator it = viewClusterList.iterator(); it.hasNext();) {
			Cluster view = (Cluster) it.next();
			// The shown sub-clusters of the same id, the cluster itself included.
			if (view.equalsClusterId(cluster)) {
				list.add(view);
			}
		}
		return list;
	}

	public List getClusterListForExtensiveBySameHomClusterID(int row) {
		Cluster cluster = getViewCluster(row);
		List list = new ArrayList();
		for (Iterator it = viewClusterList.iterator(); it.hasNext();) {
			Cluster view = (Cluster) it.next();
			// The identity test keeps the cluster itself even without a homolog id, since
			// equalsHomClusterId is false when the id is NO_VALUE.
			if (view == cluster || cluster.equalsHomClusterId(view)) {
				list.add(view);
			}
		}
		return list;
	}

	/**
	 * The clusters of the list with the same cluster id next to index row + startRow.
	 */
	public static Cluster createSuperCluster(Cluster cluster, List clusterList, int row,
			int startRow) {
		// Walks back from index while the previous cluster has the given cluster's id, then
		// forward collecting the run. With ids [3, 5, 5, 5, 6], row 1 and startRow 1 give index 2,
		// first 1, and the clusters at 1 to 3. The index must not be past the end of the list.
		int index = row + startRow;
		int first = index;
		while (first > 0 && ((Cluster) clusterList.get(first - 1)).equalsClusterId(cluster)) {
			first--;
		}
		SuperCluster superCluster = new SuperCluster();
		// The run ends at the first cluster with another id or at the end of the list.
		for (int i = first; i < clusterList.size()
				&& ((Cluster) clusterList.get(i)).equalsClusterId(cluster); i++) {
			superCluster.addSubCluster((Cluster) clusterList.get(i));
		}
		return superCluster;
	}

	/** Index of the super cluster holding the sub-clusters of the given one, or -1. */
	public int indexOfClusterListByCluster(List superClusterList, Cluster cluster) {
		// A SuperCluster is found through its first sub-cluster, a plain cluster by itself; every
		// element of the list must be a SuperCluster.
		Object first = cluster instanceof SuperCluster ? ((SuperCluster) cluster)
				.getSubClusterList().get(0) : cluster;
		for (int i = 0; i < superClusterList.size(); i++) {
			if (((SuperCluster) superClusterList.get(i)).getSubClusterList().contains(first)) {
				return i;
			}
		}
		return -1;
	}

	/** The clusters at offsets from..to (without 0) of index + startRow that exist. */
	public static List createNbrClusterList(List clusterList, int index, int startRow,
			int from, int to) {
		List list = new ArrayList();
		// Offsets run from..to inclusive, skipping 0 and indexes outside the list: index 0,
		// startRow 0, from -2 and to 2 give the clusters at 1 and 2 only.
		for (int offset = from; offset <= to; offset++) {
			int i = index + startRow + offset;
			if (offset != 0 && i >= 0 && i < clusterList.size()) {
				list.add(clusterList.get(i));
			}
		}
		return list;
	}

	/** Map of the genes (without domain suffix) split into domains in the clusters. */
	public static Map createLocusTagMap(List clusterList, String organismCode) {
		Map map = new HashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			List tags = cluster.getLocusTagList(organismCode);
			if (tags == null) {
				continue;
			}
			for (Iterator t = tags.iterator(); t.hasNext();) {
				String tag = (String) t.next();
				// Only locus tags with a domain suffix are entered, under the tag without it; when
				// several clusters hold domains of one gene, the last cluster in the list wins.
				if (GeneUtil.isDomain(tag)) {
					map.put(GeneUtil.removeDomainNo(tag), cluster);
				}
			}
		}
		return map;
	}

	/** The clusters grouped by cluster id, in the order of first appearance. */
	public static List createSuperClusterListByCluster(List clusterList) {
		// Unlike the run grouping in updateView, ids that appear apart still end up in one super
		// cluster.
		Map map = new LinkedHashMap();
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			Integer id = new Integer(cluster.getClusterId());
			SuperCluster superCluster = (SuperCluster) map.get(id);
			if (superCluster == null) {
				superCluster = new SuperCluster();
				map.put(id, superCluster);
			}
			superCluster.addSubCluster(cluster);
		}
		return new ArrayList(map.values());
	}

	// ------------------------------------------------------------------
	// row limits

	private static Set getRows(List list, List rowNoList) {
		// Row numbers out of range are ignored. An empty or all-invalid list gives an empty set,
		// which hides every row instead of lifting the limit.
		Set set = new HashSet();
		for (Iterator it = rowNoList.iterator(); it.hasNext();) {
			int row = ((Integer) it.next()).intValue();
			if (row >= 0 && row < list.size()) {
				set.add(list.get(row));
			}
		}
		return set;
	}

	/** Shows only the patterns of the rows. */
	public void setLimitNoListForAggregate(List rowNoList) throws SortException {
		// The row numbers refer to the current viewOrderList, so they must come from the view as
		// it is now shown.
		limitPatternSet = getRows(viewOrderList, rowNoList);
		updateForFilter();
	}

	/** Shows only the clusters of the rows. */
	public void setLimitNoListForDisaggregate(List rowNoList) throws SortException {
		// The row numbers refer to the current viewClusterList, so they must come from the view as
		// it is now shown.
		limitClusterSet = getRows(viewClusterList, rowNoList);
		updateForFilter();
	}

	public boolean isLimitNoListForAggregate() {
		return limitPatternSet != null;
	}

	public boolean isLimitNoListForDisaggregate() {
		return limitClusterSet != null;
	}

	public void limitReleaseForAggregate() throws SortException {
		// Setting the limit to null shows every row again that passes the other filters.
		limitPatternSet = null;
		updateForFilter();
	}

	public void limitReleaseForDisaggregate() throws SortException {
		limitClusterSet = null;
		updateForFilter();
	}

	// ------------------------------------------------------------------
	// sort

	public SortCondition getSortCondition() {
		return sortCondition;
	}

	public void setSortCondition(BasicSortCondition sortCondition) {
		this.sortCondition = sortCondition;
	}

	/**
	 * Sorts the clusters (or the patterns) by the condition and shows them in the new order.
	 */
	public void sortClusterList(BasicSortCondition condition, ProgressImpl progress)
			throws SortException {
		// The sort runs before the condition is kept, so a SortException leaves the earlier
		// condition in place; the view is rebuilt once at the end.
		sort(condition, progress);
		sortCondition = condition;
		updateView();
	}

	private void sort(BasicSortCondition condition, ProgressImpl progress)
			throws SortException {
		// The factory gets the shown columns and the current pattern rows; a null sortable means
		// there is nothing to sort.
		Sortable sortable = SortConditionFactory.createSortable(condition, clusterList,
				getViewOrganismCodeList(), viewOrderList, patternClusterMap);
		if (sortable == null) {
			return;
		}
		if (progress != null) {
			sortable.setProgressImpl(progress);
		}
		sortable.sort();
		List result = sortable.getResultClusterList();
		if (result != null) {
			// Clusters the sorter did not return are appended in their old order, so no cluster is
			// lost when a sort covers only part of the table.
			List list = new ArrayList(result);
			for (Iterator it = clusterList.iterator(); it.hasNext();) {
				Object cluster = it.next();
				if (!result.contains(cluster)) {
					list.add(cluster);
				}
			}
			clusterList = list;
		}
		// A pattern order from the sorter replaces the stored one; a cluster-only result clears it
		// so patterns follow the new cluster order; with neither, the old pattern order stays.
		if (sortable.getResultPatternList() != null) {
			patternOrder = new ArrayList(sortable.getResultPatternList());
		} else if (result != null) {
			patternOrder = new ArrayList();
		}
	}

	/**
	 * Reverses the order when the same header is sorted again, else starts ascending.
	 */
	public void flipPppmHeaderSortOrder(String sortName) {
		// Sorting header "X" twice gives Asc then Desc, and a third time Asc again; another header
		// restarts at Asc. A null name gives Asc each time.
		int asc = SortOrder.name2Type("Asc");
		if (sortName != null && sortName.equals(ppmHeaderSortName)) {
			ppmHeaderSortOrder = ppmHeaderSortOrder == asc ? SortOrder.name2Type("Desc") : asc;
		} else {
			ppmHeaderSortOrder = asc;
		}
		ppmHeaderSortName = sortName;
	}

	public int getPpmHeaderSortOrder() {
		return ppmHeaderSortOrder;
	}

	// ------------------------------------------------------------------
	// selection (held by the PPM selection manager)

	public PPMSelectionManager getPpmSelectionManager() {
		// The selection lives in the manager; the methods below only forward to it.
		return ppmSelectionManager;
	}

	public void setSelectedCluster(String organismCode, Collection clusters) {
		ppmSelectionManager.setSelectedCluster(organismCode, clusters);
	}

	public void flipSelectedCluster(String organismCode, Collection clusters) {
		ppmSelectionManager.flipSelectedCluster(organismCode, clusters);
	}

	public void clearSelection() {
		ppmSelectionManager.clearSelection();
	}

	public List getSelectedClusterList() {
		return ppmSelectionManager.getSelectedClusterList(this);
	}

	public boolean isExistSelectedCluster() {
		return ppmSelectionManager.isExistSelectedCluster();
	}

	public String getSelectedOrganismCode() {
		return ppmSelectionManager.getSelectedOrganismCode();
	}

	public boolean isSelectedOrganismCode() {
		return getSelectedOrganismCode() != null;
	}

	public Set getSelectedOrganismCodeSet() {
		return ppmSelectionManager.getSelectedOrganismSet();
	}

	public Cluster getSelectedBaseCluster() {
		return ppmSelectionManager.getSelectedBaseCluster();
	}

	public Map getSelectedBasePattern() {
		return ppmSelectionManager.getSelectedBasePattern();
	}

	// ------------------------------------------------------------------
	// conditions saved per domclust

	/** The conditions saved per domclust, read at open and written at exit. */
	public List getDomClustAccessableList() {
		// Order: sets, gene colours, base colour, organism columns, pattern clustering, patterns.
		// The histogram, search and neighbour state are not in this list.
		List list = new ArrayList();
		list.add(setConditionGroup);
		list.add(geneColorConditionGroup);
		list.add(baseColorCondition);
		list.add(organismCondition);
		list.add(hClustCondition);
		list.add(patternGroup);
		return list;
	}

	public SetConditionGroup getSetConditionGroup() {
		return setConditionGroup;
	}

	public List getSetConditionList(int setType) {
		return setConditionGroup.getSetConditionList(setType);
	}

	public boolean isExistSetCondition(int setType) {
		return setConditionGroup.isExistSetCondition(setType);
	}

	public boolean isEnableSetColor() {
		return setConditionGroup.isEnableColor();
	}

	public void saveSetCondition() {
		save(setConditionGroup);
	}

	public BaseColorCondition getBaseColorCondition() {
		return baseColorCondition;
	}

	public HistogramCondition getHistogramCondition() {
		return histogramCondition;
	}

	public void setHistogramCondition(HistogramCondition histogramCondition) {
		this.histogramCondition = histogramCondition;
	}

	/**
	 * Whether a shown condition uses the information title, so that the views must be updated.
	 */
	public boolean updateInfoTitle(AbstractInfoTitle infoTitle) {
		// True when gene colours or the current sort depend on the title, so those views show
		// values of the changed information.
		return geneColorConditionGroup.containsInfoTitle(infoTitle)
				|| (sortCondition != null && sortCondition.containsInfo(infoTitle));
	}

	// ------------------------------------------------------------------
	// patterns

	public PatternGroup getPatternGroup() {
		return patternGroup;
	}

	public void updatePatternGroup() {
		// Starts a new, empty group; the old group object is left as it was, so holders of it keep
		// the old patterns.
		patternGroup = new PatternGroup();
	}

	public void addPatern(Pattern pattern) {
		patternGroup.addPattern(pattern);
	}

	public void removePattern(Set patternNameSet) {
		patternGroup.removePattern(patternNameSet);
	}

	public void replacePattern(Pattern oldPattern, Pattern newPattern) {
		patternGroup.replacePattern(oldPattern, newPattern);
	}

	public void savePattern() {
		save(patternGroup);
	}

	// ------------------------------------------------------------------
	// gene colour

	public GeneColorConditionGroup getGeneColorConditionGroup() {
		return geneColorConditionGroup;
	}

	public void addGeneColorCondition(GeneColorCondition condition) {
		geneColorConditionGroup.addGeneColorCondition(condition);
	}

	public void removeGeneColorCondition(Set organismCodeSet) {
		geneColorConditionGroup.removeGeneColorCondition(organismCodeSet);
	}

	public void clearGeneColorCondition() {
		geneColorConditionGroup.clear();
	}

	/** The condition shared by the organisms (null: all organisms), or null. */
	public GeneColorCondition getGeneColorCommonCondition(Set organismCodeSet) {
		// A null set stands for all organisms of the table, hidden and removed ones included.
		return geneColorConditionGroup.getGeneColorCommonCondition(organismCodeSet != null
				? organismCodeSet : new HashSet(getOrganismCodeList()));
	}

	public void setGeneColorConditionInfo(int calcMethodType) {
		geneColorConditionGroup.setCalcMethodType(calcMethodType);
	}

	public boolean isShowGeneColor() {
		return geneColorConditionGroup.isShowGeneColor();
	}

	public void setShowGeneColor(boolean showGeneColor) {
		geneColorConditionGroup.setShowGeneColor(showGeneColor);
	}

	public boolean isExistGeneColor() {
		return geneColorConditionGroup.isExistGeneColor();
	}

	public boolean isEnableGeneColor() {
		return geneColorConditionGroup.isEnableShow();
	}

	public AbstractInfoTitle getGeneColorInfoTitle(String organismCode) {
		return geneColorConditionGroup.getInfoTitle(organismCode);
	}

	public Color getColorByCell(String organismCode, Cluster cluster) {
		return geneColorConditionGroup.getColorByCell(organismCode, cluster);
	}

	public Map getClusterColorMap(String organismCode, Cluster cluster) {
		return geneColorConditionGroup.getClusterColorMap(organismCode, cluster);
	}

	public Map getColorLocusTagMap(String organismCode, List locusTagList) {
		return geneColorConditionGroup.getColorLocusTagMap(organismCode, locusTagList);
	}

	public Color getGeneColor(Cluster cluster, String organismCode, String locusTag) {
		return geneColorConditionGroup.getColor(cluster, organismCode, locusTag);
	}

	public void saveGeneColorConditionGroup() {
		save(geneColorConditionGroup);
	}

	// ------------------------------------------------------------------
	// phylogenetic pattern clustering

	public HClustCondition getHClustCondition() {
		return hClustCondition;
	}

	/** Keeps the result of a phylogenetic pattern clustering. */
	public void setHClustResult(List rootNodeList, HClustCondition condition) {
		// The condition is replaced together with the tree, so the kept condition describes the
		// kept result.
		this.upgmaRootNodeList = rootNodeList;
		this.hClustCondition = condition;
	}

	public List getUpgmaRootNodeList() {
		return upgmaRootNodeList;
	}

	public boolean isExistHClustResult() {
		// Both null and an empty list mean there is no result.
		return upgmaRootNodeList != null && !upgmaRootNodeList.isEmpty();
	}

	public double get_hClustMaxDist() {
		return HClustUtil.getMaxDist(upgmaRootNodeList);
	}

	public boolean isExistHClustMergedResult() {
		return !hClustMergeClusterList.isEmpty();
	}

	/** Merges the clusters of every subtree not higher than the threshold. */
	public void mergeAllCluster(double threshold) throws SortException {
		// Each subtree group is narrowed to clusters still in the table, so clusters merged away
		// earlier are skipped, and a group left with fewer than two gives no merge. The new
		// clusters are remembered for releaseMergeCluster4All.
		for (Iterator it = HClustUtil.getClusterGroupList(upgmaRootNodeList, threshold)
				.iterator(); it.hasNext();) {
			// Copied so that retainAll does not change the list from the pattern-clustering
			// result.
			List group = new ArrayList((List) it.next());
			group.retainAll(clusterList);
			if (group.size() >= 2) {
				hClustMergeClusterList.add(merge(group));
			}
		}
		updateForFilter();
	}

	/** Releases the merges made by {@link #mergeAllCluster(double)}. */
	public void releaseMergeCluster4All() throws SortException {
		releaseMergeCluster(new ArrayList(hClustMergeClusterList));
	}

	// ------------------------------------------------------------------
	// merged and split clusters

	/** A cluster id above every id of the table. */
	private int nextClusterId() {
		// Takes the larger of the last id handed out and the highest id in the table, plus one:
		// with maxClusterId 0 and clusters up to 120, the first call gives 121 and the next 122,
		// even before either cluster is added.
		maxClusterId = Math.max(maxClusterId, ClusterUtil.getMaxClusterId(clusterList)) + 1;
		return maxClusterId;
	}

	private Cluster merge(List clusters) {
		// The list must not be empty. Homolog id and annotation come from the first cluster; the
		// genes of all clusters are added in list order.
		Cluster merged = new Cluster(nextClusterId(), Cluster.NO_VALUE);
		Cluster first = (Cluster) clusters.get(0);
		merged.setHomClusterId(first.getHomClusterId());
		merged.setGeneName(first.getGeneName());
		merged.setFunctionCategory(first.getFunctionCategory());
		merged.setDescription(first.getDescription());
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			merged.addGenes((Cluster) it.next());
		}
		// Keeps a copy of the originals so a release puts exactly these back.
		merged.setType(Cluster.TYPE_MERGE, new ArrayList(clusters));
		replace(clusters, Collections.singletonList(merged));
		return merged;
	}

	/** Puts the replacements where the first of the clusters was. */
	private void replace(Collection clusters, List replacements) {
		// The replacements go to the smallest index any replaced cluster had; clusters not in the
		// table are ignored, and when none is found they go at the end. Replacing the clusters at
		// 4 and 9 of a 10-long list puts the replacement at 4.
		int index = clusterList.size();
		for (Iterator it = clusters.iterator(); it.hasNext();) {
			int i = clusterList.indexOf(it.next());
			if (i >= 0 && i < index) {
				index = i;
			}
		}
		clusterList.removeAll(clusters);
		// Math.min keeps the insert position inside the list shortened by the removal.
		clusterList.addAll(Math.min(index, clusterList.size()), replacements);
		// The gene-to-cluster map is rebuilt so gene lookups find the new clusters.
		setLocusTagClusterMap(ClusterTblCreater.updateClusterMap(clusterList,
				getOrganismCodeList()));
	}

	/** Merges the clusters into a new one and returns it. */
	public Cluster mergeCluster(Collection clusters) throws SortException {
		// Filtering clusterList by the argument puts the clusters in table order, whatever the
		// argument's order, and drops those not in the table; with none left, merge fails on
		// get(0).
		List list = new ArrayList(clusterList);
		list.retainAll(clusters);
		Cluster merged = merge(list);
		updateForFilter();
		return merged;
	}

	public List getMergeClusterList() {
		return ClusterUtil.extractMergeCluster(clusterList);
	}

	public List getSplitClusterList() {
		return ClusterUtil.extractSplitCluster(clusterList);
	}

	/** Puts the original clusters back; returns them. */
	public Set releaseMergeCluster(Collection mergeClusters) throws SortException {
		Set originals = new HashSet();
		for (Iterator it = mergeClusters.iterator(); it.hasNext();) {
			Cluster merged = (Cluster) it.next();
			// Only merge clusters still in the table are released, each replaced by its originals
			// at its own position.
			if (merged.isTypeMergeCluster() && clusterList.contains(merged)) {
				List list = merged.getOriginalClusterList();
				replace(Collections.singletonList(merged), list);
				originals.addAll(list);
			}
			// Removed from the pattern-clustering merge list in every case, so that list holds no
			// merges already released.
			hClustMergeClusterList.remove(merged);
		}
		updateForFilter();
		return originals;
	}

	public Set releaseAllMergeCluster() throws SortException {
		return releaseMergeCluster(getMergeClusterList());
	}

	/**
	 * Splits the cluster in two: the given genes ({@link GeneInfo}) and the others.
	 */
	public List splitCluster(Cluster cluster, Collection geneInfos) throws SortException {
		// Keys are "organism code<TAB>locus tag", the same form used when the genes are divided
		// below.
		Set keys = new HashSet();
		for (Iterator it = geneInfos.iterator(); it.hasNext();) {
			GeneInfo info = (GeneInfo) it.next();
			keys.add(info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE) + "\t" + info.getLocusTag());
		}
		// Both halves get fresh ids above every id in the table; the selected half gets the lower
		// one.
		Cluster selected = new Cluster(nextClusterId(), Cluster.NO_VALUE);
		Cluster other = new Cluster(nextClusterId(), Cluster.NO_VALUE);
		List result = new ArrayList();
		result.add(selected);
		result.add(other);
		// Each half copies the original's homolog id and annotation and keeps the original as its
		// only origin, so a release can find it.
		for (Iterator it = result.iterator(); it.hasNext();) {
			Cluster split = (Cluster) it.next();
			split.setHomClusterId(cluster.getHomClusterId());
			split.setGeneName(cluster.getGeneName());
			split.setFunctionCategory(cluster.getFunctionCategory());
			split.setDescription(cluster.getDescription());
			split.setType(Cluster.TYPE_SPLIT, Collections.singletonList(cluster));
		}
		// Each gene goes to the selected half when its key was given, else to the other half, in
		// the original's organism order.
		for (Iterator codes = cluster.getSpSet().iterator(); codes.hasNext();) {
			String code = (String) codes.next();
			for (Iterator it = cluster.getGeneInformationList(code).iterator(); it.hasNext();) {
				GeneInformation info = (GeneInformation) it.next();
				(keys.contains(code + "\t" + info.getLocusTag()) ? selected : other)
						.addGeneInformation(code, info);
			}
		}
		// When every gene was selected, the other half is dropped and the result holds one
		// cluster; the selected half stays even when no key matched.
		if (other.getSpCount() == 0) {
			result.remove(other);
		}
		replace(Collections.singletonList(cluster), result);
		updateForFilter();
		return result;
	}

	/** Puts the clusters that were split back; returns them. */
	public Set releaseSplitCluster(Collection splitClusters) throws SortException {
		Set originals = new HashSet();
		for (Iterator it = splitClusters.iterator(); it.hasNext();) {
			Cluster split = (Cluster) it.next();
			// Clusters that are not split clusters, or no longer in the table, are skipped.
			if (!split.isTypeSplitCluster() || !clusterList.contains(split)) {
				continue;
			}
			Cluster original = (Cluster) split.getOriginalClusterList().get(0);
			List parts = new ArrayList();
			// All parts made from the same original are collected, so releasing one part puts the
			// whole original back; the other parts are then not in the table and are skipped if
			// they come later.
			for (Iterator c = clusterList.iterator(); c.hasNext();) {
				Cluster part = (Cluster) c.next();
				if (part.isTypeSplitCluster() && part.getOriginalClusterList().contains(original)) {
					parts.add(part);
				}
			}
			replace(parts, Collections.singletonList(original));
			originals.add(original);
		}
		updateForFilter();
		return originals;
	}

	public Set releaseAllSplitCluster() throws SortException {
		return releaseSplitCluster(getSplitClusterList());
	}

	// ------------------------------------------------------------------
	// merged and split organisms

	/**
	 * What an organism merge or split changed: the organisms replaced, where, and the genes
	 * the replaced organisms had per cluster.
	 */
	private static class ModifyRecord {
		List oldOrganisms;
		List newOrganisms;
		/** Cluster -> (organism code -> List of GeneInformation) */
		Map geneMap = new HashMap();
	}

	/**
	 * Registers the new codes in the group set (ingroup or outgroup) of the organisms they
	 * replace, so group membership carries over.
	 */
	private List toDisplayOrganisms(List organisms, boolean outgroup) {
		List list = OrganismUtil.convertDisplayOrganismList(organisms);
		(outgroup ? outgroupCodeSet : ingroupCodeSet).addAll(OrganismUtil
				.getOrganismCodeList(list));
		return list;
	}

	/** Moves genes between organisms; record.oldOrganisms' genes are kept in the record. */
	private void replaceOrganisms(ModifyRecord record, Map targetMap) {
		List oldCodes = OrganismUtil.getOrganismCodeList(record.oldOrganisms);
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			// For each cluster the old organisms' gene lists are taken out and kept in the record;
			// clusters without any of them are left alone.
			Map old = new HashMap();
			for (Iterator codes = oldCodes.iterator(); codes.hasNext();) {
				String code = (String) codes.next();
				List genes = cluster.getGeneInformationList(code);
				if (genes != null) {
					old.put(code, genes);
					cluster.removeOrganism(code);
				}
			}
			if (old.isEmpty()) {
				continue;
			}
			// Keyed by the cluster object, so the record only restores genes into clusters that
			// are the same objects at release time.
			record.geneMap.put(cluster, old);
			for (Iterator codes = old.keySet().iterator(); codes.hasNext();) {
				String code = (String) codes.next();
				for (Iterator g = ((List) old.get(code)).iterator(); g.hasNext();) {
					GeneInformation info = (GeneInformation) g.next();
					// A gene goes to the target of its organism:locus tag key, else to the target
					// of its organism code; with neither, it stays only in the record.
					String target = (String) targetMap.get(GeneUtil.createOrganismLocusTagKey(
							code, info.getLocusTag()));
					if (target == null) {
						target = (String) targetMap.get(code);
					}
					if (target != null) {
						cluster.addGeneInformation(target, info);
					}
				}
			}
		}
		// The new organisms take the column of the first old one: with [X, Y, A, B] and A, B
		// merged into M, the list becomes [X, Y, M]. An old organism not in the list gives -1,
		// which Math.max turns into the front.
		int index = organismList.indexOf(record.oldOrganisms.get(0));
		organismList.removeAll(record.oldOrganisms);
		organismList.addAll(Math.max(0, Math.min(index, organismList.size())),
				record.newOrganisms);
		setLocusTagClusterMap(ClusterTblCreater.updateClusterMap(clusterList,
				getOrganismCodeList()));
	}

	private void restoreOrganisms(ModifyRecord record) {
		// Undoes replaceOrganisms from its record; the new organisms' genes are dropped from every
		// cluster before the recorded ones are added back.
		List newCodes = OrganismUtil.getOrganismCodeList(record.newOrganisms);
		for (Iterator it = clusterList.iterator(); it.hasNext();) {
			Cluster cluster = (Cluster) it.next();
			for (Iterator codes = newCodes.iterator(); codes.hasNext();) {
				cluster.removeOrganism((String) codes.next());
			}
			// Clusters the change did not touch have no entry and keep their other genes as they
			// are.
			Map old = (Map) record.geneMap.get(cluster);
			if (old == null) {
				continue;
			}
			for (Iterator e = old.entrySet().iterator(); e.hasNext();) {
				Map.Entry entry = (Map.Entry) e.next();
				for (Iterator g = ((List) entry.getValue()).iterator(); g.hasNext();) {
					cluster.addGeneInformation((String) entry.getKey(), (GeneInformation) g.next());
				}
			}
		}
		// The old organisms come back at the column of the first new one.
		int index = organismList.indexOf(record.newOrganisms.get(0));
		organismList.removeAll(record.newOrganisms);
		organismList.addAll(Math.max(0, Math.min(index, organismList.size())),
				record.oldOrganisms);
		// The new codes leave both group sets; the old codes were never removed from them.
		ingroupCodeSet.removeAll(newCodes);
		outgroupCodeSet.removeAll(newCodes);
		setLocusTagClusterMap(ClusterTblCreater.updateClusterMap(clusterList,
				getOrganismCodeList()));
	}

	/** Splits the organisms of the conditions ({@link OrganismSplitCondition}). */
	public void splitOrganism(List conditionList) {
		for (Iterator it = conditionList.iterator(); it.hasNext();) {
			splitOrganism((OrganismSplitCondition) it.next());
		}
	}

	/**
	 * Replaces the organism by its split organisms: each gene goes to the split organism whose
	 * locus tag set holds it, else to the other organism (if any).
	 */
	public void splitOrganism(OrganismSplitCondition condition) {
		// An unknown parent code does nothing.
		Organism parent = getOrganism(condition.getOrganismCode());
		if (parent == null) {
			return;
		}
		// The other organism, if given, becomes a column after the split organisms.
		List splits = new ArrayList(condition.getSplitOrganismList());
		if (condition.getOtherOrganism() != null) {
			splits.add(condition.getOtherOrganism());
		}
		Map targetMap = new HashMap();
		// A locus-tag key claimed by an earlier split organism stays with it, so the first split
		// organism in the list wins an overlap.
		for (Iterator it = condition.getSplitOrganismList().iterator(); it.hasNext();) {
			SplitOrganism split = (SplitOrganism) it.next();
			for (Iterator keys = condition.getOrganismLocusTagSet(split).iterator(); keys.hasNext();) {
				Object key = keys.next();
				if (!targetMap.containsKey(key)) {
					targetMap.put(key, split.getOrganismCode());
				}
			}
		}
		// The parent code maps to the other organism as the fallback; without one, genes in no
		// locus-tag set are kept only in the record.
		if (condition.getOtherOrganism() != null) {
			targetMap.put(parent.getOrganismCode(), condition.getOtherOrganism().getOrganismCode());
		}
		ModifyRecord record = new ModifyRecord();
		// The parent alone is replaced; the split organisms join its group.
		record.oldOrganisms = Collections.singletonList(parent);
		record.newOrganisms = toDisplayOrganisms(splits, isOutgroup(parent));
		replaceOrganisms(record, targetMap);
		splitRecordMap.put(parent.getOrganismCode(), record);
		ModifiedOrganismManager.getInstance().addSplitOrganism(condition);
		updateViewOrganismList();
	}

	/**
	 * Puts split organisms back; the items are {@link OrganismSplitCondition}s, split organisms
	 * or their parent organisms.
	 */
	public void releaseSplitOrganism(Collection items) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Object item = it.next();
			String code;
			// Each item kind resolves to the parent code, which is the key of splitRecordMap.
			if (item instanceof OrganismSplitCondition) {
				code = ((OrganismSplitCondition) item).getOrganismCode();
			} else if (item instanceof SplitOrganism) {
				code = ((SplitOrganism) item).getParentOrganism().getOrganismCode();
			} else {
				code = ((Organism) item).getOrganismCode();
			}
			// Removing the record means a second release of the same parent finds nothing and does
			// nothing.
			ModifyRecord record = (ModifyRecord) splitRecordMap.remove(code);
			if (record != null) {
				restoreOrganisms(record);
				ModifiedOrganismManager.getInstance().removeModifiedOrganism(code);
			}
		}
		// The modified organisms are saved even when nothing was released.
		save(ModifiedOrganismManager.getInstance());
		updateViewOrganismList();
	}

	/** Merges organisms into the merged organisms ({@link MergeOrganism}). */
	public void mergeOrganism(List mergeOrganismList) {
		for (Iterator it = mergeOrganismList.iterator(); it.hasNext();) {
			MergeOrganism merged = (MergeOrganism) it.next();
			// Only members currently in the table take part, in column order; a merge with none of
			// them is skipped.
			List olds = getOrganismList(merged.getOrganismCodeList());
			if (olds.isEmpty()) {
				continue;
			}
			// Every member code maps to the merged organism, so all their genes move to it.
			Map targetMap = new HashMap();
			for (Iterator codes = OrganismUtil.getOrganismCodeList(olds).iterator(); codes.hasNext();) {
				targetMap.put(codes.next(), merged.getOrganismCode());
			}
			ModifyRecord record = new ModifyRecord();
			record.oldOrganisms = olds;
			List list = new ArrayList();
			list.add(merged);
			// The merged organism joins the group of the first member in column order.
			record.newOrganisms = toDisplayOrganisms(list, isOutgroup((Organism) olds.get(0)));
			replaceOrganisms(record, targetMap);
			mergeRecordMap.put(merged.getOrganismCode(), record);
			ModifiedOrganismManager.getInstance().addMergeOrganism(merged);
		}
		updateViewOrganismList();
	}

	public void releaseMergeOrganism(Collection mergeOrganisms) {
		for (Iterator it = mergeOrganisms.iterator(); it.hasNext();) {
			String code = ((Organism) it.next()).getOrganismCode();
			// Only merged organisms with a record are released; others are ignored.
			ModifyRecord record = (ModifyRecord) mergeRecordMap.remove(code);
			if (record != null) {
				restoreOrganisms(record);
				ModifiedOrganismManager.getInstance().removeModifiedOrganism(code);
			}
		}
		// The modified organisms are saved even when nothing was released.
		save(ModifiedOrganismManager.getInstance());
		updateViewOrganismList();
	}

	// ------------------------------------------------------------------
	// neighbouring clusters

	public NeighboringClustCondition getNeighboringClustCondition() {
		return neighboringClustCondition;
	}

	public void setNeighboringClustCondition(NeighboringClustCondition condition) {
		this.neighboringClustCondition = condition;
	}

	/** @param map GeneInformation -> Integer neighbour group id */
	public void setNeighboringClusterMap(Map map) {
		this.neighboringClusterMap = map;
	}

	public void clearNeighboringCluster() {
		// Clears the map and the show flag together, so a later map is not shown until requested
		// again.
		neighboringClusterMap = null;
		showNeighboringCluster = false;
	}

	public boolean isExistNeighboringCluster() {
		return neighboringClusterMap != null && !neighboringClusterMap.isEmpty();
	}

	public boolean isShowNeighboringCluster() {
		// Showing needs the flag and a non-empty map.
		return showNeighboringCluster && isExistNeighboringCluster();
	}

	public void setShowNeighboringCluster(boolean show) {
		this.showNeighboringCluster = show;
	}

	public boolean isEnableNeighboringCluster() {
		return isShowNeighboringCluster();
	}

	public boolean isHilightNeighboringGene() {
		return hilightNeighboringGene;
	}

	public void setHilightNeighboringGene(boolean hilightNeighboringGene) {
		this.hilightNeighboringGene = hilightNeighboringGene;
	}

	/** The neighbour group of the gene, -1 when it has none. */
	public int getNeighborGroupId(GeneInformation information) {
		// Genes are looked up by GeneInformation object; without a map every gene gets -1.
		Integer id = neighboringClusterMap == null ? null : (Integer) neighboringClusterMap
				.get(information);
		return id == null ? -1 : id.intValue();
	}

	/** Neighbour group id (Integer, ascending) -> locus tags of the organism in the cluster. */
	public Map getNeighborGroupLocusTagMap(Cluster cluster, String organismCode) {
		// The TreeMap orders groups ascending, so genes without a group (-1) come first.
		Map map = new TreeMap();
		List infos = cluster.getGeneInformationList(organismCode);
		if (infos != null) {
			for (Iterator it = infos.iterator(); it.hasNext();) {
				GeneInformation info = (GeneInformation) it.next();
				Integer id = new Integer(getNeighborGroupId(info));
				List tags = (List) map.get(id);
				if (tags == null) {
					tags = new ArrayList();
					map.put(id, tags);
				}
				tags.add(info.getLocusTag());
			}
		}
		return map;
	}

	// ------------------------------------------------------------------
	// search result

	public void setSearchResultList(SearchCondition condition, List searchResultList) {
		this.searchCondition = condition;
		// A new result starts highlighted; the view is not rebuilt here, so a result filter shows
		// only after the next updateForFilter.
		this.searchResultGroup = new SearchResultGroup(condition, searchResultList);
		searchResultGroup.setColorActive(true);
	}

	public SearchCondition getSearchCondition() {
		return searchCondition;
	}

	public SearchResultGroup getSearchResultGroup() {
		return searchResultGroup;
	}

	public boolean isExistSearchResult() {
		return searchResultGroup != null && searchResultGroup.isExistSearchResult();
	}

	public boolean isSearchTypeCluster() {
		return isExistSearchResult() && searchResultGroup.isCluster();
	}

	public boolean isSearchTypeGene() {
		return isExistSearchResult() && !searchResultGroup.isCluster();
	}

	public boolean isEnableHighlightSearchResult() {
		return isExistSearchResult() && searchResultGroup.isColorActive();
	}

	public boolean isShowSearchResult() {
		return isEnableHighlightSearchResult();
	}

	private void setSearchResultActive(boolean color, boolean filter) throws SortException {
		// Both flags are set, then the view is rebuilt so that the search filter takes effect.
		if (searchResultGroup != null) {
			searchResultGroup.setColorActive(color);
			searchResultGroup.setFilterActive(filter);
		}
		updateForFilter();
	}

	public void highlightBySearchResult() throws SortException {
		// The highlight and filter variants each change one flag and keep the other as it is; the
		// last two change both.
		setSearchResultActive(true, searchResultGroup != null && searchResultGroup.isFilterActive());
	}

	public void clearHighlightBySearchResult() throws SortException {
		setSearchResultActive(false, searchResultGroup != null && searchResultGroup.isFilterActive());
	}

	public void filterBySearchResult() throws SortException {
		// Keeps the current highlight, which counts only while a result exists.
		setSearchResultActive(isEnableHighlightSearchResult(), true);
	}

	public void clearFilterBySearchResult() throws SortException {
		setSearchResultActive(isEnableHighlightSearchResult(), false);
	}

	public void filterHighlightBySearchResult() throws SortException {
		setSearchResultActive(true, true);
	}

	public void clearFilterHighlightBySearchResult() throws SortException {
		setSearchResultActive(false, false);
	}

	/** Whether the result cluster is the cluster or one of its sub-clusters. */
	private static boolean isSameCluster(Cluster cluster, Cluster resultCluster) {
		// A cluster without sub-cluster id matches any result with its cluster id; a sub-cluster
		// matches only the same sub-cluster. For cluster 12 a result in 12.3 matches; for 12.1 it
		// does not.
		if (cluster == resultCluster) {
			return true;
		}
		if (resultCluster == null || !cluster.equalsClusterId(resultCluster)) {
			return false;
		}
		// Reached only when the cluster ids agree.
		return Cluster.isNoValue(cluster.getSubClusterId())
				|| cluster.getSubClusterId() == resultCluster.getSubClusterId();
	}

	public boolean containsSearchResult(Cluster cluster) {
		if (!isExistSearchResult()) {
			return false;
		}
		// Any one matching result is enough.
		for (Iterator it = searchResultGroup.getSearchResultList().iterator(); it.hasNext();) {
			if (isSameCluster(cluster, ((KeywordSearchResult) it.next()).getCluster())) {
				return true;
			}
		}
		return false;
	}

	public boolean containsSearchResultOrganism(Cluster cluster, String organismCode) {
		return !getSearchResultLocusTagList(cluster, organismCode).isEmpty();
	}

	/**
	 * Locus tags of the organism in the cluster that the search found; for a cluster search
	 * all of them when the cluster was found.
	 */
	public List getSearchResultLocusTagList(Cluster cluster, String organismCode) {
		List list = new ArrayList();
		if (!isExistSearchResult()) {
			return list;
		}
		// For a cluster search every locus tag of the organism in a found cluster counts, domain
		// suffixes included.
		if (searchResultGroup.isCluster()) {
			if (containsSearchResult(cluster) && cluster.isExistOrganism(organismCode)) {
				list.addAll(cluster.getLocusTagList(organismCode));
			}
			return list;
		}
		// For a gene search only results of this organism and cluster that carry a gene add a
		// locus tag; a tag found twice appears twice.
		for (Iterator it = searchResultGroup.getSearchResultList().iterator(); it.hasNext();) {
			KeywordSearchResult result = (KeywordSearchResult) it.next();
			if (organismCode.equals(result.getOrganismCode())
					&& isSameCluster(cluster, result.getCluster())
					&& result.getGeneInformation() != null) {
				list.add(result.getGeneInformation().getLocusTag());
			}
		}
		return list;
	}

	public boolean isSearchResultCluster(Cluster cluster, String organismCode) {
		return containsSearchResultOrganism(cluster, organismCode);
	}

	// ------------------------------------------------------------------
	// PPM labels

	public void initPPMLabelConditionGroup() {
		// Rebuilds the default labels from the current clusters and selects the first, or none
		// when the factory gives none.
		ppmLabelConditionList = new ArrayList(PPMLabelConditionFactory
				.createDefaultPpmLabelConditionList(clusterList, isOutgroup()));
		selectedPpmLabelCondition = ppmLabelConditionList.isEmpty() ? null
				: (PPMLabelCondition) ppmLabelConditionList.get(0);
	}

	public List getPpmLabelConditionList() {
		return ppmLabelConditionList;
	}

	/** Adds (or replaces) a label condition. */
	public void setPPMLabelCondition(PPMLabelCondition condition) {
		// Removing an equal condition first makes this a replacement; the condition moves to the
		// end of the list.
		ppmLabelConditionList.remove(condition);
		ppmLabelConditionList.add(condition);
	}

	public PPMLabelCondition getSelectedPpmLabelCondition() {
		return selectedPpmLabelCondition;
	}

	public void setSelectedPpmLabelCondition(PPMLabelCondition condition) {
		this.selectedPpmLabelCondition = condition;
	}

	public boolean equalsSelectedPPMLabelCondition(PPMLabelCondition condition) {
		return selectedPpmLabelCondition != null && selectedPpmLabelCondition.equals(condition);
	}

	/** Builds the selected label again from the current clusters. */
	public void initPPMLabel() {
		if (selectedPpmLabelCondition == null) {
			return;
		}
		// Creates a new condition of the same type from the current clusters.
		PPMLabelCondition condition = PPMLabelConditionFactory.createPpmLabelCondition(
				selectedPpmLabelCondition.getPpmLabelType(), clusterList, isOutgroup());
		// The new condition takes the old one's place only when the old one is still listed; it is
		// selected either way.
		int index = ppmLabelConditionList.indexOf(selectedPpmLabelCondition);
		if (index >= 0) {
			ppmLabelConditionList.set(index, condition);
		}
		selectedPpmLabelCondition = condition;
	}
}
