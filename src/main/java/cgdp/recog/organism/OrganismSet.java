/*
 * Holds a name and an ordered list of organisms, using organism codes as their identity.
 * addAllOrganism and removeOrganism compare codes, not objects, and getOrganismList hands out the
 * live list that both of them change.
 */
package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A named set of organisms.
 */
public class OrganismSet {

	private String name;

	private List organismList = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean equalsName(String name) {
		return this.name != null && this.name.equals(name);
	}

	public List getOrganismList() {
		return organismList;
	}

	public void setOrganismList(List organismList) {
		// Copies the argument, so later changes to the caller's list don't reach this set.
		this.organismList = new ArrayList(organismList);
	}

	public List getOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(this.organismList);
	}

	/**
	 * Adds the organisms not in the set yet.
	 */
	public void addAllOrganism(List organismList) {
		// The held codes seed the set, so a code already held is skipped, and so is a code
		// repeated in the argument; e.g. holding a,b and adding b,c,c appends only the first c.
		Set codes = new HashSet(getOrganismCodeList());
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			if (codes.add(organism.getOrganismCode())) {
				this.organismList.add(organism);
			}
		}
	}

	/**
	 * @param organismC organisms or organism codes
	 */
	public void removeOrganism(Collection organismC) {
		Set codes = new HashSet();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Elements that aren't Organism are taken as codes as they stand.
			codes.add(obj instanceof Organism ? ((Organism) obj).getOrganismCode() : obj);
		}
		for (Iterator it = this.organismList.iterator(); it.hasNext();) {
			if (codes.contains(((Organism) it.next()).getOrganismCode())) {
				// Removes through the iterator, the only way to drop elements while iterating
				// without a ConcurrentModificationException.
				it.remove();
			}
		}
	}

	/**
	 * @return whether the set holds any organism
	 */
	public boolean isExistOrganism() {
		return !this.organismList.isEmpty();
	}

	public String toString() {
		return name;
	}
}
