/*
 * execute either reuses the cached file or builds one leaf per distinct profile of the chosen
 * items. Property values are loaded per organism before the profiles are built. Items present in
 * fewer than the minimum number of organisms are skipped. Unless the distance is Pearson, property
 * profiles are rescaled to 0..1, and cluster() merges the leaves through a heap of pair distances.
 * The index field is set up in cluster() and read by collectNeighbor during the merges. write()
 * emits the trees and the leaf table. Callers read isExistResult, isError and getFilepath after
 * execute returns.
 */
package cgdp.recog.hcluster;

import cgdp.recog.calc.CoefType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;

/**
 * Runs the phylogenetic pattern clustering on this machine: UPGMA over the distinct profiles of
 * the clusters (presence per organism, or a property value per organism). Only pairs not farther
 * than the cutoff are kept; a missing pair counts as the miss distance when averaging, so trees
 * whose distances all pass the cutoff stay apart. The result is written as a phylopat file, which
 * is reused when the condition allows the cache.
 */
public class LocalHClustExecuter implements HClustExecutable {

	private ClusterTbl clusterTbl;
	private HClustCondition condition;
	/**
	 * The dummy default lets execute run and test cancellation even if setProgressImpl is never
	 * called.
	 */
	private ProgressImpl progress = new DummyProgressComponent();
	/**
	 * Set only after a cache hit or a finished write; it stays false when no leaf survives the
	 * filters or the run is canceled.
	 */
	private boolean existResult = false;
	private String message;
	private NodeIndex index;

	LocalHClustExecuter(ClusterTbl clusterTbl, HClustCondition condition) {
		this.clusterTbl = clusterTbl;
		this.condition = condition;
	}

	public void setProgressImpl(ProgressImpl progressImpl) {
		this.progress = progressImpl;
	}

	public boolean isCanceled() {
		return progress.isCanceled();
	}

	public boolean isError() {
		return message != null;
	}

	public String getMessage() {
		return message;
	}

	public boolean isExistResult() {
		return existResult;
	}

	public String getFilepath() {
		return HClustUtil.getHClustFilepath(condition.getQueryHash(), condition.getDomClustName());
	}

	public void execute() throws IOException {
		// Only the file's existence is checked. On a hit, one progress step is still advanced, as
		// the normal path does after loading.
		if (condition.isUseCache() && new File(getFilepath()).isFile()) {
			existResult = true;
			progress.nextProc();
			return;
		}
		List clusterList = condition.isTargetFilteredClusterList() ? clusterTbl
				.getViewClusterList() : clusterTbl.getClusterList();
		List codes = clusterTbl.getViewOrganismCodeList();
		// Property values are loaded for every organism before any profile is built, because
		// getValue reads them back per organism. A cancel stops the loop early, and cluster() then
		// returns null at its first check.
		if (condition.isGeneProperty()) {
			progress.setTotal(codes.size());
			for (Iterator it = codes.iterator(); it.hasNext() && !isCanceled();) {
				try {
					condition.loadInfo((String) it.next(), clusterList);
				} catch (Exception e) {
					// Any failure while loading is rethrown as an IOException that keeps the
					// original exception as its cause.
					throw (IOException) new IOException("Fail to load the property.").initCause(e);
				}
				progress.increment();
			}
		}
		progress.nextProc();
		List itemList = condition.isModeCluster() ? ClusterTbl
				.createSuperClusterListByCluster(clusterList) : clusterList;

		// distinct profiles: key -> {double[] profile, List of clusters}
		Map profileMap = new LinkedHashMap();
		for (Iterator it = itemList.iterator(); it.hasNext();) {
			Cluster item = (Cluster) it.next();
			double[] profile = new double[codes.size()];
			int exist = 0;
			for (int i = 0; i < codes.size(); i++) {
				String code = (String) codes.get(i);
				// The presence count is taken even in property mode, so the minimum-existence
				// filter always works on presence and never on the property values.
				if (item.isExistOrganism(code)) {
					exist++;
				}
				profile[i] = condition.isGeneProperty() ? getValue(code, item)
						: (item.isExistOrganism(code) ? 1 : 0);
			}
			if (exist < condition.getMinExist()) {
				continue;
			}
			// Items with identical profiles share one leaf. For example, two clusters with the
			// profile "[1.0, 0.0, 1.0]" join the same list. The LinkedHashMap keeps first-seen
			// order, so leaf numbers follow item order.
			String key = Arrays.toString(profile);
			Object[] leaf = (Object[]) profileMap.get(key);
			if (leaf == null) {
				leaf = new Object[] {profile, new ArrayList()};
				profileMap.put(key, leaf);
			}
			((List) leaf[1]).add(item);
		}
		List leafList = new ArrayList(profileMap.values());
		// With no leaf left, the method returns without writing a file, and existResult stays
		// false.
		if (leafList.isEmpty()) {
			return;
		}
		if (condition.isGeneProperty() && condition.getDistType() != CoefType.DIST_PEARSON) {
			normalize(leafList, codes.size());
		}
		List rootList = cluster(leafList);
		// A null result means the run was canceled, so no file is written.
		if (rootList == null) {
			return;
		}
		write(rootList, leafList, codes);
		existResult = true;
	}

