/*
 * Base class for the background processes that produce core genome alignments, with static
 * factories for the full, connection-update and file-based variants. It bundles the shared steps:
 * running the server alignment and copying any server error into this object's error fields,
 * building a GenomeAlign from a result file, wrapping it in a view model with display gene names,
 * and opening the frame on the Swing event thread. Subclasses supply execute and the progress
 * messages. Callers read isError and the message, code and number after the run.
 */
package cgdp.recog.coregenome;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p>
 * <span id='lang' lang='ja'> コアゲノムアライメントを実行する抽象クラス。 </span>
 * <span id='lang' lang='en'> Abstract class for core genome alignment. </span>
 * </p>
 * 
 */
public abstract class CoreGenomeAlignment implements ProcessImpl {

    private static final ApplicationLogger logger = new ApplicationLogger(
            CoreGenomeAlignment.class);

    /** メディエーター */
    protected MediatorImpl mediator;

    /** 親フレーム */
    protected Component parent;

    /**
     * <p>
     * <span id='lang' lang='ja'> エラーフラグ。 </span> <span id='lang'
     * lang='en'></span>
     * </p>
     * <p>
     * <span id='lang' lang='ja'> 初期値は false ("正常"). </span> <span id='lang'
     * lang='en'></span>
     * </p>
     */
    private boolean error = false;

    /**
     * <span id='lang' lang='ja'>エラーメッセージ。</span> <span id='lang' lang='en'></span>
     */
    private String errorMessage;

    /**
     * Error code and number copied from the server executer when it reports an error.
     */
    private String errorCode;

    private String errorNo;

    /**
     * <p>
     * <span id='lang' lang='ja'> ドメインクラスタータラブル。 </span>
     * <span id='lang' lang='en'></span>
     * </p>
     */
    protected ClusterTbl clusterTbl;

    /**
     * <p>
     * <span id='lang' lang='ja'> メディエーターと親フレームを指定してインスタンスを生成する。 </span> <span
     * id='lang' lang='en'></span>
     * </p>
     * 
     * @param mediator
     *            <span id='lang' lang='ja'> メディエーター </span> <span id='lang'
     *            lang='en'></span>
     * @param parent
     *            <span id='lang' lang='ja'> 親フレーム </span> <span id='lang'
     *            lang='en'></span>
     * @param clusterTbl
     *            <span id='lang' lang='ja'> ドメインクラスタータラブル </span>
     *            <span id='lang' lang='en'></span>
     */
    public CoreGenomeAlignment(MediatorImpl mediator, Component parent,
            ClusterTbl clusterTbl) {
        this.mediator = mediator;
        this.parent = parent;
        this.clusterTbl = clusterTbl;
    }

    public static FullCoreGenomeAlignment createFullCoreGenomeAlignment(
            MediatorImpl mediator, Component parent, ClusterTbl clusterTbl,
            List selectedOrganismCodes, CoreGenomeAlignmentCondition condition) {
        return new FullCoreGenomeAlignment(mediator, parent, clusterTbl,
                selectedOrganismCodes, condition);
    }

    public static ConnectionUpdater createConnectionUpdater(
            MediatorImpl mediator, Component parent, ClusterTbl clusterTbl,
            CoreGenomeFrame coreGenomeFrame,
            CoreGenomeViewModel coreGenomeViewModel,
            CoreGenomeAlignmentCondition condition) {
        return new ConnectionUpdater(mediator, parent, clusterTbl,
                coreGenomeFrame, coreGenomeViewModel, condition);
    }

    public static FileCoreGenomeAlignment createFileCoreGenomeAlignment(
            MediatorImpl mediator, Component parent, ClusterTbl clusterTbl,
            String filepath, List selectedOrganismCodes) {
        return new FileCoreGenomeAlignment(mediator, parent, clusterTbl,
                filepath, selectedOrganismCodes);
    }

    /**
     * Runs the alignment on the server synchronously and returns the path of the saved result. The
     * error fields are written only when the executer reports an error. On error or cancel the
     * executer never assigns its path, so callers should check isError before using the returned
     * value.
     */
    protected String executeCoreGenomeOnServer(final ProgressImpl progressImpl,
            final ClusterTbl clusterTbl,
            final CoreGenomeAlignmentCondition condition) throws Exception {
        // core genome
        CoreGenomeAlignmentExecuter executer = new CoreGenomeAlignmentExecuter(
                progressImpl);
        // The condition must be set before execute, since it supplies both the request options and
        // the output file name.
        executer.setCondition(condition);
        executer.execute();

        if (executer.isError()) {
            setError(executer.isError());
            setErrorMessage(executer.getMessage());
            setErrorCode(executer.getErrorCode());
            setErrorNo(executer.getErrorNo());
        }

        return executer.getFilepath();
    }

    /**
     * Reads the result file at filepath through GenomeAlignGenerater while reporting progress,
     * then puts the condition's organism list on the new alignment.
     */
    protected static GenomeAlign createGenomeAlign(
            final ProgressImpl progressImpl, final ClusterTbl clusterTbl,
            final String filepath,
            final CoreGenomeAlignmentCondition condition) throws Exception {
        GenomeAlignGenerater generater = new GenomeAlignGenerater();
        generater.setFilepath(filepath);
        generater.setCondition(condition);
        generater.setClusterTbl(clusterTbl);
        generater.execute(progressImpl);

        GenomeAlign genomeAlign = generater.getGenomeAlign();

        genomeAlign.setOrganismList(condition.getOrganismList());

        return genomeAlign;
    }

