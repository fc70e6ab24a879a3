/*
 * Holds a cluster keyword search: the keyword list, the field the keywords are matched against,
 * and a label built from the keywords. The search type is fixed to cluster through the superclass
 * constructor.
 */
package cgdp.recog.search;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * クラスター検索の条件を保持するクラスです。
 */
class ClusterSearchCondition extends AbstractSearchCondition {
    
    public static final int SEARCH_TARGET_GENE_DESCRIPTION = 1;
    /**
     * Search target values. A condition made with the no-argument constructor keeps target 0,
     * which matches neither of them.
     */
    public static final int SEARCH_TARGET_GENE_FUNCTION_CATEGORY_NO = 2;

    private int searchTarget;

    private List keywordList = new ArrayList();

    /**
     * コンストラクタ
     */
    ClusterSearchCondition() {
        super(CLUSTER);
    }

    /**
     * @param list  キーワードリスト
     * @param searchTarget 検索対象の項目
     */
    ClusterSearchCondition(List list, int searchTarget) {
        super(CLUSTER);
        this.searchTarget = searchTarget;
        setKeywordList(list);
    }

    /**
     * @return keywordList を戻します。
     */
    public List getKeywordList() {
        return keywordList;
    }
    /**
     * @param keywordList keywordList を設定します。
     */
    public void setKeywordList(List keywordList) {
        // Stores the caller's list by reference, so later edits to that list change this
        // condition.
        this.keywordList = keywordList;
    }

    /**
     * @see cgdp.recog.search.SearchCondition#containsInfoTitle(cgdp.recog.info.AbstractInfoTitle)
     */
    public boolean containsInfoTitle(AbstractInfoTitle title) {
        // A cluster search never reports containing an info title.
        return false;
    }

    /**
     * @return searchTarget を戻します。
     */
    public int getSearchTarget() {
        return searchTarget;
    }

    /**
     * @param searchTarget searchTarget を設定します。
     */
    public void setSearchTarget(int searchTarget) {
        this.searchTarget = searchTarget;
    }

    /**
     * @see cgdp.recog.search.SearchCondition#getLabel()
     */
    public String getLabel() {
        // Builds "Cluster:" followed by the keywords, with commas between them and none after the
        // last. Keywords [abc, def] give Cluster:abc,def, and an empty list gives Cluster: alone.
        StringBuffer label  = new StringBuffer();
        label.append("Cluster:");
        int i = 0;
        for (Iterator itr = keywordList.iterator(); itr.hasNext();) {
            String keyword = (String) itr.next();
            label.append(keyword);
            if (i != this.keywordList.size() - 1) {
                label.append(",");
            }
            i++;
        }
        return label.toString();
    }
}
