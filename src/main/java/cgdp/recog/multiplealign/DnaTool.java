package cgdp.recog.multiplealign;

/**
 * Sequence helpers.
 */
public class DnaTool {

    /** One-letter codes of the amino acids, the ambiguous ones included. */
    private static final String AMINO_CODES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * @return true for the one-letter code of an amino acid (either case); false for gaps and
     *         other symbols
     */
    public static boolean isAmino(char c) {
        // Upper-casing first lets lower-case codes match; a gap '-', a digit or '*' gives -1 and
        // so false.
        return AMINO_CODES.indexOf(Character.toUpperCase(c)) != -1;
    }
}
