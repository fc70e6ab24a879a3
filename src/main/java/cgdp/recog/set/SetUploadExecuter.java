/*
 * Uploads each element set in a collection on a worker thread, then reports the outcome in done().
 * execute walks the sets in order, refreshes each set's element list and runs an uploader for it.
 * If the server reports that the name already exists, the user is asked whether to overwrite, and
 * a second uploader is run in "replace" mode. A failure for one set is recorded in
 * unableUploadSetSet and the loop moves on, while an exception outside the per-set block flags the
 * whole process as failed. done() reads that state after execute and runs the after-runnable only
 * when no set failed.
 */
package cgdp.recog.set;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SetUploadExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger( SetUploadExecuter.class); 

    private Component parent;
    private Project project;
    private Collection setC;
    
    /**
     * Starts as true; once setExecDone(false) is called, done() returns at once, so it shows no
     * messages and does not run the after-runnable.
     */
    private boolean execDone = true;
    /**
     * Sets that could not be uploaded; because it is a HashSet, a set recorded twice is kept once.
     */
    private Set unableUploadSetSet = new HashSet();
    
    public SetUploadExecuter( Component parent, Collection setC, Project project) {
        this.parent = parent;
        this.project = project;
        this.setC = setC;
    }
    
    public void setExecDone( boolean execDone) {
        this.execDone = execDone;
    }
    
    public Set getUnableUploadSetSet() {
        return unableUploadSetSet;
    }
    
    public void execute(ProgressImpl progress ) {
        try {
            // The total is the number of sets. The count is raised before each set is processed,
            // so a set that fails still advances the progress.
            progress.setTotal( setC.size());
            Iterator i = setC.iterator();
            while (i.hasNext()) {
                // Cancellation is checked before each set, so sets uploaded before the cancel stay
                // uploaded.
                if ( progress.isCanceled()) {
                    setCancel( true);
                    return;
                }
                progress.increment();
                
                AbstractElementSet elementSet = (AbstractElementSet) i.next();
                
                elementSet.updateElementList();
                
                try {
                    AbstractSetUploader uploader = AbstractSetUploader
                                            .createInstance( elementSet, "", project); 
                    uploader.execute();
                    // Name clash: declining the confirmation records the set as failed and skips
                    // to the next set without replacing anything.
                    if ( uploader.isErrorAlreadyExist()) {                        
                        boolean ans = MessageManager.showConfirmMessage( parent, "Overwrite ["
                                + elementSet.getName() + "] ?"); 
                        if ( !ans) {
                            setError( elementSet, "Fail to upload set. name="
                                    + elementSet.getName()); 
                            continue;
                        }
                        
                        // Second attempt on the same set, differing from the first only in the
                        // mode argument ("replace" instead of "").
                        AbstractSetUploader uploader2 = AbstractSetUploader
                                            .createInstance( elementSet, "replace", project); 
                        uploader2.execute();
                        if ( uploader2.isError()) {
                            setError( elementSet, uploader2.getMessage());
                        }
                        continue;
                    }
                    if ( uploader.isError()) {
                        setError( elementSet, uploader.getMessage());
                    }
                } catch (Exception e) {
                    setError( elementSet, "Fail to upload set. name="
                            + elementSet.getName()); 
                }
            }
        } catch (Exception e) {
            String message = "Fail to upload set.";
            logger.warn( message, e);
            setError( true);
            setErrorMessage( message);
        }
    }
    
    /**
     * Logs a warning with the set's name and adds the set to unableUploadSetSet. The process-wide
     * error flag is left untouched, so done() reports this set in the list of failed sets.
     */
    private void setError( AbstractElementSet elementSet, String message) {
        String logMessage = "Fail to upload set. set=" + elementSet.getName();
        logger.warn( logMessage);
        
        unableUploadSetSet.add( elementSet);
    }

    public void done() {
        
        if ( !execDone) {
            return;
        }
        
        if ( isCancel()) {
            return;
        }
        
        // A process-wide error takes precedence: its messages are shown and the per-set failure
        // list is not reported.
        if ( isError()) {
            MessageManager.showErrorMessage( parent, getErrorMessages());
            return;
        }
        
        // Any failed set produces a dialog listing the names and suppresses the after-runnable; it
        // runs only when every set uploaded.
        if ( !CollectionUtil.isNull( unableUploadSetSet)) {
            String text = AbstractElementSetFacade.createElementSetNameString( getUnableUploadSetSet());
            String[] messages = new String[] {
                    "The following set was not able to be uploaded.", 
                    text
            };
            MessageManager.showErrorMessage( parent, messages);
        } else {
            Runnable afterRunnable = getAfterRunnable();
            if ( afterRunnable != null) {
                afterRunnable.run();
            }
        }
    }
}
