/*
 * Writes a header line, then one tab-separated line per gene in the ten-column order that
 * GeneTbl.read parses by index, replacing any earlier file.
 */
package cgdp.recog.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes genes in the format that {@link GeneTbl} reads.
 */
public class GeneExporter {

	private String filepath;
	private List geneList;

	public GeneExporter(String filepath, List geneList) {
		this.filepath = filepath;
		this.geneList = geneList;
	}

	public void execute() throws IOException {
		List lines = new ArrayList();
		lines.add(GeneTbl.HEADER);
		for (Iterator it = geneList.iterator(); it.hasNext();) {
			Gene g = (Gene) it.next();
			// The field order must stay in step with GeneTbl's indexes 0 to 9.
			lines.add(g.getOrganism() + "\t" + g.getLocusTag() + "\t" + g.getDomainNo()
					+ "\t" + g.getContigId() + "\t" + g.getChromId() + "\t"
					+ g.getDirection() + "\t" + g.getStart() + "\t" + g.getEnd() + "\t"
					+ g.getLocation() + "\t" + clean(g.getDescription()));
		}
		TblFile.writeLines(filepath, lines);
	}

	private static String clean(String text) {
		// Tabs and newlines in a description become spaces, so each gene stays one ten-field line;
		// "a\tb" is written as "a b".
		return text == null ? "" : text.replace('\t', ' ').replace('\n', ' ');
	}
}
