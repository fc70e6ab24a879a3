package cgdp.recog.tree;

import cgdp.recog.hcluster.tree.ClusterNode;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Operations on trees of Node.
 */
public class NodeUtil {

	private NodeUtil() {
	}

	/**
	 * @return the leaves under node, left to right (node itself when it is a leaf)
	 */
	public static List getLeafNodeList(Node node) {
		List leafList = new ArrayList();
		addLeafNode(node, leafList);
		return leafList;
	}

	/**
	 * @param rootNodeList roots
	 * @return the leaves of all the trees, in list order
	 */
	public static List getLeafNodeList(List rootNodeList) {
		List leafList = new ArrayList();
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			addLeafNode((Node) it.next(), leafList);
		}
		return leafList;
	}

	private static void addLeafNode(Node node, List leafList) {
		// Uses isLeaf, not isViewLeaf, so aggregate mode never changes the result.
		if (node.isLeaf()) {
			leafList.add(node);
			return;
		}
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			addLeafNode((Node) it.next(), leafList);
		}
	}

	/**
	 * Marks the subtrees whose leaves all have the same pattern map: every node of such a subtree
	 * gets its topmost node as aggregate node. The pattern maps of the leaves must be set.
	 * @param node node to start from
	 * @param aggregateNode the aggregate node of node's parent, null for a root
	 */
	public static void aggregatePatternNode(ClusterNode node, ClusterNode aggregateNode) {
		// Identity keys give each node object its own entry, regardless of equals.
		Map patternMap = new IdentityHashMap();
		findPattern(node, patternMap);
		// Patterns are found for the whole subtree first, because marking looks them up from the
		// top down.
		markAggregateNode(node, aggregateNode, patternMap);
	}

	/**
	 * Puts for each node the common pattern map of its leaves, or nothing when they differ.
	 * @return the common pattern map, or null
	 */
	private static Map findPattern(Node node, Map patternMap) {
		Map pattern = null;
		if (node.isLeaf()) {
			// Leaves must be ClusterNode. A leaf with a null pattern map makes all its ancestors
			// mixed.
			pattern = ((ClusterNode) node).getPatternMap();
		} else {
			boolean same = true;
			for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
				Map childPattern = findPattern((Node) it.next(), patternMap);
				// A child without a common pattern, or one differing from the previous child,
				// makes this node mixed. The loop still visits every child, so deeper subtrees get
				// their entries.
				if (childPattern == null || (pattern != null && !pattern.equals(childPattern))) {
					same = false;
				}
				// Comparing each child with the one before it is enough, since equal neighbours
				// mean all children are equal.
				pattern = childPattern;
			}
			if (!same) {
				pattern = null;
			}
		}
		if (pattern != null) {
			patternMap.put(node, pattern);
		}
		return pattern;
	}

	private static void markAggregateNode(Node node, Node aggregateNode, Map patternMap) {
		// Only the topmost one-pattern node becomes the aggregate node. Nodes below it keep the
		// inherited one.
		if (aggregateNode == null && patternMap.containsKey(node)) {
			aggregateNode = node;
		}
		node.setAggregateNode(aggregateNode);
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			markAggregateNode((Node) it.next(), aggregateNode, patternMap);
		}
	}

	/**
	 * Sets on every node of the trees whether one-pattern subtrees are drawn as one leaf.
	 */
	public static void setAggregateMode(boolean aggregateMode, List rootNodeList) {
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			setAggregateMode(aggregateMode, (Node) it.next());
		}
	}

	private static void setAggregateMode(boolean aggregateMode, Node node) {
		node.setAggregateMode(aggregateMode);
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			setAggregateMode(aggregateMode, (Node) it.next());
		}
	}
}
