package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * The genomes (organisms) of the selected server, read from {@link DataManager#getGenomeDat()}:
 * tab-separated, one header line {@code code<TAB>name<TAB>abbrev<TAB>strain}, then one line per
 * organism. Maps organism code to its fields.
 */
public class GenomeTbl extends TreeMap {

	private static final ApplicationLogger logger = new ApplicationLogger(
			GenomeTbl.class);

	public GenomeTbl() {
		try {
			// If the file cannot be read, the table stays empty and every organism gets its code
			// as name.
			for (Iterator it = TblFile.readLines(DataManager.getGenomeDat()).iterator(); it.hasNext();) {
				String line = (String) it.next();
				if (line.startsWith("code\t")) {
					continue;
				}
				String[] f = TblFile.split(line);
				// The whole field array is kept; a later line for the same code replaces it.
				put(f[0], f);
			}
		} catch (IOException e) {
			logger.warn("Fail to read " + DataManager.getGenomeDat(), e);
		}
	}

	private static String field(String[] f, int i) {
		// A missing column gives the empty string.
		return f.length > i ? f[i] : "";
	}

	/**
	 * The organisms of the codes, in that order; a code without a line gets its code as name.
	 */
	public List createOrganismList(List organismCodeList) {
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String code = (String) it.next();
			String[] f = (String[]) get(code);
			if (f == null) {
				// Name becomes the code; abbrev and strain come out empty.
				f = new String[] { code, code };
			}
			list.add(new Organism(code, field(f, 1), field(f, 2), field(f, 3)));
		}
		return list;
	}
}
