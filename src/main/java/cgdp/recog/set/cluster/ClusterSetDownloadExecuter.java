/*
 * Fetches the cluster lists of server cluster sets and stores them as local sets. On the worker
 * thread, execute runs a ClusterSetDownloader for each set against clusterTbl. An empty or null
 * result puts the set in unableDeleteSetSet; otherwise the list becomes the set's element list.
 * done() optionally reports problems, converts the downloaded sets to local ones and optionally
 * checks for overwrites. It then registers each set with ClusterSetRegister and runs the
 * after-runnable. The two flags are read in done(), so they must be set before the process
 * finishes.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ClusterSetDownloadExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger( 
            ClusterSetDownloadExecuter.class); 

    private Component parent;
    private Project project;
    private ClusterTbl clusterTbl;
    private Collection setC;
    
    /**
     * Sets whose download yielded no clusters; they are excluded from local registration and, when
     * errorHandling is on, listed in a warning.
     */
    private Set unableDeleteSetSet = new HashSet();
    
    /**
     * When false, done() shows no dialogs and goes on to register whatever was downloaded, even
     * after a process error.
     */
    private boolean errorHandling = true;
    /**
     * When true, the local sets are passed to AbstractElementSetFacade.validateSet, and a false
     * result cancels every registration.
     */
    private boolean overwriteCheck = false;
    
    public ClusterSetDownloadExecuter( Component parent, Collection setC, 
            ClusterTbl clusterTbl, Project project) {
        this.parent = parent;
        this.project = project;
        this.setC = setC;
        this.clusterTbl = clusterTbl;
    }
    
    public void setErrorHandling( boolean errorHandling) {
        this.errorHandling = errorHandling;
    }

    public void setOverwriteCheck( boolean overwriteCheck) {
        this.overwriteCheck = overwriteCheck;
    }
    
    public Set getUnableDeleteSetSet() {
        return unableDeleteSetSet;
    }
    
    public void execute(ProgressImpl progress ) {
        // The total is the number of sets; the count is raised before each download, including
        // downloads that yield nothing.
        progress.setTotal( setC.size() );
        try {
            Iterator i = setC.iterator();
            while (i.hasNext()) {
                if ( progress.isCanceled()) {
                    setCancel( true);
                    return;
                }
                progress.increment();
                
                AbstractElementSet elementSet = (AbstractElementSet) i.next();
                
                ClusterSetDownloader downloader = new ClusterSetDownloader(
                        (ClusterSet)elementSet, clusterTbl, project);
                downloader.execute();
                
                List elementList = downloader.getClusterList();
                if ( CollectionUtil.isNull( elementList) ) {
                    // A set with no clusters keeps its previous element list and is skipped.
                    unableDeleteSetSet.add( elementSet);
                    continue;
                }
                
                elementSet.setElementList( elementList);
            }
        } catch (Exception e) {
            String message = "Fail to download cluster set."; 
            logger.warn( message, e);
            setError( true);
            setErrorMessage( message);
        }
    }
    
    public void done() {
        if ( isCancel()) {
            return;
        }
        if ( errorHandling) {
            // With error handling on, a process error stops done() before anything is registered
            // and before the after-runnable runs.
            if ( isError()) {
                MessageManager.showErrorMessage( parent, getErrorMessages());
                return;
            }
            if ( !CollectionUtil.isNull( unableDeleteSetSet)) {
                String text = AbstractElementSetFacade.createElementSetNameString( unableDeleteSetSet);
                String[] messages = new String[] {
                        "The following set was not able to be downloaded.", 
                        text
                };
                MessageManager.showWarningMessage( parent, messages);
            }
        }
        
        // A copy is made so that removing failed sets leaves setC unchanged.
        List downloadedSetC = new ArrayList( setC);
        downloadedSetC.removeAll( unableDeleteSetSet);
        
        List setList = ClusterSetFacade.convertServerToLocalSet( downloadedSetC);
        
        // When there are no local sets, or the overwrite check rejects them, nothing is
        // registered, but the after-runnable below still runs.
        if ( CollectionUtil.isNull( setList)
                || (overwriteCheck 
                        && !AbstractElementSetFacade.validateSet( parent, setList) ) ) {
        } else {
            Iterator i = setList.iterator();
            while (i.hasNext() ) {
                ClusterSet elementSet = (ClusterSet)i.next();
                List updateSet = elementSet.getElementList();
                ProcessImpl setRegister = new ClusterSetRegister( 
                        parent, elementSet, updateSet, clusterTbl);
                // Each set is registered on the calling thread with a dummy progress, one after
                // another, using the list produced by the conversion.
                setRegister.execute( new DummyProgressComponent());
            }
        }
        // Runs even when some sets failed, unlike the upload executer, which runs its
        // after-runnable only when every set succeeded.
        Runnable afterRunnable = getAfterRunnable();
        if ( afterRunnable != null) {
            afterRunnable.run();
        }
    }
}
