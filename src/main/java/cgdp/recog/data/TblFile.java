/*
 * Reads and writes table files as lists of UTF-8 lines. readLines returns an empty list for a null
 * path or a path that is not a regular file, and drops lines that are blank after trimming.
 * writeLines creates missing parent folders and overwrites the file.
 */
package cgdp.recog.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Line access to the plain UTF-8 text files of the data tables. A missing file reads as empty.
 */
class TblFile {

	static List readLines(String filepath) throws IOException {
		List lines = new ArrayList();
		if (filepath == null || !new File(filepath).isFile()) {
			return lines;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(filepath), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/** Fields of a tab-separated line; empty fields are kept. */
	static String[] split(String line) {
		// The limit -1 keeps trailing empty fields: "a\t\t" gives three fields, not one.
		return line.split("\t", -1);
	}

	static void writeLines(String filepath, List lines) throws IOException {
		File file = new File(filepath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file), "UTF-8"));
		try {
			for (Iterator it = lines.iterator(); it.hasNext();) {
				writer.print(it.next());
				// Lines end with "\n" on every platform, not with the system line separator.
				writer.print("\n");
			}
		} finally {
			writer.close();
		}
		// PrintWriter records write and close failures instead of throwing them, so checkError is
		// the only place they turn into an IOException.
		if (writer.checkError()) {
			throw new IOException("Fail to write " + filepath);
		}
	}
}
