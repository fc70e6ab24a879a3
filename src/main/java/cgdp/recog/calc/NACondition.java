package cgdp.recog.calc;

/**
 * Missing-value rule of a calculation: the value that replaces a missing one (NaN drops it).
 */
public interface NACondition {

    /**
     * A NaN result means the missing value is dropped instead of replaced.
     */
    double getComplementValueForInfo(double value);

    double getComplementValueForGene(double value);
}
