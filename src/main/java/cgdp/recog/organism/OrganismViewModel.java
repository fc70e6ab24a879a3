package cgdp.recog.organism;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The organisms shown by a view (the global alignment), in order, and how their names are
 * written.
 */
public class OrganismViewModel {

	/** Names written as the full name. */
	public static final int NAME_TYPE_NAME = 0;

	/** Names written as the abbreviated name. */
	public static final int NAME_TYPE_ABBREV = 1;

	/** Names written as the organism code. */
	public static final int NAME_TYPE_CODE = 2;

	private List viewOrganismList = new ArrayList();

	private boolean addStrainToName;

	private int organismNameType = NAME_TYPE_NAME;

	public List getViewOrganismList() {
		return viewOrganismList;
	}

	public void setViewOrganismList(List viewOrganismList) {
		this.viewOrganismList = viewOrganismList;
	}

	public List getViewOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(this.viewOrganismList);
	}

	/**
	 * @return the code of the organism of the row, null for no row
	 */
	public String getViewOrganismCode(int index) {
		// Out-of-range rows, such as -1 from a failed lookup, give null instead of throwing.
		if (index < 0 || index >= this.viewOrganismList.size()) {
			return null;
		}
		return ((Organism) this.viewOrganismList.get(index)).getOrganismCode();
	}

	/**
	 * @return the row of the organism, -1 when it isn't shown
	 */
	public int indexOfOrganismCode(String organismCode) {
		// Builds the whole code list on each call; with duplicate codes the first row wins.
		return getViewOrganismCodeList().indexOf(organismCode);
	}

	public int indexOfOrganism(String organismCode) {
		return indexOfOrganismCode(organismCode);
	}

	/**
	 * @return the shown organism of the code, or null
	 */
	public Organism getOrganism(String organismCode) {
		int index = indexOfOrganismCode(organismCode);
		return index == -1 ? null : (Organism) this.viewOrganismList.get(index);
	}

	public boolean isAddStrainToName() {
		return addStrainToName;
	}

	public void setAddStrainToName(boolean addStrainToName) {
		this.addStrainToName = addStrainToName;
	}

	public int getOrganismNameType() {
		return organismNameType;
	}

	public void setOrganismNameType(int organismNameType) {
		this.organismNameType = organismNameType;
	}

	/**
	 * @return the name written for the organism
	 */
	public String getDisplayOrganisnName(Organism organism) {
		String name;
		if (this.organismNameType == NAME_TYPE_CODE) {
			name = organism.getOrganismCode();
		} else if (this.organismNameType == NAME_TYPE_ABBREV) {
			name = organism.getAbbrev();
		} else {
			// Any type other than CODE or ABBREV, unknown values included, falls back to the full
			// name.
			name = organism.getNameForTaxonomy();
		}
		// getStrain must not be null; an empty strain adds nothing.
		if (this.addStrainToName && organism.getStrain().length() > 0) {
			name += " " + organism.getStrain();
		}
		return name;
	}

	/**
	 * @return the width of the widest written name in the graphics' font
	 */
	public double calcOrganismNameWidth(Graphics2D graphics) {
		FontMetrics fm = graphics.getFontMetrics();
		// An empty list gives width 0.
		double width = 0;
		for (Iterator it = this.viewOrganismList.iterator(); it.hasNext();) {
			width = Math.max(width, fm.stringWidth(getDisplayOrganisnName((Organism) it.next())));
		}
		return width;
	}
}
