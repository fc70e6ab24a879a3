package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.property.ApplicationPropertyFacade;

import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Paths of the data files.
 * <ul>
 * <li>Reference data of the selected server, under {@link AccessServer#getDataDir()}:
 * {@code taxonomy.dat}, {@code genome.dat}, {@code genome_param.dat}, {@code dataversion},
 * {@code chromosome/<org>}, {@code gene/<org>}, {@code contig/<org>}, {@code gene_info/<org>}.</li>
 * <li>Per project, under {@link Project#getDirectoryPath()}: {@code organism_set},
 * {@code gene_url.txt}, {@code chromosome/<org>}, {@code gene/<org>}, {@code gene_info/<org>}
 * and per domclust id {@code <id>/taxonomy.dat},
 * {@code <id>/cluster_info.<type>}, {@code <id>/taxmap/<org>}, {@code <id>/data/chromosome/<org>},
 * {@code <id>/data/gene/<org>}; {@code organism_set} also in application property directories.</li>
 * <li>In {@link Const#CONF_DIR}: {@code gene_set}, {@code cluster_set}.</li>
 * </ul>
 */
public class DataManager {

	private static final String CHROMOSOME = "chromosome";
	private static final String GENE = "gene";

	/**
	 * A separator is added only when missing, so "a/" and "a" both give "a/" (with "/" as
	 * separator).
	 */
	private static String dir(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static String getDataDir() {
		return dir(AccessServer.getDataDir());
	}

	private static String getProjectDir(Project project) {
		return dir(project.getDirectoryPath());
	}

	private static String getDomClustDir(Project project, String domClustId) {
		// The domclust id is used as a directory name under the project directory.
		return getProjectDir(project) + domClustId + File.separator;
	}

	/**
	 * Takes the project selected at call time, so a change of selection changes every path built
	 * on it.
	 */
	private static String getSelectedDomClustDir(String domClustId) {
		return getDomClustDir(ProjectAccesser.getSelectedProject(), domClustId);
	}

	/**
	 * With "/" as separator, file("/d/", "gene", "eco") gives "/d/gene/eco".
	 */
	private static String file(String dir, String kind, String organismCode) {
		return dir + kind + File.separator + organismCode;
	}

	/** Creates the data directory of the selected server. */
	public static void createDataDirectory() {
		// The mkdirs result is ignored; an existing directory is left as it is.
		new File(getDataDir()).mkdirs();
	}

	public static String getTaxonomyDat() {
		return getDataDir() + "taxonomy.dat";
	}

	public static String getGenomeDat() {
		return getDataDir() + "genome.dat";
	}

	public static String getGenomeParamDat() {
		return getDataDir() + "genome_param.dat";
	}

	public static String getDataversionFilepath() {
		return getDataDir() + "dataversion";
	}

	/** Whether the data version file of the selected server exists. */
	public static boolean isDataversionFilepath() {
		// False as well when a directory of that name exists.
		return new File(getDataversionFilepath()).isFile();
	}

	public static String getChromosomeFilePath(String organismCode) {
		return file(getDataDir(), CHROMOSOME, organismCode);
	}

	public static String getGeneFilePath(String organismCode) {
		return file(getDataDir(), GENE, organismCode);
	}

	public static String getContigFilePath(String organismCode) {
		return file(getDataDir(), "contig", organismCode);
	}

	/**
	 * The organisms of the given codes that lack the gene or the chromosome file.
	 */
	public static Set getOrganismCodeSetNotExistGeneChromosomeFile(Set organismCodeSet) {
		// Sorted; an organism is listed when either of its two files is missing.
		Set result = new TreeSet();
		for (Iterator it = organismCodeSet.iterator(); it.hasNext();) {
			String code = (String) it.next();
			if (!new File(getGeneFilePath(code)).isFile()
					|| !new File(getChromosomeFilePath(code)).isFile()) {
				result.add(code);
			}
		}
		return result;
	}

	/** Gene properties of the location "Global". */
	public static String getUserDefDataGeneInfoFilepath(String organismCode) {
		// Under the server data directory, so shared by all projects using that server.
		return file(getDataDir(), "gene_info", organismCode);
	}

	public static String getUserDefProjectGeneInfoFilepath(Project project,
			String organismCode) {
		return file(getProjectDir(project), "gene_info", organismCode);
	}

	/** Chromosome built by contig mapping in the selected project. */
	public static String getProjectChromosomeFilePath(String organismCode) {
		return file(getProjectDir(ProjectAccesser.getSelectedProject()),
				CHROMOSOME, organismCode);
	}

	/** Genes moved by contig mapping in the selected project. */
	public static String getProjectGeneFilePath(String organismCode) {
		return file(getProjectDir(ProjectAccesser.getSelectedProject()), GENE,
				organismCode);
	}

	public static String getOrganismSetFilepath(Project project) {
		return getProjectDir(project) + "organism_set";
	}

	/**
	 * The organism sets kept in an application property directory (the project default when
	 * null).
	 */
	public static String getOrganismSetFilepath(Project project, String propertyDirname) {
		if (propertyDirname == null) {
			return getOrganismSetFilepath(project);
		}
		// The property directory is used as returned, without a separator added.
		return ApplicationPropertyFacade.getPropertyDirectory(project, propertyDirname)
				+ "organism_set";
	}

	public static String getProjectGeneUrlFilepath(Project project) {
		return getProjectDir(project) + "gene_url.txt";
	}

	public static String getTaxMapFilepath(Project project, String domClustId,
			String organismCode) {
		return file(getDomClustDir(project, domClustId), "taxmap", organismCode);
	}

	/** Cluster properties of a domclust id in the selected project. */
	public static String getClusterInfoFilepath(String domClustId, int infoType) {
		return getClusterInfoFilepath(ProjectAccesser.getSelectedProject(),
				domClustId, infoType);
	}

	public static String getClusterInfoFilepath(Project project,
			String domClustId, int infoType) {
		// The info type becomes the extension: type 2 gives cluster_info.2.
		return getDomClustDir(project, domClustId) + "cluster_info." + infoType;
	}

	public static String getTaxonomyDat_DomClust(String domClustId) {
		return getSelectedDomClustDir(domClustId) + "taxonomy.dat";
	}

	/** Creates the directory of the data made for a domclust id (split organisms). */
	public static void createDomClustDataDir(String domClustId) {
		// Both directories are created even if one exists; the mkdirs results are ignored.
		new File(getSelectedDomClustDir(domClustId) + "data" + File.separator
				+ CHROMOSOME).mkdirs();
		new File(getSelectedDomClustDir(domClustId) + "data" + File.separator
				+ GENE).mkdirs();
	}

	public static String getDomClustChromosomeFilePath(String domClustId,
			String organismCode) {
		// With "/" as separator, id "3" and organism "eco" give "<project>/3/data/chromosome/eco".
		return file(getSelectedDomClustDir(domClustId) + "data" + File.separator,
				CHROMOSOME, organismCode);
	}

	public static String getDomClustGeneFilePath(String domClustId,
			String organismCode) {
		return file(getSelectedDomClustDir(domClustId) + "data" + File.separator,
				GENE, organismCode);
	}

	public static String getGeneSetConfFilepath() {
		return Const.CONF_DIR + "gene_set";
	}

	public static String getClusterSetConfFilepath() {
		return Const.CONF_DIR + "cluster_set";
	}
}
