package cgdp.recog.align;

/**
 * What the scale of the genome comparison view counts: the distance from the centre of the
 * coordinate system, or the positions on the reference genome.
 */
public class GlobalAlignScaleType {

    /**
     * Plain int codes; each check compares by value, so any other int counts as neither type.
     */
    public static final int CENTER = 1;

    public static final int REFERENCE_GENOME = 2;

    public static boolean isCenter(int type) {
        return type == CENTER;
    }

    public static boolean isReferenceGenome(int type) {
        return type == REFERENCE_GENOME;
    }
}
