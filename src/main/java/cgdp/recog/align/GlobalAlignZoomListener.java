package cgdp.recog.align;

/**
 * Told by the view model after each zoom of the genome comparison view.
 */
public interface GlobalAlignZoomListener {

    /**
     * The zoom controls re-read the model here to set their enabled state.
     */
    void zoomAfter();
}
