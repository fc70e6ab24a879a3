package cgdp.recog.data;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.util.ApplicationLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Class to manage chromosome table.<br>
 * <br>
 * 染色体の情報を格納するクラス<br>
 * 
 * 
 */
public class ChromosomeTbl extends TreeMap {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ChromosomeTbl.class);

	private Organism organism;

	/**
	 * Constructor.<br>
	 * コンストラクタ。<br>
	 * 
	 * @param organismCode
	 *            Organism code.<br>
	 *            生物コード。<br>
	 */
	public ChromosomeTbl(String organismCode) {
		// Keys must be decimal integer strings; a non-numeric key throws NumberFormatException on
		// put or get. Numeric order puts "10" after "9".
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String) o1;
				String str2 = (String) o2;
				return Integer.parseInt(str1) - Integer.parseInt(str2);
			}
		});
		organism = OrganismUtil.getOrganism(organismCode);
	}

	/**
	 * Constructor.<br>
	 * コンストラクタ。<br>
	 * 
	 * @param organism
	 *            Organism.<br>
	 *            生物。<br>
	 */
	public ChromosomeTbl(Organism organism) {
		super(new Comparator() {
			public int compare(Object o1, Object o2) {
				String str1 = (String) o1;
				String str2 = (String) o2;
				return Integer.parseInt(str1) - Integer.parseInt(str2);
			}
		});
		this.organism = organism;
	}

	/**
	 * Load data.<br>
	 * データを読み込む。<br>
	 * 
	 * @throws Exception
	 *             Fail to load data.<br>
	 *             読み込みに失敗した場合。<br>
	 */
	public void read() throws Exception {
		// Records with the same id overwrite each other, the last one read wins; existing entries
		// with other ids stay.
		String organismCode = organism.getOrganismCode();
		List chromosomeList = new ArrayList();
		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.execute();
		chromosomeList.addAll(importer.getChromosomeList());

		for (Iterator iter = chromosomeList.iterator(); iter.hasNext();) {
			Chromosome chromosome = (Chromosome) iter.next();
			put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Load data.<br>
	 * 染色体データを読み込む。<br>
	 * 
	 * @param filepath
	 *            Path to data.<br>
	 *            ファイルパス。<br>
	 * @throws Exception
	 *             Fail to load data.<br>
	 *             読み込みに失敗した場合。<br>
	 */
	public void read(String filepath) throws Exception {
		String organismCode = organism.getOrganismCode();
		List chromosomeList = new ArrayList();
		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		// Same as read() except the importer takes its data from the given path.
		importer.setFilepath(filepath);
		importer.execute();
		chromosomeList.addAll(importer.getChromosomeList());

		for (Iterator iter = chromosomeList.iterator(); iter.hasNext();) {
			Chromosome chromosome = (Chromosome) iter.next();
			put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Load data of chromosome in server.<br>
	 * サーバの染色体でデータを読み込む。<br>
	 * 
	 * @throws Exception
	 *             Fail to load data.<br>
	 *             読み込みに失敗した場合。<br>
	 */
	public void readServerOnly() throws Exception {
		String organismCode = organism.getOrganismCode();
		List chromosomeList = new ArrayList();
		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.execute();
		chromosomeList.addAll(importer.getChromosomeList());

		for (Iterator iter = chromosomeList.iterator(); iter.hasNext();) {
			Chromosome chromosome = (Chromosome) iter.next();
			put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Load all data of chromosome.<br>
	 * すべての染色体データを読み込む。<br>
	 * 
	 * @throws Exception
	 *             Fail to load data.<br>
	 *             読み込みに失敗した場合。<br>
	 */
	public void readAll() throws Exception {
		String organismCode = organism.getOrganismCode();
		List chromosomeList = new ArrayList();

		// read chromosome list in server.
		// サーバの染色体リストを読み込む。
		ChromosomeImporter importer = new ChromosomeImporter(organismCode);
		importer.execute();
		chromosomeList.addAll(importer.getChromosomeList());

		for (Iterator iter = chromosomeList.iterator(); iter.hasNext();) {
			Chromosome chromosome = (Chromosome) iter.next();
			put(String.valueOf(chromosome.getId()), chromosome);
		}
	}

	/**
	 * Get main chromosome.<br>
	 * 主染色体を取得する。<br>
	 * 
	 * @return Main chromosome.<br>
	 *         主染色体。<br>
	 */
	public Chromosome getMainChromosome() {
		// Returns the first entry in numeric id order whose isChromosome() is true, or null when
		// none is.
		Chromosome mainChromosome = null;
		for (Chromosome chromosome : (Collection<Chromosome>) values()) {
			if (chromosome.isChromosome()) {
				mainChromosome = chromosome;
				break;
			}
		}
		return mainChromosome;
	}

}
