package cgdp.recog.calc;

/**
 * Codes of the missing-value rules: 1 ignore, 2 average, 3 a specified value (as NAPanel returns
 * them).
 */
public class NAType {

    /**
     * The codes must stay 1 to 3 as NAPanel returns them. The is* checks compare them exactly.
     */
    public static final int IGNORE = 1;
    public static final int AVERAGE = 2;
    public static final int SPEC = 3;

    private NAType() {
    }

    public static boolean isIgnore(int type) {
        return type == IGNORE;
    }

    public static boolean isAverage(int type) {
        return type == AVERAGE;
    }

    public static boolean isSpec(int type) {
        return type == SPEC;
    }
}
