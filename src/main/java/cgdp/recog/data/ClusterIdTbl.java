/*
 * Keeps the display colour of each cluster id in a single shared instance. The constructor reads
 * conf/cluster_id once, when the class is initialised. setClusterIdColor replaces the whole map
 * and writeClusterId writes it back to the same file. The map is a TreeMap keyed by Integer, so
 * reading it and writing the file both go in ascending cluster-id order.
 */
package cgdp.recog.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Colours given to cluster ids. File {@code conf/cluster_id}: one line per cluster,
 * {@code clusterId<TAB>#rrggbb}.
 */
public class ClusterIdTbl {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterIdTbl.class);

	private static final String FILEPATH = Const.CONF_DIR + "cluster_id";

	private static ClusterIdTbl instance = new ClusterIdTbl();

	/** Integer cluster id -> ClusterId */
	private Map clusterIdMap = new TreeMap();

	/**
	 * Failures here never stop start-up. An unreadable file is logged and leaves the map empty. A
	 * line with fewer than two fields is skipped without a log entry, and a line whose id is not
	 * an integer is logged and skipped.
	 */
	private ClusterIdTbl() {
		try {
			for (Iterator it = TblFile.readLines(FILEPATH).iterator(); it.hasNext();) {
				String[] fields = TblFile.split((String) it.next());
				if (fields.length < 2) {
					continue;
				}
				try {
					int id = Integer.parseInt(fields[0].trim());
					// A repeated id keeps the colour of its last line, because put replaces the
					// earlier entry.
					clusterIdMap.put(new Integer(id), new ClusterId(id, fields[1].trim()));
				} catch (NumberFormatException e) {
					logger.warn("Illegal cluster id line: " + fields[0]);
				}
			}
		} catch (IOException e) {
			logger.warn("Fail to read " + FILEPATH, e);
		}
	}

	public static ClusterIdTbl getInstance() {
		return instance;
	}

	public Map getClusterIdMap() {
		return clusterIdMap;
	}

	/**
	 * Replaces all colours by the given list of {@link ClusterId}.
	 */
	public void setClusterIdColor(List clusterIdList) {
		clusterIdMap.clear();
		for (Iterator it = clusterIdList.iterator(); it.hasNext();) {
			ClusterId clusterId = (ClusterId) it.next();
			clusterIdMap.put(new Integer(clusterId.getClusterId()), clusterId);
		}
	}

	/**
	 * Each entry becomes one line "id<TAB>colour", e.g. id 12 with "#ff0000" gives "12\t#ff0000",
	 * in ascending id order, which is the form the constructor reads back.
	 */
	public void writeClusterId() throws IOException {
		List lines = new ArrayList();
		for (Iterator it = clusterIdMap.values().iterator(); it.hasNext();) {
			ClusterId clusterId = (ClusterId) it.next();
			lines.add(clusterId.getClusterId() + "\t" + clusterId.getColor());
		}
		TblFile.writeLines(FILEPATH, lines);
	}
}
