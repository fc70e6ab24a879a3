package cgdp.recog.taxonomy.map;

import cgdp.recog.data.RankDif;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.observer.ApplicationObservable;
import cgdp.recog.observer.ApplicationObserverEvent;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.taxonomy.DisplayTaxonomyTreeNode;
import cgdp.recog.taxonomy.TaxFacade;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.util.StringTool;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.plot.PlotOrientation;

/**
 * The state of a taxonomic mapping view: the mapped genes (TaxMapInfo) of the mapping organisms,
 * the taxonomy tree of the other organisms with the taxa ("boards") of the ranks shown, the
 * scores of the taxa and the view options. The views observe it.
 * <p>
 * Taxa are named by their key name: the organism code of a genome, the name of other taxa.
 */
public class TaxMapModel extends ApplicationObservable implements ApplicationPropertyAccessable {

    static final Font TITLE_FONT = new Font("Dialog", Font.BOLD, 12);

    /** Gene score modes: genes counted on the lower or the upper taxon, or their scores added. */
    static final int MODE_GENE_COUNT_LOWER = 1;
    static final int MODE_GENE_COUNT_UPPER = 2;
    static final int MODE_SCORE_LOWER = 3;
    static final int MODE_SCORE_UPPER = 4;

    /** Aggregation: each domain counts 1, domains of a gene share 1, the best domain counts. */
    static final int AGGREGATE_DOMAIN = 1;
    static final int AGGREGATE_GENE = 2;
    static final int AGGREGATE_MAX_SCORE = 3;

    static final int ACTION_MODE = 1;
    static final int VIEW_MODE = 2;

    /** Bars of the tree: scaled to the maximum, to the total, or cumulated in steps. */
    static final int BAR_NORMAL = 1;
    static final int BAR_RATIO = 2;
    static final int BAR_CUMULATIVE = 3;

    /** Display rank mode of the graphs: the boards of the tree, or genomes, or a rank. */
    static final String SELECT_RANK = "SelectRank";
    static final String GENOME = "genome";

    static final String ROOT = "root";
    static final String UNASSIGNED = "Unassigned";
    private static final String NO_HITS_CODE = "##NoHits";

    private static final String CATEGORY = "TaxMap";

    private String domClustId;
    private Set mappingOrganismCodeSet = new HashSet();
    private Set treeOrganismCodeSet = new HashSet();
    private List taxMapInfoList = new ArrayList();

    private int geneScoreMode = MODE_GENE_COUNT_LOWER;
    private int aggregate = AGGREGATE_DOMAIN;
    private boolean allRank = true;
    private Set rankSet = new HashSet(Arrays.asList(new String[] {"phylum", "class", "order",
            "family", "genus", "species"}));
    private String displayRankMode = SELECT_RANK;
    private boolean showUnassigned = true;
    private boolean showHigherRank = true;
    private boolean showLabelPopulation = true;
    private boolean syncPPMFilter = false;
    private boolean syncPPMSelect = true;
    private PlotOrientation propertyGraphOrientation = PlotOrientation.VERTICAL;
    private int displayMode = ACTION_MODE;
    private int treeBarType = BAR_NORMAL;
    private double cumulativeBarStep = 10;
    private int displayMaxValuePropGraph = 10;
    private boolean enableScoreFilter = false;
    private double scoreFilterThreshold = 0;
    private AbstractInfoTitle selectedInfoTitle = ClusterInfoFacade.getInfoTitle("CFuncCat");

    private TaxonomyTreeNode rootNode;
    private Set boardKeySet = new HashSet();
    private Map fullNodeMap = new HashMap();
    private AbstractRankScoreCalculater calculater;
    private Map childScoreMap = new HashMap();
    private TaxonomyTreeNode selectNode;
    private boolean otherSelected = false;

    /** node to its area on the tree (name and bar), and to its fold icon */
    private Map rankAreaMap = new LinkedHashMap();
    private Map treeIconMap = new LinkedHashMap();
    /** shown name to key name */
    private Map displayNameKeyMap = new HashMap();

    public TaxMapModel() {
        // An empty root, so the tree can be walked and drawn before the first update.
        rootNode = new DisplayTaxonomyTreeNode(0, ROOT, "", RankDif.NO_RANK, 0, 0, 0L);
    }

