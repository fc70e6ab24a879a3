package cgdp.recog.set;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs after sets were deleted on the server; it is told the sets that could not be deleted.
 */
public abstract class SetDeleteAfterRunnable implements Runnable {

    /**
     * Starts empty, so a caller that never sets it reads an empty collection, not null.
     */
    private Collection unableDeleteSetC = new ArrayList();

    public void setUnableDeleteSetC(Collection unableDeleteSetC) {
        // Stored as given, without a copy.
        this.unableDeleteSetC = unableDeleteSetC;
    }

    public Collection getUnableDeleteSetC() {
        return unableDeleteSetC;
    }
}
