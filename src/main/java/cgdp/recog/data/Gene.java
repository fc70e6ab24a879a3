package cgdp.recog.data;

import cgdp.recog.util.GeneUtil;

/**
 * A gene (or one domain of it) on a genome: organism, locus tag, domain number (0 = whole gene),
 * contig and chromosome ids, direction (1 or -1), start, end, location string and description.
 */
public class Gene {

	private String organism;
	private String locusTag;
	/**
	 * 0 means the whole gene; other values make the key carry a domain suffix.
	 */
	private int domainNo;
	private int contigId;
	private int chromId;
	/**
	 * 1 until set, so a gene whose direction is never given counts as positive.
	 */
	private int direction = 1;
	private int start;
	private int end;
	/**
	 * Empty rather than null, so an exported gene without a location writes an empty field.
	 */
	private String location = "";
	private String description = "";

	public String getOrganism() {
		return organism;
	}

	public void setOrganism(String organism) {
		this.organism = organism;
	}

	public String getLocusTag() {
		return locusTag;
	}

	public void setLocusTag(String locusTag) {
		this.locusTag = locusTag;
	}

	/** The locus tag with the domain suffix when the gene is a domain. */
	public String getLocusTagWithDomainNo() {
		// The key of GeneTbl; two domains of one gene give two different keys.
		return GeneUtil.addDomainNo(locusTag, domainNo);
	}

	public int getDomainNo() {
		return domainNo;
	}

	public void setDomainNo(int domainNo) {
		this.domainNo = domainNo;
	}

	public int getContigId() {
		return contigId;
	}

	public void setContigId(int contigId) {
		this.contigId = contigId;
	}

	public int getChromId() {
		return chromId;
	}

	public void setChromId(int chromId) {
		this.chromId = chromId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isPositive() {
		// Direction 0 counts as positive; only negative values are the reverse direction.
		return direction >= 0;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/** Position of the gene on its chromosome: its start. */
	public int getPosition() {
		// The start field whatever the direction, also for a gene on the reverse direction.
		return start;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
