package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * Tells the panels of the core genome view the new zoom scale.
 */
public class CoreGenomeZoomEvent extends AbstractObserverEvent {

    /**
     * Stored as given, with no range check, so zero or negative scales reach the receivers.
     */
    private double zoomScale;

    public CoreGenomeZoomEvent(Object source, double zoomScale) {
        super(source);
        this.zoomScale = zoomScale;
    }

    public double getZoomScale() {
        return zoomScale;
    }
}
