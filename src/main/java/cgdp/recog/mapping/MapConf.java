package cgdp.recog.mapping;

/**
 * A contig mapping of an organism: its name and the file of its records in the mapping directory
 * of the project. A MapConf without file stands for no mapping (the reference chromosomes).
 */
public class MapConf {

	private String organismCode;
	private String name;
	/**
	 * Null for the reference chromosomes. A new mapping from the edit dialog gets the organism
	 * code, "_" and the current time in milliseconds.
	 */
	private String filename;
	private boolean selected;

	/**
	 * name may be null for a new mapping until the dialog calls setName.
	 */
	MapConf(String organismCode, String name, String filename) {
		this.organismCode = organismCode;
		this.name = name;
		this.filename = filename;
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getFilename() {
		return filename;
	}

	public boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The name is what the mapping combo box displays.
	 */
	public String toString() {
		return name;
	}
}
