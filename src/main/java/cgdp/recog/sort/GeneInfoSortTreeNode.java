package cgdp.recog.sort;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of one key of a property sort in the sort tree, e.g. "Gene name (Asc)".
 */
public class GeneInfoSortTreeNode extends DefaultMutableTreeNode {

    public GeneInfoSortTreeNode(GeneInfoSortConditionGroup group, GeneInfoSortCondition condition) {
        // False makes the node refuse children, so each key node is always a leaf.
        super(condition.getInfoTitle().getName() + (condition.isDesc() ? " (Desc)" : " (Asc)"), false);
    }
}
