/*
 * Holds a named set condition: a list of ElementSetGroups of one set type, each linked back to the
 * condition, plus a no-match color and a sync flag that ties filter and color activation together.
 * Matching asks the groups in turn and succeeds on the first group that matches, and the filter
 * and color queries look only at groups whose own flag is on. Activation state lives only in the
 * groups, so the condition-level getters report whether any group is active, and the setters and
 * flips are pushed down to each group.
 */
package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SetCondition implements FilterActivation
                                            , ColorActivation {

    /**
     * Action codes returned by getFilterColorAction.
     */
    public static final int FILTER_AND_COLOR = 1;
    public static final int FILTER = 2;
    public static final int COLOR = 3;
    public static final int NO_ACTION = -1;

    /**
     * Names that start with this prefix have it hidden by getDisplayName.
     */
    public static final String PREFIX_SINGLE = "##";

    private int setType;
    private String name;
    private List elementSetGroupList = new ArrayList();
    /**
     * Default no-match color, parsed from a hex string by ColorUtil.
     */
    private Color noMatchColor = ColorUtil.str2Color("#008000");
    /**
     * When true, each change to a group's filter activation is mirrored onto its color activation,
     * and the other way round.
     */
    private boolean syncEnable = false;
    /**
     * SetCombinationTreeController only adds nodes for conditions where this is true.
     */
    private boolean combination = true;

    public int getSetType() {
        return setType;
    }

    public void setSetType(final int setType) {
        this.setType = setType;
    }

    public boolean isClusterSet() {
        return SetType.isClusterSet(getSetType());
    }

    public boolean isGeneSet() {
        return SetType.isGeneSet(getSetType());
    }


    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDisplayName() {
        String tmpStr = getName();
        // For example "##abc" is shown as "abc", and a name without the prefix is returned
        // unchanged.
        if(tmpStr.startsWith(PREFIX_SINGLE)) {
            tmpStr = tmpStr.substring(PREFIX_SINGLE.length());
        }
        return tmpStr;
    }

    public Color getNoMatchColor() {
        return noMatchColor;
    }

    public void setNoMatchColor(final Color noMatchColor) {
        this.noMatchColor = noMatchColor;
    }

    public boolean isCombination() {
        return combination;
    }

    public void setCombination(final boolean combination) {
        this.combination = combination;
    }

    public List getElementSetGroupList() {
        return elementSetGroupList;
    }

    /**
     * Collects the distinct element sets of all groups, keyed by getKey so that a set reached
     * through two groups is kept once, in the first form met. It returns a fresh list sorted by
     * ElementSetComparator.
     */
    public List getElementSetList() {
        Set uniqEleSetKeys = new HashSet();
        Set elementSetSet = new HashSet();

        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup elementSetGroup = (ElementSetGroup) itr.next();
            for(Iterator itr2 = elementSetGroup.getElementSetList().iterator()
                                               ; itr2.hasNext();) {
                AbstractElementSet eleSet = (AbstractElementSet) itr2.next();
                if(uniqEleSetKeys.contains(eleSet.getKey())) {continue;}
                uniqEleSetKeys.add(eleSet.getKey());
                elementSetSet.add(eleSet);
            }
        }

        List elementSetList = new ArrayList(elementSetSet);
        Collections.sort(elementSetList, new ElementSetComparator());

        return elementSetList;
    }

    /**
     * The list is kept as passed, not copied, and every group in it is pointed back at this
     * condition.
     */
    public void setElementSetGroupList(final List elementSetGroupList) {
        this.elementSetGroupList = elementSetGroupList;
        for(Iterator itr = this.elementSetGroupList.iterator(); itr.hasNext();) {
            ((ElementSetGroup) itr.next()).setSetCondition(this);
        }
    }

    public void addElementSetGroup(final ElementSetGroup elementSetGroup) {
        elementSetGroupList.add(elementSetGroup);
        elementSetGroup.setSetCondition(this);
    }

    /**
     * Only groups that equal a held group by equalsGroup are taken, and the rest are ignored. The
     * taken groups are dropped with removeAll and then unlinked from this condition.
     */
    public void removeElementSetGroup(final Collection elementSetGroupList) {
        Set tmpSet = new HashSet();
        for(Iterator itr = elementSetGroupList.iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            if(find(tmpGroup) == null) continue;
            tmpSet.add(tmpGroup);
        }
        this.elementSetGroupList.removeAll(tmpSet);

        for(Iterator itr = tmpSet.iterator(); itr.hasNext();) {
            ((ElementSetGroup) itr.next()).clearSetCondition();
        }
    }

    /**
     * A group that contains the given element sets, as judged by containsElementSet, is removed as
     * a whole, so its other sets go with it.
     */
    public void removeElementSet(final Collection elementSets) {
        Set deleteSetGroup = new HashSet();

        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            if(tmpGroup.containsElementSet(elementSets)) {
                deleteSetGroup.add(tmpGroup);
            }
        }

        removeElementSetGroup(deleteSetGroup);
    }

    private ElementSetGroup find(final ElementSetGroup elementSetGroup) {
        for(Iterator itr = elementSetGroupList.iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            if(tmpGroup.equalsGroup(elementSetGroup)) return tmpGroup;
        }
        return null;
    }

    public boolean isExistElementSetGroup() {
        return !CollectionUtil.isNull(elementSetGroupList);
    }

    public void flipFilterActive() {
        // Each group flips on its own, so groups that start out of step stay out of step.
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            tmpGroup.flipFilterActive();

            if(isSyncEnable()) tmpGroup.flipColorActive();
        }
    }

    public boolean isFilterActive() {
        // True as soon as one group is filter active, and an empty list gives false.
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            if(((ElementSetGroup) itr.next()).isFilterActive()) return true;
        }
        return false;
    }

    public void setFilterActive(final boolean active) {
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            tmpGroup.setFilterActive(active);
            if(isSyncEnable())  tmpGroup.setColorActive(active);
        }
    }

    public void flipColorActive() {
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            tmpGroup.flipColorActive();
            if(isSyncEnable()) tmpGroup.flipFilterActive();
        }
    }

    public boolean isColorActive() {
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            if(((ElementSetGroup) itr.next()).isColorActive()) return true;
        }
        return false;
    }

    public void setColorActive(final boolean active) {
        for(Iterator itr = getElementSetGroupList().iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            tmpGroup.setColorActive(active);
            if(isSyncEnable())   tmpGroup.setFilterActive(active);
        }
    }

    public void updateElementList() {
        // A set shared by several groups lands in the HashSet once, so each distinct set is
        // refreshed only once.
        Set tmpSet = new HashSet();

        //  collect
        for(Iterator itr = elementSetGroupList.iterator(); itr.hasNext();) {
            tmpSet.addAll(((ElementSetGroup) itr.next()).getElementSetList());
        }

        //  attach list
       for(Iterator itr = tmpSet.iterator(); itr.hasNext();) {
           ((AbstractElementSet) itr.next()).updateElementList();
       }
    }

    /**
     * Conditions are equal by name alone, and null gives false.
     */
    public boolean equalsSetCondition(final SetCondition setCondition) {
        if(setCondition == null) return false;
        return setCondition.getName().equals(getName());
    }

    //  Filterとして絞込の結果を取得する
    public boolean isMatchFilter(final Collection clusters) {
        List groupList = getElementSetGroupList();
        // Groups with filtering switched off are skipped, so with no active group the result is
        // false.
        for(Iterator itr = groupList.iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            if(!tmpGroup.isFilterActive()) continue;
            if(tmpGroup.isMatch(clusters)) return true;
        }
        return false;
    }

    /**
     * The group list is shared, not copied, and setElementSetGroupList points each of its groups
     * at this condition, so the source's groups then link here.
     */
    public void copy(final SetCondition srcCond) {
        setName(srcCond.getName());
        setElementSetGroupList(srcCond.getElementSetGroupList());
        setSetType(srcCond.getSetType());
        setNoMatchColor(srcCond.getNoMatchColor());
        setSyncEnable(srcCond.isSyncEnable());
    }

    /**
     * Unlike isMatchFilter, this ignores the activation flags and checks every group.
     */
    public boolean isMatch(final Cluster cluster) {
        List groupList = getElementSetGroupList();

        for(Iterator itr = groupList.iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            if(tmpGroup.isMatch(cluster)) return true;
        }
        return false;
    }

    public boolean containsByColorCondition(final Cluster cluster,
            final String plateNo) {
        List groupList = getElementSetGroupList();

        for(Iterator itr = groupList.iterator(); itr.hasNext();) {
            ElementSetGroup tmpGroup = (ElementSetGroup) itr.next();
            // Only color-active groups are tried, each one with both the cluster and the plate
            // number.
            if(!tmpGroup.isColorActive()) continue;
            if(tmpGroup.isMatch(cluster, plateNo)) return true;
        }
        return false;
    }

    public boolean isSyncEnable() {
        return syncEnable;
    }

    public void setSyncEnable(final boolean syncEnable) {
        this.syncEnable = syncEnable;
    }

    /**
     * For example (true, false) gives FILTER, and (false, false) gives NO_ACTION.
     */
    public static int getFilterColorAction(final boolean isFilterActive,
                                      final boolean isColorActive) {
        if(isFilterActive && isColorActive)
            return FILTER_AND_COLOR;

        if(isFilterActive)                  return FILTER;

        if(isColorActive)                   return COLOR;

        return NO_ACTION;
    }
}
