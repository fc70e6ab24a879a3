package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * The taxonomic mapping options changed; the mapping is computed and shown again.
 */
class TaxTreeChangeEvent extends AbstractObserverEvent {

    TaxTreeChangeEvent(Object source) {
        // The source lets an observer recognise events it sent itself.
        super(source);
    }
}
