/*
 * Process step that downloads a project's core genome analysis list and stores it in the base
 * class. Any exception is logged and becomes the error flag plus a message naming the project,
 * instead of propagating.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.AbstractServerAnalysisDownloadExecuter;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;

public class CoreGenomeAnalysisListDownloadExecuter extends
        AbstractServerAnalysisDownloadExecuter {

    private static final ApplicationLogger logger =
        new ApplicationLogger(CoreGenomeAnalysisListDownloadExecuter.class);

    public CoreGenomeAnalysisListDownloadExecuter(Component parent,
            Project project) {
        super(parent, project);
    }

    public void execute(ProgressImpl progressImpl) {

        try {
            CoreGenomeAnalysisListDownloader downloader =
                new CoreGenomeAnalysisListDownloader(project);
            downloader.execute();

            // The list is stored only after a download that did not throw.
            setServerAnalysisList(downloader.getCoreGenomePropertyList());

        } catch (Exception e) {
            String message =
                "Fail to download core genome analysis list. "
                        + project.getProjectName();
            logger.warn(message, e);

            setError(true);
            setErrorMessage(message);
        }
    }
}
