package cgdp.recog.neighbor;

import cgdp.recog.controltree.NodeLabel;

/**
 * クラスタ・ソート・レンジダイアログで選択された情報を保持するクラス
 */

public class NeighboringClustCondition implements NodeLabel {
    /** クラスタ条件の初期値 */
    private static final int DEFAULT_MAX_DIST_SAME_GROUP = 5000;
    /**
     * Default number of clusters searched.
     */
    private static final int DEFAULT_SEARCH_CLUSTER_COUNT = 5;
    /** 同一グループとみなす最大距離と検索するクラスタ数 */
    private int maxDistSameGroup = DEFAULT_MAX_DIST_SAME_GROUP;
    /**
     * Nothing here checks the range; zero or negative values are stored as given.
     */
    private int searchClusterCount = DEFAULT_SEARCH_CLUSTER_COUNT;
    /** 再計算したかの判定値 */
    private boolean recalc = false;
    /** 再計算が必要かどうか */
    private boolean neededRecalc = false;
    
    /**
     * 同一グループとみなす最大距離を返す
     * @return Returns the maxDistSameGroup.
     */
    public int getMaxDistSameGroup() {
        return maxDistSameGroup;
    }
    /**
     * 同一グループとみなす最大距離をセットする
     * @param maxDistSameGroup The maxDistSameGroup to set.
     */
    public void setMaxDistSameGroup(int maxDistSameGroup) {
        this.maxDistSameGroup = maxDistSameGroup;
    }
    /**
     * 検索するクラスタ数を返す
     * @return Returns the searchClusterCount.
     */
    public int getSearchClusterCount() {
        return searchClusterCount;
    }
    /**
     * 検索するクラスタ数をセットする
     * @param searchClusterCount The searchClusterCount to set.
     */
    public void setSearchClusterCount(int searchClusterCount) {
        this.searchClusterCount = searchClusterCount;
    }
    /**
     * 再計算フラグチェック
     * @return Returns the recalc.
     */
    public boolean isRecalc() {
        return recalc;
    }
    /**
     * 再計算フラグセット
     * @param recalc The recalc to set.
     */
    public void setRecalc(boolean recalc) {
        this.recalc = recalc;
    }
    /**
     * 再計算必要フラグチェック
     * @return neededRecalc 再計算が必要な場合はtrue
     */
    public boolean isNeededRecalc() {
        return this.neededRecalc;
    }
    /**
     * 再計算必要フラグセット
     * @param neededRecalc 再計算が必要な場合はtrue
     */
    public void setNeededRecalc(boolean neededRecalc) {
        this.neededRecalc = neededRecalc;
    }
    /* (非 Javadoc)
     * @see cgdp.recog.controltree.NodeLabel#getLabel()
     */
    public String getLabel() {
        // Tree node text, for example "Cluster:5,Range:5000" with the defaults.
        return "Cluster:" + getSearchClusterCount() + ",Range:" + getMaxDistSameGroup();
    }
}
