/*
 * Base class for keyword searches that run as thread processes. It holds the mediator, cluster
 * table, parent component, result list, and error number and code that subclasses fill in during
 * execution. getSearchResultList hides the results after an error or cancellation and otherwise
 * returns them sorted.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.util.CollectionUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class KeywordSearch extends AbstractThreadProcess {

    private MediatorImpl mediator;

    private ClusterTbl clusterTbl;

    private Component parent;

    private List searchResultList = new ArrayList();

    private String errorNo;

    private String errorCode;

    public MediatorImpl getMediator() {
        return mediator;
    }

    public void setMediator(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public ClusterTbl getClusterTbl() {
        return clusterTbl;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public Component getParent() {
        return parent;
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    /**
     * Goes through getSearchResultList, so after an error or cancellation the check is made on a
     * new empty list rather than on the stored results.
     */
    public boolean isExistSearchResult() {
        return !CollectionUtil.isNull(getSearchResultList());
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public void setSearchResultList(List searchResultList) {
        this.searchResultList = searchResultList;
    }

    /**
     * Sorts the stored list in place with KeywordSearchResultComparator on every call and returns
     * that same list. On error or cancel it returns a fresh empty list and leaves the stored list
     * untouched.
     */
    public List getSearchResultList() {
        if (isError() || isCancel()) {
            return new ArrayList();
        }
        Collections.sort(this.searchResultList, new KeywordSearchResultComparator());
        return this.searchResultList;
    }

    /**
     * done does nothing at this level.
     */
    public void done() {}
}
