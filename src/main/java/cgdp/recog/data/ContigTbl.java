/*
 * Holds one organism's contigs in a sorted map, keyed by each contig's id as a decimal string.
 * read() asks a ContigImporter for that organism's contigs and stores each one under its id.
 */
package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Class to manage contig table.<br>
 * <br>
 * 染色体のコンティグ情報を格納するクラス<br>
 * 
 * 
 */
public class ContigTbl extends TreeMap {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ContigTbl.class);

	private Organism organism;

	public ContigTbl(String organismCode) {
		// Keys are compared as parsed integers, so "9" sorts before "10", unlike plain string
		// order; a key that is not an integer makes this comparator throw NumberFormatException.
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String) o1;
				String str2 = (String) o2;
				return Integer.parseInt(str1) - Integer.parseInt(str2);
			}
		});
		organism = OrganismUtil.getOrganism(organismCode);
	}

	public ContigTbl(Organism organism) {
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String) o1;
				String str2 = (String) o2;
				return Integer.parseInt(str1) - Integer.parseInt(str2);
			}
		});
		this.organism = organism;
	}

	public void read() throws Exception {
		List contigList = new ArrayList();
		ContigImporter importer = new ContigImporter(organism.getOrganismCode());
		importer.execute();
		contigList.addAll(importer.getContigList());

		for (Iterator iter = contigList.iterator(); iter.hasNext();) {
			Contig contig = (Contig) iter.next();
			// String.valueOf(id) keeps every key parseable by the comparator, and a repeated id
			// replaces the contig stored earlier.
			put(String.valueOf(contig.getId()), contig);
		}
	}

	public String getOrganismCode() {
		return organism.getOrganismCode();
	}

}
