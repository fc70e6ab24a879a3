/*
 * Base for the per-rank scoring strategies. createInstance picks a subclass from the model's mode.
 * The class keeps the entry list, the rank-to-entries grouping and three rank score maps, all
 * exposed through getters and setters. createRankScoreMap scores each rank's entries, so the rank
 * grouping must be set first. Scoring counts entries or, with aggregate scoring, weights each
 * entry by the reciprocal of its gene's domain count; getTaxMapInfoListByAggregateType can first
 * cut the list down to the best-scoring domain per gene.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class AbstractRankScoreCalculater implements RankScoreCalculater {

    /**
     * 分類学情報リスト
     */
    private List taxMapInfoList = new ArrayList();

    /**
     * 分類学に基づくデータセット作成時のモデル
     */
    protected TaxMapModel taxMapModel;

    /**
     * ランクとTaxMapInfoリストの情報を格納したマップ。
     * key: ランク, value: List of TaxMapInfo
     */
    private Map rankTaxMapInfoMap = new HashMap();

    /**
     * どのランクにも存在しないTaxMapInfo情報格納
     */
    private List unassignedTaxMapInfoList = new ArrayList();

    /**
     * ランクとスコアの情報格納
     * key: ランク, value: スコア
     */
    private Map rankScoreMap = new HashMap();
    
    /**
     * 親ランクとスコアの情報格納
     * key: ランク, value: スコア
     */
    private Map parentRankScoreMap = new HashMap();
    
    /**
     * 子ランクとスコアの情報格納
     * key: ランク, value: スコア
     */
    private Map childRankScoreMap = new HashMap();
    
    /**
     * The field initialisers only give empty defaults; the entry list is replaced here and the
     * maps through their setters.
     */
    AbstractRankScoreCalculater(List _taxMapInfoList, TaxMapModel _taxMapModel) {
        this.taxMapInfoList = _taxMapInfoList;
        this.taxMapModel = _taxMapModel;
    }

    public static AbstractRankScoreCalculater createInstance(List taxMapInfos, TaxMapModel taxMapModel) {
        // Both score modes use the same calculator with the model's gene score mode. The upper
        // gene-count mode gets its own calculator, and every other mode falls to the lower
        // gene-count one.
        if (taxMapModel.isModeScoreLower()) {
            return new RankAddScoreCalculater(taxMapInfos, taxMapModel, taxMapModel.getGeneScoreMode());
        } else if (taxMapModel.isModeScoreUpper()) {
            return new RankAddScoreCalculater(taxMapInfos, taxMapModel, taxMapModel.getGeneScoreMode());
        } else if (taxMapModel.isModeGeneCountUpper()) {
            return new RankGeneCountUpperCalculater(taxMapInfos, taxMapModel);
        } else {
            return new RankGeneCountLowerCalculater(taxMapInfos, taxMapModel);
        }
    }

    public void setRankScoreMap(Map _rankScoreMap) {
        this.rankScoreMap = _rankScoreMap;
    }

    public void setRankTaxMapInfoMap(Map _rankTaxMapInfoMap) {
        this.rankTaxMapInfoMap = _rankTaxMapInfoMap;
    }

    public void setUnassignedTaxMapInfoList(List _unassignedTaxMapInfoList) {
        this.unassignedTaxMapInfoList = _unassignedTaxMapInfoList;
    }

    public List getUnassignedTaxMapInfoList() {
        return unassignedTaxMapInfoList;
    }
    
    public Map getParentRankScoreMap() {
        return parentRankScoreMap;
    }

    public void setParentRankScoreMap(Map _calcRankScoreMap) {
        this.parentRankScoreMap = _calcRankScoreMap;
    }

    public Map getChildRankScoreMap() {
        return childRankScoreMap;
    }

    public void setChildRankScoreMap(Map _calcRankScoreMap) {
        this.childRankScoreMap = _calcRankScoreMap;
    }

    public Map getRankScoreMap() {
        return this.rankScoreMap;
    }

    public Map getRankTaxMapInfoMap() {
        return rankTaxMapInfoMap;
    }

    /**
     * ランクとスコアの情報を保持したマップ。
     * key: 分類学ランク, value: rankに属する遺伝子のスコアの総和
     */
    protected Map createRankScoreMap() {
        // Reads the grouping through the getter, so it must already be set; an empty grouping
        // yields an empty map.
        Map rankTaxMapInfoMap = getRankTaxMapInfoMap();
        Map map = new HashMap();

        for (Iterator ite = rankTaxMapInfoMap.keySet().iterator(); ite.hasNext();) {
            String rank = (String) ite.next();
            List taxMapInfos = (List) rankTaxMapInfoMap.get(rank);
            double calcScore = calcScore(this.taxMapModel, taxMapInfos);
            map.put(rank, new Double(calcScore));
        }

        return map;
    }

    /**
     * 与えられたTaxMapInfoリストに対するスコアを返却する。
     * 
     * @param taxMapModel 作図モデル
     * @param taxMapInfos TaxMapInfoリスト
     * @return スコア
     */
    static double calcScore(TaxMapModel taxMapModel, Collection taxMapInfos) {
        double score = 0.0d;

        // Example: three entries whose genes have 1, 2 and 4 domains score 1 + 0.5 + 0.25 = 1.75
        // with aggregate scoring, and 3 without it.
        if (taxMapModel.isAggregateScoring()) {
            score = calcScoreForDomain(taxMapInfos);
        } else {
            score = taxMapInfos.size();
        }

        return score;
    }

    /**
     * TaxMapInfoに対するスコアを返却する。
     * 
     * @param taxMapModel 作図モデル
     * @param taxMapInfo ドメイン情報
     * @return スコア
     */
    static double calcScore(TaxMapModel taxMapModel, TaxMapInfo taxMapInfo) {
        double score = 0.0d;

        if (taxMapModel.isAggregateScoring()) {
            score = calcScoreForDomain(taxMapInfo);
        } else {
            // Without aggregate scoring each entry counts as one, which matches the size-based
            // total of the list overload.
            score = 1.0d;
        }

        return score;
    }

    /**
     * 与えられたTaxMapInfoリストに対するスコアを返却する。
     * 
     * @param taxMapInfos スコアを取得するTaxMapInfoリスト
     * @return スコア
     */
    private static double calcScoreForDomain(Collection taxMapInfos) {
        // An empty collection scores 0.
        double sum = 0.0d;

        for (Iterator ite = taxMapInfos.iterator(); ite.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) ite.next();

            sum = sum + calcScoreForDomain(taxMapInfo);
        }

        return sum;
    }

    /**
     * Scores one entry as 1 divided by the num_domain value of its gene, so each of a gene's two
     * domains scores 0.5.
     */
    private static double calcScoreForDomain(TaxMapInfo taxMapInfo) {
        String organismCode = taxMapInfo.getOrganismCode();
        String locusTag = GeneUtil.removeDomainNo(taxMapInfo.getLocusTag());
        double score = 0.0d;

        // Any failure while reading num_domain, such as a missing value, falls back to a full
        // score of 1.0.
        try {
            score = 1.0 / ((Number) GeneInfoFacade.getValue(organismCode, locusTag,
                    GeneInfoFacade.getGeneInfoTitle("num_domain"))).intValue();
        } catch (Exception e) {
            score = 1.0;
        }

        return score;
    }
    
    /**
     * 集計タイプにより、指定されたオプションに従ったTaxMapInfoリストを取得する。
     * @return リスト
     */
    protected List getTaxMapInfoListByAggregateType() {
        // When the option is off, the list is returned as is, not copied.
        if (this.taxMapModel.isAggregateMaxScoreInfo()) {
            return aggregateTaxMapInfoByLocusTag(taxMapInfoList);
        } else {
            return taxMapInfoList;
        }
    }
    
    /**
     * 最大スコアを持つTaxMapInfoのみが残るように集計する。
     */
    private List aggregateTaxMapInfoByLocusTag(List taxMapInfos) {
        // Groups entries by locus tag with the domain number removed, so all domains of one gene
        // share a set.
        Map locusTagSetMap = new HashMap();
        
        for (Iterator ite = taxMapInfos.iterator(); ite.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) ite.next();
            String key = GeneUtil.removeDomainNo(taxMapInfo.getLocusTag());
            
            Set set = (Set) locusTagSetMap.get(key);
            
            if (set == null) {
                set = new HashSet();
                locusTagSetMap.put(key, set);
            }
            
            set.add(taxMapInfo);
        }
        
        // Starts from the full list in its original order and removes the losers, so the kept
        // entries keep their positions.
        List result = new ArrayList(this.taxMapInfoList);
        
        for (Iterator ite = locusTagSetMap.values().iterator(); ite.hasNext();) {
            Set set = (Set) ite.next();
            // A gene with a single entry has nothing to compare and stays.
            if (set.size() == 1) {
                continue;
            }
            
            // Example: domains scoring 10 and 30 leave only the 30 entry, and every other member
            // of the set is removed.
            TaxMapInfo maxTaxMapInfo = getMaxScoreTaxMapInfo(set);
            Set rmSet = new HashSet(set);
            rmSet.remove(maxTaxMapInfo);
            
            result.removeAll(rmSet);
        }
        
        return result;
    }
    
    /**
     * 指定されたTaxMapInfoコレクションから、最大スコアのTaxMapInfoを返却する。
     * @param taxMapInfos コレクション
     * @return 最大スコアを持つTaxMapInfo
     */
    private TaxMapInfo getMaxScoreTaxMapInfo(Collection taxMapInfos) {
        TaxMapInfo maxTaxMapInfo = null;
        
        for (Iterator ite = taxMapInfos.iterator(); ite.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) ite.next();
            
            if (maxTaxMapInfo == null) {
                maxTaxMapInfo = taxMapInfo;
                continue;
            }
            
            // The strict comparison keeps the first entry met on a tie, and set iteration order
            // decides which entry that is.
            if (getScore(taxMapInfo) > getScore(maxTaxMapInfo)) {
                maxTaxMapInfo = taxMapInfo;
            }
        }
        
        return maxTaxMapInfo;
    }
    
    /**
     * 下位スコアが選択されている場合は下位スコアを、それ以外は上位スコアを返却する。
     * @param taxMapInfo TaxMapInfo
     * @return スコア
     */
    private double getScore(TaxMapInfo taxMapInfo) {
        if (this.taxMapModel.isLower()) {
            return taxMapInfo.getLowerScore();
        } else {
            return taxMapInfo.getUpperScore();
        }
    }
}
