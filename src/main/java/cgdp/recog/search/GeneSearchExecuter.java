/*
 * Runs a gene search and then shows its outcome. execute hands the work to a server or a local
 * executer, as the condition says, and copies that executer's outcome onto this object. done reads
 * those fields, so it needs execute to have run first. It shows nothing after a cancel, shows the
 * errors, or reports an empty result. Otherwise it stores the result with the mediator and
 * replaces the cluster result dialog with the gene result dialog.
 */
package cgdp.recog.search;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.MessageManager;

import java.util.Collections;

/**
 * Searches genes by keywords, on the server or on this computer as the condition says, and shows
 * the genes found.
 */
class GeneSearchExecuter extends KeywordSearch {

    private GeneSearchCondition condition;

    GeneSearchExecuter(GeneSearchCondition condition) {
        this.condition = condition;
    }

    public void execute(ProgressImpl progress) {
        KeywordSearch executer;
        if (condition.isExecServer()) {
            executer = new GeneServerSearchExecuter(getParent(), getMediator(), getClusterTbl(),
                    condition.getOrganismCodeSet(), condition.getConditionItemList());
        } else {
            // The local search only covers the clusters in the view list. Its single term list is
            // wrapped as one list, so the local "any list matches" rule reduces to that list's
            // and/or chain.
            executer = new GeneLocalSearchExecuter(getParent(), getMediator(), getClusterTbl(),
                    getClusterTbl().getViewClusterList(), condition.getOrganismCodeSet(),
                    Collections.singletonList(condition.getConditionItemList()));
        }
        executer.execute(progress);
        // Every status field is copied because done reads them from this object, not from the
        // delegate.
        setSearchResultList(executer.getSearchResultList());
        setCancel(executer.isCancel());
        setError(executer.isError());
        setErrorMessages(executer.getErrorMessages());
        setErrorNo(executer.getErrorNo());
        setErrorCode(executer.getErrorCode());
    }

    public void done() {
        if (isCancel()) {
            return;
        }
        if (isError()) {
            MessageManager.showErrorMessage(getParent(), getErrorMessages());
            return;
        }
        if (!isExistSearchResult()) {
            MessageManager.showMessage(getParent(), "Gene data is not found.");
            return;
        }
        getMediator().setSearchResult(condition, getSearchResultList());
        getMediator().showHighlightFilterSearchResult();
        // The cluster result dialog is hidden so that only the gene result dialog stays open.
        ClusterSearchResultDialog.getInstance().setVisible(false);
        GeneSearchResultDialog dialog = GeneSearchResultDialog.getInstance();
        dialog.updateValue(getClusterTbl().isOutgroup(), getClusterTbl().getSearchResultGroup());
        dialog.setVisible(true);
        getMediator().updateMemory();
    }
}
