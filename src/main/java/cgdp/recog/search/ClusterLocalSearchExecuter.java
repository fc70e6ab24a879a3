/*
 * Finds the clusters in the cluster table that match every keyword of a cluster search condition,
 * and wraps each hit in a KeywordSearchResult. execute picks one of two scans by the intensive
 * flag. One walks the clusters grouped per entry of the view order list and reports progress once
 * per group; the other walks the flat view cluster list and reports progress once per cluster.
 * Both scans test each cluster with searchClusterInfo, whose field choice comes from the
 * condition's search target. Hits accumulate in searchResultList for callers to read after
 * execute, and cancellation and errors go through the inherited flags.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * クラスター情報を検索する処理を記述したクラスです。
 */
class ClusterLocalSearchExecuter extends KeywordSearch {
    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(ClusterLocalSearchExecuter.class);

    /** クラスター検索条件 */
    private ClusterSearchCondition condition;

    /** たんぱく質情報1件ごとに検索を実行するかどうか */
    private boolean intensive;

    /** 検索結果一覧 */
    private List searchResultList = new ArrayList();

    /**
     * コンストラクタ
     * 
     * @param condition  検索条件
     * @param intensive 集中検索を行うかどうか
     */
    ClusterLocalSearchExecuter(ClusterSearchCondition condition, boolean intensive) {
        this.condition = condition;
        this.intensive = intensive;
    }

    /**
     * 実行処理メソッドです
     *
     * @param progress プログレスオブジェクト
     */
    public void execute(ProgressImpl progress) {
        try {
            List clusterList = new ArrayList();
            if (this.intensive) {
                clusterList = searchForIntensive(progress);
            } else {
                clusterList = searchForExtensive(progress);
            }

            if (CollectionUtil.isNull(clusterList)) {
                return;
            }

            // Each scan already returns early on cancel; this step turns that into a cleared
            // result and a set cancel flag.
            if (progress.isCanceled()) {
                clearSearchResult();
                setCancel(true);
                return;
            }

            // Hits are appended, not replaced, so running execute twice on one instance keeps the
            // earlier hits as well.
            for (Iterator itr = clusterList.iterator() ; itr.hasNext() ;) {
                Cluster cluster = (Cluster) itr.next();
                KeywordSearchResult keywordSearchResult = new KeywordSearchResult();
                keywordSearchResult.setCluster(cluster);
                this.searchResultList.add(keywordSearchResult);
            }
        } catch (Exception e) {
            // Any exception during the scan is logged and reported through the error flag and
            // message instead of propagating; hits added before the failure stay in the list.
            String errorMessage = "Fail to search clusters.";
            logger.warn(errorMessage, e);
            setError(true);
            setErrorMessage(errorMessage);
        }
    }

    /**
     * 集中検索を行います。
     * 
     * @param progress ProgressImpl
     * @return クラスターリスト
     */
    private List searchForIntensive(ProgressImpl progress) {
        List clusterList = new ArrayList();
        // 検索条件に一致するクラスター情報を探します。

        List viewOrderList = getClusterTbl().getViewOrderList();
        for (Iterator iter = viewOrderList.iterator(); iter.hasNext();) {
        	// 生物ごとにクラスターを取得します。
            Map orderMap = (Map) iter.next();
            List viewClusterList = getClusterTbl().getViewClusterList(orderMap);
            for (Iterator itr = viewClusterList.iterator() ; itr.hasNext();) {
                Cluster cluster = (Cluster) itr.next();
                // A cluster must match all keywords, as in the extensive search.
                boolean match = true;
                // The &= does not short-circuit, so every keyword is still tested after a miss.
                // With an empty keyword list, match stays true and every cluster is taken.
                for (Iterator searchItr = condition.getKeywordList().iterator() ; searchItr.hasNext();) {
                	// On cancel, the partial matches are dropped and an empty list is returned at
                	// once.
                	if (progress.isCanceled()) {
                		return new ArrayList();
                	}
                	String keyword = (String) searchItr.next();
                    match &= searchClusterInfo(cluster, keyword);
                }
                if (match) {
                    clusterList.add(cluster);
                }
            }
            // 生物ごとに経過を通知します。
            progress.increment();
        }
        return clusterList;
    }

    /**
     * 展開検索を行います。
     * 
     * @param progress ProgressImpl
     * @return クラスターのリスト
     */
    private List searchForExtensive(ProgressImpl progress) {
    	List clusterList = new ArrayList();
        // 検索条件に一致するクラスター情報を探します。

        List viewClusterList = getClusterTbl().getViewClusterList();
        for (Iterator itr = viewClusterList.iterator() ; itr.hasNext();) {
        	Cluster cluster = (Cluster) itr.next();
            // Same all-keywords rule as the intensive scan. For keywords [a, b], a cluster
            // containing a but not b goes true, true, then false, and is skipped.
            boolean match = true;
            for (Iterator searchItr = condition.getKeywordList().iterator() ; searchItr.hasNext();) {
            	if (progress.isCanceled()) {
            		return new ArrayList();
            	}
            	String keyword = (String) searchItr.next();
            	match &= searchClusterInfo(cluster, keyword);
            }
            if (match) {
                clusterList.add(cluster);
            }
            // クラスターごとに経過を通知します。
            progress.increment();
        }
        return clusterList;
    }

    /**
     * クラスター情報を検索します。
     * 
     * @param cluster Cluster
     * @param keyword 検索キーワード
     * @return 一致した場合：true
     *         一致しない場合：false
     */
    private boolean searchClusterInfo(Cluster cluster, String keyword) {
        // Target 1 looks in the gene name and then the description; target 2 looks in the function
        // category. Any other target, including the 0 left by the no-argument condition
        // constructor, makes every keyword fail.
        int searchTarget  = condition.getSearchTarget();
        switch (searchTarget) {
    	case ClusterSearchCondition.SEARCH_TARGET_GENE_DESCRIPTION :
    		if (cluster.containsKeywordInGeneName(keyword)) {
    			return true;
    		}
    		if (cluster.containsKeywordInDescription(keyword)) {
    			return true;
    		}
        	break;
    	case ClusterSearchCondition.SEARCH_TARGET_GENE_FUNCTION_CATEGORY_NO :
    		if (cluster.containsKeywordInFunctionCategory(keyword)) {
    			return true;
    		}
        	break;
        }
        return false;
    }

    /**
     * 検索結果を消去します。
     */
    private void clearSearchResult() {
        this.searchResultList.clear();
    }

    /**
     * 検索結果を取得します。
     * 
     * @return 検索結果
     */
    public List getSearchResultList() {
        // Returns the field itself, so the caller and this executer share one list.
        return this.searchResultList;
    }
}
