package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.ColorActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a group of a colour set condition in the colour tree; switching it switches the group.
 */
public class ElementSetGroupColorTreeNode extends DefaultMutableTreeNode
        implements ColorActivationHolder {

    private ElementSetGroup elementSetGroup;

    public ElementSetGroupColorTreeNode(ElementSetGroup elementSetGroup) {
        // The label is taken once, so later changes to the group show only in a new node. false
        // makes the node a leaf.
        super(elementSetGroup.getLabel(), false);
        this.elementSetGroup = elementSetGroup;
    }

    public ElementSetGroup getElementSetGroup() {
        return elementSetGroup;
    }

    public boolean isGeneSet() {
        return elementSetGroup.isGeneSet();
    }

    public boolean isClusterSet() {
        return elementSetGroup.isClusterSet();
    }

    /**
     * The group itself is the activation, so switching the node switches the group's colour flag
     * directly.
     */
    public ColorActivation getColorActivation() {
        return elementSetGroup;
    }
}
