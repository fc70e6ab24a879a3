package cgdp.recog.active;

/**
 * A tree node that carries a {@link ColorActivation}.
 */
public interface ColorActivationHolder {

    /**
     * Returns the object whose colouring this node switches.
     */
    ColorActivation getColorActivation();
}
