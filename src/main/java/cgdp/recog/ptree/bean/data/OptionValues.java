/*
 * Keeps the viewer's settings as text values in a sorted map keyed by setting name, with typed
 * getters and setters over it. Each getter reads the text through get or getInt and falls back to
 * a fixed default when the key is absent or, for numbers, does not parse. Each setter turns its
 * value back into text. getValues hands out the live map rather than a copy, so whatever the
 * package does with it reads and changes the same entries the accessors use.
 */
package cgdp.recog.ptree.bean.data;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * The tree viewer's settings, kept as named text values (the lines of ptree.dat) with typed
 * accessors and their defaults.
 */
public class OptionValues
{
	private Map m_values = new TreeMap();

	Map getValues()
	{
		return m_values;
	}

	/**
	 * A missing key yields dflt, which may itself be null, as for dndOpenDir.
	 */
	private String get(String key, String dflt)
	{
		String value = (String) m_values.get(key);
		return value == null ? dflt : value;
	}

	/**
	 * The default is passed as text so that an absent key parses straight back to dflt. A stored
	 * entry such as "abc" or "12.5" throws NumberFormatException and also yields dflt, so a bad
	 * value never reaches the caller.
	 */
	private int getInt(String key, int dflt)
	{
		try
		{
			return Integer.parseInt(get(key, String.valueOf(dflt)));
		} catch (NumberFormatException e)
		{
			return dflt;
		}
	}

	private void set(String key, String value)
	{
		// A null value removes the key instead of being stored, so the next read falls back to the
		// getter's default.
		if (value == null)
			m_values.remove(key);
		else
			m_values.put(key, value);
	}

	public int getMainWindowX()
	{
		// The window position and size read as 0 until they have been set.
		return getInt("mainWindowX", 0);
	}

	public void setMainWindowX(int x)
	{
		set("mainWindowX", String.valueOf(x));
	}

	public int getMainWindowY()
	{
		return getInt("mainWindowY", 0);
	}

	public void setMainWindowY(int y)
	{
		set("mainWindowY", String.valueOf(y));
	}

	public int getMainWindowW()
	{
		return getInt("mainWindowW", 0);
	}

	public void setMainWindowW(int w)
	{
		set("mainWindowW", String.valueOf(w));
	}

	public int getMainWindowH()
	{
		return getInt("mainWindowH", 0);
	}

	public void setMainWindowH(int h)
	{
		set("mainWindowH", String.valueOf(h));
	}

	public String getInGroupColor()
	{
		return get("inGroupColor", "#000000");
	}

	public void setInGroupColor(String color)
	{
		set("inGroupColor", color);
	}

	public String getOutGroupColor()
	{
		return get("outGroupColor", "#ff0000");
	}

	public void setOutGroupColor(String color)
	{
		set("outGroupColor", color);
	}

	public String getDndOpenDir()
	{
		return get("dndOpenDir", null);
	}

	public boolean isExistDndOpenDir()
	{
		String dir = getDndOpenDir();
		// False both when no directory is stored and when the stored path no longer names a
		// directory, for example a deleted folder or a plain file.
		return dir != null && new File(dir).isDirectory();
	}

	public void setDndOpenDir(String dir)
	{
		set("dndOpenDir", dir);
	}

	public String getPdfSaveDir()
	{
		// The default is the JVM's working directory, read again on each call while no value is
		// stored.
		return get("pdfSaveDir", System.getProperty("user.dir"));
	}

	public void setPdfSaveDir(String dir)
	{
		set("pdfSaveDir", dir);
	}

	/**
	 * 1: rooted horizontal, 2: unrooted.
	 */
	public int getTreeStyle()
	{
		return getInt("treeStyle", 1);
	}

	public void setTreeStyle(int style)
	{
		set("treeStyle", String.valueOf(style));
	}

	public boolean isShowLength()
	{
		// Boolean.valueOf gives true only for "true", ignoring case, so a stored "yes" reads as
		// false. An absent key reads as true.
		return Boolean.valueOf(get("showLength", "true")).booleanValue();
	}

	public void setShowLength(boolean show)
	{
		set("showLength", String.valueOf(show));
	}

	/**
	 * Index into OptionTbl.FONT_SIZES.
	 */
	public int getFontType()
	{
		return getInt("fontType", 2);
	}

	public void setFontType(int type)
	{
		set("fontType", String.valueOf(type));
	}

	/**
	 * 0: none, 1: circle, 2: square.
	 */
	public int getNodeSymbol()
	{
		return getInt("nodeSymbol", 0);
	}

	public void setNodeSymbol(int symbol)
	{
		set("nodeSymbol", String.valueOf(symbol));
	}
}
