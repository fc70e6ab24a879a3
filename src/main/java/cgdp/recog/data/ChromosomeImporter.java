package cgdp.recog.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a chromosome file: tab-separated, one header line, then one line per chromosome:
 * {@code id, organism, seq_no, length, shape, type}. By default the file of the organism in the
 * reference data of the selected server.
 */
public class ChromosomeImporter {

	static final String HEADER = "id\torganism\tseq_no\tlength\tshape\ttype";

	private String filepath;

	private List chromosomeList = new ArrayList();

	public ChromosomeImporter(String organismCode) {
		this.filepath = DataManager.getChromosomeFilePath(organismCode);
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public void execute() throws IOException {
		// Cleared first, so each execute replaces the previous result.
		chromosomeList.clear();
		List lines = TblFile.readLines(filepath);
		for (Iterator it = lines.iterator(); it.hasNext();) {
			String line = (String) it.next();
			// Any line starting with "id\t" is taken as the header, wherever it appears.
			if (line.startsWith("id\t")) {
				continue;
			}
			String[] f = TblFile.split(line);
			// Columns beyond the sixth are ignored.
			if (f.length < 6) {
				throw new IOException("Illegal chromosome line: " + line + " in " + filepath);
			}
			try {
				chromosomeList.add(new Chromosome(Integer.parseInt(f[0].trim()), f[1],
						f[2], Integer.parseInt(f[3].trim()), f[4], f[5]));
			} catch (NumberFormatException e) {
				throw new IOException("Illegal chromosome line: " + line + " in " + filepath);
			}
		}
	}

	public List getChromosomeList() {
		return chromosomeList;
	}
}
