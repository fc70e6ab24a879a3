/*
 * Holds the colourings of the loaded table grouped by type, each type key mapping to a list, and
 * finds the colouring that paints a cell by walking the types in the fixed ORDER. createInstance
 * must run before any static method, since clearCondition and setClusterTbl act on the single
 * instance. setClusterTbl installs the base colourings. The first call to getColorOrderList or
 * getColorDrawableMap after it restores the saved settings through the inner manager, and
 * saveColor writes them back. Set types can hold several colourings; every other type holds one.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorExecuter;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.Organism;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.Project;
import cgdp.recog.set.SetCondition;
import cgdp.recog.system.property.ApplicationProperty;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The colourings of the loaded table, in priority order: a cell is painted by the first active
 * colouring that applies to it, else by the base colour, else blank. The colour tree shows them
 * by type (getColorOrderList, getColorDrawableMap).
 */
public class ColorFacade {

    private static final ApplicationLogger logger = new ApplicationLogger(ColorFacade.class);

    /**
     * These codes are map keys and part of saved property names (for example ColorActive35), so
     * changing one changes which saved flags are found.
     */
    private static final int TYPE_GENE_COUNT = 31;
    private static final int TYPE_GENE_INFO = 32;
    private static final int TYPE_SEARCH = 34;
    private static final int TYPE_NEIGHBOR = 35;
    private static final int TYPE_GENE_SET = 36;
    private static final int TYPE_CLUSTER_SET = 37;
    private static final int TYPE_FUNC_CAT = 38;
    private static final int TYPE_HOM_CLUST = 39;
    private static final int TYPE_DEFAULT = 930;

    /** Priority order of the types. */
    private static final int[] ORDER = {TYPE_SEARCH, TYPE_NEIGHBOR, TYPE_GENE_SET, TYPE_CLUSTER_SET,
        TYPE_GENE_INFO, TYPE_GENE_COUNT, TYPE_FUNC_CAT, TYPE_HOM_CLUST, TYPE_DEFAULT};

    /**
     * Shared by the static methods; stays null until createInstance runs.
     */
    private static ColorFacade instance;

    private MediatorImpl mediator;
    /**
     * Null before the first table and after clearCondition; restore and saveColor then do nothing.
     */
    private ClusterTbl clusterTbl;
    /** Integer type -> List of ColorDrawable */
    private Map colorDrawableMap = new HashMap();
    /**
     * Derived from colorDrawableMap by updateOrder; each change to the map has to be followed by
     * updateOrder, or cells are painted by a stale order.
     */
    private List colorOrderList = new ArrayList();
    /**
     * Returned when no active colouring applies, so getPrimaryColorDrawable never returns null.
     */
    private BlankColorDrawable blankColorDrawable;
    /**
     * Kept across tables and put into the map only when the table reports isExistHomCluster;
     * getHomClusterLabelColor uses it either way.
     */
    private HomClustColorDrawable homClustColorDrawable;
    private ColorDrawableManager colorDrawableManager = new ColorDrawableManager();
    /** Saved settings are read once, when the table is first drawn. */
    private boolean restored;

    private ColorFacade(MediatorImpl mediator) {
        this.mediator = mediator;
        blankColorDrawable = new BlankColorDrawable(mediator);
        homClustColorDrawable = new HomClustColorDrawable(mediator);
    }

    public static void createInstance(MediatorImpl mediator) {
        instance = new ColorFacade(mediator);
    }

    public static ColorFacade getInstance() {
        return instance;
    }

    /**
     * Drops every colouring; only the base colourings remain once a table is set.
     */
    public static void clearCondition() {
        // Clears state only; the blank and HomClust colourings keep their last table until
        // setClusterTbl passes a new one.
        instance.colorDrawableMap.clear();
        instance.colorOrderList.clear();
        instance.clusterTbl = null;
    }

    public static void setClusterTbl(ClusterTbl clusterTbl) {
        instance.setTable(clusterTbl);
    }

