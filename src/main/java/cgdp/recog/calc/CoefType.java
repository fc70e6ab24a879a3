package cgdp.recog.calc;

/**
 * Profile codes (1 phylogenetic pattern, 2 property) and distance types. A distance type is an
 * int key; its "type" text for the server is the key as a number.
 */
public class CoefType {

    public static final int PROFILE_PATTERN = 1;
    public static final int PROFILE_GENE_PROPERTY = 2;

    /**
     * Keys start at 1 and follow the DISTANCE_NAMES order, so key k names DISTANCE_NAMES[k - 1].
     */
    public static final int DIST_PEARSON = 1;
    public static final int DIST_EUCLID = 2;
    public static final int DIST_MANHATTAN = 3;
    public static final int DIST_JACCARD = 4;

    /** Names of the distance keys 1, 2, ... in key order. */
    private static final String[] DISTANCE_NAMES = {
        "Pearson correlation", "Euclidean distance", "Manhattan distance", "Jaccard distance"};

    /**
     * This is the same array object as DISTANCE_NAMES, so writing an element here also changes the
     * key and name lookups.
     */
    public static final String[] TYPE_DISTANCE_ITEMS = DISTANCE_NAMES;

    /**
     * Jaccard is not offered for properties. The names still map to keys 1 to 3 through the name
     * lookup.
     */
    public static final String[] TYPE_DISTANCE_ITEMS_FOR_PROPERTY = {
        DISTANCE_NAMES[0], DISTANCE_NAMES[1], DISTANCE_NAMES[2]};

    private CoefType() {
    }

    public static boolean isPattern(int profile) {
        return profile == PROFILE_PATTERN;
    }

    public static boolean isGeneProperty(int profile) {
        return profile == PROFILE_GENE_PROPERTY;
    }

    public static String getTypeDistanceKey2NameForHClust(int key) {
        // Keys out of range, for example 0 or 5, give an empty name instead of an exception.
        if (key < 1 || key > DISTANCE_NAMES.length) {
            return "";
        }
        return DISTANCE_NAMES[key - 1];
    }

    public static String getTypeDistanceKey2TypeForHClust(int key) {
        // There is no range check here: key 7 gives "7".
        return String.valueOf(key);
    }

    /**
     * Accepts the type text (the key as a number) or a distance name; anything else gives the
     * Pearson key.
     */
    public static int getTypeDistanceForHClust(String type) {
        for (int i = 0; i < DISTANCE_NAMES.length; i++) {
            if (DISTANCE_NAMES[i].equals(type)) {
                return i + 1;
            }
        }
        // Number text such as " 3 " gives 3, even when no distance has that key. Null or
        // non-numeric text lands in the catch and gives the Pearson key.
        try {
            return Integer.parseInt(type.trim());
        } catch (RuntimeException e) {
            return DIST_PEARSON;
        }
    }
}
