package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.LocationType;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The stored sets of one kind and the helpers for sets and set conditions.<br>
 * The sets are listed in a conf file (tab-separated, header line, ID first); the elements of each
 * set are kept in a list file named by the set's ID.
 */
public abstract class AbstractElementSetFacade {

    private static final ApplicationLogger logger = new ApplicationLogger(
            AbstractElementSetFacade.class);

    private static final String VENN_BIT_PATTERN = "venn_bit_pattern";

    // ------------------------------------------------------------------
    // stored sets of one kind
    // ------------------------------------------------------------------

    protected abstract String getConfFilepath();

    /**
     * @return the conf header after the ID column
     */
    protected abstract String getConfHeader();

    /**
     * @return the conf columns of the set after its ID
     */
    protected abstract String createConfLine(AbstractElementSet set);

    /**
     * @param fields the conf columns after the ID
     */
    protected abstract AbstractElementSet createElementSet(List fields);

    /**
     * @return the directory of the set's list file, ending with a separator
     */
    protected abstract String getListDirpath(AbstractElementSet set);

    protected abstract String formatElement(Object element);

    /**
     * @return the element of a list file line, or null to skip the line
     */
    protected abstract Object parseElement(String line) throws IOException;

    protected abstract void updateSetTree(MediatorImpl mediator);

    /**
     * @return new objects for the stored sets, elements not loaded
     */
    public List getElementSetList() {
        // A missing conf gives an empty list. On a read failure the sets parsed so far are kept
        // and a warning is logged.
        List setList = new ArrayList();
        File file = new File(getConfFilepath());
        if (!file.isFile()) {
            return setList;
        }
        try {
            List lines = readLines(file.getPath());
            // the first line is the header
            for (int i = 1; i < lines.size(); i++) {
                List fields = StringTool.splitString((String) lines.get(i), "\t");
                // Field 0 is the ID, and the rest go to createElementSet.
                AbstractElementSet set = createElementSet(fields.subList(1, fields.size()));
                // This replaces the fresh ID the constructor made, so the set points at its
                // existing list file.
                set.setId((String) fields.get(0));
                setList.add(set);
            }
        } catch (Exception e) {
            logger.warn("Fail to read set conf. " + file.getPath(), e);
        }
        return setList;
    }

    /**
     * Writes the local sets of the list as the conf file.
     */
    public void exportConfFile(List setList) throws IOException {
        StringBuffer text = new StringBuffer();
        text.append("ID\t").append(getConfHeader()).append(FileUtil.LINE_SEPARETOR);
        // Server sets are never written to the conf.
        for (Iterator i = getLocalSetList(setList).iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            text.append(set.getId()).append("\t").append(createConfLine(set));
            text.append(FileUtil.LINE_SEPARETOR);
        }
        FileUtil.outputFile(text.toString(), getConfFilepath());
    }

    String getListFilepath(AbstractElementSet set) {
        // The list file is the directory plus the ID, for example "dir/1001".
        return getListDirpath(set) + set.getId();
    }

    public List importElementList(AbstractElementSet set) {
        return importElementList(set, true);
    }

    /**
     * Reads the stored elements of the set (none when it has no list file).
     * @param attach true to give the elements to the set as well
     */
    public List importElementList(AbstractElementSet set, boolean attach) {
        // A missing or unreadable file gives an empty list, never null. With attach, the set then
        // counts as loaded and empty.
        List elementList = new ArrayList();
        String filepath = getListFilepath(set);
        if (new File(filepath).isFile()) {
            try {
                elementList = readElementList(filepath);
            } catch (IOException e) {
                logger.warn("Fail to read set list file. " + filepath, e);
            }
        }
        if (attach) {
            set.setElementList(elementList);
        }
        return elementList;
    }

    protected List readElementList(String filepath) throws IOException {
        List elementList = new ArrayList();
        for (Iterator i = readLines(filepath).iterator(); i.hasNext();) {
            Object element = parseElement((String) i.next());
            // readLines already dropped blank lines. A null from parseElement drops the line as
            // well.
            if (element != null) {
                elementList.add(element);
            }
        }
        return elementList;
    }

