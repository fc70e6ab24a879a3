/*
 * Builds a GlobalAlign from what the setters supply: a cluster table, an optional genome
 * alignment, an organism list and a progress object, with the result read through getGlobalAlign.
 * execute first reads each organism's chromosomes, main one first, and its gene table. It then
 * turns each cluster into a group of the member genes that are found in the tables and lie on a
 * listed chromosome. Each group is tagged with an ortholog group id when one of its genes heads an
 * ortholog node. Genes in no cluster whose description matches the RNA pattern are grouped last,
 * by description.
 */
package cgdp.recog.align;

import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.coregenome.OrthologGroup;
import cgdp.recog.coregenome.OrthologSpNode;
import cgdp.recog.data.Chromosome;
import cgdp.recog.data.ChromosomeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.GeneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Builds the alignment of the organisms' gene orders: reads the chromosomes and genes of each
 * organism, makes one alignment group of the genes of each cluster of the loaded table (a core
 * group when the core genome alignment holds the cluster) and one group of each kind of RNA gene
 * that no cluster holds.
 */
public class GlobalAlignGenerater {

    /** Descriptions of RNA genes: "tRNA-Ala", "tmRNA", "16S ribosomal RNA", "5S rRNA" ... */
    private static final Pattern RNA_PATTERN = Pattern.compile("(?i)(\\S*RNA(-\\S+)?|.*ribosomal RNA|.*\\d+S rRNA)");

    private ClusterTbl clusterTbl;
    /**
     * May stay null; createOrthologGroupIdMap then returns an empty map and every cluster group
     * gets a null ortholog group id.
     */
    private GenomeAlign genomeAlign;
    private List organismList;
    private ProgressImpl progressImpl;
    /**
     * Replaced on every execute; after a cancel it holds only what was built up to that point.
     */
    private GlobalAlign globalAlign;

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public void setGenomeAlign(GenomeAlign genomeAlign) {
        this.genomeAlign = genomeAlign;
    }

    public void setOrganismList(List organismList) {
        this.organismList = organismList;
    }

    public void setProgressImpl(ProgressImpl progressImpl) {
        this.progressImpl = progressImpl;
    }

    public GlobalAlign getGlobalAlign() {
        return globalAlign;
    }

