package cgdp.recog.taxonomy;

import cgdp.recog.data.DataManager;
import cgdp.recog.data.RankDif;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.util.FileImporter;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the taxonomy data and builds taxonomy trees of it.
 * <p>
 * The taxonomy file ({@link DataManager#getTaxonomyDat()} of the server, or
 * {@link DataManager#getTaxonomyDat_DomClust(String)} imported for a clustering) is UTF-8 text
 * with tab-separated columns and the header line
 * {@code #taxid<TAB>parent_taxid<TAB>rank<TAB>name<TAB>organism_code<TAB>spec_weight}: one line per
 * taxon; the root is named "root" and has no parent (0, or its own taxid). Genomes are the leaves
 * and carry their organism code; other taxa leave it empty. spec_weight (an integer, empty for 0)
 * weighs a genome as the representative of its taxon, the higher the preferred.
 */
public class TaxFacade {

	/**
	 * Key used by getRankNodeMap for genomes, whatever rank the file gives them.
	 */
	private static final String GENOME_RANK = "genome";

	private TaxFacade() {
	}

	/**
	 * @return the nodes of the server's taxonomy, not linked; empty when there is no file
	 */
	public static List getTaxonomyTreeNodeList() throws IOException {
		return read(DataManager.getTaxonomyDat(), false);
	}

	/**
	 * @param key a clustering id (whose imported taxonomy is read when there is one) or a
	 *            taxonomy file; otherwise the server's taxonomy is read
	 */
	public static List getTaxonomyTreeNodeList(String key) throws IOException {
		// A null key reads the server's taxonomy.
		if (key == null) {
			return getTaxonomyTreeNodeList();
		}
		// The key is tried first as a clustering id, which needs a selected project, then as a
		// file path. When neither exists, the server's taxonomy is read, so an unknown key is not
		// an error.
		if (ProjectAccesser.getSelectedProject() != null) {
			String path = DataManager.getTaxonomyDat_DomClust(key);
			if (new File(path).isFile()) {
				return read(path, false);
			}
		}
		if (new File(key).isFile()) {
			return read(key, false);
		}
		return getTaxonomyTreeNodeList();
	}

	/**
	 * @return the nodes of the server's taxonomy as {@link DisplayTaxonomyTreeNode}, not linked
	 */
	public static List getDisplayTaxonomyTreeNodeList() throws IOException {
		return read(DataManager.getTaxonomyDat(), true);
	}

	private static List read(String filepath, boolean display) throws IOException {
		List nodeList = new ArrayList();
		// A missing file yields an empty list. IOException only comes from reading a file that
		// exists.
		if (!new File(filepath).isFile()) {
			return nodeList;
		}
		TaxonomyReader reader = new TaxonomyReader(filepath);
		reader.execute();

		// All parents are mapped before any level is computed, so rows may come in any order. With
		// duplicate taxids, the later row's parent wins. A taxid or parent that is not an integer
		// throws NumberFormatException.
		Map parentMap = new HashMap();
		for (Iterator it = reader.rows.iterator(); it.hasNext();) {
			String[] row = (String[]) it.next();
			parentMap.put(new Integer(row[0]), new Integer(row[1]));
		}
		for (Iterator it = reader.rows.iterator(); it.hasNext();) {
			String[] row = (String[]) it.next();
			int taxId = Integer.parseInt(row[0]);
			int parentTaxId = Integer.parseInt(row[1]);
			// The level counts the steps up to the root. For example, root 1 (parent 0), 2 under 1
			// and 3 under 2 give levels 0, 1 and 2.
			int level = getLevel(new Integer(taxId), parentMap);
			long specWeight = StringTool.isNull(row[5]) ? 0L : Long.parseLong(row[5]);
			nodeList.add(display
					? new DisplayTaxonomyTreeNode(taxId, row[3], row[4], row[2], parentTaxId, level, specWeight)
					: new TaxonomyTreeNode(taxId, row[3], row[4], row[2], parentTaxId, level, specWeight));
		}
		return nodeList;
	}

	/**
	 * Stops at a missing parent, a self-parent or a parent absent from the file, so a root with
	 * parent 0 or its own taxid gets level 0. In a file of 10 rows, a taxon on a cycle stops at
	 * level 10.
	 */
	private static int getLevel(Integer taxId, Map parentMap) {
		int level = 0;
		Integer id = taxId;
		// the step limit guards against a cycle in the file
		while (level < parentMap.size()) {
			Integer parent = (Integer) parentMap.get(id);
			if (parent == null || parent.equals(id) || !parentMap.containsKey(parent)) {
				break;
			}
			id = parent;
			level++;
		}
		return level;
	}

	/**
	 * Links the nodes of the list into a tree. Old links of the nodes are cut.
	 *
	 * @param organismCodes the genomes to keep (with their ancestors); null keeps every node
	 * @return the root
	 */
	public static TaxonomyTreeNode createTaxonomyTree(List nodeList, Collection organismCodes) {
		// Nodes may still be linked from an earlier call, so every node is cut loose before
		// relinking. A duplicate taxid maps to the later node.
		Map idNodeMap = new HashMap();
		for (Iterator it = nodeList.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			node.removeAllChildren();
			node.removeFromParent();
			idNodeMap.put(new Integer(node.getTaxId()), node);
		}
		Set keepSet = null;
		if (organismCodes != null) {
			keepSet = new HashSet();
			for (Iterator it = nodeList.iterator(); it.hasNext();) {
				TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
				if (node.isGenome() && organismCodes.contains(node.getAbbreviation())) {
					// Walks up from each wanted genome. add returns false at an ancestor that is
					// already kept, and that ancestor's own line is kept too, so the walk can stop
					// there.
					for (TaxonomyTreeNode n = node; n != null && keepSet.add(n); n = getParent(n, idNodeMap)) {
					}
				}
			}
		}

		// Parentless nodes are those with a self-parent or with a parent taxid missing from the
		// list.
		TaxonomyTreeNode root = null;
		List topList = new ArrayList();
		for (Iterator it = nodeList.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			TaxonomyTreeNode parent = getParent(node, idNodeMap);
			if (parent == null) {
				if (root == null) {
					root = node;
				}
				if (keepSet == null || keepSet.contains(node)) {
					topList.add(node);
				}
			} else if (keepSet == null || keepSet.contains(node)) {
				parent.add(node);
			}
		}
		// root is set from the first parentless node even when the filter drops it, so "No Data"
		// comes only when no node is parentless, as for an empty list.
		if (root == null) {
			// a display node, so that the mapping view can take it as well
			return new DisplayTaxonomyTreeNode(0, "No Data", "", RankDif.NO_RANK, 0, 0, 0L);
		}
		// further top nodes go under the first one
		if (!topList.isEmpty()) {
			// The first kept top node in list order becomes the root. For example, a taxon whose
			// parent is missing from the file hangs under it.
			root = (TaxonomyTreeNode) topList.get(0);
			for (int i = 1; i < topList.size(); i++) {
				root.add((TaxonomyTreeNode) topList.get(i));
			}
		}
		// When a genome filter matches nothing, topList stays empty and the first parentless node
		// comes back without children.
		return root;
	}

	private static TaxonomyTreeNode getParent(TaxonomyTreeNode node, Map idNodeMap) {
		// A self-parent marks a root. Parent 0 also gives null unless some taxon has id 0.
		if (node.getParentTaxId() == node.getTaxId()) {
			return null;
		}
		return (TaxonomyTreeNode) idNodeMap.get(new Integer(node.getParentTaxId()));
	}

	/**
	 * Drops the taxa that have no brother (single children), so that only the branchings are
	 * shown. Genomes stay.
	 */
	public static void filterNoBrother(TaxonomyTreeNode root) {
		filter(root, false);
	}

	/**
	 * Drops the taxa whose rank is none of the main ranks ({@link RankDif#RANKS}). Genomes stay.
	 */
	public static void filterRank(TaxonomyTreeNode root) {
		filter(root, true);
	}

	private static void filter(TaxonomyTreeNode node, boolean byRank) {
		List ranks = Arrays.asList(RankDif.RANKS);
		// i only advances past kept nodes. After a drop, the children spliced in at i are tested
		// next, so a node whose only child B leads through C, also single, to a genome ends with
		// the genome as its direct child.
		for (int i = 0; i < node.getChildCount();) {
			TaxonomyTreeNode child = (TaxonomyTreeNode) node.getChildAt(i);
			// Any leaf stays in both modes, including a taxon that has no children.
			boolean keep = child.isLeaf() || (byRank
					? !RankDif.isNoRank(child.getRank()) && ranks.contains(child.getRank())
					: node.getChildCount() > 1);
			if (keep) {
				filter(child, byRank);
				i++;
				continue;
			}
			// the children take the place of the dropped node and are looked at again
			node.remove(i);
			int k = i;
			while (child.getChildCount() > 0) {
				// insert detaches the node from child, so getChildAt(0) walks through the children
				// in order and keeps it.
				node.insert((TaxonomyTreeNode) child.getChildAt(0), k++);
			}
		}
	}

	/**
	 * @return the key names ({@link TaxMapModel#getKeyName}) of the nodes below the root
	 */
	public static Set getRankNameSet(TaxonomyTreeNode root) {
		Set set = new HashSet();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
			// The root itself is left out.
			if (node != root) {
				set.add(TaxMapModel.getKeyName(node));
			}
		}
		return set;
	}

	/**
	 * @return rank ("genome" for genomes) to the Set of the nodes of that rank below the node
	 */
	public static Map getRankNodeMap(TaxonomyTreeNode node) {
		Map map = new HashMap();
		for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
			TaxonomyTreeNode child = (TaxonomyTreeNode) e.nextElement();
			if (child == node) {
				continue;
			}
			// Genomes are grouped as "genome" before their rank is looked at, and every no-rank
			// variant is merged under RankDif.NO_RANK.
			String rank = child.isGenome() ? GENOME_RANK : RankDif.isNoRank(child.getRank())
					? RankDif.NO_RANK : child.getRank();
			Set set = (Set) map.get(rank);
			if (set == null) {
				set = new HashSet();
				map.put(rank, set);
			}
			set.add(child);
		}
		return map;
	}

	/** Rows of the taxonomy file: taxid, parent taxid, rank, name, organism code, spec weight. */
	private static class TaxonomyReader extends FileImporter {

		private String filepath;
		private List rows = new ArrayList();

		TaxonomyReader(String filepath) {
			this.filepath = filepath;
		}

		protected String getFilepath() {
			return filepath;
		}

		protected void parseHeaderLine(String line) {
		}

		protected void parseDataLine(int lineNo, String line) {
			String[] row = new String[6];
			// The -1 limit keeps trailing empty fields, and short lines are padded with "", so a
			// four-column line still gives six fields.
			String[] fields = line.split("\t", -1);
			for (int i = 0; i < row.length; i++) {
				row[i] = i < fields.length ? fields[i].trim() : "";
			}
			// An empty parent becomes 0, which makes the taxon a root.
			if (StringTool.isNull(row[1])) {
				row[1] = "0";
			}
			rows.add(row);
		}
	}
}
