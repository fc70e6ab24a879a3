package cgdp.recog.update;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

/**
 * The notice of a new version of the program or of the server's data, run from the status bar's
 * Info button.
 */
public class VersionUpTask implements Runnable {

    static final int TYPE_CLIENT = 1;

    static final int TYPE_DATA = 2;

    private Component parent;

    private MediatorImpl mediator;

    private int type;

    private String version;

    VersionUpTask(Component parent, MediatorImpl mediator, int type, String version) {
        this.parent = parent;
        this.mediator = mediator;
        this.type = type;
        this.version = version;
    }

    public void run() {
        // Any type other than TYPE_CLIENT is handled as a data notice. A client notice only
        // informs the user.
        if (type == TYPE_CLIENT) {
            MessageManager.showMessage(parent, "A new version of the program is available: " + version);
        } else if (MessageManager.showConfirmMessage(parent, "New data is available on the server (version "
                + version + ").\nUpdate the data?")) {
            // Data is updated only after the user answers yes to the confirmation.
            mediator.updateDatasWithConfirm();
        }
    }

    /**
     * @return true for a notice of the same kind, which replaces this one
     */
    public boolean equalsTask(VersionUpTask task) {
        // Only the type is compared, so two data notices with different versions count as the same
        // notice.
        return task != null && type == task.type;
    }
}
