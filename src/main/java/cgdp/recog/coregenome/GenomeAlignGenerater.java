package cgdp.recog.coregenome;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;
import cgdp.recog.util.StringTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a core genome file (.coaln) into a GenomeAlign. The file is the condition header
 * (CoreGenomeServerAccessHelper) followed by the server's result: the species line
 * (CoreGenomeParameterUtil), a header line and one tab-separated line per gene of an ortholog
 * group, the groups in core genome order: block (cluster number), ortholog group id, organism
 * code, locus tag, domain number, gene name, position (order of the gene on its genome),
 * direction (1 or -1). The blocks are then ordered along the reference organism, and for every
 * organism each group is marked connected when its gene of the next group lies within the window.
 */
public class GenomeAlignGenerater {

    /**
     * Lines starting with this are the column header row and are skipped.
     */
    private static final String HEADER_START = "block\t";

    /**
     * Minimum fields of a gene line: block, group id, organism, locus tag, domain number, gene
     * name, position, direction. Extra fields are ignored.
     */
    private static final int FIELD_COUNT = 8;

    private String filepath;

    private CoreGenomeAlignmentCondition condition;

    private ClusterTbl clusterTbl;

    private GenomeAlign genomeAlign;

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    /**
     * @param condition the condition; its parameter flag tells whether the header of the file is
     *            taken into it
     */
    public void setCondition(CoreGenomeAlignmentCondition condition) {
        this.condition = condition;
    }

    /**
     * @param clusterTbl the DomClust result of the alignment, for the groups' function categories
     */
    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public GenomeAlign getGenomeAlign() {
        return genomeAlign;
    }

    public void execute(ProgressImpl progressImpl) throws IOException, CoreGenomeAlignmentException {
        // A new GenomeAlign on each run, so getGenomeAlign shows only the last execute.
        genomeAlign = new GenomeAlign();
        genomeAlign.setFilepath(filepath);

        // Keyed by group id. Insertion order keeps the groups in the file's core genome order, and
        // a repeated id adds genes to the group made first.
        Map groupMap = new LinkedHashMap();
        List speciesList = new ArrayList();
        String[] lines = CoreGenomeFileUtil.readLines(filepath);
        try {
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                // Parameter lines are handled before the blank and header check. The species line
                // always replaces the list; condition lines are taken only when the flag is set.
                if (ServerStatus.isParameter(line)) {
                    if (CoreGenomeParameterUtil.isSpecies(line)) {
                        speciesList = CoreGenomeParameterUtil.getSpeciesList(line);
                    } else if (condition.isUpdateParameterFlag()
                            && CoreGenomeServerAccessHelper.isConditionLine(line)) {
                        CoreGenomeServerAccessHelper.setParameter(condition, line);
                    }
                    continue;
                }
                if (StringTool.isNull(line) || line.startsWith(HEADER_START)) {
                    continue;
                }
                // Limit -1 keeps trailing empty fields, so a line with an empty last column still
                // counts eight fields.
                String[] f = line.split("\t", -1);
                if (f.length < FIELD_COUNT) {
                    // Thrown as NumberFormatException so the catch below reports a short line the
                    // same way as a bad number.
                    throw new NumberFormatException(line);
                }
                OrthologGroup group = (OrthologGroup) groupMap.get(f[1]);
                if (group == null) {
                    // The first line of an id sets the block number; later lines of that id do not
                    // change it.
                    group = new OrthologGroup(f[1], Integer.parseInt(f[0].trim()));
                    // the id must name a DomClust cluster
                    group.getClusterId();
                    groupMap.put(f[1], group);
                }
                group.addGeneInfo(new CoreGenomeGeneInfo(f[2], f[3], Integer.parseInt(f[4].trim()), f[5],
                        Double.parseDouble(f[6].trim()), Integer.parseInt(f[7].trim())));
            }
        } catch (NumberFormatException e) {
            throw new CoreGenomeAlignmentException("Illegal core genome file: " + filepath + " ("
                    + e.getMessage() + ")");
        }
        // Organisms come from the species line only when the condition has none of its own.
        if (condition.getOrganismList() == null && !speciesList.isEmpty()) {
            condition.setOrganismList(OrganismUtil.getOrganismList(speciesList));
        }
        // A copy of the map's values, in first-seen order.
        genomeAlign.updateOrthologGroupList(new ArrayList(groupMap.values()));

