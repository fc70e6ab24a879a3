package cgdp.recog.ptree.bean;

import java.net.URL;

/**
 * Small helpers of the tree viewer.
 */
public class Utils
{
	public static boolean isNull(String str)
	{
		// A string of only whitespace also counts as null.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The text after the last dot of a file name, without the dot; null if there is none.
	 */
	public static String getSuffix(String name)
	{
		if (name == null)
			return null;
		int dot = name.lastIndexOf('.');
		// "a.tar.gz" gives "gz", and "name." gives an empty string.
		return dot < 0 ? null : name.substring(dot + 1);
	}

	/**
	 * Double.MIN_VALUE marks a value that is not set.
	 */
	public static boolean isMissing(double value)
	{
		// This is an exact match. Double.MIN_VALUE is the smallest positive double, so zero and
		// negative values count as set.
		return value == Double.MIN_VALUE;
	}

	/**
	 * The URL of a resource on the class path (e.g. "images/pdf.png"), or null. The class name
	 * only names the program asking.
	 */
	public static URL getResource(String className, String path)
	{
		return Utils.class.getClassLoader().getResource(path);
	}
}
