package cgdp.recog.bean;

import java.io.File;

/**
 * Paths of the program's own files. Everything lives under one user-data root,
 * {@code <user.home>/RECOG/}, which the system property {@code recog.home} moves.
 * Directory paths end with a separator.
 */
public class Const {

	/** The user-data root. */
	public static final String HOME_DIR = dir(System.getProperty("recog.home",
			System.getProperty("user.home") + File.separator + "RECOG"));

	/** Settings and tables. */
	public static final String CONF_DIR = dir(HOME_DIR + "conf");

	/** The shipped (base) copies of the property definitions. */
	public static final String BASE_DIR = dir(HOME_DIR + "base");

	/** Reference data downloaded from the servers, one folder per server. */
	public static final String DATA_DIR = dir(HOME_DIR + "data");

	/** Projects, one folder per project. */
	public static final String PROJECT_DIR = dir(HOME_DIR + "project");

	/** Temporary files; emptied at exit. */
	public static final String WORK_DIR = dir(HOME_DIR + "work");

	/** Log files. */
	public static final String LOG_DIR = dir(HOME_DIR + "log");

	/**
	 * Static fields initialise in textual order, so these file paths must stay below the directory
	 * constants they extend.
	 */
	public static final String USER_AMINO_CODE_DAT_PATH = CONF_DIR + "amino_code.dat";

	public static final String USER_GENE_INFO_PATH = CONF_DIR + "gene_info";

	public static final String USER_CLUSTER_INFO_PATH = CONF_DIR + "cluster_info";

	public static final String USER_CELL_INFO_PATH = CONF_DIR + "cell_info";

	/**
	 * The same three table names as the user copies, but under BASE_DIR.
	 */
	public static final String BASE_GENE_INFO_PATH = BASE_DIR + "gene_info";

	public static final String BASE_CLUSTER_INFO_PATH = BASE_DIR + "cluster_info";

	public static final String BASE_CELL_INFO_PATH = BASE_DIR + "cell_info";

	/**
	 * Appends a separator only when missing, so "/home/a/RECOG" and "/home/a/RECOG/" both give
	 * "/home/a/RECOG/", and the names above can be joined by plain concatenation.
	 */
	private static String dir(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