    // ------------------------------------------------------------------
    // data

    /**
     * Builds the tree of the boards and assigns and scores the mapped genes.
     */
    void update() throws Exception {
        // The boards come from the tree of the shown organisms. Categories are looked up in the
        // full tree below.
        rootNode = TaxMapFacade.createTargetTaxonomyTree(TaxFacade
                .getDisplayTaxonomyTreeNodeList(), treeOrganismCodeSet, this);
        boardKeySet = TaxFacade.getRankNameSet(rootNode);

        List nodeList = TaxFacade.getTaxonomyTreeNodeList();
        TaxonomyTreeNode fullRoot = TaxFacade.createTaxonomyTree(nodeList, null);
        fullNodeMap = TaxMapFacade.createTaxonomyTreeNodeMap(fullRoot);
        // The full tree is also put under ROOT, because getCategoryKey maps a gene without an
        // upper taxon to ROOT.
        fullNodeMap.put(ROOT, fullRoot);

        // The scores must be in place before createChildScoreMap, which reads them through
        // getScore.
        calculater = AbstractRankScoreCalculater.createInstance(taxMapInfoList, this);
        calculater.execute(new DummyProgressComponent());
        childScoreMap = isModeScoreLower() || isModeScoreUpper() ? calculater
                .getChildRankScoreMap() : createChildScoreMap();

        // The old selection is a node of the replaced tree, so it is dropped.
        selectNode = null;
        otherSelected = false;
        // This runs last, because hiding by the score filter needs the new scores.
        TaxMapFacade.hideMappingNodeByScoreFilter((DisplayTaxonomyTreeNode) rootNode, this);
    }

