package cgdp.recog.hcluster.tree;

import cgdp.recog.hcluster.HClustUtil;
import cgdp.recog.tree.Node;
import cgdp.recog.tree.NodeConnection;
import cgdp.recog.tree.TreeContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws the trees of a phylogenetic pattern clustering, root on the left and leaves on the right
 * edge, each shown leaf beside its rows of the cluster map (a leaf of several clusters spans their
 * rows unless the view is aggregated). x is scaled by the height of the highest tree.
 */
public class ClusterTreeRenderer {

	/**
	 * This many pixels are kept free at both the left and right edges.
	 */
	private static final double MARGIN = 5;

	private List rootNodeList;
	private TreeContext context;
	private boolean register = false;
	private List nodeConnectionList = new ArrayList();

	private Map heightMap;
	private double right;
	private double top;
	private double shift;
	private int row;

	public ClusterTreeRenderer(List rootNodeList, TreeContext context) {
		this.rootNodeList = rootNodeList;
		this.context = context;
	}

	/** Records the area of each node while drawing, for {@link #getNodeConnectionList()}. */
	public void registerNodeConnection() {
		register = true;
	}

	/**
	 * @return the areas of the nodes drawn, in whole-tree coordinates (the scrolled rows included),
	 *         parents before children
	 */
	public List getNodeConnectionList() {
		return nodeConnectionList;
	}

	public void draw(Graphics2D g) {
		heightMap = HClustUtil.createHeightMap(rootNodeList);
		double maxHeight = HClustUtil.getMaxDist(rootNodeList);
		right = context.getCanvasWidth() - MARGIN;
		// For example, a 500 px canvas gives right = 495. With a highest tree of 2.0, scaleX = 490
		// / 2.0 = 245 px per unit, and that root sits at x = 5. A height of 0 uses scale 1 to
		// avoid dividing by zero.
		context.setScaleX(maxHeight > 0 ? (right - MARGIN) / maxHeight : 1);
		double rowHeight = context.getRowHeight();
		top = context.getMarginTop() - context.getOffsetStartRow() * rowHeight;
		// The scrolled rows are subtracted only when drawing, so the recorded areas stay in
		// whole-tree coordinates.
		shift = context.getStartRow() * rowHeight;
		// One counter runs across all roots, so the trees are stacked one below another.
		row = 0;
		nodeConnectionList.clear();
		g.setColor(Color.black);
		for (Iterator it = rootNodeList.iterator(); it.hasNext();) {
			draw(g, (Node) it.next());
		}
	}

	private double getX(Node node) {
		// Leaves at height 0 land on the right edge. Every drawn node needs an entry in heightMap.
		return right - ((Double) heightMap.get(node)).doubleValue() * context.getScaleX();
	}

	/**
	 * @return y of the node in whole-tree coordinates
	 */
	private double draw(Graphics2D g, Node node) {
		double x = getX(node);
		double rowHeight = context.getRowHeight();
		if (node.isViewLeaf()) {
			int span = 1;
			if (!node.isAggregateMode() && node instanceof ClusterNode) {
				// A leaf with an empty cluster set still takes one row.
				span = Math.max(1, ((ClusterNode) node).getClusterSet().size());
			}
			// A leaf sits in the middle of its rows. For example, with row 3, span 2, rowHeight 10
			// and top 0, y is 40, the centre of rows 3 and 4.
			double y = top + (row + span / 2.0d) * rowHeight;
			row += span;
			g.draw(new Line2D.Double(x, y - shift, right, y - shift));
			connect(node, new Rectangle2D.Double(x, y - span * rowHeight / 2, right - x + 1, span
					* rowHeight));
			return y;
		}
		// The index is taken before the children are recorded, so inserting here puts this node
		// ahead of all its descendants.
		int index = nodeConnectionList.size();
		List childYList = new ArrayList();
		for (Iterator it = node.getChildList().iterator(); it.hasNext();) {
			Node child = (Node) it.next();
			double childY = draw(g, child);
			childYList.add(new Double(childY));
			g.draw(new Line2D.Double(x, childY - shift, getX(child), childY - shift));
		}
		// An inner node must have at least one child, or get(0) fails.
		double first = ((Double) childYList.get(0)).doubleValue();
		double last = ((Double) childYList.get(childYList.size() - 1)).doubleValue();
		g.draw(new Line2D.Double(x, first - shift, x, last - shift));
		if (register) {
			// parents before children, so the deepest node under the mouse wins
			nodeConnectionList.add(index, new NodeConnection(node, new Rectangle2D.Double(x - 3,
					first - 3, 6, last - first + 6)));
		}
		// This is the midpoint of the first and last child, not the mean of all children.
		return (first + last) / 2;
	}

	private void connect(Node node, Rectangle2D area) {
		if (register) {
			nodeConnectionList.add(new NodeConnection(node, area));
		}
	}
}
