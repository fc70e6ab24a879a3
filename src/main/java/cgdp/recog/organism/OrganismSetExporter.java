/*
 * Writes a header line, then one line per set in UTF-8: the set's name, a tab, and its organism
 * codes joined by commas.
 */
package cgdp.recog.organism;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Writes organism sets in the format that {@link OrganismSetImporter} reads.
 */
public class OrganismSetExporter {

	private List organismSetList;

	private String filepath;

	public OrganismSetExporter(List organismSetList, String filepath) {
		this.organismSetList = organismSetList;
		this.filepath = filepath;
	}

	public void execute() throws IOException {
		File file = new File(this.filepath);
		// A bare file name has no parent, so directories are made only when the path names one.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		try {
			writer.print(OrganismSetImporter.HEADER + "\n");
			for (Iterator it = this.organismSetList.iterator(); it.hasNext();) {
				OrganismSet set = (OrganismSet) it.next();
				StringBuffer codes = new StringBuffer();
				for (Iterator c = set.getOrganismCodeList().iterator(); c.hasNext();) {
					if (codes.length() > 0) codes.append(",");
					codes.append(c.next());
				}
				// Tabs in a name become spaces so that the reader's tab split still yields the
				// name and the codes; an empty set writes the name and a tab.
				writer.print(set.getName().replace('\t', ' ') + "\t" + codes + "\n");
			}
		} finally {
			writer.close();
		}
		// PrintWriter swallows IOExceptions, so this error flag, which also covers the close, is
		// the only sign of a failed write.
		if (writer.checkError()) {
			throw new IOException("Fail to write " + file);
		}
	}
}
