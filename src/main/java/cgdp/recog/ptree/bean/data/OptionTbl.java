package cgdp.recog.ptree.bean.data;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

/**
 * The tree viewer's settings file, ptree.dat: a header line "key\tvalue", then one
 * "key&lt;TAB&gt;value" line per setting (UTF-8). A missing file gives the defaults. It is read
 * when the table is made and written at exit and when the settings dialog applies.
 */
public class OptionTbl
{
	private static final ApplicationLogger logger = new ApplicationLogger(OptionTbl.class);

	/** Font sizes selected by OptionValues.getFontType(). */
	public static final int[] FONT_SIZES = { 8, 10, 12, 14, 18 };

	private static final String HEADER = "key\tvalue";

	private String m_path;
	private OptionValues m_optionValues;
	private Font m_font;

	/**
	 * Uses ptree.dat in the program's settings folder.
	 */
	public OptionTbl()
	{
		this(Const.CONF_DIR + "ptree.dat");
	}

	public OptionTbl(String path)
	{
		m_path = path;
		m_optionValues = new OptionValues();
		// A missing file is not an error; the defaults stay.
		if (new File(path).isFile())
			readOption();
		// Comes after reading, so the font follows the saved font type. Call it again whenever the
		// type changes.
		createFont();
	}

	private void readOption()
	{
		Map values = m_optionValues.getValues();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(m_path), "UTF-8"));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					int tab = line.indexOf('\t');
					// Lines with no tab or a leading tab are skipped, as is the header. Tabs after
					// the first stay in the value, and a later duplicate key wins.
					if (tab > 0 && !line.equals(HEADER))
						values.put(line.substring(0, tab), line.substring(tab + 1));
				}
			} finally
			{
				reader.close();
			}
		} catch (IOException e)
		{
			// A failed read keeps whatever lines were read before it.
			logger.warn("Fail to read " + m_path, e);
		}
	}

	public void writeOption() throws IOException
	{
		File file = new File(m_path);
		// Creates the settings folder on first save.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file), "UTF-8"));
		writer.print(HEADER + "\n");
		for (Iterator i = m_optionValues.getValues().entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			writer.print(entry.getKey() + "\t" + entry.getValue() + "\n");
		}
		writer.close();
		// PrintWriter reports write failures only through checkError, so they become an
		// IOException here.
		if (writer.checkError())
			throw new IOException("Fail to write " + m_path);
	}

	public OptionValues getOptionValues()
	{
		return m_optionValues;
	}

	public Font getFont()
	{
		return m_font;
	}

	/**
	 * Makes the label font from the font type.
	 */
	public void createFont()
	{
		int type = m_optionValues.getFontType();
		// A font type out of range falls back to index 2 (12 pt).
		if (type < 0 || type >= FONT_SIZES.length)
			type = 2;
		m_font = new Font("Dialog", Font.PLAIN, FONT_SIZES[type]);
	}
}
