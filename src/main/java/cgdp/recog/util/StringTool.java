package cgdp.recog.util;

import java.awt.FontMetrics;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * String helpers.
 */
public class StringTool {

    private StringTool() {
    }

    /**
     * @return true when the string is null, empty or only white space
     */
    public static boolean isNull(String str) {
        // trim drops every character up to the space, so "\t\n" counts as null.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Splits at every occurrence of the whole delimiter string. Empty fields are kept, so
     * "a\t\tb\t" gives four fields; an empty string gives no field.
     */
    public static Vector splitString(String str, String delimiter) {
        Vector result = new Vector();
        // An empty string gives no field, not one empty field.
        if (str == null || str.length() == 0) return result;
        int start = 0;
        int index;
        while ((index = str.indexOf(delimiter, start)) != -1) {
            result.add(str.substring(start, index));
            // "a\t\tb\t" with "\t" gives "a", "", "b", "".
            start = index + delimiter.length();
        }
        result.add(str.substring(start));
        return result;
    }

    /**
     * Joins the elements' string forms with the delimiter.
     */
    public static String conbineStrList(Collection c, String delimiter) {
        StringBuffer sb = new StringBuffer();
        // A null collection gives ""; null elements come out as "null".
        if (c == null) return "";
        for (Iterator it = c.iterator(); it.hasNext();) {
            sb.append(it.next());
            if (it.hasNext()) sb.append(delimiter);
        }
        return sb.toString();
    }

    public static String conbineStrList(Collection c) {
        return conbineStrList(c, ",");
    }

    /**
     * Breaks the string into lines of at most length characters, each ended by a line separator.
     */
    public static String breakLine(String str, int length) {
        StringBuffer sb = new StringBuffer();
        // "abcdefg" with length 3 gives "abc", "def", "g", each followed by a line separator; ""
        // gives "".
        for (int i = 0; i < str.length(); i += length) {
            sb.append(str.substring(i, Math.min(str.length(), i + length)));
            sb.append(FileUtil.LINE_SEPARETOR);
        }
        return sb.toString();
    }

    /**
     * @return the text up to its first line break ("" for null)
     */
    public static String getOneLine(String str) {
        if (str == null) return "";
        int index = str.indexOf('\n');
        // Only the first line is kept, and "\r" is removed, so "a\r\nb" gives "a".
        if (index != -1) str = str.substring(0, index);
        return str.replaceAll("\r", "");
    }

    /**
     * Cuts the string so that it fits in width pixels; with ellipsis a cut string ends in "...".
     */
    public static String adjustStringForDraw(FontMetrics fm, String str, int width, boolean ellipsis) {
        // Null is returned as is; widths are measured in pixels with the given font metrics.
        if (str == null || fm.stringWidth(str) <= width) return str;
        String suffix = ellipsis ? "..." : "";
        // One character is dropped at a time from the end, with the suffix added back each time.
        // If not even one character fits, the result is "".
        for (int len = str.length() - 1; len > 0; len--) {
            String cut = str.substring(0, len) + suffix;
            if (fm.stringWidth(cut) <= width) return cut;
        }
        return "";
    }
}
