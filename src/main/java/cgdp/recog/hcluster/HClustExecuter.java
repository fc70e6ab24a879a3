/*
 * Runs the clustering as a progress task. execute picks the server or local executable from the
 * condition and stops with the cancel or error flag when the run gives no usable result. Otherwise
 * it imports the phylopat file into trees, stores them in the cluster table and reorders the
 * table's clusters by leaf order. done reads the flags set by execute and either reports the error
 * or asks the mediator to refresh.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the phylogenetic pattern clustering (on the server or locally), reads its phylopat file into
 * trees whose leaves know their clusters, keeps them in the cluster table and puts the clusters in
 * the order of the leaves, so that the rows follow the tree.
 */
public class HClustExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(HClustExecuter.class);

	private Component parent;
	private MediatorImpl mediator;
	private ClusterTbl clusterTbl;
	private HClustCondition condition;

	public HClustExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
			HClustCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterTbl = clusterTbl;
		this.condition = condition;
	}

	public void execute(ProgressImpl progress) {
		try {
			HClustExecutable executable = condition.isServer() ? (HClustExecutable)
					new ServerHClustExecuter(clusterTbl, condition)
					: new LocalHClustExecuter(clusterTbl, condition);
			executable.setProgressImpl(progress);
			executable.execute();
			// Cancellation is taken from either the run or the progress, and in both cases nothing
			// is imported.
			if (executable.isCanceled() || progress.isCanceled()) {
				setCancel(true);
				return;
			}
			if (executable.isError()) {
				setError(true);
				// The executable's own message is preferred, with a generic one as fallback.
				setErrorMessage(executable.getMessage() != null ? executable.getMessage()
						: "Fail to execute phylogenetic pattern clustering.");
				return;
			}
			if (!executable.isExistResult()) {
				setError(true);
				setErrorMessage("No cluster was clustered. Check the condition.");
				return;
			}
			// Moves the progress on to the import step.
			progress.nextProc();
			List rootNodeList = importResult(executable.getFilepath());
			// The trees are stored before the reorder. sortByTree relies on the cluster sets that
			// importResult gave the leaves.
			clusterTbl.setHClustResult(rootNodeList, condition);
			sortByTree(rootNodeList);
		} catch (ConnectException e) {
			setError(true);
			setErrorMessage("Fail to connect to the server.");
			logger.warn("Fail to connect to the server.", e);
		} catch (Exception e) {
			setError(true);
			setErrorMessage("Fail to execute phylogenetic pattern clustering.");
			logger.warn("Fail to execute phylogenetic pattern clustering.", e);
		}
	}

	/**
	 * Reads the trees of the phylopat file; a file with the "===" part gives leaves of patterns,
	 * one without gives leaves of clusters.
	 */
	private List importResult(String filepath) throws IOException {
		List rootNodeList;
		// The whole file is read only to detect its format; the chosen importer reads it again.
		String text = FileUtil.readFile(filepath);
		// The "\n" prefix matches the delimiter only at the start of a line after the first.
		if (text.indexOf("\n" + NewHClustImporter.DELIMITER_TREE_LIST) >= 0) {
			NewHClustImporter importer = new NewHClustImporter(filepath);
			importer.execute();
			rootNodeList = importer.getRootNodeList();
			setClusters(rootNodeList);
			for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
				NodeUtil.aggregatePatternNode((ClusterNode) it.next(), null);
			}
		} else {
			OldHClustImporter importer = new OldHClustImporter(filepath);
			importer.execute();
			// Same-pattern aggregation has to run before the roots are fetched, and cluster sets
			// are assigned to the resulting leaves.
			importer.aggregateSamePattern(clusterTbl, condition);
			rootNodeList = importer.getRootNodeList();
			setClusters(rootNodeList);
		}
		return rootNodeList;
	}

	/**
	 * Gives each leaf its clusters: an id "12" stands for every cluster of id 12, "12.3" (or
	 * "12_3") for one sub-cluster.
	 */
	private void setClusters(List rootNodeList) {
		// idMap maps an id string to its clusters. indexMap keys each cluster by identity to its
		// position in the table list, and the sort below uses that position.
		Map idMap = new HashMap();
		final Map indexMap = new IdentityHashMap();
		List clusterList = clusterTbl.getClusterList();
		for (int i = 0; i < clusterList.size(); i++) {
			Cluster cluster = (Cluster) clusterList.get(i);
			indexMap.put(cluster, new Integer(i));
			// Every cluster is listed under its plain cluster id, so "12" collects all
			// sub-clusters of 12. A sub-cluster is also listed under its display id.
			addId(idMap, String.valueOf(cluster.getClusterId()), cluster);
			if (!Cluster.isNoValue(cluster.getSubClusterId())) {
				addId(idMap, cluster.getDisplayClusterId(), cluster);
			}
		}
		for (Iterator it = NodeUtil.getLeafNodeList(rootNodeList).iterator(); it.hasNext();) {
			ClusterNode leaf = (ClusterNode) it.next();
			List list = new ArrayList();
			Set idSet = leaf.getClusterIdSet();
			// A leaf with no id set gets an empty cluster set.
			for (Iterator ids = idSet == null ? null : idSet.iterator(); ids != null
					&& ids.hasNext();) {
				// Trimming and replacing '_' by '.' make " 12_3" and "12.3" the same key. Ids that
				// match no cluster are skipped.
				List clusters = (List) idMap.get(((String) ids.next()).trim().replace('_', '.'));
				if (clusters != null) {
					list.addAll(clusters);
				}
			}
			// Orders the leaf's clusters by table position, e.g. matches at positions 7 and 2
			// become 2, 7.
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((Integer) indexMap.get(o1)).intValue()
							- ((Integer) indexMap.get(o2)).intValue();
				}
			});
			// Clusters reached through both "12" and "12.3" appear only once, at their first
			// position.
			leaf.setClusterSet(new LinkedHashSet(list));
			// A leaf without its own pattern map borrows the one of its first cluster.
			if (leaf.getPatternMap() == null && !list.isEmpty()) {
				leaf.setPatternMap(((Cluster) list.get(0)).getPatternMap());
			}
		}
	}

	private static void addId(Map idMap, String id, Cluster cluster) {
		List list = (List) idMap.get(id);
		if (list == null) {
			list = new ArrayList();
			idMap.put(id, list);
		}
		list.add(cluster);
	}

	/** Puts the clusters of the leaves first, in leaf order, the others after them. */
	private void sortByTree(List rootNodeList) {
		// A cluster found on several leaves keeps the place of its first leaf.
		Set ordered = new LinkedHashSet();
		for (Iterator it = NodeUtil.getLeafNodeList(rootNodeList).iterator(); it.hasNext();) {
			ordered.addAll(((ClusterNode) it.next()).getClusterSet());
		}
		// Clusters on no leaf follow in their table order; those already placed are not added
		// again.
		ordered.addAll(clusterTbl.getClusterList());
		clusterTbl.setClusterList(new ArrayList(ordered));
		clusterTbl.setViewClusterList();
	}

	/**
	 * A cancelled run ends silently; an error is shown to the user instead of refreshing.
	 */
	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		mediator.updateForPhylopat();
	}
}
