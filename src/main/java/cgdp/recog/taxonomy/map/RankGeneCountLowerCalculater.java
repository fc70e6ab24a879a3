/*
 * Assigns each mapping record to a rank node by walking up from the node of its lower name. A tree
 * is built from the display node list, and a target tree is derived from the full node list using
 * the model's organism codes. That target tree's rank names form the set of acceptable stops.
 * Records that reach a rank node are grouped under its key name and the rest are stored as
 * unassigned; the base class then builds the score map from these results.
 */
package cgdp.recog.taxonomy.map;

import cgdp.recog.process.ProgressImpl;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

/**
 * Identify the rank from the specified taxomomy
 */
class RankGeneCountLowerCalculater extends AbstractRankScoreCalculater {

    RankGeneCountLowerCalculater(List taxMapInfoList, TaxMapModel taxMapModel) {
        super(taxMapInfoList, taxMapModel);
    }

    /**
     * Assignment must run first: createRankScoreMap is called only after the rank map and the
     * unassigned list have been stored.
     */
    public void execute(ProgressImpl progressImpl) throws Exception {
        updateRankTaxMapInfo();
        setRankScoreMap(createRankScoreMap());
    }

    // Consider the rank of Lower.
    private void updateRankTaxMapInfo() throws IOException, Exception {
        List displayTaxonomyTreeNodeList = TaxFacade.getDisplayTaxonomyTreeNodeList();

        // Key:keyName, Value: TaxonomyTreeNode
        Map keyNameNodeMap = new HashMap();

        for (TaxonomyTreeNode node : (List<TaxonomyTreeNode>) displayTaxonomyTreeNodeList) {
            keyNameNodeMap.put(TaxMapModel.getKeyName(node), node);
        }

        TaxFacade.createTaxonomyTree(displayTaxonomyTreeNodeList, null);
        List taxonomyTreeNodeList = TaxFacade.getTaxonomyTreeNodeList();

        TaxonomyTreeNode root = TaxMapFacade.createTargetTaxonomyTree(
                taxonomyTreeNodeList, taxMapModel.getTreeOrganismCodeSet(), taxMapModel);
        Set rankNameSet = TaxFacade.getRankNameSet(root);

        List taxMapInfoList = getTaxMapInfoListByAggregateType();

        List unassignedTaxMapInfoList = new ArrayList();
        Map rankTaxMapInfoMap = new HashMap();

        for (TaxMapInfo taxMapInfo : (List<TaxMapInfo>) taxMapInfoList) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) keyNameNodeMap.get(taxMapInfo.getLowerName());
            if (node == null) {
                // A record whose lower name has no display node is reported and dropped; it goes
                // into neither the rank map nor the unassigned list.
                System.err.println("Fail to get " + taxMapInfo.getLowerName() + " from taxonomy");
                continue;
            }
            TaxonomyTreeNode rankNode = null;

            // Walk from the lower node towards the root.
            TreeNode[] lowerNodePath = node.getPath();

            // getPath is root-first, so i counts down starting from the lower node itself. The
            // rank check comes before the upper check, so the upper node can itself be chosen.
            // Example: with path root, A, B, C, lower C and ranks {A}, upper B stops at B and
            // leaves the record unassigned, while upper A or an empty upper name picks A.
            for (int i = lowerNodePath.length - 1; i >= 0; i--) {
                TaxonomyTreeNode checkNode = (TaxonomyTreeNode) lowerNodePath[i];
                if (rankNameSet.contains(TaxMapModel.getKeyName(checkNode))) {
                    rankNode = checkNode;
                    break;
                }

                // No upper name: keep walking up
                if (StringTool.isNull(taxMapInfo.getUpperName())) {
                    continue;
                }

                // Check whether the node is upper or not.
                if (TaxMapModel.getKeyName(checkNode).equals(
                        taxMapInfo.getUpperName())) {
                    break;
                }
            }

            if (rankNode != null) {
                String keyName = TaxMapModel.getKeyName(rankNode);

                List rankTaxMapInfoList = (List) rankTaxMapInfoMap.get(keyName);

                if (rankTaxMapInfoList == null) {
                    rankTaxMapInfoList = new ArrayList();
                    rankTaxMapInfoMap.put(keyName, rankTaxMapInfoList);
                }
                rankTaxMapInfoList.add(taxMapInfo);

            } else {
                unassignedTaxMapInfoList.add(taxMapInfo);
            }
        }

        setRankTaxMapInfoMap(rankTaxMapInfoMap);
        setUnassignedTaxMapInfoList(unassignedTaxMapInfoList);
    }
}
