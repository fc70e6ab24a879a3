package cgdp.recog.active;

/**
 * A tree node that carries a {@link FilterActivation}.
 */
public interface FilterActivationHolder {

    /**
     * Returns the object whose filtering this node switches.
     */
    FilterActivation getFilterActivation();
}
