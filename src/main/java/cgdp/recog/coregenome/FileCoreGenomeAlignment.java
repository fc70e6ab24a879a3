/*
 * A background process that builds a core genome alignment from an external domclust result file,
 * instead of a server run, and opens the viewer. execute() builds a condition from the organism
 * list, has GenomeAlignGenerater read the file into the genomeAlign field, validates the result
 * and checks for cancel. It then builds the view model and shows the frame. The condition and
 * genomeAlign fields are set during execute() in that order, and createCoreGenomeViewModel()
 * depends on both. Failures become error dialogs, and the memory display is refreshed on every
 * exit.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * 外部ファイルのdomclust結果のクロージャーゲノム編集実行用のスレッドクラス
 * 
 */
public class FileCoreGenomeAlignment extends CoreGenomeAlignment {

    /**
     * ロガー
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
        FileCoreGenomeAlignment.class);

    /**
     * プログレスバーメッセージ:1-全てその他
     */
    private static final String[] PROGRESS_MESSAGES = new String[] {
            "Create Connections..",
    };

    /**
     * 種オーガニズムリスト
     */
    private List organismList;

    /**
     * ファイルパス
     */
    private String filepath;

    /**
     * GenomeAlign
     */
    private GenomeAlign genomeAlign;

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
     * @param filepath ファイルパス
     * @param organismList 種オーガニズムリスト
     */
    public FileCoreGenomeAlignment(MediatorImpl mediator, Component parent,
            ClusterTbl clusterTbl, String filepath, List organismList) {
        super(mediator, parent, clusterTbl);
        this.filepath = filepath;
        this.organismList = organismList;
    }

    /* （非 Javadoc）
     * @see cgdp.recog.process.ProcessImpl#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl impl) {

        try {
            CoreGenomeViewModel coreGenomeViewModel;

            // A new condition is made for each run with only the organism list set, so the
            // reference and view organisms stay null until defaults are filled in later.
            condition = new CoreGenomeAlignmentCondition();
            condition.setOrganismList(organismList);

            // Must follow the condition's creation, because the generator receives the condition.
            createGenomeAlignAndParameter(impl);
            // When no ortholog group exists, the message is posted to the event dispatch thread,
            // and the run ends without opening a viewer.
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

            // Cancel is checked only after generation, and returns without any message.
            if (impl.isCanceled()) {
                return;
            }

            coreGenomeViewModel = createCoreGenomeViewModel();

            // Moves the progress count straight to 99 and one step further, whatever point
            // generation had reached.
            impl.setCount(99);
            impl.increment();

            // hide progress dialog
            ProgressDialog progressDialog = (ProgressDialog) impl;
            // impl must really be a ProgressDialog; any other ProgressImpl throws
            // ClassCastException here, which the generic catch reports. The dialog is hidden so it
            // does not sit over the new frame.
            progressDialog.setVisible(false);

            showCoreGenomeFrame(coreGenomeViewModel);

        } catch (CoreGenomeAlignmentException e) {
            // Alignment exceptions show their own message, while any other exception is replaced
            // by a fixed one.
            logger.warn(e.getMessage(), e);
            MessageManager.showErrorMessage(parent, e.getMessage());
        } catch (Exception e) {
            String errorMessage = "Fail to execute core genome alignment.";
            logger.warn(errorMessage, e);
            MessageManager.showErrorMessage(parent, errorMessage);
        } finally {
            // Runs on every path, including the early returns above.
            mediator.updateMemory();
        }
    }

    /**
     * ViewModelを生成して返す
     * 
     * @return ViewModel
     */
    private CoreGenomeViewModel createCoreGenomeViewModel() {

        // The default reference is the first organism; an empty organism list makes get(0) throw
        // IndexOutOfBoundsException, which execute() reports as a failure.
        if (condition.getReferenceOrganism() == null) {
            Organism referenceOrg = (Organism) organismList.get(0);
            condition.setReferenceOrganism(referenceOrg);
        }
        if (condition.getViewOrganismList() == null) {
            // A copy of the organism list, so later edits to the view list leave organismList
            // unchanged.
            List viewOrgList = new ArrayList(organismList);
            condition.setViewOrganismList(viewOrgList);
        }

        // Delegates to the inherited two-argument overload with the generated alignment.
        CoreGenomeViewModel coreGenomeViewModel = createCoreGenomeViewModel(
                genomeAlign, condition);

        // 始端オーソログIndexのセット
        coreGenomeViewModel.setViewOrthologGroupStartIndexOnMain(condition
                .getViewOrthologGroupStartIndexOnMain());

        return coreGenomeViewModel;
    }

    /**
     * GenomeAlignを生成してフィールドにセットする
     * 
     * @param impl ProcessImpl
     * @throws Exception 例外
     */
    private void createGenomeAlignAndParameter(ProgressImpl impl)
            throws Exception {
        // The generator is given the file path, the cluster table and the condition before
        // execute(impl), which also receives the progress.
        GenomeAlignGenerater generater = new GenomeAlignGenerater();
        generater.setFilepath(filepath);
        generater.setClusterTbl(clusterTbl);
        generater.setCondition(condition);
        generater.execute(impl);
        genomeAlign = generater.getGenomeAlign();
        // The organism list is attached to the result after generation.
        genomeAlign.setOrganismList(organismList);
    }

    /**
     * プログレスバーメッセージを返す
     * 
     * @return プログレスバーメッセージ
     */
    @Override
    public String[] getProgressMessages() {
        // A single message, because this variant has only one phase.
        return PROGRESS_MESSAGES;
    }
}
