package cgdp.recog.filter;

import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionGroup;

/**
 * Node of a set condition (gene set, cluster set, taxonomy mapping or function category) in the
 * filter tree; its children are the groups of the condition.
 */
public class SetFilterTreeNode extends AbstractFilterNode {

    /**
     * The node keeps the condition as a field, while its user object is the display name set in
     * the constructor.
     */
    private SetCondition setCondition;

    /**
     * @param setConditionGroup the filter's set condition group the condition is shown under
     */
    public SetFilterTreeNode(SetConditionGroup setConditionGroup, SetCondition setCondition) {
        super(setCondition);
        this.setCondition = setCondition;
        // The tree shows the display name, and getSetCondition gives back the condition itself.
        setUserObject(setCondition.getDisplayName());
    }

    public SetCondition getSetCondition() {
        return setCondition;
    }

    /**
     * @return the control title type of the condition's kind: 14 gene set, 15 cluster set
     */
    public int getFilterControlTitleType() {
        return setCondition.isGeneSet() ? 14 : 15;
    }
}
