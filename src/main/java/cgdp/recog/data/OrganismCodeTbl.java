package cgdp.recog.data;

import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A set of organism codes kept as keys (value "OK") and saved one code per line.
 */
abstract class OrganismCodeTbl extends HashMap {

	private static final ApplicationLogger logger = new ApplicationLogger(
			OrganismCodeTbl.class);

	/**
	 * Only the presence of a key counts; the value is never read here.
	 */
	static final String VALUE = "OK";

	private String filepath;

	OrganismCodeTbl(String filepath) {
		this.filepath = filepath;
		// A file that cannot be read leaves the table empty with a warning instead of failing
		// construction.
		try {
			read();
		} catch (IOException e) {
			logger.warn("Fail to read " + filepath, e);
		}
	}

	/** Clears the table and reads the saved codes again. */
	void read() throws IOException {
		clear();
		addCodes(TblFile.readLines(filepath));
	}

	void setCodes(Collection codes) {
		clear();
		addCodes(codes);
	}

	void addCodes(Collection codes) {
		for (Iterator it = codes.iterator(); it.hasNext();) {
			// Trimmed, so " eco" and "eco" are one code; duplicates collapse.
			put(((String) it.next()).trim(), VALUE);
		}
	}

	void removeCodes(Collection codes) {
		for (Iterator it = codes.iterator(); it.hasNext();) {
			// Codes are removed as given, without the trimming addCodes applies.
			remove(it.next());
		}
	}

	void write() throws IOException {
		List lines = new ArrayList(keySet());
		// Sorted so the file order does not follow hash order.
		Collections.sort(lines);
		TblFile.writeLines(filepath, lines);
	}
}