    /**
     * Replaces the single-entry base types but leaves every other key in the map, including an
     * earlier HomClust entry when the new table has none, so clearCondition has to come first for
     * a fresh table.
     */
    private void setTable(ClusterTbl tbl) {
        clusterTbl = tbl;
        // Re-arms restore so that the new table's saved settings are read on the next access.
        restored = false;
        blankColorDrawable.setClusterTbl(tbl);
        homClustColorDrawable.setClusterTbl(tbl);
        put(new DefaultColorDrawable(mediator));
        put(new GeneCountColorDrawable(mediator));
        put(new FuncCatColorDrawable(mediator));
        if (tbl.isExistHomCluster()) {
            colorDrawableMap.put(new Integer(TYPE_HOM_CLUST), single(homClustColorDrawable));
        }
        updateOrder();
    }

    private List single(ColorDrawable drawable) {
        List list = new ArrayList();
        list.add(drawable);
        return list;
    }

    /** Adds a colouring of a single-entry type, replacing the one there. */
    private void put(ColorDrawable drawable) {
        // The table is set before storing, so a colouring added while no table is loaded holds
        // null.
        drawable.setClusterTbl(clusterTbl);
        colorDrawableMap.put(new Integer(drawable.getType()), single(drawable));
    }

    private void remove(int type) {
        colorDrawableMap.remove(new Integer(type));
        updateOrder();
    }

    /**
     * Reads the saved settings of the table (colour sets, own active flags) once it is loaded.
     */
    private void restore() {
        // Runs at most once per setClusterTbl. With no table it returns without setting restored,
        // so it tries again once a table arrives.
        if (restored || clusterTbl == null) {
            return;
        }
        restored = true;
        // The gene-info colouring is added only when the table has gene colours and none is
        // present, so one added earlier by addGeneInfoColorDrawable is kept.
        if (clusterTbl.isExistGeneColor() && !colorDrawableMap.containsKey(new Integer(TYPE_GENE_INFO))) {
            put(new GeneInfoColorDrawable(mediator));
            loadGeneColorConditions();
        }
        // The manager's updateProperty may add set colourings and change flags, so the order is
        // rebuilt afterwards.
        ApplicationPropertyFacade.updateDomClustAccessable(clusterTbl.getClusterId(), colorDrawableManager);
        updateOrder();
    }

    /**
     * Loads the property values of the gene colour conditions read back with the table.
     */
    private void loadGeneColorConditions() {
        // Several organisms can share one condition object; the set makes each condition run once.
        Set loaded = new HashSet();
        for (Iterator i = clusterTbl.getOrganismCodeList().iterator(); i.hasNext(); ) {
            // A singleton set asks for the condition common to just that one organism.
            GeneColorCondition condition = clusterTbl.getGeneColorCommonCondition(
                    Collections.singleton(i.next()));
            if (condition != null && !condition.isLoaded() && loaded.add(condition)) {
                // Started from inside restore with no owner component and a dummy progress
                // component in place of a visible one.
                new GeneColorExecuter(null, mediator, clusterTbl, clusterTbl.getClusterList(), condition,
                        null, clusterTbl.getGeneColorConditionGroup().getCalcMethodType())
                    .execute(new DummyProgressComponent());
            }
        }
    }

    /**
     * @return the types (Integer) that have colourings, in priority order
     */
    public List getColorOrderList() {
        // Reading the order list triggers the one-time restore.
        restore();
        return colorOrderList;
    }

    /**
     * @return Integer type -> List of ColorDrawable
     */
    public Map getColorDrawableMap() {
        restore();
        return colorDrawableMap;
    }

    /**
     * Keeps the order list to the types present, in priority order.
     */
    public void updateOrder() {
        // Rebuilt from scratch in ORDER; a type with an empty list is dropped, for example a
        // gene-set list emptied by removeSetColorDrawable.
        colorOrderList.clear();
        for (int i = 0; i < ORDER.length; i++) {
            List list = (List) colorDrawableMap.get(new Integer(ORDER[i]));
            if (list != null && !list.isEmpty()) {
                colorOrderList.add(new Integer(ORDER[i]));
            }
        }
    }

    public ColorDrawable getPrimaryColorDrawable(Cluster cluster, Organism organism) {
        // Example: when both a search colouring and the default are active and both apply to the
        // cell, search wins because TYPE_SEARCH comes first in ORDER. Inactive colourings and
        // those that do not apply are skipped.
        for (Iterator i = getColorOrderList().iterator(); i.hasNext(); ) {
            List list = (List) colorDrawableMap.get(i.next());
            for (Iterator j = list.iterator(); j.hasNext(); ) {
                ColorDrawable drawable = (ColorDrawable) j.next();
                if (drawable.isColorActive() && drawable.isEnableDraw(cluster, organism)) {
                    return drawable;
                }
            }
        }
        return blankColorDrawable;
    }

