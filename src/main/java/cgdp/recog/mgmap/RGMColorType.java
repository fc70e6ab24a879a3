package cgdp.recog.mgmap;

/**
 * Colouring of the regional genome map: by function category, by the genes' pattern of sharing
 * between the regions, by the colours given to cluster ids, or by the phylogenetic pattern map.
 */
public class RGMColorType {

    /**
     * The int values are the ids tested by the is methods, so each type must keep a distinct
     * value.
     */
    public static final int FUNC_CAT = 1;

    public static final int PATTERN = 2;

    public static final int CLUSTER_ID = 3;

    public static final int PPM = 4;

    public static boolean isFuncCat(int type) {
        return type == FUNC_CAT;
    }

    public static boolean isPattern(int type) {
        return type == PATTERN;
    }

    public static boolean isClusterID(int type) {
        return type == CLUSTER_ID;
    }

    public static boolean isPPM(int type) {
        return type == PPM;
    }
}
