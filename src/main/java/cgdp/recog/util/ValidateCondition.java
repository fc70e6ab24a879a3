package cgdp.recog.util;

/**
 * The data a Validater checks.
 */
public interface ValidateCondition {
}
