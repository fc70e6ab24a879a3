/*
 * Deletes one or more core genome alignment results on the server, sending one request per
 * analysis while it reports progress. execute() walks the stored collection and checks for
 * cancellation before each item. For each analysis it builds a CoreGenomeDeleteRequester from the
 * project, cluster id, core genome id and name. Any analysis whose request reports an error or
 * throws goes into unableDeleteAnalysisSet, and the loop goes on to the next one. done() then does
 * nothing on cancel, shows the error messages over parent, or runs the after-runnable.
 */
package cgdp.recog.coregenome;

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
 * Executing deleting core genome alignment results whithin server.
 */
public class CoreGenomeDeleteRequestExecuter extends AbstractThreadProcess {
    
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeDeleteRequestExecuter.class);
    
    private Component parent;
    
    /**
     * Both constructors replace this initial set. The collection constructor keeps the caller's
     * own collection object rather than a copy of it.
     */
    private Collection coreGenomeAnalysisC = new HashSet();
    
    private Set unableDeleteAnalysisSet = new HashSet();
    
    /**
     * 
     * @param parent parent of progress dialog and message dialog.
     * @param coreGenomeAnalysis to be deleted.
     */
    public CoreGenomeDeleteRequestExecuter(Component parent, CoreGenomeAnalysis coreGenomeAnalysis) {
        this.parent = parent;
        // Wraps the single analysis in a set of one, so execute() handles both constructors the
        // same way.
        Set coreGenomeAnalysisS = new HashSet();
        coreGenomeAnalysisS.add(coreGenomeAnalysis);
        this.coreGenomeAnalysisC = coreGenomeAnalysisS;
    }
    
    /**
     * 
     * @param parent parent of progress dialog and message dialog.
     * @param coreGenomeAnalysisC collection to be deleted.
     */
    public CoreGenomeDeleteRequestExecuter(Component parent, Collection coreGenomeAnalysisC) {
        this.parent = parent;
        this.coreGenomeAnalysisC = coreGenomeAnalysisC;
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.AbstractThreadProcess#execute()
     */
    public void execute(ProgressImpl progress) {
        progress.setTotal(coreGenomeAnalysisC.size());
        Iterator iterator = coreGenomeAnalysisC.iterator();
        while(iterator.hasNext()) {
            // Checked before each item, so analyses already handled stay deleted when the user
            // cancels partway through.
            if (progress.isCanceled()) {
                setCancel(true);
                return;
            }
            // The count goes up before the request runs, so progress counts items started; with 3
            // analyses it reaches 3 as the last one begins, not when it finishes.
            progress.increment();
            CoreGenomeAnalysis analysis = (CoreGenomeAnalysis)iterator.next();
            try {
                CoreGenomeDeleteRequester deleter = new CoreGenomeDeleteRequester(analysis.getProject(), 
                        analysis.getDomClustId(), analysis.getCoreGenomeId(), analysis.getName());
                deleter.execute();
                if (deleter.isError()) {
                    logger.warn(deleter.getMessage());
                    unableDeleteAnalysisSet.add(analysis);
                }
            } catch (Exception e) {
                StringBuffer msg = new StringBuffer();
                msg.append("Fail to delte core genome result on server. ");
                msg.append(analysis.getName());
                logger.warn(msg.toString(), e);
                unableDeleteAnalysisSet.add(analysis);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.AbstractThreadProcess#done()
     */
    public void done() {
        // Cancel takes precedence over error: a cancelled run shows no message and skips the
        // after-runnable.
        if (isCancel()) {
            return;
        }
        if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        Runnable runnable = getAfterRunnable();
        if (runnable != null) {
            runnable.run();
        }
    }
}
