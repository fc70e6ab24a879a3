package cgdp.recog.set;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a set combination, with one child per group of the combination.
 */
public class SetCombinationTreeNode extends DefaultMutableTreeNode {

    private SetCondition setCondition;

    public SetCombinationTreeNode(SetCondition setCondition) {
        // Children are built once from the groups. Groups added to the condition later need a new
        // node.
        super(setCondition.getDisplayName());
        this.setCondition = setCondition;
        for (Iterator i = setCondition.getElementSetGroupList().iterator(); i.hasNext();) {
            add(new ElementSetGroupTreeNode((ElementSetGroup) i.next()));
        }
    }

    public SetCondition getSetCondition() {
        return setCondition;
    }
}
