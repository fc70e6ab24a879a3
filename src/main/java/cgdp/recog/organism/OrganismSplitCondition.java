package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * How an organism is split: the gene search conditions (one per part) and, once searched, the
 * parts ({@link SplitOrganism}) with the genes ("org:locus" keys) of each and the "other" part.
 */
public class OrganismSplitCondition {

	private Organism organism;

	private List searchConditionList = new ArrayList();

	private List splitOrganismList = new ArrayList();

	/** SplitOrganism to Set of "org:locus" keys */
	private Map organismLocusTagSetMap = new HashMap();

	private SplitOrganism otherOrganism;

	/**
	 * Null until setOrganism is called.
	 */
	public Organism getOrganism() {
		return organism;
	}

	public void setOrganism(Organism organism) {
		this.organism = organism;
	}

	/**
	 * Throws NullPointerException until setOrganism has been called.
	 */
	public String getOrganismCode() {
		return this.organism.getOrganismCode();
	}

	public List getSearchConditionList() {
		return searchConditionList;
	}

	public void setSearchConditionList(List searchConditionList) {
		this.searchConditionList = searchConditionList;
	}

	/**
	 * @return the parts found by the conditions (without the other part)
	 */
	public List getSplitOrganismList() {
		return splitOrganismList;
	}

	public void setSplitOrganismList(List splitOrganismList) {
		this.splitOrganismList = splitOrganismList;
	}

	public void setOrganismLocusTagSetMap(Map organismLocusTagSetMap) {
		this.organismLocusTagSetMap = organismLocusTagSetMap;
	}

	/**
	 * @return the "org:locus" keys of the part's genes (empty when none)
	 */
	public Set getOrganismLocusTagSet(SplitOrganism organism) {
		// A part with no entry gets a fresh empty set on each call, so adding to that result
		// stores nothing in the map.
		Set set = (Set) this.organismLocusTagSetMap.get(organism);
		return set == null ? new HashSet() : set;
	}

	/**
	 * @return the part of the genes no condition found, or null
	 */
	public SplitOrganism getOtherOrganism() {
		return otherOrganism;
	}

	public void setOtherOrganism(SplitOrganism otherOrganism) {
		this.otherOrganism = otherOrganism;
	}
}
