/*
 * Reads hierarchical clustering output in two sections: tree text first, then
 * pattern-to-cluster-id lines after a '===' line. parseParameterLine consumes the leading
 * parameter block. parseDataLine then feeds tree lines to the inherited treeParser, closing one
 * root node at each header line or at the '===' line and collecting the roots in rootNodeList.
 * Lines after '===' fill patternIdClusterIdMap, and afterProcess copies those id sets onto the
 * leaves, so it relies on every data line having been parsed first.
 */
package cgdp.recog.hcluster;

import cgdp.recog.tree.Node;
import cgdp.recog.tree.NodeUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class NewHClustImporter
		extends AbstractHClustImporter
{
	static final String DELIMTER_ID_PATTERN = ":";
	static final String DELIMTER_PATTERN_ELEMENT = "\t";
	static final String DELIMTER_ELEMENTS = ",";
	static final String DELIMITER_TREE_LIST = "===";

	/**
	 * Becomes true at the '===' line, and from then on data lines are read as id mappings instead
	 * of tree text.
	 */
	private boolean finishTreePart = false;

	private String treeString = "";

	/**
	 * Number of tree lines in the current tree. Zero means the next tree line starts a fresh
	 * treeString, and a header line in that state closes nothing.
	 */
	private int dataRecordCount = 0;

	private List rootNodeList = new ArrayList();

	private Map patternIdClusterIdMap = new HashMap();

	NewHClustImporter(String dirName) {
		super(dirName);
	}

	protected void parseHeaderLine(String line) {

	}

	/**
	 * A line that is not a parameter, or is the start-data marker, ends the parameter block.
	 */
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
		if (isDelimterTreeList(line)) {
			convertTreeStructure();
			setFinishTreePart(true);
			return;
		}

		if (!isFinishTreePart()) {
			if (isHeaderLine(line) && dataRecordCount != 0) {
				convertTreeStructure();
			} else if (!isHeaderLine(line)){
				if (dataRecordCount != 0) {
					StringBuffer sb = new StringBuffer();
					sb.append(treeString);
					sb.append(line);
					String treeStr = sb.toString();
					// This is the offset in the joined text where the new line begins, and the
					// string the parser returns is carried into the next line.
					int length = treeStr.length() - line.length();
					treeString = treeParser.createTreeStructure(treeStr, length);
				} else {
					treeString = line;
				}
				dataRecordCount++;
			}
		} else {
			// Example: 'p1:x\ta,b' splits at ':' into 'p1' and 'x\ta,b', whose second tab field
			// 'a,b' gives the set {a, b} stored under 'p1'. A repeated id replaces the earlier
			// set.
			Vector patIdClusterIdsPairVec = StringTool.splitString(line, DELIMTER_ID_PATTERN);
			String selId = (String) patIdClusterIdsPairVec.get(0);
			Vector clIdVec = StringTool.splitString((String) patIdClusterIdsPairVec.get(1), DELIMTER_PATTERN_ELEMENT);
			String clIds = (String) clIdVec.get(1);

			Set clIdSet = new HashSet(StringTool.splitString(clIds, DELIMTER_ELEMENTS));
			patternIdClusterIdMap.put(selId, clIdSet);
		}
	}

	protected void afterProcess() {
		List lfList = getLeafNodeList();
		for (Iterator it = lfList.iterator(); it.hasNext();) {
			cgdp.recog.hcluster.tree.ClusterNode node = (cgdp.recog.hcluster.tree.ClusterNode) it.next();
			String patId = node.getName();
			// A leaf whose name has no mapping line gets a null set.
			Set clIdSet = (Set) patternIdClusterIdMap.get(patId);
			node.setClusterIdSet(clIdSet);
		}
	}

	private boolean isFinishTreePart() {
		return this.finishTreePart;
	}

	private void setFinishTreePart(boolean finishTreePart) {
		this.finishTreePart = finishTreePart;
	}

	private boolean isDelimterTreeList(String line) {
		return line.equals(DELIMITER_TREE_LIST);
	}

	private void convertTreeStructure() {
		treeParser.createTreeStructure(treeString, treeString.length());
		Node rootNode = treeParser.getRootNode();
		rootNodeList.add(rootNode);
		treeString = "";
		dataRecordCount = 0;
		treeParser.clearRootNode();
	}

	public List getLeafNodeList() {
		return NodeUtil.getLeafNodeList(getRootNodeList());
	}

	public List getRootNodeList() {
		return this.rootNodeList;
	}
}
