package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Runs DomClust again with the options of a DomClust file, keeping its view, when the server no
 * longer holds the clustering result ("#ERROR_NO={@value #NO_CLUSTER_TABLE}").
 */
public class DomClustReExecuter {

    static final String NO_CLUSTER_TABLE = "100";

    private Component parent;

    private MediatorImpl mediator;

    private String filepath;

    private String errorMessage;

    public DomClustReExecuter(Component parent, MediatorImpl mediator, String filepath) {
        this.parent = parent;
        this.mediator = mediator;
        this.filepath = filepath;
    }

    /**
     * @return true when the error number tells that the server has no such clustering result
     */
    public static boolean isNoClusterTable(String errorNo) {
        return NO_CLUSTER_TABLE.equals(errorNo);
    }

    /**
     * @param errorMessage the message of the failed process, shown first
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Asks the user (on the event thread) and starts the run.
     */
    public void execute() throws IOException {
        AbstractDomClustImporter importer = AbstractDomClustImporter.createDomClustImporter(filepath);
        // Only the parameter lines are needed for the query and the view id, so the cluster data
        // is not read.
        importer.setParameterOnly(true);
        importer.execute();
        final DomClustCondition condition = DomClustQuery.createDomClustCondition(importer.getQuery());
        // Carrying the view id into the condition lets the new run keep the view of the file.
        condition.setDomClustViewId(importer.getClusterViewId());
        // The file is read on the calling thread; only the dialog and the new run are passed to
        // the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (MessageManager.showConfirmMessage(parent, new String[] {errorMessage,
                        "The clustering result is not on the server.", "Execute DomClust again?"})) {
                    mediator.domClust(condition);
                }
            }
        });
    }
}
