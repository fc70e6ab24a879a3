/*
 * Runs one ortholog clustering job as a background process: it refreshes gene information for the
 * chosen organisms, runs a DomClustExecuter, optionally fetches taxonomy map data, and then loads
 * the resulting file into the application. Progress, cancellation and the dialog buttons are all
 * driven through the shared ProgressImpl, and cancel is checked before each major stage. The
 * result file path is kept in a field so that done(), called after execute, can report it. done
 * stays silent when execute set the cancel or error flag.
 */
package cgdp.recog.domclust;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.process.SingleTaskManager;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.taxonomy.map.TaxMapFacade;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ResourceBandleWrapper;

import java.awt.Frame;
import java.net.ConnectException;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * ortholog clustering(domclust)
 * 
 */
public class DomClust extends AbstractThreadProcess {
  
  private static final ApplicationLogger logger = new ApplicationLogger(DomClust.class);

  private Frame parent;
  
  private StatusBar statusBar;

  private MediatorImpl mediator;
  
  /**
   * Supplies the organism codes for the gene update and the taxonomy-map choice read during
   * execute.
   */
  private DomClustCondition domClustCondition;
  
  private String filepath;
  
  public DomClust(Frame parent, StatusBar statusBar, MediatorImpl mediator, DomClustCondition domClustCondition) {
    this.parent = parent;
    this.statusBar = statusBar;
    this.mediator = mediator;
    this.domClustCondition = domClustCondition;
  }

  public void execute(ProgressImpl progressImpl) {
    try {
      if (progressImpl.isCanceled()){
        this.setCancel(true);
        return;
      }
      
      // The process map is created first because the executer receives it and the loop near the
      // end advances the progress one step per entry in it.
      Map procMap = DomClustExecuter.createProcMap();
      
      // update gene information
      AbstractDataUpdater.createDomClustExecGeneInfoUpdater(
          parent, mediator, domClustCondition.getOrganismCodeSet()).execute(progressImpl);
      progressImpl.nextProc();
      // Resets the progress for the clustering stage: the count is set to -1 and then incremented,
      // which leaves it at 0 of 100.
      progressImpl.setTotal(100);
      progressImpl.setCount(-1);
      progressImpl.increment();
      
      if (progressImpl.isCanceled()){
        this.setCancel(true);
        return;
      }
      
      DomClustExecuter domClustExecuter = new DomClustExecuter(domClustCondition, progressImpl, procMap);
      domClustExecuter.execute();
      // The path is read before the status check but is stored in the field only when the run
      // neither was cancelled nor failed.
      String filepath = domClustExecuter.getFilepath();
      
      if (domClustExecuter.isCanceled()) {
        this.setCancel(true);
        return;
      } else if(domClustExecuter.isError()){
        this.setError(true);
        this.setErrorMessage(domClustExecuter.getMessage());
        // The error dialog is posted to the Swing event thread instead of being shown from this
        // worker thread.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            MessageManager.showErrorMessage(parent, getErrorMessages());
          }
        });
        return;
      } else {
        setFilepath(filepath);
      }

      // Taxonomy map data is fetched only when the condition includes taxonomy-map organisms,
      // keyed by the new cluster ID.
      if (domClustCondition.isExistTaxMapOrganismCode()) {
        TaxMapFacade.downloadTaxMapInfo(
            domClustExecuter.getDomClustId(), domClustCondition.getTaxMapOrganismCodeSet(), true);
      }
      
      // Steps through every entry of the process map so the progress display ends on the last
      // stage.
      for (int i = 0; i < procMap.size(); i++) progressImpl.nextProc();

      // Once clustering has finished, the run can no longer be sent to the background or
      // cancelled.
      progressImpl.setEnabledBackgroundButton(false);
      progressImpl.setEnabledCancelButton(false);
      statusBar.setVisibledProgressLabel(false);

      // confirm load or not
      if (!progressImpl.isVisible() && !MessageManager.showConfirmMessage(parent, "Load DomClust file?")) return;

      /*
       * load domclust result
       */
      SwingUtilities.invokeLater(new Runnable(){
        public void run() {
          SingleTaskManager.getInstance().getProgressDialog().setVisible(true);
        }
      });
      FileLoader.createDomClustLoader(parent, mediator, filepath).execute(progressImpl);
    } catch (ConnectException ex) {
      this.setError(true);
      String errorMessage = ResourceBandleWrapper.getMessage("error.access.server");
      logger.warn(errorMessage, ex);
      if(!isCancel()){
        MessageManager.showErrorMessage(parent, errorMessage);
      }
    } catch (Exception ex) {
      this.setError(true);
      String errorMessage = "Ortholog Clustering (DomClust) failed.";
      logger.warn(errorMessage, ex);
      if(!isCancel()){
        MessageManager.showErrorMessage(parent, errorMessage);
      }
    } catch (Error ex) {
      this.setError(true);
      String errorMessage = "Ortholog Clustering (DomClust) failed.";
      logger.warn(errorMessage, ex);
      if(!isCancel()){
        MessageManager.showErrorMessage(parent, errorMessage);
      }
    } finally {
      // The progress label is hidden on every exit path, including the early returns above.
      statusBar.setVisibledProgressLabel(false);
    }
  }
  private String getFilepath() {
    return filepath;
  }

  private void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  /**
   * Shows the result path only after a run that set neither cancel nor error.
   */
  public void done() {
    if (isCancel() || isError()) return;

    MessageManager.showMessage(parent, "Completed!!!\n" + getFilepath());
  }
  
}
