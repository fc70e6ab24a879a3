package cgdp.recog.ptree.bean;

/**
 * How a tree is laid out: the style (1 rooted horizontal, 2 unrooted), whether branch lengths are
 * wanted, and the node position mode (1 by branch lengths, 4 by depth with the tips aligned).
 */
public class TreeStyles
{
	private int m_style;
	private boolean m_isUseLengths;
	private boolean m_isVertical;
	private int m_nodePosition;

	public TreeStyles()
	{
		// Defaults are rooted horizontal, with branch lengths used and nodes placed by branch
		// lengths.
		m_style = 1;
		m_isUseLengths = true;
		m_isVertical = false;
		m_nodePosition = 1;
	}

	/**
	 * All four fields are copied, so changing the copy leaves the original alone.
	 */
	public TreeStyles(TreeStyles styles)
	{
		m_style = styles.m_style;
		m_isUseLengths = styles.m_isUseLengths;
		m_isVertical = styles.m_isVertical;
		m_nodePosition = styles.m_nodePosition;
	}

	public int getStyle()
	{
		return m_style;
	}

	public void setStyle(int style)
	{
		m_style = style;
	}

	public boolean isUseLengths()
	{
		return m_isUseLengths;
	}

	public void setUseLengths(boolean isUseLengths)
	{
		m_isUseLengths = isUseLengths;
	}

	public boolean isVertical()
	{
		return m_isVertical;
	}

	public int getNodePosition()
	{
		return m_nodePosition;
	}

	public void setNodePosition(int nodePosition)
	{
		m_nodePosition = nodePosition;
	}
}
