package cgdp.recog.active;

/**
 * An organism column of the PPM that can be shown or hidden.
 */
public interface OrganismColumnActivation {

    boolean isOrganismColumnActive();

    /**
     * True shows the organism's column and false hides it.
     */
    void setOrganismColumnActive(boolean active);
}
