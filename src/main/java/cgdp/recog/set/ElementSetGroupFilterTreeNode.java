package cgdp.recog.set;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a group of a filter set condition in the filter tree; switching it switches the group.
 */
public class ElementSetGroupFilterTreeNode extends DefaultMutableTreeNode
        implements FilterActivationHolder {

    private ElementSetGroup elementSetGroup;

    public ElementSetGroupFilterTreeNode(ElementSetGroup elementSetGroup) {
        // The label is taken once, so later changes to the group show only in a new node. false
        // makes the node a leaf.
        super(elementSetGroup.getLabel(), false);
        this.elementSetGroup = elementSetGroup;
    }

    public ElementSetGroup getElementSetGroup() {
        return elementSetGroup;
    }

    public FilterActivation getFilterActivation() {
        // The group itself is the activation, so switching the node switches the group's filter
        // flag directly.
        return elementSetGroup;
    }

    public boolean isGeneSet() {
        return elementSetGroup.isGeneSet();
    }

    public boolean isClusterSet() {
        return elementSetGroup.isClusterSet();
    }
}
