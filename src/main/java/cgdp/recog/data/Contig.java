package cgdp.recog.data;

/**
 * A contig of an organism: id and sequence number.
 */
public class Contig {

	private int id;
	/**
	 * Kept as text and never parsed as a number.
	 */
	private String seqNo;

	public Contig(int id, String seqNo) {
		this.id = id;
		this.seqNo = seqNo;
	}

	public int getId() {
		return id;
	}

	public String getSeqNo() {
		return seqNo;
	}
}
