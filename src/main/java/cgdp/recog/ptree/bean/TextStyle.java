/*
 * Holds a plain 10-point Dialog font and black by default.
 */
package cgdp.recog.ptree.bean;

import java.awt.Color;
import java.awt.Font;

/**
 * Font and colour of a text.
 */
public class TextStyle implements Cloneable
{
	private Font m_font = new Font("Dialog", Font.PLAIN, 10);
	private Color m_color = Color.black;

	public Font getFont()
	{
		return m_font;
	}

	public Color getColor()
	{
		return m_color;
	}

	/**
	 * Makes a shallow copy, so the copy shares the same Font and Color instances.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		} catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}
}
