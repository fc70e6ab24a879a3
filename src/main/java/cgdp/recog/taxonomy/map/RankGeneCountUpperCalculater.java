/*
 * Assigns each mapping record to the rank node nearest its upper taxon, searching downward from
 * the upper node towards the lower node. Nodes are looked up by name in the display list, and rank
 * names come from a target tree built with the model's organism codes. Matched records are grouped
 * under the rank's key name and all others become unassigned, after which the base class builds
 * the score map.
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

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Calculate upper difference.
 */
class RankGeneCountUpperCalculater extends AbstractRankScoreCalculater {


    RankGeneCountUpperCalculater(List taxMapInfoList, TaxMapModel taxMapModel) {
        super(taxMapInfoList, taxMapModel);
    }

    public void execute(ProgressImpl progressImpl) throws Exception {
        updateRankTaxMapInfo();
        setRankScoreMap(createRankScoreMap());
    }
    
    private void updateRankTaxMapInfo() throws IOException {
        List displayTaxonomyTreeNodeList = TaxFacade.getDisplayTaxonomyTreeNodeList();

        // Key:keyName, Value: TaxonomyTreeNode
        Map keyNameNodeMap = new HashMap();

        for (TaxonomyTreeNode node : (List<TaxonomyTreeNode>) displayTaxonomyTreeNodeList) {
            keyNameNodeMap.put(TaxMapModel.getKeyName(node), node);
        }
        TaxFacade.createTaxonomyTree(displayTaxonomyTreeNodeList, null);

        TaxonomyTreeNode completeTaxonomyTree = TaxMapFacade.createTargetTaxonomyTree(
                TaxFacade.getTaxonomyTreeNodeList(), taxMapModel.getTreeOrganismCodeSet(),
                taxMapModel);
        Set rankNameSet = TaxFacade.getRankNameSet(completeTaxonomyTree);

        List taxMapInfoList = getTaxMapInfoListByAggregateType();

        List unassignedTaxMapInfoList = new ArrayList();
        Map rankTaxMapInfoMap = new HashMap();

        for (TaxMapInfo taxMapInfo : (List<TaxMapInfo>) taxMapInfoList) {
            TaxonomyTreeNode lowerNode = (TaxonomyTreeNode) keyNameNodeMap.get(taxMapInfo.getLowerName());
            TaxonomyTreeNode upperNode = (TaxonomyTreeNode) keyNameNodeMap.get(taxMapInfo.getUpperName());
            // An empty upper name makes the search start at the root of the target tree.
            if (StringTool.isNull(taxMapInfo.getUpperName())) {
                upperNode = completeTaxonomyTree;
            }
            // A record with an unresolved lower or upper name is kept as unassigned rather than
            // dropped.
            if (lowerNode == null || upperNode == null) {
                unassignedTaxMapInfoList.add(taxMapInfo);
                continue;
            }
            List upperNodeTraceList = getPath(lowerNode, upperNode);

            TaxonomyTreeNode rankNode = null;

            // The list runs from the upper node downward, so the first match is the rank closest
            // to the upper node.
            for (TaxonomyTreeNode checkNode : (List<TaxonomyTreeNode>) upperNodeTraceList) {
                if (rankNameSet.contains(TaxMapModel.getKeyName(checkNode))) {
                    rankNode = checkNode;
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

    // Nodes from upperNode down to lowerNode, starting with upperNode.
    private List getPath(TaxonomyTreeNode lowerNode, TaxonomyTreeNode upperNode) {
        // Removes from the lower node's root-first path every node that is also on the upper
        // node's path, then puts the upper node in front. Example: lower path root, A, B, C, D
        // with upper B leaves C, D, which becomes B, C, D.
        List path = getNodeListOnPath(lowerNode);
        List constraint = getNodeListOnPath(upperNode);
        path.removeAll(constraint);
        path.add(0, upperNode);
        return path;
    }

    private List getNodeListOnPath(DefaultMutableTreeNode node) {
        // The array is copied into an ArrayList because the caller needs a modifiable list for
        // removeAll and add.
        TreeNode[] nodes = node.getPath();
        List nodeList = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            nodeList.add(nodes[i]);
        }
        return nodeList;
    }
}
