package cgdp.recog.sort;

import cgdp.recog.calc.CoefCondition;
import cgdp.recog.data.Cluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoCategory;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.ppm.PPMLabelType;

import java.util.List;
import java.util.Map;

/**
 * Makes the sort conditions of the menus and the PPM headers, and the Sortable that runs each.
 */
public class SortConditionFactory {

    /**
     * The homology label name and the homology id sort share this name.
     */
    private static final String NAME_HOM_CLUSTER_ID = "Homology Cluster ID";

    private SortConditionFactory() {
    }

    /**
     * @return the sort that runs the condition on the table, or null for a condition of no kind
     *         known here
     * @param clusterList all clusters of the table in their order
     * @param viewOrganismCodeList the shown organisms in column order
     * @param patternList the shown patterns in their order
     * @param patternClusterMap pattern to the list of its shown clusters
     */
    public static Sortable createSortable(BasicSortCondition condition, List clusterList,
            List viewOrganismCodeList, List patternList, Map patternClusterMap) {
        // The checks run in this order, so an InfoSortCondition or a LabelSortCondition is taken
        // before any sort-type test below.
        if (condition instanceof InfoSortCondition) {
            return new GeneInfoSortable(condition.getInoutType(), clusterList, (InfoSortCondition) condition);
        }
        if (condition instanceof LabelSortCondition) {
            return new LabelSortable((LabelSortCondition) condition, clusterList);
        }
        // Only a BaseSortCondition carries a base; for every other condition it is null here.
        Object base = condition instanceof BaseSortCondition ? ((BaseSortCondition) condition).getBase() : null;
        if (condition.isPattern()) {
            // A lexical sort without its own organism order uses the shown column order.
            return new PatternOrderSortable(null, base == null ? viewOrganismCodeList : (List) base,
                    patternList, patternClusterMap);
        } else if (condition.isCluster()) {
            // The inner sort orders the patterns by frequency; the clusters follow their pattern.
            return new PatternOrderSortable(new ClusterCountSortable(patternList, patternClusterMap),
                    null, patternList, patternClusterMap);
        } else if (condition.isDistancePattern() && base != null) {
            return new PatternOrderSortable(new DistancePatternSortable(viewOrganismCodeList, (Map) base,
                    patternList), null, patternList, patternClusterMap);
        } else if (condition.isDistanceCluster() && base != null) {
            // A distance from a cluster orders the clusters directly, not through their patterns.
            return new DistanceClusterSortable(condition.getInoutType(), viewOrganismCodeList,
                    (Cluster) base, clusterList);
        }
        return null;
    }

    /** Patterns in lexical order of the organisms of the list. */
    public static BasicSortCondition createPatternCondition(int inoutType, List organismCodeList) {
        return new BaseSortCondition(SortType.PATTERN, inoutType, "Phylogenetic pattern (lexical order)",
                organismCodeList);
    }

    /** Patterns by how many clusters have them, most first. */
    public static BasicSortCondition createFrequencyClusterCondition(int inoutType) {
        return new BaseSortCondition(SortType.CLUSTER, inoutType, "Phylogenetic pattern frequency", null);
    }

    static BasicSortCondition createDistanceClusterCondition(int inoutType, Cluster baseCluster) {
        // baseCluster must not be null, since its display id forms the name.
        return new BaseSortCondition(SortType.DISTANCE_CLUSTER, inoutType,
                "Distance from cluster " + baseCluster.getDisplayClusterId(), baseCluster);
    }

    static BasicSortCondition createDistancePatternCondition(int inoutType, Map basePattern) {
        return new BaseSortCondition(SortType.DISTANCE_PATTERN, inoutType, "Distance from pattern",
                basePattern);
    }

    /** Clusters by function category, then by gene name. */
    public static GeneInfoSortConditionGroup createFuncCatGeneNameConditionGroup(int inoutType) {
        GeneInfoSortConditionGroup group = createGroup("Function category", inoutType, null);
        // A key whose title is not registered is skipped, so the group may end up with one key or
        // none.
        addCondition(group, ClusterInfoFacade.getInfoTitle("CFuncCat"), SortOrder.ASC);
        addCondition(group, ClusterInfoFacade.getInfoTitle("CGeneName"), SortOrder.ASC);
        return group;
    }

    /** Clusters by their homology cluster id. */
    public static BasicSortCondition createHomClustIdConditionGroup(boolean outgroup) {
        // In area 3 the sort compares the text of the homology label, not the ids, even though the
        // type is CLUSTER_ID.
        return new LabelSortCondition(
                PPMLabelConditionFactory.createPpmLabelCondition(PPMLabelType.CLUSTER_ID, null, outgroup),
                3, SortOrder.ASC, ClusterMode.getClusterMode(), NAME_HOM_CLUSTER_ID);
    }

