package cgdp.recog.data;

/**
 * A chromosome (or plasmid) of an organism: id, organism code, sequence number, length in bases,
 * shape ("circular" or "linear") and type ("chromosome", "plasmid", ...).
 */
public class Chromosome {

	public static final String SHAPE_CIRCULAR = "circular";

	public static final String TYPE_CHROMOSOME = "chromosome";

	private int id;
	private String organismCode;
	/**
	 * Kept as text; it is the key of ChromosomeUtil.createChromNoMap.
	 */
	private String seqNo;
	private int length;
	private String shape;
	private String type;

	public Chromosome(int id, String organismCode, String seqNo, int length,
			String shape, String type) {
		this.id = id;
		this.organismCode = organismCode;
		this.seqNo = seqNo;
		this.length = length;
		this.shape = shape;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public int getLength() {
		return length;
	}

	public String getShape() {
		return shape;
	}

	public String getType() {
		return type;
	}

	public boolean isCircular() {
		// Case-insensitive. A null shape, or any value other than "circular", is not circular.
		return SHAPE_CIRCULAR.equalsIgnoreCase(shape);
	}

	public boolean isChromosome() {
		// Case-insensitive; a null type is not a chromosome.
		return TYPE_CHROMOSOME.equalsIgnoreCase(type);
	}

	public boolean equalsChromId(int chromId) {
		return id == chromId;
	}
}