	/**
	 * Averages the numeric, non-NaN values only. For values 2, NaN and 4 the result is 3. A null
	 * list or no usable value gives NaN, which distance() then skips for that organism.
	 */
	private double getValue(String organismCode, Cluster cluster) {
		List values = condition.getInfoValueList(organismCode, cluster);
		double sum = 0;
		int n = 0;
		for (Iterator it = values == null ? null : values.iterator(); it != null && it.hasNext();) {
			Object value = it.next();
			if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
				sum += ((Number) value).doubleValue();
				n++;
			}
		}
		return n == 0 ? Double.NaN : sum / n;
	}

	/** Scales each organism's values to 0..1. */
	private static void normalize(List leafList, int dim) {
		// Each organism column is scaled by its own min and max over the non-NaN values. For
		// example, 2, 4 and 6 become 0, 0.5 and 1. A constant column becomes 0, and NaN entries
		// stay NaN.
		for (int i = 0; i < dim; i++) {
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (Iterator it = leafList.iterator(); it.hasNext();) {
				double v = ((double[]) ((Object[]) it.next())[0])[i];
				if (!Double.isNaN(v)) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
			for (Iterator it = leafList.iterator(); it.hasNext();) {
				double[] p = (double[]) ((Object[]) it.next())[0];
				p[i] = max > min ? (p[i] - min) / (max - min) : (Double.isNaN(p[i]) ? p[i] : 0);
			}
		}
	}

	/**
	 * @return the distance of the type (0..1 for patterns) of two profiles; organisms without
	 *         value in either are left out
	 */
	public static double distance(int type, double[] a, double[] b) {
		double sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0, sum = 0, union = 0, inter = 0;
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			if (Double.isNaN(a[i]) || Double.isNaN(b[i])) {
				continue;
			}
			n++;
			double d = a[i] - b[i];
			// Euclid sums squared differences; every other type sums absolute differences, which
			// the Pearson branch below reuses to detect identical profiles.
			sum += type == CoefType.DIST_EUCLID ? d * d : Math.abs(d);
			sa += a[i];
			sb += b[i];
			saa += a[i] * a[i];
			sbb += b[i] * b[i];
			sab += a[i] * b[i];
			union += (a[i] > 0 || b[i] > 0) ? 1 : 0;
			inter += (a[i] > 0 && b[i] > 0) ? 1 : 0;
		}
		// If no organism has a value in both profiles, the distance is 1.
		if (n == 0) {
			return 1;
		}
		if (type == CoefType.DIST_EUCLID) {
			// This is the root mean square difference. For [1,0,1] against [1,1,0], the sum is 2
			// and n is 3, so the result is sqrt(2/3), about 0.816; Manhattan gives 2/3.
			return Math.sqrt(sum / n);
		} else if (type == CoefType.DIST_MANHATTAN) {
			return sum / n;
		} else if (type == CoefType.DIST_JACCARD) {
			// Only positive values count as present. In the example above, union is 3 and inter is
			// 1, giving 1 - 1/3; two all-zero profiles get 0.
			return union == 0 ? 0 : 1 - inter / union;
		}
		// Any other type takes the Pearson path. vx and vy are n times the variances, and a
		// constant profile has no correlation, so it gets 0 when both profiles are equal and 0.5
		// otherwise.
		double vx = saa - sa * sa / n;
		double vy = sbb - sb * sb / n;
		if (vx <= 0 || vy <= 0) {
			return sum == 0 ? 0 : 0.5;
		}
		// Maps the correlation r from -1..1 to a distance of 1..0. For example, r = 1 gives 0, r =
		// 0 gives 0.5, and r = -1 gives 1.
		return (1 - (sab - sa * sb / n) / Math.sqrt(vx * vy)) / 2;
	}

	/**
	 * UPGMA over the leaves; each leaf becomes a ClusterNode named by its number (from 1).
	 * @return the roots, or null when canceled
	 */
	private List cluster(List leafList) throws IOException {
		int n = leafList.size();
		double cutoff = condition.getCutoff();
		double missDist = condition.calcMissDist();
		index = new NodeIndex();
		// PriorityQueue rejects a capacity below 1, hence the max. Equal distances are ordered by
		// node ids so merges are repeatable.
		PriorityQueue heap = new PriorityQueue(Math.max(1, n), new Comparator() {
			public int compare(Object o1, Object o2) {
				PairDist p1 = (PairDist) o1;
				PairDist p2 = (PairDist) o2;
				if (p1.dist != p2.dist) {
					return p1.dist < p2.dist ? -1 : 1;
				}
				return p1.node1.id != p2.node1.id ? p1.node1.id - p2.node1.id : p1.node2.id
						- p2.node2.id;
			}
		});
		List nodeList = new ArrayList();
		try {
			// Leaf items get ids 0..n-1 in leafList order and are named "1".."n", the same numbers
			// write() puts in front of each pattern line. Their size is the number of clusters in
			// the leaf.
			for (int i = 0; i < n; i++) {
				index.addNode(i);
				Object[] leaf = (Object[]) leafList.get(i);
				nodeList.add(new PairDist.Item(i, new ClusterNode(String.valueOf(i + 1)),
						((List) leaf[1]).size(), 0));
			}
		} catch (HClustException e) {
			throw new IOException(e.getMessage());
		}
		// All n(n-1)/2 pairs are measured, but only pairs within the cutoff enter the index and
		// the heap. Cancellation is checked once per row.
		for (int i = 0; i < n; i++) {
			double[] a = (double[]) ((Object[]) leafList.get(i))[0];
			for (int j = i + 1; j < n; j++) {
				double d = distance(condition.getDistType(), a, (double[]) ((Object[]) leafList.get(j))[0]);
				if (d <= cutoff) {
					PairDist pd = new PairDist((PairDist.Item) nodeList.get(i),
							(PairDist.Item) nodeList.get(j), d);
					index.addData(pd);
					heap.add(pd);
				}
			}
			if (isCanceled()) {
				return null;
			}
		}
		index.convert();
		progress.setTotal(n - 1);

		// There are n leaves plus at most n-1 merged nodes, so every id stays below 2n.
		boolean[] merged = new boolean[2 * n];
		while (!heap.isEmpty()) {
			PairDist pd = (PairDist) heap.poll();
			// Pairs of already merged nodes stay in the heap after collectNeighbor marks them
			// deleted. They are skipped here instead of being removed.
			if (pd.isDeleted()) {
				continue;
			}
			PairDist.Item a = pd.node1;
			PairDist.Item b = pd.node2;
			ClusterNode node = new ClusterNode("");
			node.addChild(a.node);
			node.addChild(b.node);
			// The height is half the pair distance, raised to the taller child so branch lengths
			// are never negative. For example, with dist 0.4 and child heights 0.3 and 0, the
			// height is 0.3 and the branches are 0 and 0.3.
			double height = Math.max(pd.dist / 2, Math.max(a.height, b.height));
			a.node.setDistance(height - a.height);
			b.node.setDistance(height - b.height);
			// The new id equals the item's index in nodeList, which the nodeList.get lookup by
			// neighbour id relies on.
			PairDist.Item c = new PairDist.Item(nodeList.size(), node, a.size + b.size, height);
			nodeList.add(c);
			merged[a.id] = true;
			merged[b.id] = true;

			// other node -> {distance to a, distance to b}
			Map nbrMap = new TreeMap();
			collectNeighbor(a, 0, nbrMap);
			collectNeighbor(b, 1, nbrMap);
			// The map also holds a and b themselves, because their shared pair is one of each
			// other's pairs.
			nbrMap.remove(new Integer(a.id));
			nbrMap.remove(new Integer(b.id));
			for (Iterator it = nbrMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				double[] ab = (double[]) entry.getValue();
				// A side with no stored pair was beyond the cutoff, so it counts as missDist. For
				// example, with sizes 2 and 1, da = 0.2 and db missing with missDist 1, d = (0.4 +
				// 1) / 3, about 0.467.
				double da = Double.isNaN(ab[0]) ? missDist : ab[0];
				double db = Double.isNaN(ab[1]) ? missDist : ab[1];
				double d = (a.size * da + b.size * db) / (a.size + b.size);
				if (d <= cutoff) {
					PairDist npd = new PairDist(c, (PairDist.Item) nodeList.get(
							((Integer) entry.getKey()).intValue()), d);
					index.addData(npd);
					heap.add(npd);
				}
			}
			progress.increment();
			if (isCanceled()) {
				return null;
			}
		}

		List rootList = new ArrayList();
		// Every item that was never merged is a root. If no pair is within the cutoff, each leaf
		// becomes its own tree.
		for (Iterator it = nodeList.iterator(); it.hasNext();) {
			PairDist.Item item = (PairDist.Item) it.next();
			if (!merged[item.id]) {
				rootList.add(item);
			}
		}
		// larger trees first
		Collections.sort(rootList, new Comparator() {
			public int compare(Object o1, Object o2) {
				PairDist.Item i1 = (PairDist.Item) o1;
				PairDist.Item i2 = (PairDist.Item) o2;
				// Trees of equal size keep their id order.
				return i1.size != i2.size ? i2.size - i1.size : i1.id - i2.id;
			}
		});
		List nodes = new ArrayList();
		for (Iterator it = rootList.iterator(); it.hasNext();) {
			nodes.add(((PairDist.Item) it.next()).node);
		}
		return nodes;
	}

	/**
	 * Puts the distances of the node's live pairs into the map and marks the pairs deleted.
	 */
	private void collectNeighbor(PairDist.Item item, int side, Map nbrMap) {
		// Every live pair of the node is marked deleted, including the pair that was just merged.
		// The other end's distance goes to slot 0 for a and slot 1 for b.
		for (Iterator it = index.get(item.id).iterator(); it.hasNext();) {
			PairDist pd = (PairDist) it.next();
			pd.delete();
			Integer other = new Integer(pd.other(item).id);
			double[] ab = (double[]) nbrMap.get(other);
			if (ab == null) {
				ab = new double[] {Double.NaN, Double.NaN};
				nbrMap.put(other, ab);
			}
			ab[side] = pd.dist;
		}
	}

	/**
	 * Writes the phylopat file: parameter lines, "#START_DATA", each tree after a "#TREE=n" line,
	 * "===", then per leaf "number:pattern\tcluster ids".
	 */
	private void write(List rootList, List leafList, List codes) throws IOException {
		String sep = FileUtil.LINE_SEPARETOR;
		StringBuffer sb = new StringBuffer();
		int clusterCount = 0;
		for (Iterator it = leafList.iterator(); it.hasNext();) {
			clusterCount += ((List) ((Object[]) it.next())[1]).size();
		}
		// HClustUtil.isFileOf stops reading at "#START_DATA", so the domclust id line must stay
		// above it for deleteFilesByClusterId to find this file.
		sb.append(ServerStatus.createParameter("CLUSTER_ID", condition.getQueryHash())).append(sep);
		sb.append(ServerStatus.createParameter("NCLUSTERS", String.valueOf(leafList.size())))
				.append(sep);
		sb.append(ServerStatus.createParameter("NCLUSTERS_DOM", String.valueOf(clusterCount)))
				.append(sep);
		sb.append(ServerStatus.createClusterViewIdMessage(clusterTbl.getClusterViewId())).append(sep);
		sb.append(ServerStatus.createDomClustIdMessage(clusterTbl.getClusterId())).append(sep);
		sb.append(ServerStatus.createQuery(condition.getQuery())).append(sep);
		sb.append("#START_DATA").append(sep);
		for (int i = 0; i < rootList.size(); i++) {
			sb.append(ServerStatus.createParameter("TREE", String.valueOf(i + 1))).append(sep);
			appendNewick((ClusterNode) rootList.get(i), sb);
			sb.append(";").append(sep);
		}
		sb.append(NewHClustImporter.DELIMITER_TREE_LIST).append(sep);
		for (int i = 0; i < leafList.size(); i++) {
			List items = (List) ((Object[]) leafList.get(i))[1];
			sb.append(i + 1).append(NewHClustImporter.DELIMTER_ID_PATTERN);
			for (Iterator it = codes.iterator(); it.hasNext();) {
				// The pattern is the presence of the leaf's first cluster, one '0' or '1' per
				// organism in view order.
				sb.append(((Cluster) items.get(0)).isExistOrganism((String) it.next()) ? '1' : '0');
			}
			sb.append(NewHClustImporter.DELIMTER_PATTERN_ELEMENT);
			for (int j = 0; j < items.size(); j++) {
				Cluster item = (Cluster) items.get(j);
				sb.append(j == 0 ? "" : NewHClustImporter.DELIMTER_ELEMENTS);
				sb.append(condition.isModeCluster() ? String.valueOf(item.getClusterId()) : item
						.getDisplayClusterId());
			}
			sb.append(sep);
		}
		// The path comes from the query hash, the same one the cache check in execute looks for.
		FileUtil.outputFile(sb.toString(), getFilepath());
	}

	/**
	 * A leaf prints its number. An inner node prints its children with branch lengths, for example
	 * "(1:0.1,2:0.1)", and its own empty name is never written.
	 */
	private static void appendNewick(ClusterNode node, StringBuffer sb) {
		if (node.isLeaf()) {
			sb.append(node.getName());
			return;
		}
		sb.append('(');
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			ClusterNode child = (ClusterNode) it.next();
			appendNewick(child, sb);
			sb.append(':').append(child.getDistance());
			sb.append(it.hasNext() ? "," : "");
		}
		sb.append(')');
	}
}
