package cgdp.recog.data;

import java.util.Comparator;

/**
 * Class to determine the order of the contig.<br>
 * 染色体上のコンティグ順を決めるためのクラス。<br>
 * 
 * 
 */
public class ContigComparator implements Comparator {

	/**
	 * Compare the objects (two contigs).<br>
	 * オブジェクト(２つのコンティグ)を比較する。<br>
	 */
	public int compare(Object o1, Object o2) {
		Contig contig1 = (Contig) o1;
		Contig contig2 = (Contig) o2;

		try {
			// Numeric seq numbers compare by value; if either is not a number, the ids are
			// compared as plain strings.
			return Integer.parseInt(contig1.getSeqNo())
					- Integer.parseInt(contig2.getSeqNo());
		} catch (NumberFormatException ex) {
			return contig1.getSeqNo().compareTo(contig2.getSeqNo());
		}

	}

}
