package cgdp.recog.data;

/**
 * A gene (or domain) of a cluster: locus tag, with the domain suffix for a domain, and the range
 * of the gene that belongs to the cluster (from, to, in residues). In a clustering with outgroup,
 * an outgroup gene has a class: {@link #CLASS_NORMAL}, {@link #CLASS_EQUAL} (equally related to
 * the ingroup) or {@link #CLASS_AS_INGROUP} (related as an ingroup gene).
 */
public class GeneInformation {

	public static final int CLASS_NORMAL = 0;
	public static final int CLASS_EQUAL = 1;
	public static final int CLASS_AS_INGROUP = 2;

	private String locusTag;
	private int from;
	private int to;
	/**
	 * Stays CLASS_NORMAL unless set.
	 */
	private int outgroupClass = CLASS_NORMAL;

	/**
	 * From and to are stored as given, with no check of their order.
	 */
	public GeneInformation(String locusTag, int from, int to) {
		this.locusTag = locusTag;
		this.from = from;
		this.to = to;
	}

	public String getLocusTag() {
		return locusTag;
	}

	public int getFrom() {
		return from;
	}

	public int getTo() {
		return to;
	}

	public int getOutgroupClass() {
		return outgroupClass;
	}

	public void setOutgroupClass(int outgroupClass) {
		this.outgroupClass = outgroupClass;
	}
}
