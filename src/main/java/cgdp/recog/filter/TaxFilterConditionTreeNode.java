package cgdp.recog.filter;

import cgdp.recog.data.ClusterTbl;

/**
 * Node of a taxonomy filter condition in the filter tree; its children are the organisms of the
 * condition. The node can be dragged to the trash to remove the condition.
 */
public class TaxFilterConditionTreeNode extends AbstractFilterNode {

    private TaxFilterCondition taxFilterCondition;

    public TaxFilterConditionTreeNode(TaxFilterCondition taxFilterCondition, ClusterTbl clusterTbl) {
        super(taxFilterCondition);
        this.taxFilterCondition = taxFilterCondition;
        // The label is computed once here from the condition and the cluster table. Later changes
        // to the condition do not change this node's label.
        setUserObject(FilterConditionLabel.getNodeLabel(taxFilterCondition, clusterTbl));
    }

    public TaxFilterCondition getTaxFilterCondition() {
        return taxFilterCondition;
    }

    /**
     * Nodes are matched by filter id, not by the condition object they hold.
     */
    public boolean equalsFilterId(long filterId) {
        return taxFilterCondition.equalsId(filterId);
    }
}
