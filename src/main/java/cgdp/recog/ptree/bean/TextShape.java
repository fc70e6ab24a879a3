package cgdp.recog.ptree.bean;

/**
 * A free text of a node, drawn at the top left of its bounds.
 */
public class TextShape extends BaseShape
{
	protected String m_text;
	protected Node m_node;

	public TextShape(String text, int x, int y, int width, int height)
	{
		super(x, y, width, height);
		m_text = text;
	}

	public void setNode(Node node)
	{
		m_node = node;
	}

	/**
	 * drawString takes a baseline, so the ascent is added to put the top of the text at m_rect.y.
	 */
	public void drawShape()
	{
		m_g.drawString(m_text, m_rect.x, m_rect.y + m_g.getFontMetrics().getAscent());
	}
}
