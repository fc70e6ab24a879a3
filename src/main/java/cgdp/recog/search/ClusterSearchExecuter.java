/*
 * Runs a cluster keyword search by handing it to a local executer, and then shows the outcome in
 * done. execute copies the mediator, the cluster table and the parent into the local executer, and
 * reads the intensive option to choose its scan. It runs the search and copies the results, cancel
 * state and error state back. done then chooses between showing nothing, an error message, a
 * not-found message, or publishing the results.
 */
package cgdp.recog.search;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import javax.swing.SwingUtilities;

/**
 * キーワードでクラスターを検索するクラスです。
 */
public class ClusterSearchExecuter extends KeywordSearch {

    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(ClusterSearchExecuter.class);

    /** クラスター検索条件 */
    private ClusterSearchCondition condition;

    /**
     * コンストラクタ
     *
     * @param condition クラスター検索条件
     */
    ClusterSearchExecuter(ClusterSearchCondition condition) {
        this.condition = condition;
    }

    /**
     * @see cgdp.recog.process.ProcessingImpl#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl progress) {
        try {
        	// The intensive option is read at each execute, so a change to it takes effect on the
        	// next search.
        	ClusterLocalSearchExecuter executer = new ClusterLocalSearchExecuter(this.condition, OptionTbl.getInstance().getOptionValues().isIntensive());
            executer.setMediator(getMediator());
            executer.setClusterTbl(getClusterTbl());
            executer.setParent(getParent());

            executer.execute(progress);

            setSearchResultList(executer.getSearchResultList());
            setCancel(executer.isCancel());
            setError(executer.isError());
            setErrorCode(executer.getErrorCode());
            setErrorMessages(executer.getErrorMessages());

            setErrorNo(executer.getErrorCode());
        } catch (Exception e) {
        	logger.warn("Fail to execute keyword search.", e);
        	// The error message is posted to the Swing event thread rather than shown directly
        	// from this method.
        	SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
		        	MessageManager.showErrorMessage(getParent(), "Fail to execute keyword search.");
        		}
        	});
		}
    }

    /**
     * @see cgdp.recog.process.ProcessingImpl#done()
     */
    public void done() {
        // The checks run in this order: a cancelled search shows nothing, an error shows its
        // messages, and an empty result shows the not-found message. Results are published only
        // when none of these apply.
        if (isCancel()) {
            return;
        }
        if (isError()) {
        	MessageManager.showErrorMessage(getParent(), getErrorMessages());
            return;
        }

        if (!isExistSearchResult()) {
            MessageManager.showMessage(getParent(), "Cluster data is not found.");
            return;
        }

        // 検索条件をメインに返す
        getMediator().setSearchResult(this.condition, getSearchResultList());

        getMediator().showHighlightFilterSearchResult();
        GeneSearchResultDialog.getInstance().setVisible(false);
        // getInstance returns whatever createInstance last built, so the dialog must already be
        // created before a search finishes.
        ClusterSearchResultDialog clusterSearchResultDialog = ClusterSearchResultDialog.getInstance();
        clusterSearchResultDialog.updateValue(getClusterTbl().isOutgroup(), getClusterTbl().getSearchResultGroup());
        // 検索結果を表示する
        clusterSearchResultDialog.setVisible(true);
        getMediator().updateMemory();
    }
}
