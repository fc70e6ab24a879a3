package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;

import java.util.ArrayList;
import java.util.List;

/**
 * The contigs of one built chromosome, in order, and the gap after the last one.
 */
public class ContigGapGroup {

	private String chromosomeNo;
	private String organismCode;
	private Chromosome chromosome;
	private String seqNo;
	private List contigGapList = new ArrayList();
	private ContigGap endGap;

	ContigGapGroup(String chromosomeNo) {
		this.chromosomeNo = chromosomeNo;
		// END_GAP_ID must be integer text, or this throws NumberFormatException.
		endGap = new ContigGap(this, Integer.parseInt(MapFacade.END_GAP_ID), "", 0);
	}

	String getChromosomeNo() {
		return chromosomeNo;
	}

	String getOrganismCode() {
		return organismCode;
	}

	public void setOrganismCode(String organismCode) {
		this.organismCode = organismCode;
	}

	Chromosome getChromosome() {
		return chromosome;
	}

	public void setChromosome(Chromosome chromosome) {
		this.chromosome = chromosome;
	}

	String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	/**
	 * Returns the live list. The dialog's table model edits it directly.
	 */
	public List getContigGapList() {
		return contigGapList;
	}

	public ContigGap getEndGap() {
		return endGap;
	}

	/** @return the length of the chromosome: the contigs, their gaps and the end gap */
	int getLength() {
		// Example: contigs of 100 and 200 with gaps of 10 and 20 before them, and an end gap of 5,
		// give 5 + 10 + 100 + 20 + 200 = 335.
		int length = endGap.getGapLength();
		for (int i = 0; i < contigGapList.size(); i++) {
			ContigGap contigGap = (ContigGap) contigGapList.get(i);
			length += contigGap.getGapLength() + contigGap.getContigLength();
		}
		return length;
	}
}
