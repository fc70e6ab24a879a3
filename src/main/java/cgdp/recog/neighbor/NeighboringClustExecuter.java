/*
 * For each organism in turn, reads its gene table, collects the genes of every shown cluster row,
 * sorts them by chromosome and start, and merges nearby genes of nearby rows with a union-find
 * over an index array. Groups of one gene are dropped, and each remaining group takes an id keyed
 * by its smallest row. The row-to-id map is shared by all organisms of one execute call, so ids
 * agree across organisms. Results accumulate in geneInfoGroupIdMap, which getGeneInfoGroupIdMap
 * hands out once execute has run.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.GeneUtil;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Finds neighbouring clusters: in each organism, genes of clusters at most the search count of
 * rows apart in the shown order whose genes lie on one chromosome at most the range apart fall
 * into one group. The groups are numbered by their first row, so a group of the same clusters
 * gets the same id (and colour) in every organism.
 */
public class NeighboringClustExecuter {

	/**
	 * Supplies the gap limit in bases and the largest row distance that still counts as
	 * neighbouring.
	 */
	private NeighboringClustCondition condition;
	/**
	 * The position of a cluster in this list is its row number, which decides both neighbourhood
	 * and group ids.
	 */
	private List viewClusterList;
	private List organismCodeList;
	/** GeneInformation -> Integer group id */
	private Map geneInfoGroupIdMap = new HashMap();

	/**
	 * The lists are kept by reference, so their order at execute time is what counts.
	 */
	public NeighboringClustExecuter(NeighboringClustCondition condition, List viewClusterList,
			List organismCodeList) {
		this.condition = condition;
		this.viewClusterList = viewClusterList;
		this.organismCodeList = organismCodeList;
	}

	/**
	 * Runs the search again for the shown clusters when a result exists.
	 */
	public static void reexecuteNeighborClustering(Component parent, boolean isExist,
			final NeighboringClustCondition condition, final MediatorImpl mediator) {
		// Nothing is scheduled when there is no earlier result or no condition to repeat.
		if (!isExist || condition == null) {
			return;
		}
		// The mediator call is queued on the event dispatch thread and runs after the events
		// already pending.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mediator.executeNeighboringCluster(condition, true);
			}
		});
	}

	public void execute(ProgressImpl progress) throws IOException {
		// Shared by all organisms: a group whose first row is 3 gets id 0 in the first organism,
		// and a group starting at row 3 in a later organism reuses id 0.
		Map firstRowIdMap = new HashMap();
		// On cancel the loop stops before the next organism; groups of finished organisms stay in
		// the map.
		for (Iterator it = organismCodeList.iterator(); it.hasNext() && !progress.isCanceled();) {
			String organismCode = (String) it.next();
			execute(organismCode, firstRowIdMap);
			progress.increment();
		}
	}

	private void execute(String organismCode, Map firstRowIdMap) throws IOException {
		// A read failure throws out of execute and skips the remaining organisms.
		GeneTbl geneTbl = new GeneTbl(organismCode);
		geneTbl.read();
		// {row, GeneInformation, Gene}
		List entryList = new ArrayList();
		for (int row = 0; row < viewClusterList.size(); row++) {
			List infoList = ((Cluster) viewClusterList.get(row)).getGeneInformationList(organismCode);
			// A null list means the cluster has no genes in this organism, and the null iterator
			// skips the loop.
			for (Iterator it = infoList == null ? null : infoList.iterator(); it != null
					&& it.hasNext();) {
				GeneInformation info = (GeneInformation) it.next();
				// Tries the locus tag as given, then without its domain number; genes still not
				// found are left out of the search.
				Gene gene = (Gene) geneTbl.get(info.getLocusTag());
				if (gene == null) {
					gene = (Gene) geneTbl.get(GeneUtil.removeDomainNo(info.getLocusTag()));
				}
				if (gene != null) {
					entryList.add(new Object[] {new Integer(row), info, gene});
				}
			}
		}
		// Sorting by chromosome, then start, lets the scan below stop at the first gene that is
		// too far away.
		Collections.sort(entryList, new Comparator() {
			public int compare(Object o1, Object o2) {
				Gene g1 = (Gene) ((Object[]) o1)[2];
				Gene g2 = (Gene) ((Object[]) o2)[2];
				if (g1.getChromId() != g2.getChromId()) {
					return g1.getChromId() < g2.getChromId() ? -1 : 1;
				}
				return g1.getStart() - g2.getStart();
			}
		});
		// Each entry starts as its own root.
		int n = entryList.size();
		int[] parent = new int[n];
		for (int i = 0; i < n; i++) {
			parent[i] = i;
		}
		for (int i = 0; i < n; i++) {
			Object[] e1 = (Object[]) entryList.get(i);
			Gene g1 = (Gene) e1[2];
			int row1 = ((Integer) e1[0]).intValue();
			for (int j = i + 1; j < n; j++) {
				Object[] e2 = (Object[]) entryList.get(j);
				Gene g2 = (Gene) e2[2];
				// The gap runs from the larger of g1's start and end to g2's start: with g1 at 100
				// to 400, g2 starting at 900 and a limit of 500, the gap is 500 and the pair is
				// still compared. Every later entry lies farther away, so the scan breaks.
				if (g2.getChromId() != g1.getChromId()
						|| g2.getStart() - Math.max(g1.getEnd(), g1.getStart()) > condition
								.getMaxDistSameGroup()) {
					break;
				}
				int rowDiff = Math.abs(((Integer) e2[0]).intValue() - row1);
				// A zero difference means the same row, so genes of one cluster never join each
				// other directly. With a search count of 2, rows 5 and 7 join but rows 5 and 8 do
				// not.
				if (rowDiff > 0 && rowDiff <= condition.getSearchClusterCount()) {
					parent[find(parent, i)] = find(parent, j);
				}
			}
		}
		// first row and size of each group
		Map rootFirstRowMap = new HashMap();
		Map rootSizeMap = new HashMap();
		// Records the smallest row and the entry count of each root.
		for (int i = 0; i < n; i++) {
			Integer root = new Integer(find(parent, i));
			Integer row = (Integer) ((Object[]) entryList.get(i))[0];
			Integer first = (Integer) rootFirstRowMap.get(root);
			if (first == null || row.intValue() < first.intValue()) {
				rootFirstRowMap.put(root, row);
			}
			Integer size = (Integer) rootSizeMap.get(root);
			rootSizeMap.put(root, new Integer(size == null ? 1 : size.intValue() + 1));
		}
		for (int i = 0; i < n; i++) {
			Integer root = new Integer(find(parent, i));
			// Single-gene groups get no id, and their genes stay out of the result map.
			if (((Integer) rootSizeMap.get(root)).intValue() < 2) {
				continue;
			}
			Integer firstRow = (Integer) rootFirstRowMap.get(root);
			Integer id = (Integer) firstRowIdMap.get(firstRow);
			if (id == null) {
				// Ids count up from 0 in the order first rows are met.
				id = new Integer(firstRowIdMap.size());
				firstRowIdMap.put(firstRow, id);
			}
			geneInfoGroupIdMap.put(((Object[]) entryList.get(i))[1], id);
		}
	}

	/**
	 * Path halving: each step points a node at its grandparent, so later lookups take fewer steps.
	 */
	private static int find(int[] parent, int i) {
		while (parent[i] != i) {
			parent[i] = parent[parent[i]];
			i = parent[i];
		}
		return i;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public Map getGeneInfoGroupIdMap() {
		return geneInfoGroupIdMap;
	}
}
