package cgdp.recog.organism;

/**
 * An organism (genome) of the server's genome data: its code (the short abbreviation used in
 * cluster files, gene keys and file names), name, abbreviated name and strain, and in an analysis
 * whether it is in the ingroup or the outgroup.
 */
public class Organism {

	/** Type of an ingroup organism. */
	public static final int INGROUP = 2;

	/** Type of an outgroup organism. */
	public static final int OUTGROUP = 3;

	private String organismCode;

	private String name;

	private String abbrev;

	private String strain;

	/** INGROUP, OUTGROUP or 0 when not in an analysis. */
	private int type;

	/**
	 * Code-only organism as read from stored settings; name and abbreviation both equal the code.
	 */
	public Organism(String organismCode) {
		this(organismCode, organismCode, organismCode, "");
	}

	public Organism(String organismCode, String name, String abbrev, String strain) {
		this.organismCode = organismCode;
		this.name = name;
		this.abbrev = abbrev;
		this.strain = strain;
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public String getName() {
		return name;
	}

	public String getAbbrev() {
		// A blank abbreviation falls back to the name, and that to the code.
		return isEmpty(this.abbrev) ? getNameForTaxonomy() : this.abbrev;
	}

	public String getStrain() {
		// Never returns null.
		return this.strain == null ? "" : this.strain;
	}

	/**
	 * @return the name shown in trees and lists (the code when there is no name)
	 */
	public String getNameForTaxonomy() {
		return isEmpty(this.name) ? this.organismCode : this.name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isIngroup() {
		return type == INGROUP;
	}

	public boolean isOutgroup() {
		return type == OUTGROUP;
	}

	/**
	 * Compares codes only, unlike equals, which is not overridden and so compares identity. False
	 * when either code is null.
	 */
	public boolean equalsOrganism(Organism organism) {
		return organism != null && this.organismCode != null
				&& this.organismCode.equals(organism.getOrganismCode());
	}

	/**
	 * @return HTML text with the name, code and strain
	 */
	public String getToolTipString() {
		StringBuffer sb = new StringBuffer("<html>");
		sb.append(escape(getNameForTaxonomy()));
		sb.append("<br>code: ").append(escape(this.organismCode));
		if (!isEmpty(this.strain)) {
			sb.append("<br>strain: ").append(escape(this.strain));
		}
		return sb.append("</html>").toString();
	}

	private static String escape(String text) {
		// "&" is escaped first so the entities written for "<" and ">" are not escaped again.
		return text == null ? "" : text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}

	static boolean isEmpty(String text) {
		// Whitespace-only text counts as empty.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Combo boxes and lists show organisms through this.
	 */
	public String toString() {
		return getNameForTaxonomy();
	}
}
