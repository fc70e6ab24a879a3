package cgdp.recog.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts colors to and from their "#rrggbb" string form.
 */
public class ColorUtil {

    private ColorUtil() {
    }

    /**
     * @return the color of "#rrggbb" (the "#" may be left out), null for a null or empty string
     */
    public static Color str2Color(String str) {
        if (StringTool.isNull(str)) return null;
        str = str.trim();
        // Color.decode throws NumberFormatException for text that is not a hex number.
        return Color.decode(str.startsWith("#") ? str : "#" + str);
    }

    /**
     * @return "#rrggbb", or null for null
     */
    public static String color2Str(Color color) {
        if (color == null) return null;
        // Masking drops the alpha byte, and the hex text is left-padded to six digits: 0x00ff00
        // gives "ff00", then "#00ff00".
        String hex = Integer.toHexString(color.getRGB() & 0xffffff);
        return "#" + "000000".substring(hex.length()) + hex;
    }

    /**
     * Elements map one to one, so null or empty strings give null entries.
     */
    public static List str2ColorList(List strList) {
        List result = new ArrayList();
        for (Iterator it = strList.iterator(); it.hasNext();) {
            result.add(str2Color((String) it.next()));
        }
        return result;
    }

    public static List color2StrList(List colorList) {
        List result = new ArrayList();
        for (Iterator it = colorList.iterator(); it.hasNext();) {
            result.add(color2Str((Color) it.next()));
        }
        return result;
    }
}
