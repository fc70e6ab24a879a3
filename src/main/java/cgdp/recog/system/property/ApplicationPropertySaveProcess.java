/*
 * Saves view settings as a thread process. execute writes the cluster table's condition, then the
 * configuration into the selected project, and only then attaches the configuration to the table.
 * An IOException from either write is logged and stored as the process's error flag and message.
 * done reads that error state, so it must run after execute, and reports it in a dialog over the
 * parent component.
 */
package cgdp.recog.system.property;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.IOException;

/**
 * Saves the current view settings of the cluster table under a named configuration and makes it
 * the table's configuration.
 */
public class ApplicationPropertySaveProcess extends AbstractThreadProcess {

    private static final ApplicationLogger logger = new ApplicationLogger(ApplicationPropertySaveProcess.class);

    private Component parent;

    private ClusterTbl clusterTbl;

    private ApplicationPropertyConf conf;

    public ApplicationPropertySaveProcess(Component parent, ClusterTbl clusterTbl,
            ApplicationPropertyConf conf) {
        this.parent = parent;
        this.clusterTbl = clusterTbl;
        this.conf = conf;
    }

    public void execute(ProgressImpl progress) {
        try {
            ClusterTblCreater.saveCondition(clusterTbl);
            ApplicationPropertyFacade.saveConf(ProjectAccesser.getSelectedProject(), conf);
            // This line is reached only when both writes succeeded, so after an IOException the
            // table keeps its previous configuration.
            clusterTbl.setApplicationPropertyConf(conf);
        } catch (IOException e) {
            String message = "Fail to save the setting. " + conf.getConfName();
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
    }

    public void done() {
        if (isError()) {
            // Shows the message stored in execute; when the save succeeded nothing is shown.
            MessageManager.showErrorMessage(parent, getErrorMessages());
        }
    }
}
