package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * Tells the panels of the core genome view that the view model changed.
 */
public class CoreGenomeViewModelUpdateEvent extends AbstractObserverEvent {

    /**
     * Carries only the source; the event holds no copy of the changed model.
     */
    public CoreGenomeViewModelUpdateEvent(Object source) {
        super(source);
    }
}
