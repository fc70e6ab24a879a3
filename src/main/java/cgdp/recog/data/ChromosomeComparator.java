package cgdp.recog.data;

import java.util.Comparator;

/**
 * Class to determine the order of the chromosome.<br>
 * 染色体の順序を決めるためのクラス。<br>
 * 
 * 
 */
public class ChromosomeComparator implements Comparator {

	/**
	 * Compare the objects (two chromosomes).<br>
	 * オブジェクト(２つの染色体)を比較する。<br>
	 */
	public int compare(Object o1, Object o2) {
		Chromosome chromosome1 = (Chromosome) o1;
		Chromosome chromosome2 = (Chromosome) o2;
		// Ascending by id; plain subtraction can overflow only for ids far apart near the int
		// limits.
		return chromosome1.getId() - chromosome2.getId();
	}

}
