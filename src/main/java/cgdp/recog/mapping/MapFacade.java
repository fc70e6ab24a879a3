package cgdp.recog.mapping;

import cgdp.recog.data.Chromosome;
import cgdp.recog.data.DataManager;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contig mappings of the selected project, kept in its mapping directory:
 * <ul>
 * <li>{@code map_conf}: tab-separated, header {@code organism, name, filename, selected}, one
 * mapping a line ("true" in selected for the mapping applied to the organism);</li>
 * <li>a file per mapping: header {@code chromosome_no, chrom_id, contig_id, direction, gap}, a
 * line per contig in chromosome order, then the end gap of the chromosome (contig id -1);</li>
 * <li>{@code base_chrom_id}: the id below which new chromosomes are numbered.</li>
 * </ul>
 * The selected mapping is applied as the project's chromosome and gene files of the organism.
 */
public class MapFacade {

	/**
	 * Stands in the contig id column; it is compared as a string after trimming.
	 */
	static final String END_GAP_ID = "-1";

	private static final String CONF_FILE = "map_conf";
	private static final String CONF_HEADER = "organism\tname\tfilename\tselected";
	private static final String RECORD_HEADER = "chromosome_no\tchrom_id\tcontig_id\tdirection\tgap";
	private static final String BASE_CHROM_ID_FILE = "base_chrom_id";

	private MapFacade() {
	}

	public static void createDataDirectory() {
		MappingUtil.createDataDirectory(ProjectAccesser.getSelectedProject());
	}

	private static String getFilepath(String filename) {
		return new File(MappingUtil.getMappingDir(ProjectAccesser.getSelectedProject()), filename)
				.getPath();
	}

	/** @return the data lines (split on tabs) of the file after its header, empty when missing */
	private static List readLines(String filepath) throws IOException {
		List list = new ArrayList();
		if (!new File(filepath).isFile()) {
			return list;
		}
		// Both CRLF and LF endings are accepted. The loop skips the header line and blank lines.
		String[] lines = FileUtil.readFile(filepath).split("\r?\n");
		for (int i = 1; i < lines.length; i++) {
			if (lines[i].trim().length() > 0) {
				// The -1 limit keeps trailing empty fields, so "a\tb\t" gives three fields, not
				// two.
				list.add(lines[i].split("\t", -1));
			}
		}
		return list;
	}

	private static void writeLines(String filepath, String header, List lines) throws IOException {
		// Every line, the last included, ends with a separator.
		StringBuffer sb = new StringBuffer(header).append(FileUtil.LINE_SEPARETOR);
		for (Iterator it = lines.iterator(); it.hasNext();) {
			sb.append(it.next()).append(FileUtil.LINE_SEPARETOR);
		}
		FileUtil.outputFile(sb.toString(), filepath);
	}

	private static List readMapConfList() throws IOException {
		List list = new ArrayList();
		// Without a selected project there is no mapping directory, so there are no mappings.
		if (ProjectAccesser.getSelectedProject() == null) {
			return list;
		}
		for (Iterator it = readLines(getFilepath(CONF_FILE)).iterator(); it.hasNext();) {
			String[] f = (String[]) it.next();
			// Lines with fewer than four fields are dropped, and the next write leaves them out of
			// the file.
			if (f.length >= 4) {
				MapConf conf = new MapConf(f[0], f[1], f[2]);
				// Any value but "true", in any case, reads as not selected.
				conf.setSelected(Boolean.valueOf(f[3]).booleanValue());
				list.add(conf);
			}
		}
		return list;
	}