    /**
     * Posts to the Swing event thread, and memory use is refreshed only after the frame has been
     * shown.
     */
    protected void showCoreGenomeFrame(
            final CoreGenomeViewModel coreGenomeViewModel) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                mediator.showCoreGenomeFrame(coreGenomeViewModel);

                // memory
                mediator.updateMemory();
            }
        });
    }

    /**
     * Builds a fresh view model whose head gene names are computed right away from its reference
     * and view organisms.
     */
    protected static CoreGenomeViewModel createCoreGenomeViewModel(
            GenomeAlign genomeAlign, CoreGenomeAlignmentCondition condition) {
        CoreGenomeViewModel coreGenomeViewModel = new CoreGenomeViewModel();
        coreGenomeViewModel.setGenomeAlign(genomeAlign);
        coreGenomeViewModel.setCondition(condition);

        // head gene
        setHeadGeneNames(coreGenomeViewModel);

        return coreGenomeViewModel;
    }

    /**
     * Sets each ortholog group's display name from the view model's reference organism, its view
     * organism order and its full organism list.
     */
    protected static void setHeadGeneNames(CoreGenomeViewModel viewModel) {
        String referenceOrganismCode = viewModel.getReferenceOrganism()
                .getOrganismCode();

        List list = viewModel.getGenomeAlign().getOrthologGroupList();

        Iterator it = list.iterator();
        while (it.hasNext()) {
            OrthologGroup orthologGroup = (OrthologGroup) it.next();

            orthologGroup.setDisplayGeneName(setHeadGeneName(orthologGroup,
                    referenceOrganismCode, viewModel.getOrganismCodeList(),
                    viewModel.getViewOrganismCodeList()));
        }
    }

    /**
     * Picks the label for one group. With a reference node, it returns that node's head gene name,
     * or its head locus tag when StringTool.isNull rejects the name. Otherwise it scans the view
     * organisms in order, remembers the first node found and stops at the first usable gene name.
     * If none has one, it returns the first node's locus tag, searching organisms outside the view
     * only when no view organism had a node. For view order A, B, C with A absent, B unnamed and C
     * named, C's name wins.
     */
    private static String setHeadGeneName(OrthologGroup group,
            String referenceOrganismCode, List allOrganismCodeList,
            List viewOrganismCodeList) {

        String name = "";

        // 設定されているReference株に遺伝子を検索
        OrthologSpNode node =
            group.getOrthologSpNode(referenceOrganismCode);
        if (node == null) {

            // statusで設定した種類を選択した順番がA,B,Cだとした時に、Aに遺伝子を検索。
            // 見つかればそれを。なければB,Cと順番に検索。
            // ※なければDOM_MEMBER_LISTから最初の遺伝子を選択。
            OrthologSpNode firstseletedIndexNode = null;
            Iterator it = viewOrganismCodeList.iterator();
            while (it.hasNext()) {
                String organismCode = (String) it.next();
                node = group.getOrthologSpNode(organismCode);

                if (node == null) {
                    continue;
                } else if (firstseletedIndexNode == null && node != null) {
                    firstseletedIndexNode = node;
                }

                name = node.getHeadGeneName();

                if (!StringTool.isNull(name)) {
                    break;
                }
            }

            // Reaching here means no visited node had a usable gene name, so a locus tag is used.
            if (StringTool.isNull(name)) {

                if (firstseletedIndexNode == null) {
                    List list = new ArrayList(allOrganismCodeList);
                    // Removing the view organisms limits the fallback search to organisms not
                    // already tried.
                    list.removeAll(viewOrganismCodeList);

                    it = list.iterator();
                    while (it.hasNext()) {
                        String organismCode = (String) it.next();
                        node =
                            group
                                    .getOrthologSpNode(organismCode);
                        if (node == null) {
                            continue;
                        } else {
                            firstseletedIndexNode = node;
                            break;
                        }

                    }

                }

                return firstseletedIndexNode.getHeadLocusTag();
            }

            return name;
        } else {
            String headGeneName = node.getHeadGeneName();
            if (StringTool.isNull(headGeneName)) {
                headGeneName = node.getHeadLocusTag();
            }
            return headGeneName;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see cgdp.recog.process.ProcessImpl#done()
     */
    public void done() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see cgdp.recog.process.ProcessImpl#getProgressMessages()
     */
    public abstract String[] getProgressMessages();

    /**
     * An alignment with no ortholog groups counts as invalid.
     */
    protected boolean validateGenomeAlign(GenomeAlign genomeAlign) {
        return genomeAlign.getOrthologGroupSize() != 0;
    }

    /**
     * <p>
     * <span id='lang' lang='ja'> エラーが発生しているかどうかのフラグを返す。
     * </span><span id='lang' lang='en'></span>
     * </p>
     * 
     * @return <span id='lang' lang='ja'> エラーフラグの値。true の場合は異常
     *         終了。</span><span id='lang' lang='en'></span>
     */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
