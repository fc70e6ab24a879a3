package cgdp.recog.set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a group of a set combination, shown by the group's label.
 */
public class ElementSetGroupTreeNode extends DefaultMutableTreeNode {

    private ElementSetGroup elementSetGroup;

    public ElementSetGroupTreeNode(ElementSetGroup elementSetGroup) {
        // Leaf with the label taken once. A renamed set or changed not-flag shows only after the
        // node is built again.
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
}
