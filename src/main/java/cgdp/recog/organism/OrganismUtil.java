package cgdp.recog.organism;

import cgdp.recog.data.DataManager;
import cgdp.recog.data.GenomeTbl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers for organisms; organisms of a code come from the server's genome data.
 */
public class OrganismUtil {

	/** The genome data last read, and the file and time it was read from. */
	private static GenomeTbl genomeTbl;

	private static String genomeKey;

	private OrganismUtil() {
	}

	/**
	 * The table is rebuilt whenever the path or the file's modification time changes. A missing
	 * file reports time 0, so its key stays the same. Synchronized so concurrent callers share one
	 * table.
	 */
	private static synchronized GenomeTbl getGenomeTbl() {
		String path = DataManager.getGenomeDat();
		String key = path + "\t" + new File(path).lastModified();
		if (genomeTbl == null || !key.equals(genomeKey)) {
			genomeTbl = new GenomeTbl();
			genomeKey = key;
		}
		return genomeTbl;
	}

	/**
	 * @return the organism of the code in the genome data (only the code when it has none)
	 */
	public static Organism getOrganism(String organismCode) {
		// get(0) relies on createOrganismList giving one organism for the one code passed.
		return (Organism) getGenomeTbl().createOrganismList(Collections.singletonList(organismCode)).get(0);
	}

	public static List getOrganismList(List organismCodeList) {
		return getGenomeTbl().createOrganismList(organismCodeList);
	}

	/**
	 * @param type Organism.INGROUP or Organism.OUTGROUP
	 * @param isModified whether codes of split or merged organisms give those organisms
	 */
	public static List getOrganismList(List organismCodeList, int type, boolean isModified) {
		List list = new ArrayList();
		for (Iterator it = organismCodeList.iterator(); it.hasNext();) {
			String code = (String) it.next();
			// With isModified, a split or merged organism of the code takes precedence over the
			// genome data.
			Organism organism = isModified ? ModifiedOrganismManager.getInstance().getModifiedOrganism(code) : null;
			if (organism == null) {
				organism = getOrganism(code);
			}
			// The type is set on every organism returned, modified ones included.
			organism.setType(type);
			list.add(organism);
		}
		return list;
	}

	/**
	 * @return the organisms as columns of an analysis
	 */
	public static List convertDisplayOrganismList(List organismList) {
		List list = new ArrayList();
		for (Iterator it = organismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// Organisms that are already DisplayOrganism are added as they are, so none is wrapped
			// twice.
			list.add(organism instanceof DisplayOrganism ? organism : new DisplayOrganism(organism));
		}
		return list;
	}

	/**
	 * @param organismC organisms (or split conditions, which give their organism's code)
	 */
	public static List getOrganismCodeList(Collection organismC) {
		List list = new ArrayList();
		for (Iterator it = organismC.iterator(); it.hasNext();) {
			Object obj = it.next();
			// Any other element must be an Organism, or the cast throws ClassCastException.
			list.add(obj instanceof OrganismSplitCondition ? ((OrganismSplitCondition) obj).getOrganismCode()
					: ((Organism) obj).getOrganismCode());
		}
		return list;
	}

	/**
	 * @return organism code to name (split and merged organisms included)
	 */
	public static Map createOrganismNameMap(Collection organismCodeC) {
		Map map = new HashMap();
		for (Iterator it = organismCodeC.iterator(); it.hasNext();) {
			String code = (String) it.next();
			// A split or merged organism of the code takes precedence over the genome data.
			Organism organism = ModifiedOrganismManager.getInstance().getModifiedOrganism(code);
			map.put(code, (organism != null ? organism : getOrganism(code)).getNameForTaxonomy());
		}
		return map;
	}

	/**
	 * @return the names of the organism sets, separated by ", "
	 */
	public static String getOrganismSetNameString(Collection organismSetC) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = organismSetC.iterator(); it.hasNext();) {
			// An empty collection gives an empty string; the separator is added only once some
			// text is present.
			if (sb.length() > 0) sb.append(", ");
			sb.append(((OrganismSet) it.next()).getName());
		}
		return sb.toString();
	}
}
