package cgdp.recog.align;

/**
 * How the chromosomes of the genome comparison view are turned: as they are (positive), to agree
 * with the direction most genomes give each core ortholog group, or to agree with the reference
 * genome.
 */
public class DirArrangeType {

    /**
     * These are plain int codes. Any other value makes every check below false.
     */
    public static final int POSITIVE = 1;

    public static final int CONSENSUS_ORTHOLOG = 2;

    public static final int REFERENCE_GENOME = 3;

    public static boolean isPositive(int type) {
        return type == POSITIVE;
    }

    public static boolean isConsensusOrtholog(int type) {
        return type == CONSENSUS_ORTHOLOG;
    }

    public static boolean isReffernceGenome(int type) {
        return type == REFERENCE_GENOME;
    }
}
