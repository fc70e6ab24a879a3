package cgdp.recog.set;

import cgdp.recog.util.ValidateCondition;

import java.awt.Component;
import java.util.List;

/**
 * What SetConditionValidater checks of a set condition being made or edited.
 */
public class SetConditionValidateCondition implements ValidateCondition {

    private Component parent;

    private String name;

    private String preName;

    private int setType;

    private List targetElementSetGroupList;

    private SetConditionGroup setConditionGroup;

    /**
     * @param preName the name before editing, null for a new condition
     */
    public SetConditionValidateCondition(Component parent, String name, String preName,
            int setType, List targetElementSetGroupList, SetConditionGroup setConditionGroup) {
        this.parent = parent;
        this.name = name;
        this.preName = preName;
        this.setType = setType;
        // The caller's list is kept, not a copy, so later changes to it are seen by the check.
        this.targetElementSetGroupList = targetElementSetGroupList;
        this.setConditionGroup = setConditionGroup;
    }

    public Component getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public String getPreName() {
        return preName;
    }

    public int getSetType() {
        return setType;
    }

    /**
     * @return what is to be selected, for the message
     */
    public String getSetName() {
        // Any type other than 2 is reported as the gene set area.
        return SetType.isClusterSet(setType) ? "cluster set area" : "gene set area";
    }

    public List getTargetElementSetGroupList() {
        return targetElementSetGroupList;
    }

    public SetConditionGroup getSetConditionGroup() {
        return setConditionGroup;
    }
}
