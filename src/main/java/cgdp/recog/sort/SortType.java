package cgdp.recog.sort;

/**
 * Kinds of sort conditions (BasicSortCondition.getSortType()).
 */
public class SortType {

    /** Patterns in lexical order of their organisms. */
    static final int PATTERN = 1;
    /** Patterns by the number of their clusters. */
    static final int CLUSTER = 2;
    /** Clusters by the position of their genes on a genome. */
    static final int GENE_POSITION = 3;
    /** Clusters by their distance to a base cluster. */
    static final int DISTANCE_CLUSTER = 4;
    /** Patterns by their distance to a base pattern. */
    static final int DISTANCE_PATTERN = 5;
    /** Clusters by property values (GeneInfoSortConditionGroup). */
    static final int GENE_INFO = 6;
    /** Clusters by their correlation to a base pattern. */
    static final int PATTERN_COEF = 7;
    /** Clusters by a PPM label. */
    static final int LABEL = 8;

    private SortType() {
    }

    public static boolean isPattern(int type) {
        return type == PATTERN;
    }

    public static boolean isCluster(int type) {
        return type == CLUSTER;
    }

    public static boolean isGenePosition(int type) {
        return type == GENE_POSITION;
    }

    public static boolean isDistanceCluster(int type) {
        return type == DISTANCE_CLUSTER;
    }

    public static boolean isDistancePattern(int type) {
        return type == DISTANCE_PATTERN;
    }

    public static boolean isGeneInfo(int type) {
        return type == GENE_INFO;
    }

    public static boolean isPatternCoef(int type) {
        return type == PATTERN_COEF;
    }
}
