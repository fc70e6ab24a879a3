package cgdp.recog.propvect;

/**
 * A distance between two phylogenetic patterns of the same length.
 */
abstract class CalcDistancePhyloPat {

    /** Number of organisms in the patterns. */
    protected int length;

    CalcDistancePhyloPat(int n) {
        this.length = n;
    }

    /**
     * Both patterns are expected to cover the same length organisms.
     */
    abstract double calc(PhyloPat pat0, PhyloPat pat1) throws RuntimeException;
}
