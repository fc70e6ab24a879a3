package cgdp.recog.taxonomy.map;

/**
 * A view of the taxonomic mapping frame that can be shown in a window of its own.
 */
interface TaxMapViewHandler {

    /** Closes the separate window, if one is open. */
    void disposeView();
}
