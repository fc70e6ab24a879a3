package cgdp.recog.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers for chromosome lists.
 */
public class ChromosomeUtil {

	/**
	 * Map of chromosome number (sequence number) to chromosome.
	 */
	public static Map createChromNoMap(List chromosomeList) {
		Map map = new HashMap();
		for (Iterator it = chromosomeList.iterator(); it.hasNext();) {
			Chromosome chromosome = (Chromosome) it.next();
			// A repeated sequence number keeps the last chromosome.
			map.put(chromosome.getSeqNo(), chromosome);
		}
		return map;
	}
}
