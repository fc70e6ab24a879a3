/*
 * Background process that rebuilds the genome alignment from the file behind the current view,
 * using a changed condition, and pushes the result into the existing view model. After the rebuild
 * it sets the alignment, the condition and a connection-depth update flag on the model, then
 * recomputes head gene names. It hides the progress dialog and asks the frame, on the Swing event
 * thread, to redraw. Failures are logged and reported in an error dialog, and memory use is
 * refreshed on every path.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class ConnectionUpdater extends CoreGenomeAlignment {

    private static final ApplicationLogger logger =
        new ApplicationLogger(ConnectionUpdater.class);

    private static final String[] PROGRESS_MESSAGES =
        { "Create Connections.." };

    private CoreGenomeFrame coreGenomeFrame;

    private CoreGenomeViewModel coreGenomeViewModel;

    private CoreGenomeAlignmentCondition condition;

    public ConnectionUpdater(MediatorImpl mediator, Component parent,
            ClusterTbl clusterTbl, CoreGenomeFrame coreGenomeFrame,
            CoreGenomeViewModel viewModel,
            CoreGenomeAlignmentCondition condition) {
        super(mediator, parent, clusterTbl);
        this.coreGenomeFrame = coreGenomeFrame;
        this.coreGenomeViewModel = viewModel;
        this.condition = condition;
    }

    public void execute(ProgressImpl progressImpl) {
        try {
            // The condition's update-parameter flag is held false only while the alignment is
            // rebuilt; an exception from the rebuild skips the reset to true.
            condition.setUpdateParameterFlag(false);

            GenomeAlign genomeAlign =
                createGenomeAlign(progressImpl, clusterTbl, coreGenomeViewModel.getGenomeAlign()
                        .getFilepath(), condition);

            condition.setUpdateParameterFlag(true);

            // A cancel leaves the view model untouched.
            if (progressImpl.isCanceled()) {
                return;
            }

            // set geneAlign & condition
            coreGenomeViewModel.setGenomeAlign(genomeAlign);
            coreGenomeViewModel.setCondition(condition);
            coreGenomeViewModel.setUpdateConnectionDepth(true);

            // head gene
            setHeadGeneNames(coreGenomeViewModel);

            // finish
            progressImpl.setCount(99);
            // Completes the progress count; the dialog that progressImpl is expected to be is then
            // hidden before the frame update is queued, and any other implementation fails the
            // cast and ends in the error branch.
            progressImpl.increment();

            ((ProgressDialog) progressImpl).setVisible(false);

            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // update core genome frame
                    coreGenomeFrame.fireUpadteCoreGenomeViewModel();
                }
            });
        } catch (Exception e) {
            logger.warn("Fail to execute core genome alignment.", e);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    MessageManager.showErrorMessage(parent,
                            "Fail to execute core genome alignment.");
                }
            });
        } finally {
            mediator.updateMemory();
        }
    }

    public String[] getProgressMessages() {
        return PROGRESS_MESSAGES;
    }
}