    /**
     * Builds the alignment; stops early, leaving it incomplete, when the progress is canceled.
     * @throws Exception when the chromosome or gene data of an organism cannot be read
     */
    public void execute() throws Exception {
        // One step per organism plus one for the grouping, so three organisms give a total of 4;
        // the count is set to -1 and incremented once before any work.
        globalAlign = new GlobalAlign(organismList);
        progressImpl.setTotal(organismList.size() + 1);
        progressImpl.setCount(-1);
        progressImpl.increment();

        Map geneTblMap = new HashMap();
        for (Iterator it = organismList.iterator(); it.hasNext();) {
            // Cancel is checked only between organisms; returning here leaves chromosome lists for
            // the organisms read so far and no groups.
            if (progressImpl.isCanceled()) {
                return;
            }
            Organism organism = (Organism) it.next();
            globalAlign.setChromosomeList(organism.getOrganismCode(), readChromosomeList(organism));
            GeneTbl geneTbl = new GeneTbl(organism);
            geneTbl.read();
            // Kept by organism code for both the cluster pass and the RNA pass.
            geneTblMap.put(organism.getOrganismCode(), geneTbl);
            progressImpl.increment();
        }

        Map orthologGroupIdMap = createOrthologGroupIdMap();
        Set clusteredGeneSet = new HashSet();
        Map clusterIdGroupSetMap = new HashMap();
        for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            // The false marks a cluster group, as opposed to the RNA groups built in addRnaGroups.
            GlobalAlignGroup group = new GlobalAlignGroup(cluster, findOrthologGroupId(cluster, orthologGroupIdMap), false);
            for (Iterator orgIt = organismList.iterator(); orgIt.hasNext();) {
                Organism organism = (Organism) orgIt.next();
                List locusTagList = cluster.getLocusTagList(organism.getOrganismCode());
                GeneTbl geneTbl = (GeneTbl) geneTblMap.get(organism.getOrganismCode());
                for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
                    String locusTag = (String) locusTagList.get(i);
                    // Looked up as the cluster holds it, then again without the domain number, so
                    // a domain entry still finds its gene.
                    Gene gene = (Gene) geneTbl.get(locusTag);
                    if (gene == null) {
                        gene = (Gene) geneTbl.get(GeneUtil.removeDomainNo(locusTag));
                    }
                    // Genes missing from the table, or on a chromosome not read for the organism,
                    // are left out of the group and out of clusteredGeneSet.
                    if (gene != null && globalAlign.getChromosome(organism.getOrganismCode(), gene.getChromId()) != null) {
                        group.addElement(new GlobalAlignElement(group, organism, locusTag, gene));
                        clusteredGeneSet.add(GeneUtil.createOrganismLocusTagKey(organism.getOrganismCode(), locusTag));
                    }
                }
            }
            // A group with no gene found is dropped. Groups with the same cluster id share one
            // set: for clusters A then B, both with id 5, A's own set is stored, then B is added
            // to it and given it, so both hold the same set.
            if (!group.isEmpty()) {
                Integer clusterId = new Integer(cluster.getClusterId());
                Set groupSet = (Set) clusterIdGroupSetMap.get(clusterId);
                if (groupSet == null) {
                    clusterIdGroupSetMap.put(clusterId, group.getGlobalAlignGroupSet());
                } else {
                    groupSet.add(group);
                    group.setGlobalAlignGroupSet(groupSet);
                }
                globalAlign.getGlobalAlignGroupList().add(group);
            }
        }
        // Runs after every cluster group has been added, so the RNA groups come last in the group
        // list.
        addRnaGroups(geneTblMap, clusteredGeneSet);
        progressImpl.increment();
    }

    /**
     * @return the chromosomes of the organism, the main chromosome first
     */
    private List readChromosomeList(Organism organism) throws Exception {
        ChromosomeTbl chromosomeTbl = new ChromosomeTbl(organism);
        chromosomeTbl.read();
        List list = new ArrayList(chromosomeTbl.values());
        // An organism with no chromosomes stops the whole build with an exception, not just that
        // organism.
        if (list.isEmpty()) {
            throw new Exception("No chromosome data of " + organism.getOrganismCode());
        }
        // Moves the main chromosome to the front, because GlobalAlign treats the first entry as
        // the main one; with no main chromosome the table's order is kept.
        Chromosome main = chromosomeTbl.getMainChromosome();
        if (main != null) {
            list.remove(main);
            list.add(0, main);
        }
        return list;
    }

    /**
     * @return "organism:locus tag" of the genes of the core genome's ortholog groups -> group id
     */
    private Map createOrthologGroupIdMap() {
        Map map = new HashMap();
        if (genomeAlign == null) {
            return map;
        }
        for (Iterator it = genomeAlign.getOrthologGroupList().iterator(); it.hasNext();) {
            OrthologGroup orthologGroup = (OrthologGroup) it.next();
            for (Iterator orgIt = organismList.iterator(); orgIt.hasNext();) {
                String organismCode = ((Organism) orgIt.next()).getOrganismCode();
                // Only the head locus tag of each organism's node is keyed; if a later ortholog
                // group has the same key, its id overwrites the earlier one.
                OrthologSpNode node = orthologGroup.getOrthologSpNode(organismCode);
                if (node != null) {
                    map.put(GeneUtil.createOrganismLocusTagKey(organismCode, node.getHeadLocusTag()),
                            orthologGroup.getOrthologGroupId());
                }
            }
        }
        return map;
    }

    private String findOrthologGroupId(Cluster cluster, Map orthologGroupIdMap) {
        // The first key found, in the set's iteration order, gives the id; null when no member
        // gene heads a node.
        for (Iterator it = cluster.createOrganismLocusTagSet().iterator(); it.hasNext();) {
            String id = (String) orthologGroupIdMap.get(it.next());
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /**
     * Adds one group for each RNA gene description, holding the RNA genes of that description
     * that no cluster holds.
     */
    private void addRnaGroups(Map geneTblMap, Set clusteredGeneSet) {
        Map rnaGroupMap = new HashMap();
        for (Iterator it = organismList.iterator(); it.hasNext();) {
            Organism organism = (Organism) it.next();
            GeneTbl geneTbl = (GeneTbl) geneTblMap.get(organism.getOrganismCode());
            for (Iterator geneIt = geneTbl.values().iterator(); geneIt.hasNext();) {
                Gene gene = (Gene) geneIt.next();
                // Null counts as empty. The trimmed text is both matched and used as the group
                // key, so descriptions that differ only in surrounding spaces share a group.
                String description = gene.getDescription() == null ? "" : gene.getDescription().trim();
                // Skipped: genes already in a cluster, descriptions that are not RNA names, and
                // genes on a chromosome not read for the organism.
                if (clusteredGeneSet.contains(GeneUtil.createOrganismLocusTagKey(organism.getOrganismCode(), gene.getLocusTag()))
                        || !RNA_PATTERN.matcher(description).matches()
                        || globalAlign.getChromosome(organism.getOrganismCode(), gene.getChromId()) == null) {
                    continue;
                }
                GlobalAlignGroup group = (GlobalAlignGroup) rnaGroupMap.get(description);
                if (group == null) {
                    // A new Cluster is made with the description as its gene name and description.
                    // It is built with a null ortholog id and the RNA flag, and is listed when the
                    // description is first seen.
                    Cluster cluster = new Cluster();
                    cluster.setGeneName(description);
                    cluster.setDescription(description);
                    group = new GlobalAlignGroup(cluster, null, true);
                    rnaGroupMap.put(description, group);
                    globalAlign.getGlobalAlignGroupList().add(group);
                }
                // The gene is added twice with the same locus tag with domain number: to the
                // group's cluster, with both numbers set to 0, and as an element of the group.
                group.getCluster().addGeneInformation(organism.getOrganismCode(),
                        new GeneInformation(gene.getLocusTagWithDomainNo(), 0, 0));
                group.addElement(new GlobalAlignElement(group, organism, gene.getLocusTagWithDomainNo(), gene));
            }
        }
    }
}
