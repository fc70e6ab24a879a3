/*
 * Writes chromosomes to a tab-separated file: first the header shared with ChromosomeImporter,
 * then one line per chromosome with its six fields in the column order the importer reads, all
 * handed to TblFile.writeLines in one call.
 */
package cgdp.recog.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes chromosomes in the format that {@link ChromosomeImporter} reads.
 */
public class ChromosomeExporter {

	private String filepath;
	private List chromosomeList;

	public ChromosomeExporter(String filepath, List chromosomeList) {
		this.filepath = filepath;
		this.chromosomeList = chromosomeList;
	}

	public void execute() throws IOException {
		List lines = new ArrayList();
		lines.add(ChromosomeImporter.HEADER);
		// Every element must be a Chromosome; any other type fails the cast with a
		// ClassCastException, and because the lines are only written after the loop, nothing is
		// written then.
		for (Iterator it = chromosomeList.iterator(); it.hasNext();) {
			Chromosome c = (Chromosome) it.next();
			lines.add(c.getId() + "\t" + c.getOrganismCode() + "\t" + c.getSeqNo()
					+ "\t" + c.getLength() + "\t" + c.getShape() + "\t" + c.getType());
		}
		TblFile.writeLines(filepath, lines);
	}
}
