package cgdp.recog.organism;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxonomyTreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The split and merged organisms of the loaded analysis. They are stored with the analysis'
 * settings (keys SplitOrganism and MergeOrganism) and applied again when it is opened.
 * <ul>
 * <li>SplitOrganism: one split a ";"-separated entry
 * <code>parent|other|no=key,key...|no=key,...</code> (other 1 when the split has an "other" part,
 * keys the "org:locus" keys of the part's genes)</li>
 * <li>MergeOrganism: one merge a ";"-separated entry of ","-separated member codes</li>
 * </ul>
 */
public class ModifiedOrganismManager implements ApplicationPropertyAccessable {

	/**
	 * One shared instance, and every method touching the lists synchronizes on it.
	 */
	private static final ModifiedOrganismManager INSTANCE = new ModifiedOrganismManager();

	private static final String KEY_SPLIT = "SplitOrganism";

	private static final String KEY_MERGE = "MergeOrganism";

	/** OrganismSplitCondition */
	private List splitList = new ArrayList();

	/** MergeOrganism */
	private List mergeList = new ArrayList();

	/** The domclust id the lists belong to. */
	private String domClustId;

	private ModifiedOrganismManager() {
	}

	public static ModifiedOrganismManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the split conditions ({@link OrganismSplitCondition})
	 */
	public synchronized List getSplitOrganismList() {
		// Returns a copy, so callers can iterate while the lists are replaced.
		return new ArrayList(splitList);
	}

	/**
	 * @return the merged organisms ({@link MergeOrganism})
	 */
	public synchronized List getMergeOrganismList() {
		return new ArrayList(mergeList);
	}

	/**
	 * Adds a split, in place of a split of the same organism.
	 */
	public synchronized void addSplitOrganism(OrganismSplitCondition condition) {
		// Removing by the parent code first keeps at most one split per organism.
		removeModifiedOrganism(condition.getOrganismCode());
		splitList.add(condition);
	}

	/**
	 * Adds a merged organism, in place of one of the same code.
	 */
	public synchronized void addMergeOrganism(MergeOrganism mergeOrganism) {
		// Same for a merge with the same joined code, e.g. "a+b".
		removeModifiedOrganism(mergeOrganism.getOrganismCode());
		mergeList.add(mergeOrganism);
	}

	/**
	 * Drops the split of the organism or the merged organism of the code.
	 */
	public synchronized void removeModifiedOrganism(String organismCode) {
		// Splits are matched by parent code and merges by joined code; a split part's own code
		// matches nothing here.
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			if (((OrganismSplitCondition) it.next()).getOrganismCode().equals(organismCode)) it.remove();
		}
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			if (((Organism) it.next()).getOrganismCode().equals(organismCode)) it.remove();
		}
	}

	/**
	 * @return the parts of the split
	 */
	private static List getParts(OrganismSplitCondition condition) {
		// Copies the list, so adding the other part leaves the condition's own list unchanged. The
		// numbered parts come first and the other part last.
		List list = new ArrayList(condition.getSplitOrganismList());
		if (condition.getOtherOrganism() != null) {
			list.add(condition.getOtherOrganism());
		}
		return list;
	}

	/**
	 * @return the split part or merged organism of the code, or null
	 */
	public synchronized Organism getModifiedOrganism(String organismCode) {
		// Splits are searched before merges, and the first match wins.
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			for (Iterator parts = getParts((OrganismSplitCondition) it.next()).iterator(); parts.hasNext();) {
				Organism part = (Organism) parts.next();
				if (part.getOrganismCode().equals(organismCode)) return part;
			}
		}
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			Organism merged = (Organism) it.next();
			if (merged.getOrganismCode().equals(organismCode)) return merged;
		}
		return null;
	}

	/**
	 * @return the codes with split parts and merged organisms replaced by the organisms of the
	 *         server they come from, in order, each once
	 */
	public synchronized List convertSystemOrganismCodeList(List organismCodeList) {
		// Example: [part 1 of p, part 2 of p, b+c, d] gives [p, b, c, d], with p kept once. Each
		// list.contains scan is linear, so this is quadratic in the list length.
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String code = (String) it.next();
			Organism organism = getModifiedOrganism(code);
			List codes = new ArrayList();
			if (organism instanceof SplitOrganism) {
				codes.add(((SplitOrganism) organism).getParentOrganism().getOrganismCode());
			} else if (organism instanceof MergeOrganism) {
				codes.addAll(((MergeOrganism) organism).getOrganismCodeList());
			} else {
				codes.add(code);
			}
			for (Iterator c = codes.iterator(); c.hasNext();) {
				Object systemCode = c.next();
				if (!list.contains(systemCode)) list.add(systemCode);
			}
		}
		return list;
	}

	/**
	 * @return the codes of the server's organisms with split organisms replaced by their parts and
	 *         merged members by the merged organism, in order, each once
	 */
	public synchronized List convertModifiedOrganismCodeList(List organismCodeList) {
		// Maps a server code to the codes replacing it. Merges are put after splits, so a code
		// both split and merged maps to the merge.
		Map map = new HashMap();
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			OrganismSplitCondition condition = (OrganismSplitCondition) it.next();
			map.put(condition.getOrganismCode(), OrganismUtil.getOrganismCodeList(getParts(condition)));
		}
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			MergeOrganism merged = (MergeOrganism) it.next();
			for (Iterator codes = merged.getOrganismCodeList().iterator(); codes.hasNext();) {
				// Every member maps to the merged code, and the check below keeps it once, at the
				// first member's place: [b, d, c] with merge b+c gives [b+c, d].
				map.put(codes.next(), Arrays.asList(new String[] { merged.getOrganismCode() }));
			}
		}
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			Object code = it.next();
			// Codes that are neither split nor merged pass through unchanged.
			List codes = map.containsKey(code) ? (List) map.get(code) : Arrays.asList(new Object[] { code });
			for (Iterator c = codes.iterator(); c.hasNext();) {
				Object modifiedCode = c.next();
				if (!list.contains(modifiedCode)) list.add(modifiedCode);
			}
		}
		return list;
	}

	/**
	 * Puts the organisms of the opened analysis into the stored splits and merges (which hold only
	 * codes after reading), dropping those whose organisms it lacks; forgets the lists of another
	 * analysis.
	 */
	public synchronized void replaceOriginalOrganism(ClusterTbl clusterTbl) {
		// With no id yet or another analysis, all lists are dropped and the new id recorded.
		// Nothing is rebuilt, so stored lists apply only when the ids match.
		if (domClustId == null || !domClustId.equals(clusterTbl.getClusterId())) {
			splitList.clear();
			mergeList.clear();
			domClustId = clusterTbl.getClusterId();
			return;
		}
		List newSplitList = new ArrayList();
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			OrganismSplitCondition condition = (OrganismSplitCondition) it.next();
			// A split whose parent is not in the analysis is dropped.
			Organism parent = clusterTbl.getOrganism(condition.getOrganismCode());
			if (parent != null) {
				newSplitList.add(copySplit(condition, parent));
			}
		}
		splitList = newSplitList;
		List newMergeList = new ArrayList();
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			List members = clusterTbl.getOrganismList(((MergeOrganism) it.next()).getOrganismCodeList());
			// A merge left with fewer than two organisms is dropped; this also drops one-member
			// entries read from settings.
			if (members.size() > 1) {
				newMergeList.add(new MergeOrganism(members));
			}
		}
		mergeList = newMergeList;
	}

	/**
	 * @return the split with its parts made again on the parent
	 */
	private static OrganismSplitCondition copySplit(OrganismSplitCondition condition, Organism parent) {
		// Parts are rebuilt on the real parent with their old numbers. The key map is keyed by the
		// new parts but must be looked up with the old ones, so both are needed in the loop.
		OrganismSplitCondition copy = new OrganismSplitCondition();
		copy.setOrganism(parent);
		List parts = new ArrayList();
		Map map = new HashMap();
		for (Iterator it = condition.getSplitOrganismList().iterator(); it.hasNext();) {
			SplitOrganism part = (SplitOrganism) it.next();
			SplitOrganism newPart = new SplitOrganism(parent, part.getSplitNo());
			parts.add(newPart);
			map.put(newPart, condition.getOrganismLocusTagSet(part));
		}
		copy.setSplitOrganismList(parts);
		copy.setOrganismLocusTagSetMap(map);
		if (condition.getOtherOrganism() != null) {
			// The other part has no key set and keeps only its number.
			SplitOrganism other = new SplitOrganism(parent, condition.getOtherOrganism().getSplitNo());
			other.setOther(true);
			copy.setOtherOrganism(other);
		}
		return copy;
	}

	public String getCategory() {
		return "ModifiedOrganism";
	}

	public int getPropertyType() {
		return 2;
	}

	public synchronized List getPropertyList(Project project, String dirname) {
		StringBuffer split = new StringBuffer();
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			OrganismSplitCondition condition = (OrganismSplitCondition) it.next();
			if (split.length() > 0) split.append(";");
			split.append(condition.getOrganismCode()).append("|");
			// -1 marks no other part, and reading treats any negative number as none. Example
			// entry: "p|-1|1=p:l1,p:l2|2=p:l3". Codes or keys holding ";", "|", "," or "=" would
			// not read back.
			split.append(condition.getOtherOrganism() != null ? condition.getOtherOrganism().getSplitNo() : -1);
			for (Iterator parts = condition.getSplitOrganismList().iterator(); parts.hasNext();) {
				SplitOrganism part = (SplitOrganism) parts.next();
				split.append("|").append(part.getSplitNo()).append("=");
				split.append(join(condition.getOrganismLocusTagSet(part), ","));
			}
		}
		StringBuffer merge = new StringBuffer();
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			if (merge.length() > 0) merge.append(";");
			merge.append(join(((MergeOrganism) it.next()).getOrganismCodeList(), ","));
		}
		List list = new ArrayList();
		// Empty lists are stored as a null value.
		list.add(ApplicationProperty.createProjectProperty(getCategory(), KEY_SPLIT,
				split.length() == 0 ? null : split.toString()));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), KEY_MERGE,
				merge.length() == 0 ? null : merge.toString()));
		return list;
	}

	private static String join(java.util.Collection c, String separator) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = c.iterator(); it.hasNext();) {
			if (sb.length() > 0) sb.append(separator);
			sb.append(it.next());
		}
		return sb.toString();
	}

	/**
	 * Reads the lists of the analysis; the organisms in them hold only their codes until
	 * {@link #replaceOriginalOrganism(ClusterTbl)}.
	 */
	public synchronized void updateProperty(Map propertyMap, Project project, String dirname) {
		// The dirname becomes the domclust id; replaceOriginalOrganism keeps the lists only when
		// the cluster id equals it.
		domClustId = dirname;
		splitList.clear();
		mergeList.clear();
		String split = (String) propertyMap.get(KEY_SPLIT);
		String[] entries = split == null ? new String[0] : split.split(";");
		for (int i = 0; i < entries.length; i++) {
			String[] fields = entries[i].split("\\|");
			// An entry without the other-part field is skipped.
			if (fields.length < 2) continue;
			Organism parent = new Organism(fields[0]);
			OrganismSplitCondition condition = new OrganismSplitCondition();
			condition.setOrganism(parent);
			// A non-numeric field throws out of the method, keeping only the entries read before
			// it.
			int otherNo = Integer.parseInt(fields[1]);
			if (otherNo >= 0) {
				SplitOrganism other = new SplitOrganism(parent, otherNo);
				other.setOther(true);
				condition.setOtherOrganism(other);
			}
			List parts = new ArrayList();
			Map map = new HashMap();
			for (int j = 2; j < fields.length; j++) {
				// A part field without "=" gives eq -1 and substring throws.
				int eq = fields[j].indexOf('=');
				SplitOrganism part = new SplitOrganism(parent, Integer.parseInt(fields[j].substring(0, eq)));
				String keys = fields[j].substring(eq + 1);
				Set set = new HashSet();
				// Empty key text gives an empty set.
				if (keys.length() > 0) set.addAll(Arrays.asList(keys.split(",")));
				parts.add(part);
				map.put(part, set);
			}
			condition.setSplitOrganismList(parts);
			condition.setOrganismLocusTagSetMap(map);
			splitList.add(condition);
		}
		String merge = (String) propertyMap.get(KEY_MERGE);
		entries = merge == null ? new String[0] : merge.split(";");
		for (int i = 0; i < entries.length; i++) {
			List members = new ArrayList();
			String[] codes = entries[i].split(",");
			for (int j = 0; j < codes.length; j++) {
				// Members hold only their codes until replaceOriginalOrganism.
				members.add(new Organism(codes[j]));
			}
			mergeList.add(new MergeOrganism(members));
		}
	}

	/**
	 * @param nodeList TaxonomyTreeNode
	 * @return the nodes with the genome node of a split organism replaced by nodes of its parts and
	 *         those of merged organisms by one node of the merged organism (at the first member's
	 *         place); the new nodes get negative tax ids
	 */
	public synchronized List modifyTaxonomyTreeNodeList(List nodeList) {
		// A split parent code maps to its parts. A merge's first member maps to the merged
		// organism and the others to an empty list, so their nodes vanish.
		Map replaceMap = new HashMap();
		for (Iterator it = splitList.iterator(); it.hasNext();) {
			OrganismSplitCondition condition = (OrganismSplitCondition) it.next();
			replaceMap.put(condition.getOrganismCode(), getParts(condition));
		}
		for (Iterator it = mergeList.iterator(); it.hasNext();) {
			MergeOrganism merged = (MergeOrganism) it.next();
			List codes = merged.getOrganismCodeList();
			for (int i = 0; i < codes.size(); i++) {
				replaceMap.put(codes.get(i), i == 0 ? Arrays.asList(new Object[] { merged }) : new ArrayList());
			}
		}
		// Without modifications the same list instance is returned, not a copy.
		if (replaceMap.isEmpty()) {
			return nodeList;
		}
		List list = new ArrayList();
		// Ids count down from -1 across all new nodes, so each one gets its own.
		int taxId = -1;
		for (Iterator it = nodeList.iterator(); it.hasNext();) {
			TaxonomyTreeNode node = (TaxonomyTreeNode) it.next();
			// Only genome nodes are replaced, matched by abbreviation against the organism code.
			List organisms = node.isGenome() ? (List) replaceMap.get(node.getAbbreviation()) : null;
			if (organisms == null) {
				list.add(node);
				continue;
			}
			for (Iterator orgs = organisms.iterator(); orgs.hasNext();) {
				Organism organism = (Organism) orgs.next();
				// New nodes take rank, parent, level and weight from the replaced node and keep
				// its Display subclass.
				list.add(node instanceof DisplayTaxonomyTreeNode
						? new DisplayTaxonomyTreeNode(taxId--, organism.getNameForTaxonomy(), organism.getOrganismCode(),
								node.getRank(), node.getParentTaxId(), node.getLevel(), node.getSpecWeight())
						: new TaxonomyTreeNode(taxId--, organism.getNameForTaxonomy(), organism.getOrganismCode(),
								node.getRank(), node.getParentTaxId(), node.getLevel(), node.getSpecWeight()));
			}
		}
		return list;
	}
}
