package cgdp.recog.organism;

/**
 * One part of a split organism: the genes of the parent organism that one condition found (or,
 * for the "other" part, the genes that no condition found). Its code is
 * <code>&lt;parent code&gt;_&lt;split no&gt;</code>.
 */
public class SplitOrganism extends Organism {

	private Organism parentOrganism;

	private int splitNo;

	private boolean other;

	public SplitOrganism(Organism parentOrganism, int splitNo) {
		super(parentOrganism.getOrganismCode() + "_" + splitNo, null, parentOrganism.getAbbrev(),
				parentOrganism.getStrain());
		setType(parentOrganism.getType());
		this.parentOrganism = parentOrganism;
		this.splitNo = splitNo;
	}

	public Organism getParentOrganism() {
		return parentOrganism;
	}

	/**
	 * @return the parent's code, the first part of this code
	 */
	public String getOrganismCodePrefix() {
		return this.parentOrganism.getOrganismCode();
	}

	public int getSplitNo() {
		return splitNo;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	public String getNameForTaxonomy() {
		// Parts show one-based numbers, e.g. splitNo 0 of parent "abc" reads "[1]" while its code
		// is "abc_0".
		return this.parentOrganism.getNameForTaxonomy() + (this.other ? " [other]" : " [" + (this.splitNo + 1) + "]");
	}
}