    /**
     * @return the PPM colour of the gene
     */
    public Color getPrimaryColor(Cluster cluster, Organism organism, String locusTag) {
        // Falls back to the blank colour when the chosen colouring has no colour for this gene.
        Color color = getPrimaryColorDrawable(cluster, organism)
            .getColor(cluster, organism.getOrganismCode(), locusTag);
        return color != null ? color : getBlankColor(organism.getOrganismCode());
    }

    /**
     * @return the colour of a cell that no colouring paints: the base colour of the organism
     *         while the base colour is on, else white
     */
    public Color getBlankColor(String organismCode) {
        // Only the first TYPE_DEFAULT entry is consulted. Before a table is set the key is absent,
        // so the blank drawable's background colour is returned.
        List list = (List) colorDrawableMap.get(new Integer(TYPE_DEFAULT));
        if (list != null) {
            DefaultColorDrawable drawable = (DefaultColorDrawable) list.get(0);
            if (drawable.isColorActive()) {
                return drawable.getBackgroundCellColor(organismCode);
            }
        }
        return BlankColorDrawable.getBackgroundColor();
    }

    public Color getHomClusterLabelColor(int homClusterId) {
        return homClustColorDrawable.getHomClusterLabelColor(homClusterId);
    }

    public void addGeneInfoColorDrawable() {
        // Replaces any existing gene-info colouring with a new one.
        put(new GeneInfoColorDrawable(mediator));
        updateOrder();
    }

    public void removeGeneInfoColorDrawable() {
        // remove rebuilds the order itself.
        remove(TYPE_GENE_INFO);
    }

    public void addSearchColorDrawable() {
        // Each call replaces the previous search colouring with a fresh instance.
        put(new SearchColorDrawable(mediator));
        updateOrder();
    }

    public void addNeighboringColorDrawable() {
        put(new NeighboringClusterColorDrawable(mediator));
        updateOrder();
    }

    /**
     * Colours by the given set conditions, switching their colouring on.
     */
    public void addSetColorDrawable(Collection setConditions) {
        // Each listed condition is switched on even when it is already coloured, but it is not
        // added a second time.
        for (Iterator i = setConditions.iterator(); i.hasNext(); ) {
            SetCondition condition = (SetCondition) i.next();
            addSetColorDrawable(condition);
            condition.setColorActive(true);
        }
        updateOrder();
        // The settings are saved after each bulk add so they can be read back with the table.
        saveColor();
    }

    private void addSetColorDrawable(SetCondition condition) {
        // Duplicates are judged by equalsSetCondition, not by object identity.
        if (containsSetCondition(condition)) {
            return;
        }
        // Cluster sets and gene sets go to separate lists, so each keeps its own place in ORDER.
        int type = condition.isClusterSet() ? TYPE_CLUSTER_SET : TYPE_GENE_SET;
        Integer key = new Integer(type);
        List list = (List) colorDrawableMap.get(key);
        if (list == null) {
            list = new ArrayList();
            colorDrawableMap.put(key, list);
        }
        SetColorDrawable drawable = new SetColorDrawable(mediator, type, condition);
        drawable.setClusterTbl(clusterTbl);
        list.add(drawable);
    }

