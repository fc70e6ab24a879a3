package cgdp.recog.coregenome;

/**
 * A core genome result that cannot be shown; the message is shown to the user.
 */
public class CoreGenomeAlignmentException extends Exception {

    /**
     * The message goes to the user as it is, and no cause is kept.
     */
    public CoreGenomeAlignmentException(String message) {
        super(message);
    }
}
