package cgdp.recog.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a clustering tree. The distance is the branch length to the parent.
 * A node whose leaves all have one pattern can be shown as one leaf in aggregate mode
 * (see NodeUtil.aggregatePatternNode and NodeUtil.setAggregateMode).
 */
public class Node {

	private Node m_parent;

	private List m_childList = new ArrayList();

	private double m_distance;

	/** top node of the one-pattern subtree this node belongs to, or null */
	private Node m_aggregateNode;

	private boolean m_aggregateMode;

	public void addChild(Node child) {
		// This is the only place the parent link is set, so trees must be built through addChild.
		child.m_parent = this;
		m_childList.add(child);
	}

	/**
	 * Returns the list itself. Adding to it directly leaves the child without a parent link.
	 */
	public List getChildList() {
		return m_childList;
	}

	public Node getParent() {
		return m_parent;
	}

	public boolean isLeaf() {
		return m_childList.isEmpty();
	}

	public double getDistance() {
		return m_distance;
	}

	public void setDistance(double distance) {
		m_distance = distance;
	}

	void setAggregateNode(Node aggregateNode) {
		m_aggregateNode = aggregateNode;
	}

	public boolean isAggregateMode() {
		return m_aggregateMode;
	}

	void setAggregateMode(boolean aggregateMode) {
		m_aggregateMode = aggregateMode;
	}

	/**
	 * @return true when the node is drawn as a leaf: a leaf, or in aggregate mode the top of a
	 *         one-pattern subtree
	 */
	public boolean isViewLeaf() {
		// The aggregate node is itself only for the top of a one-pattern subtree. The nodes below
		// point to that top, so they are not view leaves.
		return isLeaf() || (m_aggregateMode && m_aggregateNode == this);
	}
}