	private static void writeMapConfList(List list) throws IOException {
		List lines = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			lines.add(conf.getOrganismCode() + "\t" + conf.getName() + "\t" + conf.getFilename()
					+ "\t" + conf.isSelected());
		}
		writeLines(getFilepath(CONF_FILE), CONF_HEADER, lines);
	}

	/**
	 * @param organismCode the organism, null for all
	 * @return the mappings, by name
	 */
	static List getMapConfList(String organismCode) throws IOException {
		List list = new ArrayList();
		for (Iterator it = readMapConfList().iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			if (organismCode == null || organismCode.equals(conf.getOrganismCode())) {
				list.add(conf);
			}
		}
		Collections.sort(list, new MapConfComparator());
		return list;
	}

	/**
	 * Deletes the mappings; an organism whose applied mapping is deleted gets its reference
	 * chromosomes back.
	 */
	public static void deleteMapConf(Set mapConfSet) throws IOException {
		if (mapConfSet.isEmpty()) {
			return;
		}
		// Mappings are matched by filename, not by object.
		Set filenameSet = new HashSet();
		for (Iterator it = mapConfSet.iterator(); it.hasNext();) {
			filenameSet.add(((MapConf) it.next()).getFilename());
		}
		List list = readMapConfList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			if (filenameSet.contains(conf.getFilename())) {
				it.remove();
				new File(getFilepath(conf.getFilename())).delete();
				// Only deleting the applied mapping removes the organism's project chromosome and
				// gene files.
				if (conf.isSelected()) {
					deleteProjectData(conf.getOrganismCode());
				}
			}
		}
		writeMapConfList(list);
	}

	private static void deleteProjectData(String organismCode) {
		new File(DataManager.getProjectChromosomeFilePath(organismCode)).delete();
		new File(DataManager.getProjectGeneFilePath(organismCode)).delete();
	}

	/**
	 * @return chromosome number to chromosome id in the mapping file
	 */
	private static Map readChromNoIdMap(String filename) throws IOException {
		Map map = new HashMap();
		if (filename == null) {
			return map;
		}
		for (Iterator it = readLines(getFilepath(filename)).iterator(); it.hasNext();) {
			String[] f = (String[]) it.next();
			// A later line with the same chromosome number overwrites the id; a line with fewer
			// than two fields throws.
			map.put(f[0], new Integer(f[1].trim()));
		}
		return map;
	}

	private static int readBaseChromId() throws IOException {
		String path = getFilepath(BASE_CHROM_ID_FILE);
		// A missing file gives -1; content that is not an integer throws.
		return new File(path).isFile() ? Integer.parseInt(FileUtil.readFile(path).trim()) : -1;
	}

	public static void saveBaseChromId(int baseChromId) throws IOException {
		FileUtil.outputFile(String.valueOf(baseChromId), getFilepath(BASE_CHROM_ID_FILE));
	}

	/**
	 * Makes a circular chromosome for each number; a number the mapping file has keeps its id,
	 * a new one gets the next id below the base id.
	 */
	public static List createChromosomeList(String organismCode, Map contigGapGroupMap,
			String filename) throws IOException {
		Map noIdMap = readChromNoIdMap(filename);
		// New ids start below both the base id and every id kept from the mapping. Example: base
		// -4 and ids {-2, -6} give -7, then -8.
		int nextId = readBaseChromId();
		for (Iterator it = noIdMap.values().iterator(); it.hasNext();) {
			nextId = Math.min(nextId, ((Integer) it.next()).intValue() - 1);
		}
		List list = new ArrayList();
		// Iteration order of the group map decides which new number gets which id.
		for (Iterator it = contigGapGroupMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Integer id = (Integer) noIdMap.get(entry.getKey());
			list.add(new Chromosome(id != null ? id.intValue() : nextId--, organismCode,
					(String) entry.getKey(), ((ContigGapGroup) entry.getValue()).getLength(),
					Chromosome.SHAPE_CIRCULAR, Chromosome.TYPE_CHROMOSOME));
		}
		return list;
	}

	/** @return the lines of the mapping file of the contigs */
	public static List convertMapRecodeList(List contigGapList) {
		List list = new ArrayList();
		for (Iterator it = contigGapList.iterator(); it.hasNext();) {
			list.add(((ContigGap) it.next()).getMapRecode());
		}
		return list;
	}

	/**
	 * Writes the mapping file and registers the mapping as the one applied to its organism.
	 */
	public static void saveMapRecode(MapConf mapConf, List mapRecodeList) throws IOException {
		// The mapping file is written before the conf entry. Removing the entry with the same
		// filename keeps one entry per file. Clearing the organism's other entries leaves this one
		// as its only selected mapping.
		writeLines(getFilepath(mapConf.getFilename()), RECORD_HEADER, mapRecodeList);
		List list = readMapConfList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			if (conf.getFilename().equals(mapConf.getFilename())) {
				it.remove();
			} else if (conf.getOrganismCode().equals(mapConf.getOrganismCode())) {
				conf.setSelected(false);
			}
		}
		mapConf.setSelected(true);
		// Appended at the end; getMapConfList sorts on reading.
		list.add(mapConf);
		writeMapConfList(list);
	}

	public static Set getChrIdSetFromMappingFile(String organismCode, String filename)
			throws IOException {
		return new HashSet(readChromNoIdMap(filename).values());
	}

	public static Set getChromIdSetFromChromosome(List chromosomeList) {
		Set set = new HashSet();
		for (Iterator it = chromosomeList.iterator(); it.hasNext();) {
			set.add(new Integer(((Chromosome) it.next()).getId()));
		}
		return set;
	}

	/**
	 * @return the condition that builds the mapping again from its file
	 */
	static MapCondition createMapCondition(MapConf mapConf) throws IOException {
		Map contigMap = MappingUtil.createContigMap(mapConf.getOrganismCode());
		Map groupMap = new LinkedHashMap();
		for (Iterator it = readLines(getFilepath(mapConf.getFilename())).iterator(); it.hasNext();) {
			String[] f = (String[]) it.next();
			// The LinkedHashMap keeps chromosome numbers in first-seen file order, and that order
			// becomes the chromosome list order and the order of a rewritten file.
			ContigGapGroup group = (ContigGapGroup) groupMap.get(f[0]);
			if (group == null) {
				group = new ContigGapGroup(f[0]);
				groupMap.put(f[0], group);
			}
			ContigGap contigGap;
			// An end gap line sets only the gap length; its direction column is not read.
			if (END_GAP_ID.equals(f[2].trim())) {
				contigGap = group.getEndGap();
			} else {
				contigGap = createContigGap(group, Integer.parseInt(f[2].trim()), contigMap);
				contigGap.setContigDirection(Integer.parseInt(f[3].trim()));
				group.getContigGapList().add(contigGap);
			}
			contigGap.setGapLength(Integer.parseInt(f[4].trim()));
		}
		return new MapCondition(mapConf.getOrganismCode(), mapConf, groupMap, new ArrayList(
				groupMap.keySet()));
	}

	/** @param contigMap see {@link MappingUtil#createContigMap(String)} */
	static ContigGap createContigGap(ContigGapGroup group, int contigId, Map contigMap) {
		Object[] contig = (Object[]) contigMap.get(new Integer(contigId));
		// A contig id missing from the contig map still gets a ContigGap, built from the id as a
		// string and 0 in place of the map's two values.
		return contig == null ? new ContigGap(group, contigId, String.valueOf(contigId), 0)
				: new ContigGap(group, contigId, (String) contig[0], ((Integer) contig[1]).intValue());
	}

	/**
	 * Applies the mapping to its organism: builds its chromosomes and genes again; a mapping
	 * without file brings back the reference chromosomes.
	 */
	public static void selectMapping(MapConf mapConf) throws Exception {
		if (mapConf.getFilename() == null) {
			saveDefaultMap(Collections.singleton(mapConf.getOrganismCode()));
			return;
		}
		MapExecuter executer = new MapExecuter(createMapCondition(mapConf));
		executer.execute(new DummyProgressComponent());
		// execute catches its own exceptions, so failure shows only as the error flag, passed on
		// here with the first message.
		if (executer.isError()) {
			throw new IOException(executer.getErrorMessages()[0]);
		}
	}

	/**
	 * Brings back the reference chromosomes of the organisms: no mapping is applied to them.
	 */
	public static void saveDefaultMap(Set organismCodeSet) throws IOException {
		// Without a project nothing is changed, not even the project data.
		if (ProjectAccesser.getSelectedProject() == null) {
			return;
		}
		List list = readMapConfList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			if (organismCodeSet.contains(conf.getOrganismCode())) {
				conf.setSelected(false);
			}
		}
		// Project data is deleted for every organism in the set, whether or not one of its
		// mappings was selected.
		for (Iterator it = organismCodeSet.iterator(); it.hasNext();) {
			deleteProjectData((String) it.next());
		}
		// The conf file is rewritten only if it exists, so none is created here.
		if (new File(getFilepath(CONF_FILE)).isFile()) {
			writeMapConfList(list);
		}
	}
}
