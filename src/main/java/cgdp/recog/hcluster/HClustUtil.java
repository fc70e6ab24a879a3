package cgdp.recog.hcluster;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.filefilter.PhpatIOFileFilter;
import cgdp.recog.hcluster.tree.ClusterNode;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.tree.Node;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ServerStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Phylopat files of the projects and measures on the clustering trees.
 */
public class HClustUtil {

	private static final ApplicationLogger logger = new ApplicationLogger(HClustUtil.class);

	private HClustUtil() {
	}

	/**
	 * @return the phylopat file of the result in the selected project:
	 *         "&lt;domclust name&gt;_&lt;result id&gt;.phpat"
	 */
	public static String getHClustFilepath(String id, String domClustName) {
		String name = FileFilterFactory.createPhpadFileFilter().modifiedExtension(
				domClustName + "_" + id);
		// Requires a selected project; the file is placed in its directory.
		return new File(ProjectAccesser.getSelectedProject().getDirectoryPath(), name).getPath();
	}

	/**
	 * Deletes the phylopat files of the project made for the domclust id, all when it is null.
	 * @return the number of files deleted
	 */
	public static int deleteFilesByClusterId(Project project, String domClustId) {
		File[] files = new File(project.getDirectoryPath()).listFiles(new PhpatIOFileFilter());
		int count = 0;
		// listFiles gives null for an unreadable directory, and then nothing is deleted.
		for (int i = 0; files != null && i < files.length; i++) {
			// A null id deletes every phylopat file; only files actually deleted are counted.
			if ((domClustId == null || isFileOf(files[i], domClustId)) && files[i].delete()) {
				count++;
			}
		}
		return count;
	}

	private static boolean isFileOf(File file, String domClustId) {
		String idLine = ServerStatus.createDomClustIdMessage(domClustId);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			try {
				String line;
				// Only the header before the data start is searched; a file that cannot be read is
				// logged and kept.
				while ((line = reader.readLine()) != null && !ServerStatus.isStartData(line)) {
					if (line.equals(idLine)) {
						return true;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			logger.warn("Fail to read " + file, e);
		}
		return false;
	}

	/**
	 * @return node (identity) to its height: the longest distance down to a leaf
	 */
	public static Map createHeightMap(List rootNodeList) {
		// Keyed by identity so that equal nodes in different places keep their own heights.
		Map map = new IdentityHashMap();
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			putHeight((Node) it.next(), map);
		}
		return map;
	}

	/**
	 * Leaf height is 0; a node with a leaf at length 0.2 and a child of height 0.3 at length 0.1
	 * has height 0.4.
	 */
	private static double putHeight(Node node, Map map) {
		double height = 0;
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			Node child = (Node) it.next();
			height = Math.max(height, putHeight(child, map) + child.getDistance());
		}
		map.put(node, new Double(height));
		return height;
	}

	/**
	 * @return the height of the highest tree
	 */
	public static double getMaxDist(List rootNodeList) {
		double max = 0;
		if (rootNodeList == null) {
			return max;
		}
		Map heightMap = createHeightMap(rootNodeList);
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			// A root's height is already the highest in its tree.
			max = Math.max(max, ((Double) heightMap.get(it.next())).doubleValue());
		}
		return max;
	}

	/**
	 * @return for each highest subtree not higher than the threshold, the clusters of its leaves
	 *         (List of List of Cluster)
	 */
	public static List getClusterGroupList(List rootNodeList, double threshold) {
		List groupList = new ArrayList();
		if (rootNodeList == null) {
			return groupList;
		}
		Map heightMap = createHeightMap(rootNodeList);
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			addClusterGroup((Node) it.next(), threshold, heightMap, groupList);
		}
		return groupList;
	}

	private static void addClusterGroup(Node node, double threshold, Map heightMap, List groupList) {
		// A subtree at or under the threshold becomes one group; a higher node is split into its
		// children. A negative threshold gives no groups.
		if (((Double) heightMap.get(node)).doubleValue() <= threshold) {
			List group = new ArrayList();
			addClusters(node, group);
			groupList.add(group);
			return;
		}
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			addClusterGroup((Node) it.next(), threshold, heightMap, groupList);
		}
	}

	private static void addClusters(Node node, List group) {
		if (node.isLeaf()) {
			group.addAll(((ClusterNode) node).getClusterSet());
		}
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			addClusters((Node) it.next(), group);
		}
	}
}
