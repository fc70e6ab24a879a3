package cgdp.recog.util;

/**
 * Converts stored property values (strings, or already typed values) to primitives.
 */
public class Converter {

    private Converter() {
    }

    /**
     * @return true for Boolean.TRUE or the text "true" (any case)
     */
    public static boolean convertBool(Object value) {
        if (value instanceof Boolean) return ((Boolean) value).booleanValue();
        // Any text other than "true" gives false, and so does null.
        return value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
    }

    /**
     * @throws NumberFormatException when the value is no integer
     */
    public static int convertInt(Object value) {
        // A non-integer Number is truncated by intValue, so 2.9 gives 2.
        if (value instanceof Number) return ((Number) value).intValue();
        return Integer.parseInt(String.valueOf(value).trim());
    }
}
