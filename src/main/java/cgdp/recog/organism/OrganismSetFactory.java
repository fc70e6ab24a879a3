package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Makes organism sets.
 */
public class OrganismSetFactory {

	public static final String ALL_ORGANISM_SET_NAME = "All organisms";

	/**
	 * Only the static methods are used; no instance is made.
	 */
	private OrganismSetFactory() {
	}

	/**
	 * @return the set "All organisms" of the codes
	 */
	public static OrganismSet createAllOrganismSet(List organismCodeList) {
		return OrganismSetGroup.createOrgansmSet(ALL_ORGANISM_SET_NAME, createOrganismList(organismCodeList));
	}

	/**
	 * @return the organisms of the codes; split and merged organisms included
	 */
	static List createOrganismList(List organismCodeList) {
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String code = (String) it.next();
			// A split or merged organism wins over the plain organism of the same code.
			Organism organism = ModifiedOrganismManager.getInstance().getModifiedOrganism(code);
			list.add(organism != null ? organism : OrganismUtil.getOrganism(code));
		}
		return list;
	}
}
