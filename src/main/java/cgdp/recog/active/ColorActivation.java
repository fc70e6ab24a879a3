package cgdp.recog.active;

/**
 * Something whose colouring can be switched on and off from the colour tree.
 */
public interface ColorActivation {

    boolean isColorActive();

    void setColorActive(boolean active);

    /**
     * Switches the colour to the opposite of its current state.
     */
    void flipColorActive();

    /**
     * True when switching the colour also switches the matching filter.
     */
    boolean isSyncEnable();
}
