/*
 * Reads hierarchical clustering tree text into a list of root nodes, then attaches pattern data
 * from a cluster table to their leaves. parseDataLine accumulates tree lines through the inherited
 * treeParser and closes a tree at each header line, and afterProcess closes the last one.
 * aggregateSamePattern needs the parsed roots: it maps leaf names to clusters, fills each leaf,
 * then merges pattern nodes tree by tree.
 */
package cgdp.recog.hcluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.tree.Node;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ServerStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class OldHClustImporter
		extends AbstractHClustImporter
{

	private String treeString = "";

	/**
	 * Number of tree lines pending. While it is zero, a header line closes no tree.
	 */
	private int dataRecordCount = 0;

	private List rootNodeList = new ArrayList();

	OldHClustImporter(String dirName) {
		super(dirName);
	}

	protected void parseHeaderLine(String line) {

	}

	protected void parseParameterLine(String line) {
		if (!ServerStatus.isParameter(line)) {
			setReadParameter(true);
		} else if (ServerStatus.isStartData(line)) {
			setReadParameter(true);
		} else {
			setParameter(line);
		}
	}

	protected void parseDataLine(int lineNo, String line) {
		if (isHeaderLine(line) && dataRecordCount != 0) {
			convertTreeStructure();
		} else if (!isHeaderLine(line)){

			if (dataRecordCount != 0) {
				StringBuffer sb = new StringBuffer();
				sb.append(treeString);
				sb.append(line);
				String treeStr = sb.toString();
				// This is the offset in the joined text where the new line starts, and the
				// parser's returned string is carried into the next line.
				int length = treeStr.length() - line.length();
				treeString = treeParser.createTreeStructure(treeStr, length);
			} else {
				treeString = line;
			}
			dataRecordCount++;
		}
	}

	protected void afterProcess() {
		// Closes the tree after the last header line, since no later header finishes it.
		convertTreeStructure();
	}

	private void convertTreeStructure() {
		treeParser.createTreeStructure(treeString, treeString.length());
		Node rootNode = treeParser.getRootNode();
		rootNodeList.add(rootNode);
		treeString = "";
		dataRecordCount = 0;
		treeParser.clearRootNode();
	}

	public void aggregateSamePattern(ClusterTbl clTbl, HClustCondition condition) {
		Map clMap = createClusterIdMap(clTbl, condition);
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			cgdp.recog.hcluster.tree.ClusterNode rootNode = (cgdp.recog.hcluster.tree.ClusterNode) it.next();
			setClusterInfo(rootNode, clMap, condition);
			NodeUtil.aggregatePatternNode(rootNode, null);
		}
	}

	private Map createClusterIdMap(ClusterTbl clTbl, HClustCondition condition) {
		Map map = new HashMap();
		// In cluster mode the key is the cluster id as text and the value is every cluster sharing
		// it. For example, three clusters with id 7 give '7' mapped to all three.
		if (condition.isModeCluster()) {
			List clList = clTbl.getClusterList();
			for (Iterator it = clList.iterator(); it.hasNext();) {
				Cluster cl = (Cluster)it.next();
				String key = String.valueOf(cl.getClusterId());
				List subCluList = (List)map.get(key);
				if(subCluList == null) {
					subCluList = new ArrayList();
					map.put(key, subCluList);
				}
				subCluList.add(cl);
			}

		} else {
			List clList = clTbl.getClusterList();
			for (Iterator it = clList.iterator(); it.hasNext();) {
				Cluster cl = (Cluster)it.next();
				// Otherwise each key is the combined id joined by '_' and maps to one cluster, and
				// a repeated key keeps the last cluster.
				String key = cl.getConbinedClusterId("_");
				map.put(key, cl);
			}
		}
		return map;
	}

	private void setClusterInfo(cgdp.recog.hcluster.tree.ClusterNode rootNode, Map clMap, HClustCondition condition) {
		List lfList = NodeUtil.getLeafNodeList(rootNode);
		for (Iterator lfit = lfList.iterator(); lfit.hasNext();) {
			cgdp.recog.hcluster.tree.ClusterNode lfNode = (cgdp.recog.hcluster.tree.ClusterNode) lfit.next();

			Cluster cl;
			if (condition.isModeCluster()) {
				List subClList = (List)clMap.get(lfNode.getName());
				// The clusters listed under the leaf's name are wrapped in a new SuperCluster.
				cl = new SuperCluster();
				((SuperCluster)cl).setSubClusterList(subClList);

			} else {
				cl = (Cluster)clMap.get(lfNode.getName());
			}
			lfNode.setPatternMap(cl.getPatternMap());

			// Each leaf's id set holds only its own name.
			Set clIdSet = new HashSet();
			clIdSet.add(lfNode.getName());
			lfNode.setClusterIdSet(clIdSet);

		}
	}

	public List getLeafNodeList() {
		return NodeUtil.getLeafNodeList(getRootNodeList());
	}

	public List getRootNodeList() {
		return this.rootNodeList;
	}

}
