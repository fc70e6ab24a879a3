package cgdp.recog.sort;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of the current sort condition in the sort tree.
 */
public class SortTreeNode extends DefaultMutableTreeNode {

    public SortTreeNode(SortCondition sortCondition) {
        super(sortCondition.getLabel());
    }
}
