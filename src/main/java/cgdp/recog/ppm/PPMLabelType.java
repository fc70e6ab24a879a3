package cgdp.recog.ppm;

/**
 * Kinds of PPM labels. The first three are also the label kinds of the core genome view's
 * ortholog groups; the last two show a cluster property.
 */
public class PPMLabelType {

    public static final int CLUSTER_ID = 0;
    public static final int GENE_NAME = 1;
    public static final int FUNCTION_CATEGORY = 2;
    /** A registered cluster property. */
    public static final int CLUSTER_INFO = 10;
    /** The distance to a pattern, not registered. */
    public static final int PATTERN_COEF = 11;

    private static final String[] NAMES = {"Cluster ID", "Gene Name", "Function Category"};

    private PPMLabelType() {
    }

    /**
     * @return true for the kinds that the PPM can show without a property
     */
    public static boolean isSelectableClusterMap(int type) {
        // The bound is the NAMES length, so a new plain kind needs the next number and its name at
        // that index.
        return type >= CLUSTER_ID && type < NAMES.length;
    }

    static String getName(int type) {
        return isSelectableClusterMap(type) ? NAMES[type] : "";
    }
}
