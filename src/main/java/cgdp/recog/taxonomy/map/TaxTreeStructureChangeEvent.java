package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * Nodes of the taxonomy tree were shown, hidden or drawn in another way.
 */
class TaxTreeStructureChangeEvent extends AbstractObserverEvent {

    /**
     * The source is passed on to AbstractObserverEvent unchanged.
     */
    TaxTreeStructureChangeEvent(Object source) {
        super(source);
    }
}