    public void exportListFile(AbstractElementSet set, List elementList) throws IOException {
        StringBuffer text = new StringBuffer();
        // A null list still writes an empty list file.
        if (elementList != null) {
            for (Iterator i = elementList.iterator(); i.hasNext();) {
                text.append(formatElement(i.next())).append(FileUtil.LINE_SEPARETOR);
            }
        }
        FileUtil.outputFile(text.toString(), getListFilepath(set));
    }

    /**
     * Makes the stored sets those of the list: list files of sets no longer listed are deleted,
     * those of new or edited sets written, then the conf. Server sets are left out.
     */
    public void registerElementSetList(List setList) throws IOException {
        // a later set with the ID of an earlier one (an addition to it) takes its place
        Map idSetMap = new LinkedHashMap();
        for (Iterator i = getLocalSetList(setList).iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // A repeated ID keeps the position of its first set but holds the last one.
            idSetMap.put(set.getId(), set);
        }
        // The stored conf is read before it is rewritten at the end. Stored sets whose ID is gone
        // lose their list file.
        for (Iterator i = getElementSetList().iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            if (!idSetMap.containsKey(set.getId())) {
                FileUtil.delete(getListFilepath(set));
            }
        }
        List localSetList = new ArrayList(idSetMap.values());
        for (Iterator i = localSetList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // Normal sets keep their list file untouched.
            if (set.getStatus() != AbstractElementSet.STATUS_NORMAL) {
                // The new elements are taken before the stored ones replace the set's list. With
                // add mode they are appended after the stored ones, and elements with keys already
                // stored are skipped.
                List elementList = getElementList(set);
                if (set.isAddList()) {
                    set.setElementList(importElementList(set, false));
                    set.addElementList(elementList);
                }
                exportListFile(set, set.getElementList());
                // This clears add mode, so a later registration does not append the same elements
                // again.
                set.setNormal();
            }
        }
        // The conf is written last. An IOException before this leaves the old conf in place.
        exportConfFile(localSetList);
    }

    /**
     * Stores the set (conf line and list file) in place of the stored set with its ID or key.
     */
    protected void saveElementSet(AbstractElementSet set) throws IOException {
        // The stored sets are read fresh, so other unsaved sets in memory are not written.
        List setList = getElementSetList();
        set.margeElementSet(setList);
        exportConfFile(setList);
        // This must follow the merge, which may give the set the ID, and so the list file, of a
        // stored set with its key.
        exportListFile(set, getElementList(set));
        set.setNormal();
    }

    /**
     * Sets are matched by ID only. Their list files are deleted even if writing the conf then
     * fails.
     */
    public void deleteElementSet(Collection setC) throws IOException {
        Set idSet = new HashSet();
        for (Iterator i = setC.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            idSet.add(set.getId());
            FileUtil.delete(getListFilepath(set));
        }
        List setList = getElementSetList();
        for (Iterator i = setList.iterator(); i.hasNext();) {
            if (idSet.contains(((AbstractElementSet) i.next()).getId())) {
                i.remove();
            }
        }
        exportConfFile(setList);
    }

    public void deleteElementListFromSet(MediatorImpl mediator, AbstractElementSet set,
            Collection elementC) throws IOException {
        Set keySet = new HashSet();
        for (Iterator i = elementC.iterator(); i.hasNext();) {
            keySet.add(set.getElementKey(i.next()));
        }
        // The copy keeps the set's own list intact while matching elements are removed.
        // setElementList then resets the key cache.
        List elementList = new ArrayList(getElementList(set));
        for (Iterator i = elementList.iterator(); i.hasNext();) {
            if (keySet.contains(set.getElementKey(i.next()))) {
                i.remove();
            }
        }
        set.setElementList(elementList);
        saveElementSet(set);
        updateSetTree(mediator);
    }

    /**
     * @return the stored set with the same kind, location and name, or null
     */
    public AbstractElementSet getSameElementSet(AbstractElementSet set) {
        // This compares with the stored conf, not with sets in memory. A set already stored under
        // its key finds itself, so validateSet also asks about re-saving it.
        for (Iterator i = getElementSetList().iterator(); i.hasNext();) {
            AbstractElementSet storedSet = (AbstractElementSet) i.next();
            if (storedSet.getKey().equals(set.getKey())) {
                return storedSet;
            }
        }
        return null;
    }