    public void removeSetColorDrawable(SetCondition condition) {
        // All matching entries are removed; the emptied list stays in the map, but updateOrder
        // drops its type.
        List list = getSetColorDrawableList(condition.isClusterSet() ? TYPE_CLUSTER_SET : TYPE_GENE_SET);
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            if (((SetColorDrawable) i.next()).getSetCondition().equalsSetCondition(condition)) {
                i.remove();
            }
        }
        updateOrder();
        saveColor();
    }

    public boolean containsSetCondition(SetCondition condition) {
        List list = getSetColorDrawableList(condition.isClusterSet() ? TYPE_CLUSTER_SET : TYPE_GENE_SET);
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            if (((SetColorDrawable) i.next()).getSetCondition().equalsSetCondition(condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing type yields a fresh empty list, so removals on it change nothing and additions to
     * it are not stored.
     */
    private List getSetColorDrawableList(int type) {
        List list = (List) colorDrawableMap.get(new Integer(type));
        return list == null ? new ArrayList() : list;
    }

    /**
     * Saves the colour settings under the table's id.
     */
    public void saveColor() {
        // Nothing is saved without a table id, for example before a table is loaded.
        if (clusterTbl == null || StringTool.isNull(clusterTbl.getClusterId())) {
            return;
        }
        try {
            ApplicationPropertyFacade.saveProperty(clusterTbl.getClusterId(), colorDrawableManager);
        } catch (IOException e) {
            logger.warn("Fail to save color condition.", e);
        }
    }

    public ApplicationPropertyAccessable getColorDrawableManager() {
        return colorDrawableManager;
    }

    /**
     * The colour settings kept in no other condition: the set conditions used for colouring and
     * the active flags held by the colourings themselves.
     */
    private class ColorDrawableManager implements ApplicationPropertyAccessable {

        /**
         * Only these types keep their active flag in the colouring itself, so only their flags are
         * saved here, each read from the first entry of its list.
         */
        private final int[] ownFlagTypes = {TYPE_NEIGHBOR, TYPE_FUNC_CAT, TYPE_HOM_CLUST};

        public String getCategory() {
            return "ColorDrawable";
        }

        public List getPropertyList(Project project, String dirname) {
            List list = new ArrayList();
            // Set colourings are saved by name only; for example, gene sets A and B give the value
            // A,B.
            list.add(ApplicationProperty.createProjectProperty(getCategory(), "ColorSetGeneNameList",
                    getSetNames(TYPE_GENE_SET)));
            list.add(ApplicationProperty.createProjectProperty(getCategory(), "ColorSetClusterNameList",
                    getSetNames(TYPE_CLUSTER_SET)));
            for (int i = 0; i < ownFlagTypes.length; i++) {
                List drawables = (List) colorDrawableMap.get(new Integer(ownFlagTypes[i]));
                // A type absent from the map writes no flag, so no flag for it is found on
                // reading.
                if (drawables != null) {
                    list.add(ApplicationProperty.createProjectProperty(getCategory(), "ColorActive"
                            + ownFlagTypes[i], String.valueOf(((ColorDrawable) drawables.get(0)).isColorActive())));
                }
            }
            return list;
        }

        private String getSetNames(int type) {
            List names = new ArrayList();
            for (Iterator i = getSetColorDrawableList(type).iterator(); i.hasNext(); ) {
                names.add(((SetColorDrawable) i.next()).getSetCondition().getName());
            }
            return StringTool.conbineStrList(names, ",");
        }

        public int getPropertyType() {
            return 2;
        }

        /**
         * Set conditions are found by name among the table's conditions; unknown names are
         * dropped.
         */
        public void updateProperty(Map propertyMap, Project project, String dirname) {
            // Sets are restored before the flags, and colourings are only added, so ones already
            // present stay.
            restoreSets(propertyMap, "ColorSetGeneNameList", 1);
            restoreSets(propertyMap, "ColorSetClusterNameList", 2);
            for (int i = 0; i < ownFlagTypes.length; i++) {
                String value = (String) propertyMap.get("ColorActive" + ownFlagTypes[i]);
                List drawables = (List) colorDrawableMap.get(new Integer(ownFlagTypes[i]));
                // A flag is applied only when both the saved value and the colouring exist; any
                // text other than true gives false.
                if (value != null && drawables != null) {
                    ((ColorDrawable) drawables.get(0)).setColorActive(Boolean.valueOf(value).booleanValue());
                }
            }
        }

        private void restoreSets(Map propertyMap, String key, int setType) {
            String value = (String) propertyMap.get(key);
            // An empty or missing value restores nothing.
            if (StringTool.isNull(value)) {
                return;
            }
            Set names = new HashSet(StringTool.splitString(value, ","));
            // The result follows the order of the table's condition list, not the saved name
            // order; a saved name that matches no condition is ignored.
            for (Iterator i = clusterTbl.getSetConditionList(setType).iterator(); i.hasNext(); ) {
                SetCondition condition = (SetCondition) i.next();
                if (names.contains(condition.getName())) {
                    // updateOrder is not called here; restore rebuilds the order after this
                    // property update.
                    addSetColorDrawable(condition);
                }
            }
        }
    }
}
