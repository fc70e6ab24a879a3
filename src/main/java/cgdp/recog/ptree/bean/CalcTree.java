package cgdp.recog.ptree.bean;

import java.math.BigDecimal;

/**
 * Lays a tree out in tree units and stores its extents (Tree.getTmin/getTmax). Rooted: x is the
 * distance from the root (or, without lengths, minus the node's height so that the tips line up),
 * y counts the tips downwards and an inner node sits midway between its first and last child.
 * Unrooted: each subtree gets an angle in proportion to its tips (equal-angle layout), and each
 * branch is drawn at its length (1 without lengths).
 */
public class CalcTree
{
	private Tree m_tree;
	private int m_tip;

	public CalcTree(Tree tree)
	{
		m_tree = tree;
	}

	public void calc()
	{
		m_tree.clear();
		m_tree.setParams();
		// Node position style 1 lays nodes out by branch length; any other value lays them out by
		// height.
		boolean isLength = m_tree.getStyles().getNodePosition() == 1;
		Node root = m_tree.getRoot();
		// Tip counts are stored as node widths before either layout, because the unrooted layout
		// shares angles by them.
		countTips(root);
		if (m_tree.isUnrooted())
		{
			root.setXY(0.0, 0.0);
			unrooted(root, 0.0, 2.0 * Math.PI, isLength);
		} else
		{
			// Tips are numbered from 0 downwards on each rooted layout; e.g. three tips get y 0,
			// -1 and -2.
			m_tip = 0;
			rooted(root, 0.0, isLength);
		}
		// Extents start at the opposite extremes so the first node sets them.
		double xmin = Double.MAX_VALUE, ymin = Double.MAX_VALUE;
		double xmax = -Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
		for (int i = 0, n = m_tree.size(); i < n; i++)
		{
			Node node = m_tree.nodeAt(i);
			xmin = Math.min(xmin, node.getX());
			xmax = Math.max(xmax, node.getX());
			ymin = Math.min(ymin, node.getY());
			ymax = Math.max(ymax, node.getY());
		}
		m_tree.getTmin().set(xmin, ymin);
		m_tree.getTmax().set(xmax, ymax);
	}

	private int countTips(Node node)
	{
		// A tip counts itself; an inner node counts the sum of its children's tips.
		int tips = node.childSize() == 0 ? 1 : 0;
		for (int i = 0; i < node.childSize(); i++)
			tips += countTips(node.child(i));
		node.setWidth(tips);
		return tips;
	}

	/**
	 * Returns the node's height (branches down to its farthest tip).
	 */
	private int rooted(Node node, double x, boolean isLength)
	{
		if (isLength && node != m_tree.getRoot())
			x += node.getUserLength();
		int height = 0;
		int n = node.childSize();
		if (n == 0)
			node.setY(-(m_tip++));
		else
		{
			for (int i = 0; i < n; i++)
				height = Math.max(height, rooted(node.child(i), x, isLength) + 1);
			// E.g. a first child at y -1 and a last child at -3 put the parent at -2.
			node.setY((node.child(0).getY() + node.child(n - 1).getY()) / 2.0);
		}
		// Without lengths x is minus the height, so every tip sits at 0 and the root farthest
		// left.
		node.setX(isLength ? x : -height);
		return height;
	}

	private void unrooted(Node node, double from, double to, boolean isLength)
	{
		double span = to - from;
		for (int i = 0; i < node.childSize(); i++)
		{
			Node child = node.child(i);
			// E.g. a child with 2 of the node's 6 tips gets a third of its span; theta is the
			// middle of that share.
			double angle = span * child.getWidth() / node.getWidth();
			double theta = from + angle / 2.0;
			double len = isLength ? child.getUserLength() : 1.0;
			child.setTheta(theta);
			child.setXY(node.getX() + len * Math.cos(theta),
					node.getY() + len * Math.sin(theta));
			unrooted(child, from, from + angle, isLength);
			from += angle;
		}
	}

	/**
	 * Length of the scale bar in tree units: a round value (1, 2 or 5 times a power of ten) near a
	 * fifth of the tree's width.
	 */
	public double scalebar()
	{
		double wide = m_tree.getTmax().x - m_tree.getTmin().x;
		// Also catches NaN and a zero-width tree, whose logarithm would not be finite.
		if (!(wide > 0.0))
			return 0.1;
		int exp = (int) Math.floor(Math.log10(wide / 5.0));
		double m = wide / 5.0 / Math.pow(10.0, exp);
		int nice = m >= 5.0 ? 5 : (m >= 2.0 ? 2 : 1);
		// E.g. wide 3.7 gives 0.74, exp -1 and m 7.4, so the bar is 0.5; BigDecimal keeps the
		// power of ten exact.
		return new BigDecimal(nice).scaleByPowerOfTen(exp).doubleValue();
	}
}
