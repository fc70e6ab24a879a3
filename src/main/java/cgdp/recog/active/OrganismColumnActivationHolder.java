package cgdp.recog.active;

/**
 * A tree node that carries an {@link OrganismColumnActivation}.
 */
public interface OrganismColumnActivationHolder {

    /**
     * Returns the object whose column this node shows or hides.
     */
    OrganismColumnActivation getOrganismColumnActivation();
}
