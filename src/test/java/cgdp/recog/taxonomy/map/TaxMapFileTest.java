/*
 * Parses tax map lines for gqu as the downloader receives them, writes each entry with `toLine`,
 * reads the file back with `TaxMapImporter`, and compares field values and whole lines. It also
 * checks that an importer limited to another organism builds no entry from a gqu line.
 */
package cgdp.recog.taxonomy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cgdp.recog.TestSupport;
import cgdp.recog.util.FileUtil;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.junit.Test;

/** The tax map file: the mapped genes as the server sends them, written and read back. */
public class TaxMapFileTest {

	@Test
	public void mappedGenesReadBackAsWritten() throws Exception {
		TestSupport.home();
		TaxMapDownloader downloader = new TaxMapDownloader("1_3", Collections.singleton("gqu"));
		String[] lines = { "#Cluster\tGene\tLower\tUpper", "12.3\tgqu:GQU_0010\tBetacoccus(0.9,0.1)\t",
				"4\tgqu:GQU_0020\tCandidatus (sp.) x(0.5,0.25)\tDemobacteraceae(0.4,0.3)",
				"5\tgqu:GQU_0030\t\t", "6\tgqu:GQU_0040\t\tGammia(0.2,0.8)" };
		for (int i = 0; i < lines.length; i++) {
			// Each line is passed with its index. Of the five lines, the header and the line whose
			// two taxon fields are both empty add no entry, which leaves 3.
			downloader.parseOutputString(i, lines[i]);
		}
		List infos = downloader.getTaxMapInfoList();
		// the gene mapped on no taxon is left out
		assertEquals(3, infos.size());
		StringBuffer text = new StringBuffer();
		for (Iterator it = infos.iterator(); it.hasNext();) {
			text.append(((TaxMapInfo) it.next()).toLine()).append(FileUtil.LINE_SEPARETOR);
		}
		File file = new File(TestSupport.home(), "gqu.taxmap");
		FileUtil.outputFile(text.toString(), file.getPath());

		TaxMapImporter importer = new TaxMapImporter(file.getPath());
		importer.execute();
		List read = importer.getTaxMapInfoList();
		assertEquals(3, read.size());
		TaxMapInfo first = (TaxMapInfo) read.get(0);
		// An empty upper field reads back as null, and the cluster key keeps its text 12.3.
		assertEquals("12.3 gqu GQU_0010 Betacoccus 0.9 0.1 null", first.getDisplayKey() + " "
				+ first.getOrganismCode() + " " + first.getLocusTag() + " " + first.getLowerName() + " "
				+ first.getLowerScore() + " " + first.getLowerDist() + " " + first.getUpperName());
		TaxMapInfo second = (TaxMapInfo) read.get(1);
		// The lower name keeps its spaces and inner parentheses; only the trailing pair gives the
		// numbers, 0.5 for the score and 0.25 for the distance.
		assertEquals("Candidatus (sp.) x 0.5 Demobacteraceae 0.3", second.getLowerName() + " "
				+ second.getLowerScore() + " " + second.getUpperName() + " " + second.getUpperDist());
		assertEquals("Gammia", ((TaxMapInfo) read.get(2)).getUpperName());
		for (int i = 0; i < read.size(); i++) {
			// Every line read back is identical to the line written for the same entry.
			assertEquals(((TaxMapInfo) infos.get(i)).toLine(), ((TaxMapInfo) read.get(i)).toLine());
		}
		// a reader for other organisms keeps no entry of gqu
		assertNull(TaxMapImporter.createTaxMapInfo(lines[1], Collections.singleton("apr")));
	}
}
