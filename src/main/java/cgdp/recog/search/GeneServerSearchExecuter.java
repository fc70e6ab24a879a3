/*
 * Runs a server-side keyword search on one cluster table, limited to a set of organism codes and a
 * list of conditions, while a timer task advances the progress display. Results, error details or
 * the cancel flag are copied from a ServerKeywordSearchExecuter into the fields inherited from
 * KeywordSearch. Callers read those fields after execute returns.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ProgressTask;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.Timer;

class GeneServerSearchExecuter extends KeywordSearch {

    private static final ApplicationLogger logger = new ApplicationLogger(GeneServerSearchExecuter.class);

    private static final int PROGRESS_DEGREE_FOR_SEARCH = 3;
    private static final int MAX_PROGRESS_FOR_SEARCH = 90;
    private static final int MAX_PROGRESS = 100;
    private static final int PROGRESS_UPDATE_INTERVAL_FOR_SEARCH = 2000;

    private Set organismCodeSet;
    private List conditionList;
    /**
     * Starts at 100. setMaxProgress must be called before execute to take effect, because execute
     * reads it when building the progress task.
     */
    private int maxProgress = MAX_PROGRESS;

    GeneServerSearchExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, Set organismCodeSet, List conditionList) {
        setParent(parent);
        setMediator(mediator);
        setClusterTbl(clusterTbl);
        this.organismCodeSet = organismCodeSet;
        this.conditionList = conditionList;
    }

    /**
     * The timer runs bgSearch at once and then every 2000 ms. The finally block cancels it on
     * every path, including both early returns and the exception path.
     */
    public void execute(ProgressImpl progress) {

        ProgressTask bgSearch = new ProgressTask(progress, PROGRESS_DEGREE_FOR_SEARCH, getMaxProgress());
        bgSearch.setMaxProgress(getMaxProgress());
        Timer timer = new Timer();
        timer.schedule(bgSearch, 0, PROGRESS_UPDATE_INTERVAL_FOR_SEARCH);

        ServerKeywordSearchExecuter keywordSearchExecuter = null;

        try {
            keywordSearchExecuter = new ServerKeywordSearchExecuter(progress);
            keywordSearchExecuter.setClusterTbl(getClusterTbl());
            // The search is scoped by the table's cluster id together with the organism codes and
            // conditions passed to the constructor.
            keywordSearchExecuter.setSearchCondition(getClusterTbl().getClusterId(), this.organismCodeSet, this.conditionList);
            keywordSearchExecuter.execute();

            // Errors are checked before cancellation, so a failed search reports its error even if
            // the user also cancelled. Results are stored only when neither happened.
            if (keywordSearchExecuter.isError()) {
                setError(true);
                setErrorMessage(keywordSearchExecuter.getMessage());
                setErrorNo(keywordSearchExecuter.getErrorNo());
                setErrorCode(keywordSearchExecuter.getErrorCode());
                return;
            }

            if (progress.isCanceled()) {
                setCancel(true);
                return;
            }

            setSearchResultList(keywordSearchExecuter.getSearchResultList());

        } catch (Exception e) {
            String message = "Fail to search genes.";
            logger.warn(message, e);
            setError(true);
            // If the exception came after the inner executer was built, its message, number and
            // code are copied. If construction itself failed, the generic message is used.
            if (keywordSearchExecuter != null) {
                setErrorMessage(keywordSearchExecuter.getMessage());
                setErrorNo(keywordSearchExecuter.getErrorNo());
                setErrorCode(keywordSearchExecuter.getErrorCode());
            } else {
                setErrorMessage(message);
            }
            return;

        } finally {
            timer.cancel();
        }
    }

    static int getDefaultMaxProgress() {
        return MAX_PROGRESS;
    }

    int getMaxProgress() {
        return this.maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
}
