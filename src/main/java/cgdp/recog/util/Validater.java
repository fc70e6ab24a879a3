package cgdp.recog.util;

/**
 * Checks input data; shows the reason of a failure to the user.
 */
public interface Validater {

    /**
     * @return true when the condition is valid
     */
    boolean validate(ValidateCondition condition);
}
