package cgdp.recog.align;

import cgdp.recog.data.Cluster;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The genes of one cluster (or one RNA gene) across the organisms of the genome comparison view.
 * A group of a cluster that the core genome alignment holds is a core group; its status is
 * worked out again for each set of shown organisms.
 */
class GlobalAlignGroup {

    private Cluster cluster;
    /** Id of the core genome's ortholog group, null for a group outside the core genome. */
    private String orthologGroupId;
    private boolean rna;
    /** organism code -> List of GlobalAlignElement */
    private Map elementMap = new LinkedHashMap();
    /** The groups selected together with this one: those of the same cluster id. */
    private Set globalAlignGroupSet = new HashSet();

    private boolean core;
    private boolean nonCore;
    private boolean universal;
    private boolean oneToOne;
    private boolean unique;
    /** Number of shown organisms with genes in this group. */
    private int count;

    GlobalAlignGroup(Cluster cluster, String orthologGroupId, boolean rna) {
        this.cluster = cluster;
        this.orthologGroupId = orthologGroupId;
        this.rna = rna;
        // A group is always in its own set, so selecting a group with no same-id partner selects
        // just itself.
        this.globalAlignGroupSet.add(this);
    }

    Cluster getCluster() {
        return cluster;
    }

    String getOrthologGroupId() {
        return orthologGroupId;
    }

    void addElement(GlobalAlignElement element) {
        List list = (List) elementMap.get(element.getOrganismCode());
        if (list == null) {
            list = new ArrayList();
            elementMap.put(element.getOrganismCode(), list);
        }
        list.add(element);
    }

    boolean isEmpty() {
        return elementMap.isEmpty();
    }

    boolean containsOrganism(String organismCode) {
        return elementMap.containsKey(organismCode);
    }

    /**
     * @return the elements of the organism, empty when it has none here
     */
    List getAlignElementList(String organismCode) {
        List list = (List) elementMap.get(organismCode);
        // The empty list is new on each call, so adding to it never changes the group.
        return list == null ? new ArrayList() : list;
    }

    List getLocusTagListWithoutDomain(String organismCode) {
        List list = new ArrayList();
        for (Iterator it = getAlignElementList(organismCode).iterator(); it.hasNext();) {
            String locusTag = ((GlobalAlignElement) it.next()).getLocusTagWithoutDomain();
            // Elements of several domains of one gene give one locus tag.
            if (!list.contains(locusTag)) {
                list.add(locusTag);
            }
        }
        return list;
    }

    /**
     * @return the element of the organism with the smallest position, null when it has none
     */
    GlobalAlignElement getMinPositionAlignGroup(String organismCode) {
        GlobalAlignElement min = null;
        for (Iterator it = getAlignElementList(organismCode).iterator(); it.hasNext();) {
            GlobalAlignElement element = (GlobalAlignElement) it.next();
            // On equal positions the first element is kept.
            if (min == null || element.getPosition() < min.getPosition()) {
                min = element;
            }
        }
        return min;
    }

    Set getGlobalAlignGroupSet() {
        return globalAlignGroupSet;
    }

    void setGlobalAlignGroupSet(Set globalAlignGroupSet) {
        this.globalAlignGroupSet = globalAlignGroupSet;
    }

    boolean isRna() {
        // The count is the one from the last updateStatus. It is 0 before the first call, so no
        // group counts as RNA until then.
        return rna && count > 0;
    }

    boolean isCore() {
        return core;
    }

    boolean isNonCore() {
        return nonCore;
    }

    boolean isUniversal() {
        return universal;
    }

    boolean isOneToOne() {
        return oneToOne;
    }

    boolean isUnique() {
        return unique;
    }

    /**
     * Works out the status for the shown organisms: a group with genes in none of them is neither
     * core, non-core nor RNA.
     */
    void updateStatus(List viewOrganismCodeList) {
        count = 0;
        boolean single = true;
        for (Iterator it = viewOrganismCodeList.iterator(); it.hasNext();) {
            List list = (List) elementMap.get(it.next());
            if (list != null) {
                count++;
                // One-to-one means each shown organism with genes here has exactly one element.
                single &= list.size() == 1;
            }
        }
        core = count > 0 && !rna && orthologGroupId != null;
        nonCore = count > 0 && !rna && orthologGroupId == null;
        // This is false for an empty list of shown organisms, as the count is then 0.
        universal = count > 0 && count == viewOrganismCodeList.size();
        oneToOne = count > 0 && single;
        // Unique counts organisms, not genes: one shown organism with several genes is still
        // unique.
        unique = count == 1;
    }
}
