package cgdp.recog.filter;

/**
 * Node of the organism or gene count filter in the filter tree; switching it switches the filter.
 */
public class CountFilterTreeNode extends AbstractFilterNode {

    public CountFilterTreeNode(CountFilterCondition condition) {
        super(condition);
        // Any condition that is not an organism count one is labelled as gene count.
        String name = condition instanceof OrganismCountFilterCondition ? "Organism Count" : "Gene Count";
        String threshold = condition.getConditionString();
        // An empty condition string shows the bare name; otherwise it is bracketed, as in "Gene
        // Count [text]".
        setUserObject(threshold.length() == 0 ? name : name + " [" + threshold + "]");
    }
}
