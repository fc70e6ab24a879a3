/*
 * Accumulates scores for taxonomy mapping records and pushes them along the taxonomy tree. execute
 * first groups the records by the display node that their name resolves to. The name is the upper
 * or the lower name, chosen by the gene score mode. It then scores each group with calcScore.
 * Depending on the two forward flags, it adds that score to every ancestor, spreads it over
 * descendants rank by rank, or both. Four maps are filled locally and handed to the base class
 * only at the end: each group's own score, totals received from descendant groups, shares received
 * from ancestor groups, and the records attached to each key name.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RankAddScoreCalculater extends AbstractRankScoreCalculater {

    // score
    private int geneScoreMode;

    // forward mapping option
    private boolean calcForwardChild = false;

    /**
     * Ancestor propagation is on by default and descendant propagation is off; both flags are read
     * only inside execute, so set them before calling it.
     */
    private boolean calcForwardParent = true;

    RankAddScoreCalculater(List taxMapInfoList, TaxMapModel taxMapModel,
            int geneScoreMode) {
        super(taxMapInfoList, taxMapModel);
        this.geneScoreMode = geneScoreMode;
    }

    public void execute(ProgressImpl progressImpl) throws Exception {
        // Map keyName to<code>TaxMapInfo</code> list
        Map keyNameScoreMap = createRankTaxMapInfoMapForCompleteTree(
                getTaxMapInfoListByAggregateType());

        List displayTaxonomyTreeNodeList = TaxFacade.getDisplayTaxonomyTreeNodeList();
        Map keyNameNodeMap = TaxMapFacade.createTaxonomyTreeNodeMap(
                TaxFacade.createTaxonomyTree(displayTaxonomyTreeNodeList,
                        taxMapModel.getTreeOrganismCodeSet()));

        // Holds only the score of each grouped node itself; propagated scores go into the two maps
        // below.
        Map rankScoreMap = new HashMap();

        // parentRankScoreMap collects shares spread down from an ancestor group (forward child),
        // while childRankScoreMap collects totals pushed up from descendant groups (forward
        // parent).
        Map parentRankScoreMap = new HashMap();
        Map childRankScoreMap = new HashMap();
        Map rankTaxMapInfoMap = new HashMap();

        for (String keyName : (Set<String>) keyNameScoreMap.keySet()) {
            // The no-hits group gets no score, no record entry and no propagation.
            if (TaxMapModel.isNoHitsCode(keyName)) {
                continue;
            }
            List taxMapInfoList = (List) keyNameScoreMap.get(keyName);
            double score = calcScore(taxMapModel, taxMapInfoList);
            updateScore(keyName, score, rankScoreMap);
            updateRankTaxMapInfoMap(keyName, taxMapInfoList, rankTaxMapInfoMap);

            // The node comes from the tree built above with the model's organism code set; its
            // parent and child links drive both propagation steps.
            TaxonomyTreeNode node = (TaxonomyTreeNode) keyNameNodeMap.get(keyName);
            if (isCalcForwardParent()) {
                TaxonomyTreeNode parentNode = (TaxonomyTreeNode) node.getParent();
                // Walks every ancestor up to the root and adds the full score to each, without
                // dividing it. Example: a species group scoring 3.0 whose ancestors are a genus
                // and the root adds 3.0 to both of those entries in childRankScoreMap and merges
                // its records under both keys.
                while (parentNode != null) {
                    String parentKeyName = TaxMapModel.getKeyName(parentNode);
                    updateScore(parentKeyName, score, childRankScoreMap);
                    updateRankTaxMapInfoMap(parentKeyName, taxMapInfoList,
                            rankTaxMapInfoMap);
                    parentNode = (TaxonomyTreeNode) parentNode.getParent();
                }

            }

            if (isCalcForwardChild()) {
                // Splits the score per rank among the descendants and copies the records into
                // every descendant subtree; the node itself is not revisited because its records
                // were added above.
                updateChildScoreParRank(node, score, parentRankScoreMap);

                Enumeration enu = node.children();
                while (enu.hasMoreElements()) {
                    TaxonomyTreeNode child = (TaxonomyTreeNode) enu.nextElement();
                    updateChildRankTaxMapInfoMap(child, taxMapInfoList, rankTaxMapInfoMap);
                }
            }
        }

        // Results are published only after every group has been processed.
        setRankTaxMapInfoMap(rankTaxMapInfoMap);
        setRankScoreMap(rankScoreMap);
        setParentRankScoreMap(parentRankScoreMap);
        setChildRankScoreMap(childRankScoreMap);
    }

    private int getGeneScoreMode() {
        return geneScoreMode;
    }

    /**
     * Access utility method.
     * 
     * @return true if the gene score mode is the lower mode
     */
    private boolean isModeScoreLower() {
        return TaxMapModel.isModeScoreLower(getGeneScoreMode());
    }

    /**
     * Access utility method.
     * 
     * @return true if the gene score mode is the upper mode
     */
    private boolean isModeScoreUpper() {
        return TaxMapModel.isModeScoreUpper(getGeneScoreMode());
    }

    /**
     * Upper mode resolves a record by its upper name and falls back to the name root when that
     * name is empty; any other mode, lower included, uses the lower name.
     */
    private String getTaxMapInfoName(TaxMapInfo taxMapInfo) {
        String name;
        if (isModeScoreUpper()) {
            name = taxMapInfo.getUpperName();
            if (StringTool.isNull(name)) {
                name = "root";
            }
        } else {
            name = taxMapInfo.getLowerName();
        }
        return name;
    }

    /**
     * Groups records by the key name of the display node that their chosen name matches, keeping
     * input order within each group; the name must equal a display node's key name to be found.
     */
    private Map createRankTaxMapInfoMapForCompleteTree(List taxMapInfoList)
            throws IOException {
        Map keyNameScoreMap = new HashMap();
        List displayTaxonomyTreeNodeList = TaxFacade.getDisplayTaxonomyTreeNodeList();

        // Key:keyName, Value: TaxonomyTreeNode
        Map keyNameNodeMap = new HashMap();

        for (TaxonomyTreeNode node : (List<TaxonomyTreeNode>) displayTaxonomyTreeNodeList) {
            keyNameNodeMap.put(TaxMapModel.getKeyName(node), node);
        }
        TaxFacade.createTaxonomyTree(displayTaxonomyTreeNodeList, null);

        for (TaxMapInfo info : (List<TaxMapInfo>) taxMapInfoList) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) keyNameNodeMap.get(
                    getTaxMapInfoName(info));

            String keyName = TaxMapModel.getKeyName(node);
            List scoreList = (List) keyNameScoreMap.get(keyName);
            if (scoreList == null) {
                scoreList = new ArrayList();
                keyNameScoreMap.put(keyName, scoreList);
            }
            scoreList.add(info);
        }

        return keyNameScoreMap;
    }

   
    /**
     * Divides the score equally among the descendant nodes of each rank.
     * 
     * @param node
     * @param score
     * @param rankScoreMap
     */
    private void updateChildScoreParRank(TaxonomyTreeNode node, double score,
            Map rankScoreMap) {
        // A leaf has no descendants, so nothing is spread.
        if (node.isLeaf()) {
            return;
        }

        Map rankNodeMap = TaxFacade.getRankNodeMap(node);
        for (String rank : (Set<String>) rankNodeMap.keySet()) {
            Set rankNodeSet = (Set) rankNodeMap.get(rank);
            // Each rank receives the whole score, split evenly among its nodes: a score of 6.0
            // with three genus nodes gives 2.0 to each. An empty set adds nothing because the
            // inner loop does not run.
            double rankScore = score / rankNodeSet.size();
            for (TaxonomyTreeNode rankNode : (Set<TaxonomyTreeNode>) rankNodeSet) {
                String keyName = TaxMapModel.getKeyName(rankNode);
                updateScore(keyName, rankScore, rankScoreMap);
            }
        }

    }

    /**
     * @param node
     * @param score
     * @param rankScoreMap
     */
    private void updateChildScoreParBranch(TaxonomyTreeNode node, double score,
            Map rankScoreMap) {
        double childScore = score / node.getChildCount();
        Enumeration enu = node.children();
        while (enu.hasMoreElements()) {
            TaxonomyTreeNode childNode = (TaxonomyTreeNode) enu.nextElement();
            updateChildScore(childNode, childScore, rankScoreMap);
        }
    }

    /**
     * @param node
     * @param score
     * @param rankScoreMap
     */
    private static void updateChildScore(TaxonomyTreeNode node, double score,
            Map rankScoreMap) {
        updateScore(TaxMapModel.getKeyName(node), score, rankScoreMap);

        if (node.isLeaf()) {
            return;
        }

        double childRankScore = score / node.getChildCount();
        Enumeration enu = node.children();
        while (enu.hasMoreElements()) {
            TaxonomyTreeNode childNode = (TaxonomyTreeNode) enu.nextElement();
            updateChildScore(childNode, childRankScore, rankScoreMap);
        }
    }

    /**
     * @param rank
     * @param score
     * @param rankScoreMap
     */
    private static void updateScore(String rank, double score, Map rankScoreMap) {
        // Adds to the running total and treats a missing key as 0: an existing 1.5 plus 2.0 stores
        // 3.5. The map holds only Double values.
        Double rankScore = (Double) rankScoreMap.get(rank);
        double value = 0;
        if (rankScore != null) {
            value = rankScore.doubleValue();
        }
        rankScoreMap.put(rank, new Double(value + score));
    }

    private static void updateRankTaxMapInfoMap(String rank,
            List addTaxMapInfoList, Map rankTaxMapInfoMap) {
        List taxMapInfoList = (List) rankTaxMapInfoMap.get(rank);
        if (taxMapInfoList == null) {
            taxMapInfoList = new ArrayList();
            rankTaxMapInfoMap.put(rank, taxMapInfoList);
        }

        // For optimization
        Set taxMapInfoSet = new HashSet(taxMapInfoList);

        // Appends each record not yet listed under the key and keeps first-seen order; duplicates
        // inside the added list are dropped too, because the set grows as records are appended.
        // Equality follows TaxMapInfo's equals and hashCode.
        for (TaxMapInfo taxMapInfo : (List<TaxMapInfo>) addTaxMapInfoList) {
            if (!taxMapInfoSet.contains(taxMapInfo)) {
                taxMapInfoList.add(taxMapInfo);
                taxMapInfoSet.add(taxMapInfo);
            }
        }
    }

    private static void updateChildRankTaxMapInfoMap(TaxonomyTreeNode node,
            List addTaxMapInfoList, Map rankTaxMapInfoMap) {
        // Pre-order walk: the node's own key comes first, then each child subtree, so every
        // descendant of the starting node receives the same records.
        updateRankTaxMapInfoMap(TaxMapModel.getKeyName(node), addTaxMapInfoList,
                rankTaxMapInfoMap);

        if (node.isLeaf()) {
            return;
        }
        Enumeration enu = node.children();
        while (enu.hasMoreElements()) {
            TaxonomyTreeNode childNode = (TaxonomyTreeNode) enu.nextElement();
            updateChildRankTaxMapInfoMap(childNode, addTaxMapInfoList,
                    rankTaxMapInfoMap);
        }
    }

    public void setCalcForwardChild(boolean calcForwardChild) {
        this.calcForwardChild = calcForwardChild;
    }

    public boolean isCalcForwardChild() {
        return calcForwardChild;
    }

    public void setCalcForwardParent(boolean calcForwardParent) {
        this.calcForwardParent = calcForwardParent;
    }

    public boolean isCalcForwardParent() {
        return calcForwardParent;
    }


}
