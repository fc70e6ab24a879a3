package cgdp.recog.color;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.ColorActivationHolder;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;

/**
 * Node for Color Tree.
 */
public class ColorTreeNode extends ControlTitleNode implements ColorActivationHolder {

    private ColorDrawable colorDrawable;

    /**
     * Label and type are copied once from the drawable here, so later changes to the drawable's
     * label are not reflected. A null drawable fails in the super call.
     */
    public ColorTreeNode(ColorDrawable colorDrawable) {
        super(colorDrawable.getNodeLabel(), colorDrawable.getType());

        this.colorDrawable = colorDrawable;
    }

    /**
     * @return colorDrawable
     */
    public ColorDrawable getColorDrawable() { return colorDrawable; }

    /**
     * Check whether colorDrawable is Search.
     * @return true or false
     */
    public boolean isColorSearch() {
        return ControlTitleType.isColorSearch(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is Property.
     * @return true or false
     */
    public boolean isColorProperty() {
        return ControlTitleType.isColorGeneInfo(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is for GeneSet.
     * @return true or false
     */
    public boolean isColorGeneSet() {
        return ControlTitleType.isColorGeneSet(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is for ClusterSet.
     * @return true or false
     */
    public boolean isColorClusterSet() {
        return ControlTitleType.isColorClusterSet(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is Neighbor.
     * @return true or false
     */
    public boolean isColorNeighbor() {
        return ControlTitleType.isColorNeighbor(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is GeneCount.
     * @return true or false
     */
    public boolean isColorGeneCount() {
        return ControlTitleType.isColorGeneCount(getControlTitleType());
    }

    /**
     * Check whether colorDrawable is Default Color.
     * @return true or false
     */
    public boolean isColorDefault() {
        return ControlTitleType.isColorDefault(getControlTitleType());
    }

    /**
     * @see javax.swing.tree.DefaultMutableTreeNode#isLeaf()
     */
    public boolean isLeaf() {
        if (isColorDefault() || isColorGeneCount() || isColorNeighbor() || isColorSearch() || isColorProperty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return colorDrawable.
     * @return colorDrawable
     */
    public ColorActivation getColorActivation() {
        return getColorDrawable();
    }

}
