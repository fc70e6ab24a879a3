package cgdp.recog.organism;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads an organism set file: UTF-8 text, a header line <code>name\torganism</code>, then one set a
 * line, its name and its organism codes separated by ",".
 */
public class OrganismSetImporter {

	static final String HEADER = "name\torganism";

	private String filepath;

	private List organismSetList = new ArrayList();

	public OrganismSetImporter(String filepath) {
		this.filepath = filepath;
	}

	public void execute() throws IOException {
		// Cleared first, so a second execute does not add the sets again.
		organismSetList.clear();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.filepath), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines and the header are skipped wherever they appear.
				if (line.trim().length() == 0 || line.equals(HEADER)) {
					continue;
				}
				// A limit of -1 keeps a trailing empty cell, so "a\t" gives two cells. Cells after
				// the second are ignored.
				String[] cells = line.split("\t", -1);
				List codes = new ArrayList();
				if (cells.length > 1 && cells[1].trim().length() > 0) {
					// Codes are split on "," with no trimming of each code. For example, "x,y"
					// gives x and y.
					codes.addAll(Arrays.asList(cells[1].trim().split(",")));
				}
				// The name is not trimmed. A line with no tab gives a set, named by the whole
				// line, with no organisms.
				organismSetList.add(OrganismSetGroup.createOrgansmSet(cells[0],
						OrganismSetFactory.createOrganismList(codes)));
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * @return the sets read ({@link OrganismSet})
	 */
	public List getOrganismSetList() {
		return organismSetList;
	}
}
