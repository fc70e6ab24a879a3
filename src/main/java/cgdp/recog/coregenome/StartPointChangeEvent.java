package cgdp.recog.coregenome;

/**
 * Asks the panels of the core genome view to start the main view at an ortholog group.
 */
public class StartPointChangeEvent extends CoreGenomeChangeStartIndexEvent {

    /**
     * Adds no state; the start index is held by the superclass.
     */
    public StartPointChangeEvent(Object source, int startIndex) {
        super(source, startIndex);
    }
}