        // setConnection reads neighbours in list order, so it runs after the sorting step.
        setFunctionCategory();
        // The reference is the condition's reference organism, else its first organism, else the
        // file's first species. With none of these the blocks are not sorted.
        String referenceOrganismCode = getReferenceOrganismCode(speciesList);
        if (referenceOrganismCode != null) {
            new ClusterSorter(genomeAlign, referenceOrganismCode).sortCluster();
        }
        setConnection();
        setCoreGenomeAnalysis();
    }

    private String getReferenceOrganismCode(List speciesList) {
        if (condition.getReferenceOrganism() != null) {
            return condition.getReferenceOrganism().getOrganismCode();
        } else if (condition.getOrganismList() != null && !condition.getOrganismList().isEmpty()) {
            return ((Organism) condition.getOrganismList().get(0)).getOrganismCode();
        }
        return speciesList.isEmpty() ? null : (String) speciesList.get(0);
    }

    private void setFunctionCategory() {
        // Without a cluster table the groups keep their empty function category.
        if (clusterTbl == null) {
            return;
        }
        Map clusterMap = new HashMap();
        for (Iterator it = clusterTbl.getClusterList().iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            // Keyed by display id ("12" or "12.3"), the same form as ortholog group ids. A later
            // cluster with the same id replaces an earlier one.
            clusterMap.put(cluster.getDisplayClusterId(), cluster);
        }
        for (Iterator it = genomeAlign.getOrthologGroupList().iterator(); it.hasNext();) {
            OrthologGroup group = (OrthologGroup) it.next();
            Cluster cluster = (Cluster) clusterMap.get(group.getOrthologGroupId());
            // A group with no matching cluster keeps its empty category.
            if (cluster != null) {
                group.setFunctionCategory(ClusterUtil.getFunctionCategoryNo(cluster, clusterTbl.isOutgroup()));
            }
        }
    }

    /**
     * Marks the genes whose organism's gene of the next group (the last group is followed by the
     * first) lies within the window size of the condition.
     */
    private void setConnection() {
        // An empty list skips the loop, so the modulo below never divides by zero.
        List list = genomeAlign.getOrthologGroupList();
        for (int i = 0; i < list.size(); i++) {
            // The modulo wraps the last group to the first: with 3 groups, i = 2 compares with
            // group 0. A single group is compared with itself, so its nodes are connected whenever
            // the window size is not negative.
            OrthologGroup next = (OrthologGroup) list.get((i + 1) % list.size());
            for (Iterator it = ((OrthologGroup) list.get(i)).getOrthologSpNodes().iterator(); it.hasNext();) {
                OrthologSpNode node = (OrthologSpNode) it.next();
                OrthologSpNode nextNode = next.getOrthologSpNode(node.getOrganismCode());
                // Only head genes are compared. E.g. positions 120 and 123 with window 5 give
                // distance 3, so connected. An organism missing from the next group is never
                // connected.
                node.setConnected(nextNode != null
                        && Math.abs(nextNode.getHeadGeneInfo().getPosition()
                                - node.getHeadGeneInfo().getPosition()) <= condition.getWindowSize());
            }
        }
    }

    /**
     * The analysis record of the file in the selected project, else a new one named by the file.
     */
    private void setCoreGenomeAnalysis() throws IOException {
        // The analysis name is the file name without its extension.
        String name = FileUtil.removeExtension(new File(filepath).getName());
        Project project = ProjectAccesser.getSelectedProject();
        // With no selected project nothing is looked up and a new record is always made.
        CoreGenomeAnalysis analysis = project == null ? null
                : CoreGenomeFacade.getCoreGenomeAnalysis(project, name);
        if (analysis == null) {
            analysis = CoreGenomeFacade.createCoreGenomeAnalysis(name, "", condition.getDomClustId(),
                    CoreGenomeFileUtil.getCoreGenomeId(name, condition.getDomClustName()));
            // The project may be null here.
            analysis.setProject(project);
        }
        genomeAlign.setCoreGenomeAnalysis(analysis);
    }
}
