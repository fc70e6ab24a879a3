package cgdp.recog.set;

import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.util.GeneUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One term of a set condition: the intersection of its sets, where a set with the not-flag
 * counts by its complement (so "A and not B" is a difference). For gene sets a cluster matches
 * when one of its genes is in the term; for cluster sets when the cluster is.
 */
public class ElementSetGroup implements FilterActivation, ColorActivation {

    private List elementSetList = new ArrayList();

    /**
     * Holds the sets of the list that count by their complement. A set leaves it when it leaves
     * the list.
     */
    private Set notSet = new HashSet();

    private Color color = Color.red;

    private boolean filterActive = false;

    private boolean colorActive = false;

    private SetCondition setCondition;

    public void addElementSet(AbstractElementSet elementSet, boolean not) {
        elementSetList.add(elementSet);
        setNotMap(elementSet, not);
    }

    void replaceElementSet(AbstractElementSet oldSet, AbstractElementSet newSet) {
        // oldSet must be in the list. With indexOf at -1 the set call throws.
        elementSetList.set(elementSetList.indexOf(oldSet), newSet);
        // remove reports whether oldSet had the not-flag, so the new set takes it over and oldSet
        // leaves notSet in one step.
        setNotMap(newSet, notSet.remove(oldSet));
    }

    public List getElementSetList() {
        return elementSetList;
    }

    public AbstractElementSet getElementSet(int index) {
        return (AbstractElementSet) elementSetList.get(index);
    }

    public int getElementSetCount() {
        return elementSetList.size();
    }

    public boolean isNot(AbstractElementSet elementSet) {
        return notSet.contains(elementSet);
    }

    public void setNotMap(AbstractElementSet elementSet, boolean not) {
        if (not) {
            notSet.add(elementSet);
        } else {
            notSet.remove(elementSet);
        }
    }

    public void removeElementSet(Set elementSets) {
        elementSetList.removeAll(elementSets);
        notSet.removeAll(elementSets);
    }

    /**
     * True when the group uses a set with the key of one of the given sets.
     */
    public boolean containsElementSet(Collection elementSets) {
        // Matching is by key, not by object, so a set loaded again under the same key counts.
        for (Iterator i = elementSets.iterator(); i.hasNext();) {
            String key = ((AbstractElementSet) i.next()).getKey();
            for (Iterator s = elementSetList.iterator(); s.hasNext();) {
                if (((AbstractElementSet) s.next()).getKey().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same sets (by key) with the same not-flags.
     */
    public boolean equalsGroup(ElementSetGroup group) {
        return group != null && createTermSet().equals(group.createTermSet());
    }

    private Set createTermSet() {
        Set termSet = new HashSet();
        for (Iterator i = elementSetList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // The "!" prefix keeps A and not-A apart. Being a set, order and repeats do not count,
            // so "A & !B" equals "!B & A".
            termSet.add((isNot(set) ? "!" : "") + set.getKey());
        }
        return termSet;
    }

    public SetCondition getSetCondition() {
        return setCondition;
    }

    public void setSetCondition(SetCondition setCondition) {
        this.setCondition = setCondition;
    }

    public void clearSetCondition() {
        setCondition = null;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * The term as text, e.g. "A & !B".
     */
    public String getLabel() {
        StringBuffer label = new StringBuffer();
        for (Iterator i = elementSetList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            if (isNot(set)) {
                label.append("!");
            }
            label.append(set.getName());
            if (i.hasNext()) {
                label.append(" & ");
            }
        }
        return label.toString();
    }

    public boolean isGeneSet() {
        // Judged by the first set only. An empty group is neither a gene nor a cluster group.
        return !elementSetList.isEmpty() && getElementSet(0).isGeneSet();
    }

    public boolean isClusterSet() {
        return !elementSetList.isEmpty() && getElementSet(0).isClusterSet();
    }

    public boolean isMatch(Collection clusters) {
        for (Iterator i = clusters.iterator(); i.hasNext();) {
            if (isMatch((Cluster) i.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For cluster sets the cluster counts as in a set that holds it, its whole cluster (no
     * sub-cluster ID) or, for a super cluster, one of its sub clusters.
     */
    public boolean isMatch(Cluster cluster) {
        if (isClusterSet()) {
            List keyList = new ArrayList();
            // For cluster 12 with sub cluster 3 the keys are "12_3" and "12_" followed by
            // NO_VALUE, the latter for sets holding the whole cluster.
            keyList.add(cluster.getClusterId() + "_" + cluster.getSubClusterId());
            keyList.add(cluster.getClusterId() + "_" + Cluster.NO_VALUE);
            if (cluster instanceof SuperCluster) {
                Iterator i = ((SuperCluster) cluster).getSubClusterList().iterator();
                while (i.hasNext()) {
                    Cluster subCluster = (Cluster) i.next();
                    keyList.add(subCluster.getClusterId() + "_" + subCluster.getSubClusterId());
                }
            }
            // All keys describe one element, so a set holds the cluster when it holds any of them,
            // checked per set.
            return isMatchKey(keyList);
        }
        // Each gene is tried alone, so the whole term must hold for one gene. "A & B" does not
        // match when one gene is only in A and another only in B.
        for (Iterator i = cluster.createOrganismLocusTagSet().iterator(); i.hasNext();) {
            if (isMatchKey(Collections.singletonList(i.next()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gene sets look only at the cluster's genes of the organism.
     */
    public boolean isMatch(Cluster cluster, String organismCode) {
        if (isClusterSet()) {
            return isMatch(cluster);
        }
        List locusTagList = cluster.getLocusTagList(organismCode);
        // A cluster without genes of the organism never matches, even for a term of not-flagged
        // sets only.
        if (locusTagList == null) {
            return false;
        }
        for (Iterator i = locusTagList.iterator(); i.hasNext();) {
            if (isMatchGene(organismCode, (String) i.next())) {
                return true;
            }
        }
        return false;
    }

    public boolean isMatchGene(String organismCode, String locusTag) {
        return isMatchKey(Collections.singletonList(
                GeneUtil.createOrganismLocusTagKey(organismCode, locusTag)));
    }

    /**
     * @param keyList keys of one element ("organism:locus" style for genes, "id_subId" for
     *        clusters); a set holds the element when it holds one of them
     */
    private boolean isMatchKey(List keyList) {
        // An empty group matches nothing, unlike an empty intersection.
        if (elementSetList.isEmpty()) {
            return false;
        }
        for (Iterator i = elementSetList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            boolean contains = false;
            for (Iterator k = keyList.iterator(); k.hasNext() && !contains;) {
                contains = set.containsElementKey((String) k.next());
            }
            // A plain set fails when it lacks the element, a not-flagged set when it holds it. For
            // "A & !B" an element in both fails at B.
            if (contains == isNot(set)) {
                return false;
            }
        }
        return true;
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    public void setFilterActive(boolean filterActive) {
        this.filterActive = filterActive;
    }

    public void flipFilterActive() {
        filterActive = !filterActive;
    }

    public boolean isColorActive() {
        return colorActive;
    }

    public void setColorActive(boolean colorActive) {
        this.colorActive = colorActive;
    }

    public void flipColorActive() {
        colorActive = !colorActive;
    }

    public boolean isSyncEnable() {
        // Without a condition there is nothing to sync with.
        return setCondition != null && setCondition.isSyncEnable();
    }
}
