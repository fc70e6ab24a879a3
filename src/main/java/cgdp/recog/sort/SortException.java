package cgdp.recog.sort;

/**
 * A sort of the cluster list that could not be done.
 */
public class SortException extends Exception {

    public SortException(String message) {
        super(message);
    }
}
