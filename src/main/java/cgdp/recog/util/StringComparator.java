package cgdp.recog.util;

/**
 * Compares strings; null sorts first.
 */
public class StringComparator {

    private StringComparator() {
    }

    public static int compareString(String s1, String s2) {
        // Two nulls are equal; null sorts before any string. Other strings sort by UTF-16 code
        // unit, so "B" comes before "a".
        if (s1 == null) return s2 == null ? 0 : -1;
        if (s2 == null) return 1;
        return s1.compareTo(s2);
    }
}
