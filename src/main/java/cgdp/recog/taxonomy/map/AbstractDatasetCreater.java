/*
 * Shared base for the taxonomy-map dataset builders. It looks up one gene attribute (infoTitle)
 * for each TaxMapInfo entry, totals per-entry scores by that attribute's value, and formats taxon
 * names with an optional rank suffix. createOrganismCodeLocusTagGeneInfoMap fetches the attribute
 * once per distinct gene and returns the nested map that getValue and createKeyScoreMap read. When
 * rank display is on, the constructor loads a taxon-name-to-rank table once and addRank reuses it.
 * The two inner comparators order keys by hierarchy or by descending score.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.MultiInfoCondition;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.sort.GeneInfoSortable;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AbstractDatasetCreater {
    private static final ApplicationLogger logger = new ApplicationLogger(
            TaxMapGraphTextDataCreater.class);

    /**
     * Gene attribute whose value groups the entries; getValue reads it, and
     * createOrganismCodeLocusTagGeneInfoMap requests it from GeneInfoFacade.
     */
    protected AbstractInfoTitle infoTitle;

    /**
     * 分類群名をランクつきとするかどうか。
     */
    protected boolean displayRank = false;

    /**
     * 分類群名とランクの名前ペアを格納したマップ。
     */
    private Map nameRankMap;

    AbstractDatasetCreater(AbstractInfoTitle _infoTitle, boolean isDisplayRank) {
        this.infoTitle = _infoTitle;
        this.displayRank = isDisplayRank;

        // The rank table is loaded only when ranks are shown, so otherwise nameRankMap stays null;
        // addRank returns the name before it would consult the map.
        if (displayRank) {
            nameRankMap = createNameRankMap();
        }
    }

    /**
     * key: organism_code, value: (key: locus_tag, value: GeneInfo)
     * 
     * @param taxMapInfoList
     * @return 情報
     * @throws Exception
     *             情報取得時の例外
     */
    protected Map createOrganismCodeLocusTagGeneInfoMap(List taxMapInfoList) throws Exception {
        List geneInfoList = new ArrayList();
        Set keySet = new HashSet();

        // Domain numbers are stripped before the key is built, so several domains of one gene
        // produce a single GeneInfo and the gene is fetched only once.
        for (Iterator ite = taxMapInfoList.iterator(); ite.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) ite.next();
            String organismCode = taxMapInfo.getOrganismCode();
            String locusTag = GeneUtil.removeDomainNo(taxMapInfo.getLocusTag());
            String key = GeneUtil.createOrganismLocusTagKey(organismCode, locusTag);

            if (keySet.contains(key)) {
                continue;
            }

            geneInfoList.add(new GeneInfo(organismCode, locusTag));
            keySet.add(key);
        }

        // Groups the deduplicated genes by organism code, so the lookup below runs once per
        // organism.
        Map organismCodeGeneInfoListMap = GeneInfoUtil.createOrganismCodeGeneInfoListMap(
                geneInfoList);

        // The fetched columns are organism code and locus-tag server, alongside the requested
        // attribute.
        List titles = new ArrayList();
        titles.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
        titles.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
        titles.add(infoTitle);

        Map locusTagGeneInfoMaps = new HashMap();

        for (Iterator ite = organismCodeGeneInfoListMap.keySet().iterator(); ite.hasNext();) {
            String organismCode = (String) ite.next();
            List geneInfos = GeneInfoFacade.getGeneInfoList(
                    (List) organismCodeGeneInfoListMap.get(organismCode), titles);
            // The result maps organism code to a map of domain-free locus tag to GeneInfo, which
            // is the shape getValue expects as organismMap.
            locusTagGeneInfoMaps.put(organismCode, GeneInfoUtil.createLocusTagGeneInfoMap(geneInfos));
        }

        return locusTagGeneInfoMaps;
    }

    /**
     * Totals the score of each entry under the attribute value of its gene; entries whose gene is
     * not found all accumulate under the null key, which HashMap accepts. Example with aggregate
     * scoring: two domains of a two-domain gene whose value is X add 0.5 + 0.5, giving X a total
     * of 1.0. Without aggregate scoring each entry adds 1.
     */
    protected Map createKeyScoreMap(List taxMapInfoList, Map organismMap, TaxMapModel taxMapModel) {
        HashMap map = new HashMap();
        for (Iterator ite = taxMapInfoList.iterator(); ite.hasNext();) {
            TaxMapInfo taxMapInfo = (TaxMapInfo) ite.next();
            Object factor = getValue(taxMapInfo.getOrganismCode(), taxMapInfo.getLocusTag(), organismMap);
            addScore(factor, map, AbstractRankScoreCalculater.calcScore(taxMapModel, taxMapInfo));
        }
        return map;
    }

    /**
     * mapにスコアを加える。
     * 
     * @param key
     *            情報の値
     * @param map
     *            key: 情報の値, value: 積算スコア
     * @param score
     *            1 または ドメイン数の逆数(ドメイン分類使用時)
     */
    private void addScore(Object key, Map map, double score) {

        // A key seen for the first time starts from zero, so the stored total is just this score.
        double oldScore = 0;

        if (map.containsKey(key)) {
            oldScore = ((Double) map.get(key)).doubleValue();
        }

        map.put(key, new Double(oldScore + score));
    }

    /**
     * 遺伝子情報.
     * 
     * @param organismCode
     *            生物種コード
     * @param locusTag
     *            ロカスタグ
     * @param organismMap
     *            生物種コードごとの、ロカスタグと遺伝子情報のマップ
     */
    protected Object getValue(String organismCode, String locusTag, Map organismMap) {

        // organismMap is the nested map from createOrganismCodeLocusTagGeneInfoMap; null is
        // returned when MapUtil.isNull rejects the organism's map or when the gene is absent.
        Map locusTagMap = (Map) organismMap.get(organismCode);

        if (MapUtil.isNull(locusTagMap)) {
            return null;
        }

        // Strip the domain number so the tag matches the keys, which were built without it.
        locusTag = GeneUtil.removeDomainNo(locusTag);

        GeneInfo geneInfo = (GeneInfo) locusTagMap.get(locusTag);

        if (geneInfo == null) {
            return null;
        }

        return geneInfo.getInfo(infoTitle);
    }

    /**
     * @return key: name, value: rank
     */
    static Map createNameRankMap() {
        List taxonomyTreeNodeList;
        try {
            // Every taxonomy tree node contributes a name-to-rank pair; a repeated name keeps the
            // rank of the last node listed.
            taxonomyTreeNodeList = TaxFacade.getTaxonomyTreeNodeList();
            Map nameRankMap = new HashMap();

            for (Iterator ite = taxonomyTreeNodeList.iterator(); ite.hasNext();) {
                TaxonomyTreeNode node = (TaxonomyTreeNode) ite.next();
                nameRankMap.put(node.getName(), node.getRank());
            }

            return nameRankMap;
        } catch (IOException e) {
            logger.warn("Fail to load rank information.");
            return new HashMap();
        }
    }

    /**
     * @param name
     *            分類群名
     * @return ランクを付加した分類群名
     */
    protected String addRank(String name) {
        return addRank(name, displayRank, nameRankMap);
    }

    /**
     * @param name
     *            分類群名
     * @return 分類群名[ランク]
     */
    static String addRank(String name, boolean isDisplayRank, Map nameRankMap) {
        if (!isDisplayRank) {
            return name;
        }

        // Example: with rank phylum stored for Proteobacteria the result is
        // Proteobacteria[phylum]; a name whose rank StringTool.isNull treats as null comes back as
        // is.
        return !StringTool.isNull((String) nameRankMap.get(name)) ? name + "["
                + nameRankMap.get(name) + "]" : name;
    }

    /**
     * 階層順に比較する。
     */
    protected class KeyComparator implements Comparator {

        /**
         * Condition with every multi-value flag off, ascending order and no info title; it is
         * passed to GeneInfoSortable.compareHierarchy on each comparison.
         */
        private MultiInfoCondition condition;

        protected KeyComparator() {
            condition = new MultiInfoCondition() {

                public boolean isMultiGeneInfoAve() {
                    return false;
                }

                public boolean isMultiGeneInfoMax() {
                    return false;
                }

                public boolean isMultiGeneInfoMin() {
                    return false;
                }

                public boolean isMultiGeneInfoMedian() {
                    return false;
                }

                public int indexOfElement(Object e) {
                    return 0;
                }

                public boolean isAsc() {
                    return true;
                }

                public AbstractInfoTitle getInfoTitle() {
                    return null;
                }

            };
        }

        public int compare(Object o1, Object o2) {
            // Both keys must be Comparable, or the cast throws ClassCastException.
            return GeneInfoSortable.compareHierarchy(condition, (Comparable) o1, (Comparable) o2);
        }
    }

    /**
     * スコアにより比較する。スコアの大きい順
     */
    protected class NameScoreComparator implements Comparator {

        private Map nameScoreMap;

        protected NameScoreComparator(Map _nameScoreMap) {
            this.nameScoreMap = _nameScoreMap;
        }

        /**
         * Sorts in descending order: scores 3 and 5 give 1 here, so 5 comes first. Both names must
         * have a Number in nameScoreMap.
         */
        public int compare(Object o1, Object o2) {
            String name1 = (String) o1;
            String name2 = (String) o2;

            double score1 = ((Number) nameScoreMap.get(name1)).doubleValue();
            double score2 = ((Number) nameScoreMap.get(name2)).doubleValue();

            if (score1 - score2 < 0) {
                return 1;
            } else if (score1 - score2 > 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

}