    public static String getGenePositionConditionGroupName(String organismCode) {
        return "Gene order on " + organismCode;
    }

    /** Clusters by the start position of their genes on the organism's genome. */
    public static GeneInfoSortConditionGroup createGenePositionConditionGroup(String organismCode,
            int inoutType) {
        return createGenePositionConditionGroup(organismCode, inoutType, SortOrder.ASC);
    }

    public static GeneInfoSortConditionGroup createGenePositionConditionGroup(String organismCode,
            int inoutType, int order) {
        // The name comes from getGenePositionConditionGroupName, so it is built in one place.
        GeneInfoSortConditionGroup group = createGroup(getGenePositionConditionGroupName(organismCode),
                inoutType, organismCode);
        // createGroup sets no sort type; this marks the group as a gene-position sort.
        group.setSortType(SortType.GENE_POSITION);
        addCondition(group, GeneInfoTitle.TITLE_START, order);
        return group;
    }

    /**
     * Clusters by the values of one property; a pattern correlation from the highest, any other
     * value from the lowest.
     */
    public static GeneInfoSortConditionGroup createInfoConditionGroup(String organismCode,
            ClusterInfoTitle infoTitle) {
        GeneInfoSortConditionGroup group = createGroup(infoTitle.getName(), ClusterMode.getClusterMode(),
                organismCode);
        // Pattern correlations sort highest first, so the most similar clusters lead.
        addCondition(group, infoTitle, InfoCategory.isPatternCoef(infoTitle.getCategory())
                ? SortOrder.DESC : SortOrder.ASC);
        return group;
    }

    /**
     * The order by the correlation to the base cluster's pattern that the pattern coefficient
     * calculation of the condition stores.
     */
    public static BasicSortCondition createPatternCoefClusteringCondition(int basePatternIndex,
            Cluster baseCluster, List organismCodeList, CoefCondition coefCondition, boolean outgroup) {
        // The organism is null: the key is the cluster property that the coefficient condition
        // names.
        GeneInfoSortConditionGroup group = createInfoConditionGroup(null, coefCondition.createClusterInfoTitle());
        // Overrides the sort type of the plain property group.
        group.setSortType(SortType.PATTERN_COEF);
        return group;
    }

    /**
     * The order by the sub-cluster pattern property, where one is registered.
     */
    public static GeneInfoSortConditionGroup createTemplatePhpatCondition(int inoutType) {
        GeneInfoSortConditionGroup group = createGroup("Phylogenetic pattern", inoutType, null);
        // The group has no keys when SCPattern is not registered.
        addCondition(group, ClusterInfoFacade.getInfoTitle("SCPattern"), SortOrder.ASC);
        return group;
    }

    /**
     * @param area 1 the sub-cluster (left) label, 2 the cluster (right) label, 3 the homology
     *            cluster label
     */
    public static String createConditionByPPMLabelName(PPMLabelCondition condition, int area) {
        if (area == 3) {
            return NAME_HOM_CLUSTER_ID;
        }
        // Example: a label named "Gene name" gives "Gene name (cluster)" in area 2 and "Gene name"
        // in area 1.
        return condition.getName() + (area == 2 ? " (cluster)" : "");
    }

    public static BasicSortCondition createConditionByPPMLabel(boolean outgroup, PPMLabelCondition condition,
            int area, int order) {
        return new LabelSortCondition(condition, area, order, ClusterMode.getClusterMode(),
                createConditionByPPMLabelName(condition, area));
    }

    private static GeneInfoSortConditionGroup createGroup(String name, int inoutType, String organismCode) {
        GeneInfoSortConditionGroup group = new GeneInfoSortConditionGroup();
        group.setSortName(name);
        group.setInoutType(inoutType);
        group.setOrganismCode(organismCode);
        return group;
    }

    /** A key of no title (not registered) is left out. */
    private static void addCondition(GeneInfoSortConditionGroup group, AbstractInfoTitle title, int order) {
        // A title that was not found is null; skipping it keeps null keys out of the group.
        if (title == null) {
            return;
        }
        GeneInfoSortCondition condition = new GeneInfoSortCondition();
        condition.setInfoTitle(title);
        condition.setOrder(order);
        // Multi-value handling is taken from the title, so the key treats multiple values as the
        // property does.
        condition.setMultiElementType(title.getMultiElementType());
        condition.setMultiInfoType(title.getMultiInfoType());
        group.addCondition(condition);
    }
}
