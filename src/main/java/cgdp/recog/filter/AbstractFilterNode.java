/*
 * Swing tree node that holds one FilterActivation given at construction and hands it out through
 * FilterActivationHolder, so code walking the tree can reach a node's filter.
 */
package cgdp.recog.filter;

import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.FilterActivationHolder;

import javax.swing.tree.DefaultMutableTreeNode;

public class AbstractFilterNode extends DefaultMutableTreeNode implements FilterActivationHolder {

    private FilterActivation filterActivation;

    public AbstractFilterNode(FilterActivation filterActivation) {
        this.filterActivation = filterActivation;
    }

    public FilterActivation getFilterActivation() {
        return filterActivation;
    }

}
