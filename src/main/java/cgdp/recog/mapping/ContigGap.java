package cgdp.recog.mapping;

/**
 * A contig placed on a built chromosome: its direction (1 or -1) and the gap before it. The end
 * gap of a chromosome is a ContigGap without contig (id -1).
 */
public class ContigGap {

	static final String DIRECTION_PLUS = "+";
	static final String DIRECTION_MINUS = "-";

	private ContigGapGroup group;
	private int contigId;
	private String contigName;
	private int contigLength;
	/**
	 * 1 is forward and -1 is reversed. setDisplayDirection only ever stores these two values.
	 */
	private int contigDirection = 1;
	private int gapLength;

	/**
	 * group may be null for a contig not yet placed, and is set when the contig is added to a
	 * chromosome.
	 */
	ContigGap(ContigGapGroup group, int contigId, String contigName, int contigLength) {
		this.group = group;
		this.contigId = contigId;
		this.contigName = contigName;
		this.contigLength = contigLength;
	}

	void setGroup(ContigGapGroup group) {
		this.group = group;
	}

	public int getContigId() {
		return contigId;
	}

	public String getContigName() {
		return contigName;
	}

	public int getContigLength() {
		return contigLength;
	}

	public int getContigDirection() {
		return contigDirection;
	}

	void setContigDirection(int contigDirection) {
		this.contigDirection = contigDirection;
	}

	public String getDisplayDirection() {
		// Any negative value shows as "-".
		return contigDirection < 0 ? DIRECTION_MINUS : DIRECTION_PLUS;
	}

	/** "-" reverses the contig; anything else keeps it forward. */
	public void setDisplayDirection(String direction) {
		contigDirection = DIRECTION_MINUS.equals(direction == null ? null : direction.trim()) ? -1 : 1;
	}

	public int getGapLength() {
		return gapLength;
	}

	public void setGapLength(int gapLength) {
		this.gapLength = gapLength;
	}

	/** @return the line of the mapping file of this contig (see {@link MapFacade}) */
	String getMapRecode() {
		// Tab-separated fields: chromosome number, chromosome id, contig id, direction, gap. The
		// group and its chromosome must be set first.
		return group.getChromosomeNo() + "\t" + group.getChromosome().getId() + "\t" + contigId
				+ "\t" + contigDirection + "\t" + gapLength;
	}

	/** @return the line of the mapping file of this end gap */
	public String getGapMapRecode() {
		// Same layout as a contig record, with END_GAP_ID as the contig id and 0 as the direction.
		return group.getChromosomeNo() + "\t" + group.getChromosome().getId() + "\t"
				+ MapFacade.END_GAP_ID + "\t0\t" + gapLength;
	}

	/**
	 * The name is what the unplaced-contig list displays.
	 */
	public String toString() {
		return contigName;
	}
}
