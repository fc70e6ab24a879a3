/*
 * Fetches a finished core genome alignment from the server and writes its contents to a local file
 * whose path comes from the analysis's project and name. It then saves the analysis record for
 * that project. The three steps run in that order inside one try block. So a failed download
 * writes no file, and a failed write skips the save. done() then does nothing on cancel, shows an
 * error dialog over parent on error, and otherwise runs the after-runnable if one is set.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

/**
 * Downloading the analysis result from the server.
 */
public class CoreGenomeDownloadExecuter extends AbstractThreadProcess {
    
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenomeDownloadExecuter.class);
    
    private Component parent;
    
    private CoreGenomeAnalysis analysis;
    
    private String domClustViewId;
    
    public CoreGenomeDownloadExecuter(Component parent, CoreGenomeAnalysis analysis, String domClustViewId) {
        this.parent = parent;
        this.analysis = analysis;
        this.domClustViewId = domClustViewId;
    }
      
    /* (non-Javadoc)
     * @see cgdp.recog.process.ProgressImpl#execute()
     */
    public void execute(ProgressImpl progress) {
        // Any failure in download, file write or save is recorded as an error, which done() shows.
        try {
            CoreGenomeAnalysis ca = analysis;
            // The view id comes from the constructor, not from the analysis. The downloader uses
            // it as the cluster view id when it builds its condition header.
            CoreGenomeDownloader downloader = new CoreGenomeDownloader(ca.getDomClustId(), domClustViewId, ca.getCoreGenomeId());
            downloader.execute();
            
            // Core genome alignment
            String filepath = CoreGenomeFileUtil.createCoreGenomeFilepath(analysis.getProject(), analysis.getName()); 
            FileUtil.outputFile(downloader.getContents(), filepath);
            
            // Save core genome alignment
            CoreGenomeFacade.saveCoreGenomeAnalysis(ca.getProject(), ca);
            
        } catch(Exception e) {
            logger.warn("Fail to download core genome alignment result.", e);
            setError(true);
            setErrorMessage("Fail to download core genome alignment result.");
        }
    }
    
    public void done() {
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
