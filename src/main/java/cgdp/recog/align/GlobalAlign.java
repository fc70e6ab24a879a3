package cgdp.recog.align;

import cgdp.recog.data.Chromosome;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The alignment of the organisms' gene orders: the chromosomes of each organism, the first being
 * its main chromosome, and the alignment groups of their genes.
 */
public class GlobalAlign {

    /**
     * This is the list passed to the constructor, held as given.
     */
    private List organismList;
    /** organism code -> List of Chromosome, the main chromosome first */
    private Map chromosomeMap = new HashMap();
    private List globalAlignGroupList = new ArrayList();

    GlobalAlign(List organismList) {
        this.organismList = organismList;
    }

    public List getOrganismList() {
        return organismList;
    }

    public List getGlobalAlignGroupList() {
        return globalAlignGroupList;
    }

    void setChromosomeList(String organismCode, List chromosomeList) {
        // The list itself is stored, replacing any earlier list. changeChromosomePosition later
        // reorders this same list.
        chromosomeMap.put(organismCode, chromosomeList);
    }

    /**
     * @return the chromosomes of the organism, empty when it has none
     */
    List getChromosomeList(String organismCode) {
        List list = (List) chromosomeMap.get(organismCode);
        // The empty list returned for an unknown organism is not stored, so adding to it changes
        // nothing.
        return list == null ? new ArrayList() : list;
    }

    Chromosome getMainChromosome(String organismCode) {
        List list = getChromosomeList(organismCode);
        // Returns null when the organism has no chromosomes.
        return list.isEmpty() ? null : (Chromosome) list.get(0);
    }

    boolean isMainChromosome(String organismCode, int chromId) {
        Chromosome main = getMainChromosome(organismCode);
        // An organism with no chromosomes has no main chromosome, so the answer is false.
        return main != null && main.equalsChromId(chromId);
    }

    Chromosome getChromosome(String organismCode, int chromId) {
        for (Iterator it = getChromosomeList(organismCode).iterator(); it.hasNext();) {
            Chromosome chromosome = (Chromosome) it.next();
            if (chromosome.equalsChromId(chromId)) {
                return chromosome;
            }
        }
        return null;
    }

    double getAllChromosomeLengthByOrganism(String organismCode) {
        double length = 0;
        for (Iterator it = getChromosomeList(organismCode).iterator(); it.hasNext();) {
            length += ((Chromosome) it.next()).getLength();
        }
        return length;
    }

    /**
     * Makes the chromosome the first, that is the main chromosome, of the organism.
     */
    void changeChromosomePosition(String organismCode, int chromId) {
        // For an unknown organism or chromosome this is null, and nothing is moved.
        Chromosome chromosome = getChromosome(organismCode, chromId);
        if (chromosome != null) {
            List list = getChromosomeList(organismCode);
            // The others keep their order. For example, moving C in [A, B, C] gives [C, A, B].
            list.remove(chromosome);
            list.add(0, chromosome);
        }
    }

    /**
     * @return the groups of the core genome's ortholog group
     */
    Set getGlobalAlignGroupSet(String orthologGroupId) {
        Set set = new HashSet();
        for (Iterator it = globalAlignGroupList.iterator(); it.hasNext();) {
            GlobalAlignGroup group = (GlobalAlignGroup) it.next();
            // A null id matches nothing, so groups without an ortholog group id are never
            // returned.
            if (orthologGroupId != null && orthologGroupId.equals(group.getOrthologGroupId())) {
                set.add(group);
            }
        }
        return set;
    }

    /**
     * @param clusterIdSet cluster ids (Integer)
     * @return the groups of those clusters
     */
    Set getGlobalAlignGroupSetByCluster(Set clusterIdSet) {
        Set set = new HashSet();
        for (Iterator it = globalAlignGroupList.iterator(); it.hasNext();) {
            GlobalAlignGroup group = (GlobalAlignGroup) it.next();
            // The set must hold Integer values. Long or String ids would never match.
            if (clusterIdSet.contains(new Integer(group.getCluster().getClusterId()))) {
                set.add(group);
            }
        }
        return set;
    }

    /**
     * @param clusterIdSet cluster ids (Integer)
     * @return the ortholog group ids of those clusters
     */
    Set getOrthologGroupSetByCluster(Set clusterIdSet) {
        // Passing false keeps non-core groups as well.
        return getOrthologGroupIdSet(getGlobalAlignGroupSetByCluster(clusterIdSet), false);
    }

    /**
     * @return the ortholog group ids of the core groups
     */
    Set getCoreOrthologGroupSet() {
        return getOrthologGroupIdSet(globalAlignGroupList, true);
    }

    private Set getOrthologGroupIdSet(Collection groups, boolean coreOnly) {
        Set set = new HashSet();
        for (Iterator it = groups.iterator(); it.hasNext();) {
            GlobalAlignGroup group = (GlobalAlignGroup) it.next();
            // Groups without an ortholog group id are always left out. coreOnly adds the further
            // filter that the group is core.
            if (group.getOrthologGroupId() != null && (!coreOnly || group.isCore())) {
                set.add(group.getOrthologGroupId());
            }
        }
        return set;
    }

    /**
     * Works out the status of every group for the shown organisms.
     */
    void updateAlignGroupStatus(List viewOrganismCodeList) {
        for (Iterator it = globalAlignGroupList.iterator(); it.hasNext();) {
            ((GlobalAlignGroup) it.next()).updateStatus(viewOrganismCodeList);
        }
    }
}
