package cgdp.recog.ptree.bean;

/**
 * Draws a laid-out tree (its branches and node symbols) inside its bounds; the tree's drawer.
 * Rooted trees get square branches, unrooted ones straight lines. Node symbols: 0 none,
 * 1 circle, 2 square.
 */
public class TreeShape extends BaseShape
{
	protected Tree m_tree;
	protected int m_nodeSymbol;

	public TreeShape(Tree tree)
	{
		m_tree = tree;
		// Making a TreeShape makes it the tree's drawer, replacing any earlier one.
		tree.setDrawer(this);
	}

	public Tree getTree()
	{
		return m_tree;
	}

	public void setNodeSymbol(int nodeSymbol)
	{
		m_nodeSymbol = nodeSymbol;
	}

	public void drawShape()
	{
		// Node positions are relative to the bounds' origin, so moving the bounds moves the whole
		// drawing.
		int x0 = m_rect.x;
		int y0 = m_rect.y;
		boolean isUnrooted = m_tree.isUnrooted();
		for (int i = 0, n = m_tree.size(); i < n; i++)
		{
			Node node = m_tree.nodeAt(i);
			if (!m_tree.isVisible(node))
				continue;
			int h = x0 + node.getH();
			int v = y0 + node.getV();
			Node parent = node.getParent();
			if (parent != null)
			{
				int ph = x0 + parent.getH();
				int pv = y0 + parent.getV();
				if (isUnrooted)
					m_g.drawLine(ph, pv, h, v);
				else
				{
					// The rooted elbow runs down from the parent to the child's row, then across
					// to the child.
					m_g.drawLine(ph, pv, ph, v);
					m_g.drawLine(ph, v, h, v);
				}
			}
			if (m_nodeSymbol == 1)
				m_g.fillOval(h - 3, v - 3, 7, 7);
			else if (m_nodeSymbol == 2)
				m_g.fillRect(h - 3, v - 3, 7, 7);
		}
	}
}
