/*
 * Fetches the list of clustering analyses for a project from the server and hands it to the base
 * class as its server analysis list. Any failure is logged and turned into the error flag and
 * message instead of being thrown.
 */
package cgdp.recog.domclust;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.AbstractServerAnalysisDownloadExecuter;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;

/**
 * download domclust analysis list executer
 * 
 */
public class DomClustAnalysisListDownloadExecuter extends AbstractServerAnalysisDownloadExecuter {
  
  private static final ApplicationLogger logger = new ApplicationLogger(DomClustAnalysisListDownloadExecuter.class);

  /**
   * Passed unchanged to the downloader, which defines what it selects.
   */
  private boolean isBase;
  
  public DomClustAnalysisListDownloadExecuter(Component parent, Project project, boolean isBase) {
    super(parent, project);
    this.isBase = isBase;
  }
  
  public void execute(ProgressImpl progressImpl) {
    try {
      DomClustAnalysisListDownloader domClustAnalysisListDownloader = new DomClustAnalysisListDownloader(
          project, isBase);
      domClustAnalysisListDownloader.execute();
      setServerAnalysisList(domClustAnalysisListDownloader.getDomClustAnalysisList());
    } catch (Exception ex) {
      // The project name is appended so the message says which project failed.
      String errorMessage = "Fail to download domclust analysis list. " + project.getProjectName();
      logger.warn(errorMessage, ex);
      this.setError(true);
      this.setErrorMessage(errorMessage);
    }
  }
}
