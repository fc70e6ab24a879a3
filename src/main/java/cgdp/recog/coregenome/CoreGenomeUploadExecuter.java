/*
 * A background process that uploads domclust results from an external file through
 * CoreGenomeUploader and then reports the outcome. execute() does the upload and records any
 * failure in the inherited error state. done() reads that state afterwards: on cancel it does
 * nothing, on error it shows the collected messages, and otherwise it runs the optional
 * after-runnable.
 */
package cgdp.recog.coregenome;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

/**
 * 外部ファイルのdomclust結果のアップロード用スレッド
 * 
 */
public class CoreGenomeUploadExecuter extends AbstractThreadProcess {

    /**
     * ロガー
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
        CoreGenomeUploadExecuter.class);

    /**
     * 親コンポーネント
     */    
    private Component parent;
    
    /**
     * CoreGenomeAnalysis
     */
    private CoreGenomeAnalysis analysis;
    
    /**
     * ファイル上書きの有無(選択フラグ)
     */
    private boolean overwrite = false;

    /**
     * コンストラクタ
     * 
     * @param parent 親コンポーネント
     * @param analysis CoreGenomeAnalysis
     * @param overwrite ファイル上書きの有無(選択フラグ)
     */
    public CoreGenomeUploadExecuter(Component parent, CoreGenomeAnalysis analysis, boolean overwrite) {
        this.parent = parent;
        this.analysis = analysis;
        this.overwrite = overwrite;
    }

    /* （非 Javadoc）
     * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl impl) {
        
        // The whole upload counts as one progress step.
        impl.setTotal(1);
        try {
            CoreGenomeUploader uploader = new CoreGenomeUploader(analysis, overwrite);
            uploader.execute();
            // The step is counted even when the uploader reports an error, because the error flag
            // is checked afterwards.
            impl.increment();
            // The uploader reports failure through a flag rather than an exception, and its
            // message is copied into this process's error state.
            if(uploader.isError()) {
                setError(true);
                setErrorMessage(uploader.getMessage());
            }
        } catch(Exception e) {
            // Unexpected exceptions are logged with their stack trace, and the user sees only this
            // fixed message.
            String errorMessage = "Fail to upload domclust results.";
            logger.warn(errorMessage, e);
            setError(true);
            setErrorMessage(errorMessage);
        }
    }
    
    /* （非 Javadoc）
     * @see cgdp.recog.process.AbstractProcess#done()
     */
    public void done() {
        
        // Cancel is checked first, so a cancelled run shows no error even if one was recorded.
        if(isCancel()) {
            return;
        }
        if(isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        Runnable afterRunnable = getAfterRunnable();
        // The after-runnable is optional; when it is null, done() ends without further action.
        if(afterRunnable != null) {
            afterRunnable.run();            
        }
    }
}