    /**
     * Postorder puts every child before its parent. The child score of a node is therefore the
     * total of all nodes below it. Example: leaves of 2 and 3 under P give P 5. If P itself scores
     * 1, P's parent gets 1 + 5 = 6.
     */
    private Map createChildScoreMap() {
        Map map = new HashMap();
        for (Enumeration e = rootNode.postorderEnumeration(); e.hasMoreElements();) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
            double sum = 0;
            for (Enumeration c = node.children(); c.hasMoreElements();) {
                TaxonomyTreeNode child = (TaxonomyTreeNode) c.nextElement();
                sum += getScore(child) + value(map, getKeyName(child));
            }
            map.put(getKeyName(node), new Double(sum));
        }
        return map;
    }

    /**
     * A null map or a missing key counts as 0.
     */
    private static double value(Map map, String key) {
        Number value = map == null ? null : (Number) map.get(key);
        return value == null ? 0 : value.doubleValue();
    }

    String getDomClustId() {
        return domClustId;
    }

    void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }

    Set getMappingOrganismCodeSet() {
        return mappingOrganismCodeSet;
    }

    void setMappingOrganismCodeSet(Set mappingOrganismCodeSet) {
        this.mappingOrganismCodeSet = mappingOrganismCodeSet;
    }

    /** @return the organisms of the taxonomy tree the genes are mapped to */
    Set getTreeOrganismCodeSet() {
        return treeOrganismCodeSet;
    }

    void setTreeOrganismCodeSet(Set treeOrganismCodeSet) {
        this.treeOrganismCodeSet = treeOrganismCodeSet;
    }

    List getTaxMapInfoList() {
        return taxMapInfoList;
    }

    void setTaxMapInfoList(List taxMapInfoList) {
        this.taxMapInfoList = taxMapInfoList;
    }

    /**
     * @return the entries taken by the node or by the nodes below it
     */
    List getTaxMapInfoList(TaxonomyTreeNode node) {
        // A gene taken by several nodes below this one is listed once, in preorder. The list is
        // empty before the first update.
        Set set = new LinkedHashSet();
        if (calculater != null) {
            for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
                List list = (List) calculater.getRankTaxMapInfoMap().get(
                        getKeyName((TaxonomyTreeNode) e.nextElement()));
                if (list != null) {
                    set.addAll(list);
                }
            }
        }
        return new ArrayList(set);
    }

    /** @return the entries of the selected node, empty when none is selected */
    List getSelectedTaxMapInfoList() {
        return selectNode == null ? new ArrayList() : getTaxMapInfoList(selectNode);
    }

    TaxonomyTreeNode getRootNode() {
        return rootNode;
    }

    /** @return the key names of the taxa that took genes */
    Set getRankNameSet() {
        // A copy, so callers cannot change the map of the calculater.
        return calculater == null ? new HashSet() : new HashSet(calculater.getRankScoreMap()
                .keySet());
    }

    double getScore(TaxonomyTreeNode node) {
        return calculater == null ? 0 : value(calculater.getRankScoreMap(), getKeyName(node));
    }

    double getChildScore(TaxonomyTreeNode node) {
        return value(childScoreMap, getKeyName(node));
    }

    double getTotalScore(TaxonomyTreeNode node) {
        return getScore(node) + getChildScore(node);
    }

    /**
     * 0 when no node has a score.
     */
    double getMaxTotalScore() {
        double max = 0;
        for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
            max = Math.max(max, getTotalScore((TaxonomyTreeNode) e.nextElement()));
        }
        return max;
    }

    /** @return the node of the tree of the key name, or null */
    TaxonomyTreeNode getNode(String keyName) {
        // The first node in preorder with that key name wins.
        for (Enumeration e = rootNode.preorderEnumeration(); e.hasMoreElements();) {
            TaxonomyTreeNode node = (TaxonomyTreeNode) e.nextElement();
            if (getKeyName(node).equals(keyName)) {
                return node;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------
    // graph categories

    /**
     * Sorts the genes of the selected node (all genes without selection) into the categories of
     * the display rank mode: the board, the genome or the taxon of the rank their taxon lies in.
     * Genes whose taxon is above that are put on their own taxon when higher ranks are shown;
     * genes whose taxon is unknown are "Unassigned".
     *
     * @return category key name to its List of TaxMapInfo, the largest first
     */
    Map createCategoryTaxMapInfoMap() {
        // The selection comes first. Without one, the aggregated genes are used once scores exist,
        // and the raw list before the first update.
        List infoList = selectNode != null ? getSelectedTaxMapInfoList() : calculater != null
                ? calculater.getTaxMapInfoListByAggregateType() : taxMapInfoList;
        Map map = new HashMap();
        for (Iterator it = infoList.iterator(); it.hasNext();) {
            TaxMapInfo info = (TaxMapInfo) it.next();
            String key = getCategoryKey(info);
            if (key == null) {
                // A gene that goes into no category is left out of the graph.
                continue;
            }
            List list = (List) map.get(key);
            if (list == null) {
                list = new ArrayList();
                map.put(key, list);
            }
            list.add(info);
        }
        final Map scoreMap = new HashMap();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            scoreMap.put(entry.getKey(), new Double(AbstractRankScoreCalculater.calcScore(this,
                    (List) entry.getValue())));
        }
        List keyList = new ArrayList(map.keySet());
        Collections.sort(keyList, new Comparator() {
            public int compare(Object o1, Object o2) {
                // o2 is compared with o1, so the highest score comes first. Ties come in the order
                // of the HashMap.
                return ((Double) scoreMap.get(o2)).compareTo((Double) scoreMap.get(o1));
            }
        });
        Map result = new LinkedHashMap();
        for (Iterator it = keyList.iterator(); it.hasNext();) {
            Object key = it.next();
            result.put(key, map.get(key));
        }
        return result;
    }

    private String getCategoryKey(TaxMapInfo info) {
        String name = isLower() ? info.getLowerName() : info.getUpperName();
        // In upper mode, a gene without an upper taxon counts at the root. In lower mode it
        // becomes Unassigned, or is dropped.
        if (!isLower() && StringTool.isNull(name)) {
            name = ROOT;
        }
        TaxonomyTreeNode node = name == null ? null : (TaxonomyTreeNode) fullNodeMap.get(name);
        if (node == null) {
            // A name the full tree does not know is treated like a missing one.
            return showUnassigned ? UNASSIGNED : null;
        }
        // The walk goes from the taxon of the gene up to the root, and the first match, the taxon
        // itself included, is the category.
        for (TaxonomyTreeNode n = node; n != null; n = (TaxonomyTreeNode) n.getParent()) {
            boolean match;
            if (isSameDisplayRankMode(SELECT_RANK)) {
                match = boardKeySet.contains(getKeyName(n));
            } else if (isSameDisplayRankMode(GENOME)) {
                match = n.isGenome();
            } else {
                match = n.equalsRank(displayRankMode);
            }
            if (match) {
                return getKeyName(n);
            }
        }
        // Nothing at or above the taxon matched. This happens when the taxon lies above the
        // display rank, or on no board.
        return showHigherRank ? getKeyName(node) : null;
    }

    String getGraphTitle() {
        String target = selectNode == null ? "All mapped genes"
                : getDisplayOrganismName(getKeyName(selectNode));
        String rank = isSameDisplayRankMode(SELECT_RANK) ? "tree" : displayRankMode;
        return target + " (" + rank + ")";
    }

    // ------------------------------------------------------------------
    // names

    /**
     * @return the key name of the node: the organism code of a genome, else the name; a code of
     *         "no hits" for no node
     */
    public static String getKeyName(TaxonomyTreeNode node) {
        if (node == null) {
            // Every node without a tree node shares this one code.
            return NO_HITS_CODE;
        }
        return node.isGenome() ? node.getAbbreviation() : node.getName();
    }

    static boolean isNoHitsCode(String keyName) {
        return NO_HITS_CODE.equals(keyName);
    }

    /**
     * @return the organism name of an organism code of the mapping, else the name itself
     */
    String getDisplayOrganismName(String name) {
        if (StringTool.isNull(name)) {
            // Null and empty names are returned as they are, and not recorded.
            return name;
        }
        String displayName = name;
        if (treeOrganismCodeSet.contains(name) || mappingOrganismCodeSet.contains(name)) {
            // Only organism codes of this mapping are turned into organism names. Any other name
            // is shown as it is.
            displayName = (String) OrganismUtil.createOrganismNameMap(Collections.singleton(name))
                    .get(name);
        }
        // Recorded so getOrganismCodeByName can map the shown name back.
        displayNameKeyMap.put(displayName, name);
        return displayName;
    }

    /**
     * @param name a shown name, perhaps followed by "[rank]"
     * @return its key name
     */
    String getOrganismCodeByName(String name) {
        // Only a name that is not known as a whole loses its last "[...]" group. Example:
        // "Bacillus [genus]" is looked up as "Bacillus".
        String shown = displayNameKeyMap.containsKey(name) ? name : name.replaceFirst(
                "\\[[^\\[\\]]*\\]$", "");
        String key = (String) displayNameKeyMap.get(shown);
        // An unknown name is returned as its own key, without the bracket group.
        return key != null ? key : shown;
    }

    // ------------------------------------------------------------------
    // selection and areas of the tree

    TaxonomyTreeNode getSelectNode() {
        return selectNode;
    }

    void setSelectNode(TaxonomyTreeNode selectNode) {
        this.selectNode = selectNode;
        // Choosing a tree node undoes a choice of a category that is no node.
        this.otherSelected = false;
    }

    /** @return whether a graph category that is no node of the tree was chosen last */
    boolean isOtherSelected() {
        return otherSelected;
    }

    void setOtherSelected(boolean otherSelected) {
        this.otherSelected = otherSelected;
    }

    void clearArea() {
        // Called before the tree is drawn again, so no area of a former layout is hit.
        rankAreaMap.clear();
        treeIconMap.clear();
    }

    void addRankArea(TaxonomyTreeNode node, Rectangle rect) {
        rankAreaMap.put(node, rect);
    }

    void addTreeIcon(TaxonomyTreeNode node, Rectangle rect) {
        treeIconMap.put(node, rect);
    }

    boolean containsRankArea(Point point) {
        return getTaxonomyTreeNode(point) != null;
    }

    TaxonomyTreeNode getTaxonomyTreeNode(Point point) {
        for (Iterator it = rankAreaMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Areas are tried in the order they were added, and the first one holding the point
            // wins.
            if (((Rectangle) entry.getValue()).contains(point)) {
                return (TaxonomyTreeNode) entry.getKey();
            }
        }
        return null;
    }

    boolean containsTreeIcon(Point point) {
        return !getTaxonomyTreeNodeSetOnTreeIcon(point).isEmpty();
    }

    Set getTaxonomyTreeNodeSetOnTreeIcon(Point point) {
        // Icons may overlap, so every node whose icon holds the point is returned.
        Set set = new HashSet();
        for (Iterator it = treeIconMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((Rectangle) entry.getValue()).contains(point)) {
                set.add(entry.getKey());
            }
        }
        return set;
    }

    /** @return the area of the selected node on the tree, or null */
    Rectangle getSelectedNodeRect() {
        Rectangle rect = selectNode == null ? null : (Rectangle) rankAreaMap.get(selectNode);
        // A copy, so a caller cannot move the stored area.
        return rect == null ? null : new Rectangle(rect);
    }

    void nodifyObservers(ApplicationObserverEvent event) {
        notifyObservers(event);
    }

    // ------------------------------------------------------------------
    // options

    int getGeneScoreMode() {
        return geneScoreMode;
    }

    void setGeneScoreMode(int geneScoreMode) {
        this.geneScoreMode = geneScoreMode;
    }

    static boolean isModeScoreLower(int mode) {
        return mode == MODE_SCORE_LOWER;
    }

    static boolean isModeScoreUpper(int mode) {
        return mode == MODE_SCORE_UPPER;
    }

    boolean isModeScoreLower() {
        return isModeScoreLower(geneScoreMode);
    }

    boolean isModeScoreUpper() {
        return isModeScoreUpper(geneScoreMode);
    }

    boolean isModeGeneCountLower() {
        return geneScoreMode == MODE_GENE_COUNT_LOWER;
    }

    boolean isModeGeneCountUpper() {
        return geneScoreMode == MODE_GENE_COUNT_UPPER;
    }

    /** @return whether genes are mapped by their lower taxon */
    public boolean isLower() {
        // Both gene count and score modes have a lower and an upper form. Every other mode maps
        // genes by their upper taxon.
        return isModeGeneCountLower() || isModeScoreLower();
    }

    void setAggregate(int aggregate) {
        this.aggregate = aggregate;
    }

    boolean isAggregateScoring() {
        return aggregate == AGGREGATE_GENE;
    }

    boolean isAggregateMaxScoreInfo() {
        return aggregate == AGGREGATE_MAX_SCORE;
    }

    boolean isAllRank() {
        return allRank;
    }

    void setAllRank(boolean allRank) {
        this.allRank = allRank;
    }

    Set getRankSet() {
        return rankSet;
    }

    void setRankSet(Set rankSet) {
        this.rankSet = rankSet;
    }

    /** @return whether taxa of the rank are boards of the tree */
    boolean containsShowRank(String rank) {
        // With all ranks shown, every rank but "no rank" is a board. Otherwise only the ranks of
        // rankSet are.
        return allRank ? !RankDif.isNoRank(rank) : rankSet.contains(rank);
    }

    void setDisplayRankMode(String displayRankMode) {
        this.displayRankMode = displayRankMode;
    }

    boolean isSameDisplayRankMode(String mode) {
        // displayRankMode must never be set to null, or every test here throws.
        return displayRankMode.equals(mode);
    }

    boolean isShowUnassigned() {
        return showUnassigned;
    }

    void setShowUnassigned(boolean showUnassigned) {
        this.showUnassigned = showUnassigned;
    }

    boolean isShowHigherRank() {
        return showHigherRank;
    }

    void setShowHigherRank(boolean showHigherRank) {
        this.showHigherRank = showHigherRank;
    }

    boolean isShowLabelPopulation() {
        return showLabelPopulation;
    }

    void setShowLabelPopulation(boolean showLabelPopulation) {
        this.showLabelPopulation = showLabelPopulation;
    }

    boolean isSyncPPMFilter() {
        return syncPPMFilter;
    }

    void setSyncPPMFilter(boolean syncPPMFilter) {
        this.syncPPMFilter = syncPPMFilter;
    }

    boolean isSyncPPMSelect() {
        return syncPPMSelect;
    }

    void setSyncPPMSelect(boolean syncPPMSelect) {
        this.syncPPMSelect = syncPPMSelect;
    }

    PlotOrientation getPropertyGraphOrientation() {
        return propertyGraphOrientation;
    }

    void setPropertyGraphOrientation(PlotOrientation orientation) {
        this.propertyGraphOrientation = orientation;
    }

    boolean isPropertyGraphHorizontal() {
        return PlotOrientation.HORIZONTAL.equals(propertyGraphOrientation);
    }

    void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    boolean isActionMode() {
        return displayMode == ACTION_MODE;
    }

    /** @return whether the tree is drawn whole, ignoring hidden and folded nodes */
    boolean isViewMode() {
        return displayMode == VIEW_MODE;
    }

    int getTreeBarType() {
        return treeBarType;
    }

    void setTreeBarType(int treeBarType) {
        this.treeBarType = treeBarType;
    }

    boolean isCumulative() {
        return treeBarType == BAR_CUMULATIVE;
    }

    /** @return the step of a cumulative bar, in percent of the largest score */
    double getCumulativeBarStep() {
        return cumulativeBarStep;
    }

    void setCumulativeBarStep(double cumulativeBarStep) {
        this.cumulativeBarStep = cumulativeBarStep;
    }

    /** @return how many property values the property graph shows at most */
    int getDisplayMaxValuePropGraph() {
        return displayMaxValuePropGraph;
    }

    void setDisplayMaxValuePropGraph(int displayMaxValuePropGraph) {
        this.displayMaxValuePropGraph = displayMaxValuePropGraph;
    }

    boolean isEnableScoreFilter() {
        return enableScoreFilter;
    }

    void setEnableScoreFilter(boolean enableScoreFilter) {
        this.enableScoreFilter = enableScoreFilter;
    }

    double getScoreFilterThreshold() {
        return scoreFilterThreshold;
    }

    void setScoreFilterThreshold(double scoreFilterThreshold) {
        this.scoreFilterThreshold = scoreFilterThreshold;
    }

    AbstractInfoTitle getSelectedInfoTitle() {
        return selectedInfoTitle;
    }

    void setSelectedInfoTitle(AbstractInfoTitle selectedInfoTitle) {
        this.selectedInfoTitle = selectedInfoTitle;
    }

    // ------------------------------------------------------------------
    // ApplicationPropertyAccessable: the options of the option dialog

    public String getCategory() {
        return CATEGORY;
    }

    public List getPropertyList(Project project, String dirname) {
        List list = new ArrayList();
        // These keys must match those read by updateProperty.
        list.add(ApplicationProperty.createProjectProperty(CATEGORY, "TaxMapAllRank", String
                .valueOf(allRank)));
        // updateProperty splits the stored rank list on commas.
        list.add(ApplicationProperty.createProjectProperty(CATEGORY, "TaxMapRankSet", StringTool
                .conbineStrList(rankSet)));
        list.add(ApplicationProperty.createProjectProperty(CATEGORY,
                "TaxMapDisplayMaxValuePropGraph", String.valueOf(displayMaxValuePropGraph)));
        list.add(ApplicationProperty.createProjectProperty(CATEGORY, "TaxMapCumulativeBarStep",
                String.valueOf(cumulativeBarStep)));
        list.add(ApplicationProperty.createProjectProperty(CATEGORY, "TaxMapTreeBarType", String
                .valueOf(treeBarType)));
        return list;
    }

    public int getPropertyType() {
        return 2;
    }

    public void updateProperty(Map propertyMap, Project project, String dirname) {
        if (!propertyMap.containsKey("TaxMapAllRank")) {
            // Without this key the options were never stored, and the current ones stay.
            return;
        }
        // Once TaxMapAllRank is present, the three numeric keys must be too. A missing one throws,
        // and allRank and rankSet are already replaced by then.
        allRank = Boolean.valueOf((String) propertyMap.get("TaxMapAllRank")).booleanValue();
        String ranks = (String) propertyMap.get("TaxMapRankSet");
        rankSet = new HashSet();
        if (!StringTool.isNull(ranks)) {
            // An empty stored list gives an empty set. With allRank false, no rank is then a
            // board.
            rankSet.addAll(Arrays.asList(ranks.split(",")));
        }
        displayMaxValuePropGraph = Integer.parseInt((String) propertyMap
                .get("TaxMapDisplayMaxValuePropGraph"));
        cumulativeBarStep = Double.parseDouble((String) propertyMap.get("TaxMapCumulativeBarStep"));
        treeBarType = Integer.parseInt((String) propertyMap.get("TaxMapTreeBarType"));
    }
}
