/*
 * A two-phase background process for core genome alignment. Phase one runs the alignment on the
 * server and returns a file list path. Phase two builds a GenomeAlign from that path and opens the
 * viewer. The two progress messages match the phases, and nextProc() moves from the first to the
 * second. If the server reports a missing cluster table, domclust is run again instead of showing
 * an error. Other errors show a dialog, exceptions are reported on the event dispatch thread, and
 * the memory display is refreshed on every exit.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustReExecuter;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 全てのdomclustからのクロージャーゲノム編集実行用のスレッドクラス
 * 
 */
public class FullCoreGenomeAlignment extends CoreGenomeAlignment {

    /**
     * ロガー
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
        FullCoreGenomeAlignment.class);

    /**
     * プログレスバーメッセージ:1-Core Genome Alignment...
     * <br>2-Create Connections..
     */
    private static final String[] PROGRESS_MESSAGES = new String[] {
            "Core Genome Alignment...", "Create Connections.." };

    /**
     * 種オーガニズムリスト
     */
    private List organismList;

    /**
     * クロージャーゲノム実行のオプション
     */
    private CoreGenomeAlignmentCondition condition;


    /**
     * コンストラクタ
     * 
     * @param mediator メディエータ
     * @param parent 親コンポーネント
     * @param clusterTbl ClusterTbl
     * @param organismList 種オーガニズムリスト
     * @param condition クロージャーゲノム実行のオプション
     */
    public FullCoreGenomeAlignment(MediatorImpl mediator, Component parent,
            ClusterTbl clusterTbl, List organismList,
            CoreGenomeAlignmentCondition condition) {
        super(mediator, parent, clusterTbl);
        this.organismList = organismList;
        this.condition = condition;
    }

    /* （非 Javadoc）
     * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl impl) {

        try {
            // STEP 1:サーバーで実行
            String fileListPath = executeCoreGenomeOnServer(impl, clusterTbl,
                    condition);
            // A cancel during the server phase shows a message, whereas the later cancel check
            // returns silently.
            if (impl.isCanceled()) {
                MessageManager.showMessage(parent,
                        "Core genome alignment is canceled.");
                return;
            }
            // The error state is set by the inherited server step.
            if (isError()) {
                // クラスター表示用テーブルが存在しない場合の対応
                if (DomClustReExecuter.isNoClusterTable(getErrorNo())) {
                    DomClustReExecuter reExecuter = new DomClustReExecuter(
                            parent, mediator, clusterTbl.getFilepath());
                    reExecuter
                            .setErrorMessage("Fail to execute core genome alignment.");
                    reExecuter.execute();
                    return;
                }
                MessageManager.showErrorMessage(parent, getErrorMessage());
                return;
            }
            // Fills the first phase's progress before switching phases.
            impl.setCount(99);
            impl.increment();

            // STEP 2:GenomeAlignを作成
            impl.nextProc();
            impl.increment();
            final GenomeAlign genomeAlign = createGenomeAlign(impl, clusterTbl,
                    fileListPath, condition);
            // When no ortholog group exists, the message is posted to the event dispatch thread,
            // and no viewer opens.
            if (!validateGenomeAlign(genomeAlign)) {
                Runnable runnable = new Runnable() {

                    public void run() {
                        MessageManager.showMessage(parent,
                                "Ortholog group does not exist.");
                    }
                };
                SwingUtilities.invokeLater(runnable);
                return;
            }
            if (impl.isCanceled()) {
                return;
            }

            // Uses the condition passed to the constructor as it is; unlike the file-based
            // variant, no reference or view organism defaults are filled in here.
            CoreGenomeViewModel coreGenomeViewModel = createCoreGenomeViewModel(
                    genomeAlign, condition);
            impl.setCount(99);
            impl.increment();

            // hide progress dialog
            ProgressDialog progressDialog = (ProgressDialog) impl;
            // impl must be a ProgressDialog, or the cast throws into the generic catch. The dialog
            // is hidden before the frame appears.
            progressDialog.setVisible(false);

            showCoreGenomeFrame(coreGenomeViewModel);

        } catch (CoreGenomeAlignmentException ex) {
            logger.warn(ex.getMessage(), ex);
            // Error dialogs are posted with invokeLater to the event dispatch thread; the
            // alignment exception's own message is shown.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    MessageManager.showErrorMessage(parent, ex.getMessage());
                }
            });
        } catch (Exception e) {
            // Any other exception is logged, and the user sees this fixed message instead.
            logger.warn("Fail to execute core genome alignment.", e);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    MessageManager.showErrorMessage(parent,
                            "Fail to execute core genome alignment.");
                }
            });
        } finally {
            // Runs on every path, including the cancel, re-execution and early returns.
            mediator.updateMemory();
        }
    }

    /**
     * プログレスバーメッセージを返す
     * 
     * @return プログレスバーメッセージ
     */
    @Override
    public String[] getProgressMessages() {
        // Two messages, one per phase, selected as nextProc() advances.
        return PROGRESS_MESSAGES;
    }
}
