package cgdp.recog.organism;

import cgdp.recog.active.OrganismColumnActivation;

/**
 * An organism as a column of the loaded analysis; the column can be shown or hidden.
 */
public class DisplayOrganism extends Organism implements OrganismColumnActivation {

	/** The organism shown (a plain, split or merged organism). */
	private Organism organism;

	/**
	 * New columns start shown.
	 */
	private boolean organismColumnActive = true;

	/**
	 * Copies code, name, abbreviation, strain and type from the wrapped organism once, so later
	 * changes to it are not followed here.
	 */
	public DisplayOrganism(Organism organism) {
		super(organism.getOrganismCode(), organism.getNameForTaxonomy(), organism.getAbbrev(),
				organism.getStrain());
		setType(organism.getType());
		this.organism = organism;
	}

	public Organism getOrganism() {
		return organism;
	}

	public boolean isOrganismColumnActive() {
		return organismColumnActive;
	}

	public void setOrganismColumnActive(boolean active) {
		organismColumnActive = active;
	}
}
