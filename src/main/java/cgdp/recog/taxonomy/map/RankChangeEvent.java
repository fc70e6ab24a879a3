package cgdp.recog.taxonomy.map;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * The selected node or the ranks shown changed; the graphs and the tree are redrawn.
 */
class RankChangeEvent extends AbstractObserverEvent {

    /**
     * Holds nothing beyond its source.
     */
    RankChangeEvent(Object source) {
        super(source);
    }
}
