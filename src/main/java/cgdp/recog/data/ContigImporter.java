package cgdp.recog.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the contig file of an organism from the reference data of the selected server:
 * tab-separated, one header line {@code id<TAB>seq_no}, then one line per contig.
 */
public class ContigImporter {

	private String organismCode;

	private List contigList = new ArrayList();

	public ContigImporter(String organismCode) {
		this.organismCode = organismCode;
	}

	public void execute() throws IOException {
		// Cleared first, so calling execute again does not add the contigs twice.
		contigList.clear();
		String filepath = DataManager.getContigFilePath(organismCode);
		for (Iterator it = TblFile.readLines(filepath).iterator(); it.hasNext();) {
			String line = (String) it.next();
			// A header is recognised on any line, not only the first.
			if (line.startsWith("id\t")) {
				continue;
			}
			String[] f = TblFile.split(line);
			try {
				// A line with only an id gets an empty seqNo; a non-numeric id stops the read,
				// leaving the contigs read before it in the list.
				contigList.add(new Contig(Integer.parseInt(f[0].trim()), f.length > 1 ? f[1] : ""));
			} catch (NumberFormatException e) {
				throw new IOException("Illegal contig line: " + line + " in " + filepath);
			}
		}
	}

	public List getContigList() {
		return contigList;
	}
}
