package cgdp.recog.coregenome;

import cgdp.recog.observer.AbstractObserverEvent;

/**
 * Tells the panels of the core genome view that the main view now starts at another ortholog
 * group.
 */
public class CoreGenomeChangeStartIndexEvent extends AbstractObserverEvent {

    /**
     * Same meaning as viewOrthologGroupStartIndexOnMain of the condition.
     */
    private int startIndex;

    public CoreGenomeChangeStartIndexEvent(Object source, int startIndex) {
        super(source);
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
