package cgdp.recog.tree;

import java.awt.Point;
import java.awt.Shape;

/**
 * The area where a node is drawn, for finding the node under the mouse.
 */
public class NodeConnection {

	private Node m_node;

	private Shape m_area;

	public NodeConnection(Node node, Shape area) {
		m_node = node;
		m_area = area;
	}

	/**
	 * The point must be in the same coordinates the area was built in.
	 */
	public boolean contains(Point point) {
		return m_area.contains(point);
	}

	public Node getNode() {
		return m_node;
	}
}
