package cgdp.recog.active;

/**
 * Something whose filtering can be switched on and off from the filter tree.
 */
public interface FilterActivation {

    boolean isFilterActive();

    void setFilterActive(boolean active);

    /**
     * Switches the filter to the opposite of its current state.
     */
    void flipFilterActive();

    /**
     * True when switching the filter also switches the matching colour.
     */
    boolean isSyncEnable();
}
