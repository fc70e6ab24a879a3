package cgdp.recog.search;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The results of the last keyword search of the table, and whether the PPM highlights them and
 * shows only the rows that hold them.
 */
public class SearchResultGroup implements FilterActivation {

    private SearchCondition condition;

    private List searchResultList;

    private boolean colorActive;

    private boolean filterActive;

    public SearchResultGroup(SearchCondition condition, List searchResultList) {
        this.condition = condition;
        // A null list becomes an empty one, so isExistSearchResult and the iterations never meet
        // null.
        this.searchResultList = searchResultList == null ? new ArrayList() : searchResultList;
    }

    public boolean isExistSearchResult() {
        return !searchResultList.isEmpty();
    }

    public boolean isCluster() {
        // Without a condition the group counts as a gene search.
        return condition != null && condition.isCluster();
    }

    public List getSearchResultList() {
        return searchResultList;
    }

    public KeywordSearchResult getSearchResult(int index) {
        return (KeywordSearchResult) searchResultList.get(index);
    }

    /**
     * @return cluster to the list of its results, in result order
     */
    public Map getClusterResultMap() {
        // LinkedHashMap keeps clusters in order of first appearance and groups results that are
        // not adjacent. For example, results on A, B, A give A to [1st, 3rd] and B to [2nd].
        // Grouping relies on Cluster's equals and hashCode.
        Map map = new LinkedHashMap();
        for (Iterator it = searchResultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            List list = (List) map.get(result.getCluster());
            if (list == null) {
                list = new ArrayList();
                map.put(result.getCluster(), list);
            }
            list.add(result);
        }
        return map;
    }

    /**
     * @return the clusters of the results, each once, in result order
     */
    public List getSearchResultClusterList() {
        // A new list each call, so changing it leaves the group untouched.
        return new ArrayList(getClusterResultMap().keySet());
    }

    public boolean isColorActive() {
        return colorActive;
    }

    public void setColorActive(boolean colorActive) {
        this.colorActive = colorActive;
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public void setFilterActive(boolean filterActive) {
        this.filterActive = filterActive;
    }

    public void flipFilterActive() {
        setFilterActive(!isFilterActive());
    }

    /**
     * Always false for search results.
     */
    public boolean isSyncEnable() {
        return false;
    }
}
