package cgdp.recog.calc;

/**
 * Condition of a distance calculation: the profile (pattern or property) and the distance type.
 */
public interface CalcCondition {

    /**
     * True for a property profile, false for a pattern profile.
     */
    boolean isGeneProperty();

    int getDistType();
}
