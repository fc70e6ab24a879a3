package cgdp.recog.ptree.bean;

/**
 * Drawing flags of a node or shape: hidden, outline, box and label.
 */
public class NodeStyle
{
	private boolean m_isHidden;
	private boolean m_isDoOutline;
	private boolean m_isDoBox;
	private boolean m_isNoLabel;

	public NodeStyle()
	{
	}

	public NodeStyle(NodeStyle style)
	{
		copy(style);
	}

	/**
	 * Copies every flag; a flag added later must be copied here too or copies lose it.
	 */
	private void copy(NodeStyle style)
	{
		m_isHidden = style.m_isHidden;
		m_isDoOutline = style.m_isDoOutline;
		m_isDoBox = style.m_isDoBox;
		m_isNoLabel = style.m_isNoLabel;
	}

	/**
	 * Takes the given style, or the default one when none is given. The text style lives in the
	 * tree's text style list.
	 */
	public void set(NodeStyle dflt, NodeStyle auto, int textStyle)
	{
		// auto wins whenever it is given; with both null this throws NullPointerException.
		copy(auto != null ? auto : dflt);
	}

	public boolean isHidden()
	{
		return m_isHidden;
	}

	public void setHidden(boolean isHidden)
	{
		m_isHidden = isHidden;
	}

	public boolean isDoOutline()
	{
		return m_isDoOutline;
	}

	public void setDoOutline(boolean isDoOutline)
	{
		m_isDoOutline = isDoOutline;
	}

	public boolean isDoBox()
	{
		return m_isDoBox;
	}

	public boolean isNoLabel()
	{
		return m_isNoLabel;
	}
}
