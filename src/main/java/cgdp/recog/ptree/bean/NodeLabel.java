package cgdp.recog.ptree.bean;

import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * The label of a node: a tip's name, or an inner node's bootstrap value. pinShape places it next
 * to its node: tip names right of the tip (left of it when an unrooted branch points left),
 * bootstrap values above and left of the node.
 */
public class NodeLabel extends BaseShape
{
	protected String m_text;
	protected Node m_node;

	public NodeLabel(String text, Tree tree, Node node, int textStyle, double aux)
	{
		m_text = text;
		m_node = node;
	}

	public Node getNode()
	{
		return m_node;
	}

	public void pinShape(Tree tree, Plotter plotter)
	{
		FontMetrics fm = plotter.getFontMetrics();
		Rectangle d = tree.getDrawer().getBounds();
		int w = fm.stringWidth(m_text);
		int h = fm.getHeight();
		int x = d.x + m_node.getH();
		int y = d.y + m_node.getV();
		if (!m_node.isTip())
			setBounds(x - w - 2, y - h, w, h);
		else if (tree.isUnrooted() && Math.cos(m_node.getTheta()) < 0)
			setBounds(x - w - 4, y - h / 2, w, h);
		else
			setBounds(x + 4, y - h / 2, w, h);
	}

	public void drawShape()
	{
		// drawString takes the baseline, so the ascent is added to the top of the box.
		m_g.drawString(m_text, m_rect.x, m_rect.y + m_g.getFontMetrics().getAscent());
	}
}
