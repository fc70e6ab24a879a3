package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeImporter;
import cgdp.recog.data.Contig;
import cgdp.recog.data.ContigImporter;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.project.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mapping directory of a project and the contigs of the organisms.
 */
public class MappingUtil {

	private static final String MAPPING_DIR = "mapping";

	private MappingUtil() {
	}

	static String getMappingDir(Project project) {
		// The mapping data of a project is kept in the "mapping" subdirectory of its directory.
		return new File(project.getDirectoryPath(), MAPPING_DIR).getPath();
	}

	public static void createDataDirectory(Project project) {
		// The result of mkdirs is not checked, so a directory that already exists is not an error.
		new File(getMappingDir(project)).mkdirs();
	}

	/** @return the organisms of the reference data that have contigs, sorted */
	static List getIncompleteOrganismCodeList() {
		// Any code gives the contig file path; "_" only serves to find the directory that holds
		// the files of every organism.
		File dir = new File(DataManager.getContigFilePath("_")).getParentFile();
		List list = new ArrayList();
		String[] names = dir.list();
		// list() returns null when the directory is missing or unreadable; the result is then
		// empty.
		if (names != null) {
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				// The file names stand as organism codes; empty files count as having no contigs
				// and are skipped.
				if (new File(dir, names[i]).length() > 0) {
					list.add(names[i]);
				}
			}
		}
		return list;
	}

	/**
	 * @return contig id (Integer) to {sequence name, Integer length} of the organism's contigs; the
	 *         length is that of the reference sequence of the same name, else the end of the last
	 *         gene on the contig
	 */
	static Map createContigMap(String organismCode) throws IOException {
		ChromosomeImporter chromosomeImporter = new ChromosomeImporter(organismCode);
		chromosomeImporter.execute();
		// Reference sequence name to its length; this takes precedence over the gene ends below.
		Map seqLengthMap = new HashMap();
		for (Iterator it = chromosomeImporter.getChromosomeList().iterator(); it.hasNext();) {
			Chromosome chromosome = (Chromosome) it.next();
			seqLengthMap.put(chromosome.getSeqNo(), new Integer(chromosome.getLength()));
		}
		GeneTbl geneTbl = new GeneTbl(organismCode);
		geneTbl.setServerOnly(true);
		geneTbl.read();
		Map geneEndMap = new HashMap();
		for (Iterator it = geneTbl.values().iterator(); it.hasNext();) {
			Gene gene = (Gene) it.next();
			Integer key = new Integer(gene.getContigId());
			Integer end = (Integer) geneEndMap.get(key);
			// Start and end may come in either order, so the larger one is the far end. For
			// example, genes on contig 3 reaching 950 and 1200 give 1200.
			int max = Math.max(gene.getStart(), gene.getEnd());
			if (end == null || end.intValue() < max) {
				geneEndMap.put(key, new Integer(max));
			}
		}
		ContigImporter contigImporter = new ContigImporter(organismCode);
		contigImporter.execute();
		// Keeps the contigs in the order the importer gives them.
		Map map = new LinkedHashMap();
		for (Iterator it = contigImporter.getContigList().iterator(); it.hasNext();) {
			Contig contig = (Contig) it.next();
			Integer key = new Integer(contig.getId());
			Integer length = (Integer) seqLengthMap.get(contig.getSeqNo());
			if (length == null) {
				length = (Integer) geneEndMap.get(key);
			}
			// The length is 0 when the contig has neither a reference sequence nor genes.
			map.put(key, new Object[] {contig.getSeqNo(), length == null ? new Integer(0) : length});
		}
		return map;
	}
}
