package cgdp.recog.set.gene;

import java.io.IOException;

/**
 * A set file that cannot be read as a set; the message is shown to the user.
 */
public class GeneSetIOException extends IOException {

    /**
     * Thrown for a line that is not "organism code:locus tag".
     */
    public GeneSetIOException(String message) {
        super(message);
    }
}
