package cgdp.recog.mapping;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What {@link MapExecuter} builds: the mapping of an organism, its chromosomes (number to
 * ContigGapGroup, and the numbers in order) and the mappings to delete.
 */
public class MapCondition {

	private String organismCode;
	private MapConf mapConf;
	/**
	 * Insertion order is kept so chromosomes stay in the order they were given. The constructor
	 * replaces this map with the one passed in.
	 */
	private Map contigGapGroupMap = new LinkedHashMap();
	private List chromosomeNoList;
	/**
	 * Filled by the caller. The edit dialog adds the selected mapping here when delete is checked.
	 */
	private Set removeMapConfSet = new HashSet();
	private boolean allDelete = false;

	MapCondition(String organismCode, MapConf mapConf, Map contigGapGroupMap,
			List chromosomeNoList) {
		this.organismCode = organismCode;
		this.mapConf = mapConf;
		this.contigGapGroupMap = contigGapGroupMap;
		// Stored as given, not copied.
		this.chromosomeNoList = chromosomeNoList;
	}

	public String getOrganismCode() {
		return organismCode;
	}

	public MapConf getMapConf() {
		return mapConf;
	}

	public Map getContigGapGroupMap() {
		return contigGapGroupMap;
	}

	public List getChromosomeNoList() {
		return chromosomeNoList;
	}

	public Set getRemoveMapConfSet() {
		return removeMapConfSet;
	}

	/** @return true when only mappings are deleted and nothing is built */
	public boolean isAllDelete() {
		return allDelete;
	}

	void setAllDelete(boolean allDelete) {
		this.allDelete = allDelete;
	}
}