    /**
     * @return the non-empty lines of a UTF-8 text file
     */
    protected static List readLines(String filepath) throws IOException {
        List lines = new ArrayList();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(filepath), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Whitespace-only lines are dropped. Kept lines are not trimmed.
                if (line.trim().length() != 0) {
                    lines.add(line);
                }
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    // ------------------------------------------------------------------
    // sets
    // ------------------------------------------------------------------

    /**
     * @return the set's elements, read from its list file when they are not loaded
     */
    public static List getElementList(AbstractElementSet set) {
        if (set.isExistElement()) {
            // The loaded list itself is returned, not a copy.
            return set.getElementList();
        }
        return set.getFacade().importElementList(set, true);
    }

    /**
     * @return all stored gene and cluster sets by ID
     */
    public static Map createElementSetMap() {
        Map map = new HashMap();
        List setList = GeneSetFacade.getInstance().getElementSetList();
        // getElementSetList returns a new list, so addAll changes no stored state.
        setList.addAll(ClusterSetFacade.getInstance().getElementSetList());
        for (Iterator i = setList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // Gene and cluster sets share one map. A cluster set with the ID of a gene set
            // replaces it.
            map.put(set.getId(), set);
        }
        return map;
    }

    public static List getServerSetList(Collection setC) {
        return filterServerSet(setC, true);
    }

    public static List getLocalSetList(Collection setC) {
        return filterServerSet(setC, false);
    }

    private static List filterServerSet(Collection setC, boolean server) {
        List list = new ArrayList();
        for (Iterator i = setC.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // Every set lands in exactly one of the two lists.
            if (LocationType.isNameServer(set.getLocation()) == server) {
                list.add(set);
            }
        }
        return list;
    }

    public static List getElementSetNameList(Collection setC) {
        List nameList = new ArrayList();
        for (Iterator i = setC.iterator(); i.hasNext();) {
            nameList.add(((AbstractElementSet) i.next()).getName());
        }
        return nameList;
    }

    public static String createElementSetNameString(Collection setC) {
        return StringTool.conbineStrList(getElementSetNameList(setC), ", ");
    }

    public static String getElementSetNameString(Collection setC) {
        return createElementSetNameString(setC);
    }

    /**
     * Asks before sets that are to be stored replace stored sets of the same place and name.
     */
    public static boolean validateSet(Component parent, List setList) {
        List existSetList = new ArrayList();
        for (Iterator i = setList.iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            // Each set uses its own facade, so a mixed list of gene and cluster sets works.
            if (set.getFacade().getSameElementSet(set) != null) {
                existSetList.add(set);
            }
        }
        if (existSetList.isEmpty()) {
            return true;
        }
        return MessageManager.showConfirmMessage(parent, new String[] {
                "The following sets already exist. Overwrite?",
                createElementSetNameString(existSetList)});
    }

    public static boolean validateExistElementList(Component parent, int setType, List elementList) {
        if (CollectionUtil.isNull(elementList)) {
            MessageManager.showErrorMessage(parent, SetType.isClusterSet(setType)
                    ? "There is no cluster." : "There is no gene.");
            return false;
        }
        return true;
    }

    /**
     * Lists the genes (organism, locus tag) or the clusters (ID, gene name, description).
     */
    public static void showInfoListDialog(Component parent, MediatorImpl mediator,
            ClusterTbl clusterTbl, int setType, List elementList) {
        if (!validateExistElementList(parent, setType, elementList)) {
            return;
        }
        String[] columns;
        // clusterList is indexed like elementList. It must hold one cluster per element, in the
        // same order.
        Object[][] rows = new Object[elementList.size()][];
        if (SetType.isClusterSet(setType)) {
            columns = new String[] {"Cluster ID", "Gene Name", "Description"};
            List clusterList = ClusterSetFacade.resolveClusterList(elementList, clusterTbl);
            // No cluster table means no outgroup.
            boolean outgroup = clusterTbl != null && clusterTbl.isOutgroup();
            for (int i = 0; i < rows.length; i++) {
                Cluster cluster = (Cluster) clusterList.get(i);
                rows[i] = new Object[] {cluster.getDisplayClusterId(),
                        ClusterUtil.getGeneName(cluster, outgroup),
                        ClusterUtil.getDescription(cluster, outgroup)};
            }
        } else {
            columns = new String[] {"Organism", "Locus Tag"};
            for (int i = 0; i < rows.length; i++) {
                GeneInfo info = (GeneInfo) elementList.get(i);
                rows[i] = new Object[] {info.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
                        info.getLocusTag()};
            }
        }
        JTable table = new JTable(new DefaultTableModel(rows, columns) {
            // The table is read-only.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // The title carries the count, for example "Gene List (12)".
        JOptionPane.showMessageDialog(parent, new JScrollPane(table),
                (SetType.isClusterSet(setType) ? "Cluster List (" : "Gene List (")
                        + rows.length + ")", JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * For an export of combined sets: each element gets the property "venn_bit_pattern", one
     * digit per set of the list ("1" when the element is in it).
     * @param elementMap element lists by bit pattern (bit i for set i)
     * @return GeneInfo by gene key for genes, ClusterInfo by cluster for clusters
     */
    public static Map createSetBitsInfoMap(int setType, List elementSetList, Map elementMap) {
        Map infoMap = new HashMap();
        GeneInfoTitle geneTitle = null;
        ClusterInfoTitle clusterTitle = null;
        if (SetType.isClusterSet(setType)) {
            clusterTitle = ClusterInfoTitle.createUserInfoTitle(VENN_BIT_PATTERN,
                    VENN_BIT_PATTERN, InfoType.CHARACTER, "Global", ClusterInfoType.ALL);
        } else {
            geneTitle = GeneInfoTitle.createGeneInfoTitle(VENN_BIT_PATTERN, VENN_BIT_PATTERN,
                    InfoType.CHARACTER, "Global");
        }
        for (Iterator i = elementMap.keySet().iterator(); i.hasNext();) {
            Integer bits = (Integer) i.next();
            StringBuffer pattern = new StringBuffer();
            for (int n = 0; n < elementSetList.size(); n++) {
                // The leftmost digit is set 0. With three sets, bits 6 (binary 110) give "011".
                // Since 1 << 32 is 1 in Java, patterns are only exact for up to 32 sets.
                pattern.append((bits.intValue() & (1 << n)) != 0 ? "1" : "0");
            }
            for (Iterator e = ((List) elementMap.get(bits)).iterator(); e.hasNext();) {
                Object element = e.next();
                if (clusterTitle != null) {
                    ClusterInfo info = new ClusterInfo();
                    info.putInfo(clusterTitle, pattern.toString());
                    // Clusters are keyed by the element itself and genes by their key. An element
                    // listed under two patterns keeps the last one.
                    infoMap.put(element, info);
                } else {
                    GeneInfo info = new GeneInfo();
                    info.putInfo(geneTitle, pattern.toString());
                    infoMap.put(((GeneInfo) element).getKey(), info);
                }
            }
        }
        return infoMap;
    }

    // ------------------------------------------------------------------
    // set conditions
    // ------------------------------------------------------------------

    /**
     * Adds a condition read from a file: the sets it names are looked up among the stored sets
     * of the current project (those not found stay as named), then their elements are loaded.
     */
    public static void addSetCondition(SetConditionGroup setConditionGroup,
            SetCondition condition) {
        // Only names are matched, against the cluster sets of the current project or the gene sets
        // this call returns.
        List candidateList = condition.isClusterSet()
                ? ClusterSetFacade.getInstance().getClusterSetListCurrentProject()
                : GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject();
        for (Iterator i = condition.getElementSetGroupList().iterator(); i.hasNext();) {
            ElementSetGroup group = (ElementSetGroup) i.next();
            // A copy is iterated because replaceElementSet changes the group's list.
            for (Iterator s = new ArrayList(group.getElementSetList()).iterator(); s.hasNext();) {
                AbstractElementSet set = (AbstractElementSet) s.next();
                // Sets with a location are already resolved. Only sets named without one are
                // looked up.
                if (set.getLocation() != null) {
                    continue;
                }
                for (Iterator c = candidateList.iterator(); c.hasNext();) {
                    AbstractElementSet candidate = (AbstractElementSet) c.next();
                    // The first candidate with an equal name is taken.
                    if (candidate.getName().equals(set.getName())) {
                        group.replaceElementSet(set, candidate);
                        break;
                    }
                }
            }
        }
        // Elements are loaded only after the replacements, so the stored sets' elements are used.
        condition.updateElementList();
        setConditionGroup.addSetCondition(condition);
    }

    /**
     * Adds a new condition and registers it as a filter and/or a colour.
     */
    public static void addSetCondition(SetConditionGroup setConditionGroup,
            SetCondition condition, boolean addFilter, boolean addColor) {
        // Elements are loaded before the condition joins the group and the filter and colours.
        condition.updateElementList();
        setConditionGroup.addSetCondition(condition);
        updateFilterColor(condition, addFilter, addColor);
    }

    /**
     * The edited condition takes the content of the new one and is registered as a filter and a
     * colour as asked (and unregistered where not).
     */
    public static void editSetCondition(SetConditionGroup setConditionGroup,
            SetCondition edittingCondition, SetCondition editedCondition, boolean addFilter,
            boolean addColor) {
        // The order matters: copy, reload, unregister where unchecked, then register where
        // checked.
        edittingCondition.copy(editedCondition);
        edittingCondition.updateElementList();
        if (!addFilter && FilterFacade.getInstance().containsSetCondition(edittingCondition)) {
            FilterFacade.getInstance().removeSetCondition(edittingCondition);
        }
        if (!addColor && ColorFacade.getInstance().containsSetCondition(edittingCondition)) {
            ColorFacade.getInstance().removeSetColorDrawable(edittingCondition);
        }
        updateFilterColor(edittingCondition, addFilter, addColor);
    }

    private static void updateFilterColor(SetCondition condition, boolean addFilter,
            boolean addColor) {
        List conditionList = new ArrayList();
        conditionList.add(condition);
        // A false flag changes nothing here. Unregistering is done by editSetCondition.
        if (addFilter) {
            // The contains checks keep a condition from being registered twice. It is set active
            // even when it was already registered.
            if (!FilterFacade.getInstance().containsSetCondition(condition)) {
                FilterFacade.getInstance().addSetCondition(conditionList);
            }
            condition.setFilterActive(true);
        }
        if (addColor) {
            if (!ColorFacade.getInstance().containsSetCondition(condition)) {
                ColorFacade.getInstance().addSetColorDrawable(conditionList);
            }
            condition.setColorActive(true);
        }
    }

    /**
     * Removes the conditions from the group, the filter and the colours.
     */
    public static void removeSetCondition(SetConditionGroup setConditionGroup,
            Collection conditionC) {
        for (Iterator i = conditionC.iterator(); i.hasNext();) {
            SetCondition condition = (SetCondition) i.next();
            setConditionGroup.removeSetCondition(condition);
            // Unlike in editSetCondition, removal here is not preceded by a contains check.
            FilterFacade.getInstance().removeSetCondition(condition);
            ColorFacade.getInstance().removeSetColorDrawable(condition);
        }
    }

    /**
     * Removes groups from the condition; a condition left without groups is removed.
     */
    public static void removeElementSetGroup(SetConditionGroup setConditionGroup,
            SetCondition condition, List elementSetGroupList) {
        condition.removeElementSetGroup(elementSetGroupList);
        // A condition left without groups is also taken off the filter and colours.
        if (!condition.isExistElementSetGroup()) {
            List conditionList = new ArrayList();
            conditionList.add(condition);
            removeSetCondition(setConditionGroup, conditionList);
        }
    }

    /**
     * Removes the groups that use any of the sets; conditions left without groups are removed.
     * @return the removed conditions
     */
    public static Set removeElementSetFromSetCondition(SetConditionGroup setConditionGroup,
            Collection elementSetC) {
        Set removeSet = setConditionGroup.removeElementSet(elementSetC);
        // The returned conditions are also taken off the filter and colours.
        removeSetCondition(setConditionGroup, removeSet);
        return removeSet;
    }
}
