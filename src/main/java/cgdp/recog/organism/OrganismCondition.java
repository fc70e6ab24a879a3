package cgdp.recog.organism;

import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The display setting of the organism columns of an analysis: their order (key OrganismOrder)
 * and the hidden ones (key OrganismHidden), each a ","-separated list of codes. Restoring it
 * reorders the organism list it was given in place and shows or hides the columns.
 */
public class OrganismCondition implements ApplicationPropertyAccessable {

	private static final String KEY_ORDER = "OrganismOrder";

	private static final String KEY_HIDDEN = "OrganismHidden";

	/** The analysis' organism list (held, not copied). */
	private List organismList = new ArrayList();

	/**
	 * Holds the caller's list; updateProperty reorders it in place, so the caller sees the new
	 * order and the list must be modifiable.
	 */
	public void updateOrganismList(List organismList) {
		this.organismList = organismList;
	}

	public String getCategory() {
		return "OrganismDisplay";
	}

	public int getPropertyType() {
		return 2;
	}

	/**
	 * The order lists every code, and hidden only DisplayOrganism columns switched off. Both are
	 * written even when empty.
	 */
	public List getPropertyList(Project project, String dirname) {
		StringBuffer order = new StringBuffer();
		StringBuffer hidden = new StringBuffer();
		for (Iterator it = this.organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			append(order, organism.getOrganismCode());
			if (organism instanceof DisplayOrganism && !((DisplayOrganism) organism).isOrganismColumnActive()) {
				append(hidden, organism.getOrganismCode());
			}
		}
		List list = new ArrayList();
		list.add(ApplicationProperty.createProjectProperty(getCategory(), KEY_ORDER, order.toString()));
		list.add(ApplicationProperty.createProjectProperty(getCategory(), KEY_HIDDEN, hidden.toString()));
		return list;
	}

	private static void append(StringBuffer sb, String code) {
		if (sb.length() > 0) sb.append(",");
		sb.append(code);
	}

	/**
	 * Puts the organisms in the stored order (organisms not named there keep their order after
	 * them) and hides the stored hidden ones; without stored values nothing changes.
	 */
	public void updateProperty(Map propertyMap, Project project, String dirname) {
		String order = (String) propertyMap.get(KEY_ORDER);
		if (order != null && order.length() > 0) {
			List codes = Arrays.asList(order.split(","));
			List sorted = new ArrayList();
			for (Iterator it = codes.iterator(); it.hasNext();) {
				String code = (String) it.next();
				for (Iterator orgs = this.organismList.iterator(); orgs.hasNext();) {
					Organism organism = (Organism) orgs.next();
					// A code repeated in the stored order adds its organism once; organisms
					// sharing a code are all taken.
					if (organism.getOrganismCode().equals(code) && !sorted.contains(organism)) {
						sorted.add(organism);
					}
				}
			}
			// Organism does not override equals, so removeAll removes by identity. Example: stored
			// "c,a" with [a, b, c] gives [c, a, b].
			List rest = new ArrayList(this.organismList);
			rest.removeAll(sorted);
			// The rest is copied before clearing, since clear empties the caller's list.
			this.organismList.clear();
			this.organismList.addAll(sorted);
			this.organismList.addAll(rest);
		}
		String hidden = (String) propertyMap.get(KEY_HIDDEN);
		// A stored value resets every display column: listed codes are hidden and all others shown
		// again.
		if (hidden != null) {
			Set hiddenSet = new HashSet(Arrays.asList(hidden.split(",")));
			for (Iterator it = this.organismList.iterator(); it.hasNext();) {
				Object organism = it.next();
				if (organism instanceof DisplayOrganism) {
					((DisplayOrganism) organism).setOrganismColumnActive(
							!hiddenSet.contains(((Organism) organism).getOrganismCode()));
				}
			}
		}
	}
}
