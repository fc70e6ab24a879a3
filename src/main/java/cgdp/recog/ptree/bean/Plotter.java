package cgdp.recog.ptree.bean;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Places a laid-out tree on the page: turns the nodes' tree units into pixel positions (H/V,
 * relative to the drawer's bounds) through the drawer's mapping, and measures label text.
 */
public class Plotter
{
	private Graphics m_g;
	private dgGraphics m_dg;

	public Plotter(Graphics g, dgGraphics dg)
	{
		m_g = g;
		m_dg = dg;
	}

	public FontMetrics getFontMetrics()
	{
		return m_g.getFontMetrics();
	}

	/**
	 * The tree's drawer must be set. Each node's H/V is its port position minus the drawer's
	 * top-left, e.g. (130, 70) with the drawer at (100, 50) gives (30, 20).
	 */
	public void plotNodes(Tree tree)
	{
		Rectangle r = tree.getDrawer().getBounds();
		for (int i = 0, n = tree.size(); i < n; i++)
		{
			Node node = tree.nodeAt(i);
			Point p = m_dg.map2port(node.getX(), node.getY());
			node.setHV(p.x - r.x, p.y - r.y);
		}
	}
}
