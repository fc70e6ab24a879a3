/*
 * Sends delete requests to the server for one or many clustering analyses, one request per
 * analysis, as a background process with progress and cancel support. Analyses whose request
 * reports an error or throws are logged and collected, and the loop moves on to the next one.
 * done() runs the after-action only when the run was neither cancelled nor marked as failed.
 */
package cgdp.recog.domclust;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * delete request executer
 * 
 */
public class DomClustDeleteRequestExecuter extends AbstractThreadProcess {

  private static final ApplicationLogger logger = new ApplicationLogger(DomClustDeleteRequestExecuter.class);

  private Component parent;
  
  /**
   * Replaced by either constructor; the single-analysis form wraps its argument in a new set.
   */
  private Collection domClustAnalysisC = new HashSet();

  public DomClustDeleteRequestExecuter(Component parent, DomClustAnalysis domClustAnalysis) {
    this.parent = parent;
    Set set = new HashSet();
    set.add(domClustAnalysis);
    this.domClustAnalysisC = set;
  }
  
  public DomClustDeleteRequestExecuter(Component parent, Collection domClustAnalysisC) {
    this.parent = parent;
    this.domClustAnalysisC = domClustAnalysisC;
  }
  
  private Set unableDeleteAnalysisSet = new HashSet();
  
  public void execute(ProgressImpl progressImpl) {
    // The total equals the number of analyses and the count rises before each request, so a cancel
    // found between items leaves the remaining analyses untouched.
    progressImpl.setTotal(domClustAnalysisC.size());
    
    for (Iterator iterator = domClustAnalysisC.iterator(); iterator.hasNext(); ) {
      if (progressImpl.isCanceled()) {
        this.setCancel(true);
        return;
      }
      progressImpl.increment();
      
      DomClustAnalysis domClustAnalysis = (DomClustAnalysis)iterator.next();
      try {
        DomClustDeleteRequester domClustDeleteRequester = new DomClustDeleteRequester(
            domClustAnalysis.getProject(), domClustAnalysis.getDomClustId(), domClustAnalysis.getName());
        domClustDeleteRequester.execute();
        if (domClustDeleteRequester.isError()) {
          logger.warn(domClustDeleteRequester.getMessage());
          // A failed delete neither stops the loop nor sets the error flag.
          unableDeleteAnalysisSet.add(domClustAnalysis);
        }
      } catch (Exception ex) {
        String errorMessage = "Fail to delte domclust result on server. " + domClustAnalysis.getName(); 
        logger.warn(errorMessage, ex);
        unableDeleteAnalysisSet.add(domClustAnalysis);
      }
    }
  }
  
  public void done() {
    if (isCancel()) return;

    if (isError()) {
      MessageManager.showErrorMessage(parent, getErrorMessages());
      return;
    }
    
    Runnable afterRunnable = getAfterRunnable();
    if (afterRunnable != null) afterRunnable.run();
  }

}
