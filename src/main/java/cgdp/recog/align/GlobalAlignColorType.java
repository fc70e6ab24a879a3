package cgdp.recog.align;

/**
 * Colouring of the genome comparison view: core genes in a gradient along the reference genome,
 * or the colours of the phylogenetic pattern map.
 */
public class GlobalAlignColorType {

    /**
     * These are plain int codes. Any other value makes both checks false.
     */
    public static final int REF_GENOME = 1;

    public static final int PPM = 2;

    public static boolean isRefGenome(int type) {
        return type == REF_GENOME;
    }

    public static boolean isPPM(int type) {
        return type == PPM;
    }
}
