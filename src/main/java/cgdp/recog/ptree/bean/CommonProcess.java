/*
 * Static helpers for the window's title and version and for formatting numbers and dates as text.
 */
package cgdp.recog.ptree.bean;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonProcess
{
	final private static String PTREE_VERSION = "1.1.33";

	public static String getVersion()
	{
		return PTREE_VERSION;
	}

	public static String getPtreeTitle()
	{
		return "Phylogenetic Window";
	}
	
	/**
	 * True only when the file reads without throwing and yields a non-null result; any exception
	 * gives false.
	 */
	public static boolean isDND(File file)
	{
		try {
			DndData data = new DndData();
			data.read(file.getAbsolutePath());

			if (data.result() != null) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}
	
	public static String getStrLongValue(int nValue)
	{
        // Uses MessageFormat's locale-dependent number style, so 1234567 becomes "1,234,567" under
        // an English locale.
        Long lVal = new Long(nValue);

        return MessageFormat.format("{0,number}", lVal);
	}
	public static String getStrDateValue(Date date)
	{
		String strFormat = "yyyy/MM/dd HH:mm:ss";
        
		return getStrDateValue(date, strFormat);
	}
	public static String getStrDateValue(Date date, String strFormat)
	{
		SimpleDateFormat fmt = new SimpleDateFormat(strFormat);

		return fmt.format(date);
	}
}
