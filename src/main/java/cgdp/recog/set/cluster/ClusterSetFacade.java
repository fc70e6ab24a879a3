/*
 * A singleton facade that gives the shared element-set machinery the cluster-specific parts: the
 * conf columns, the per-set list directory, and how one Cluster is written and read as a line.
 * Clusters read from list files carry only their two IDs, and resolveClusterList swaps in the
 * matching table clusters by key where they exist. Static helpers register a set from a user file,
 * fetch the server's set list for a DomClust result, copy server sets into the current project,
 * keep the sets computed by the current server, and find sets that hold given clusters.
 * editClusterSet runs the edit dialog and saves the result.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.gene.GeneSetIOException;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cluster sets: stored in the conf file of DataManager.getClusterSetConfFilepath (columns
 * ID, NAME, LOCATION, DOMCLUST_ID, DOMCLUST_FILE, COUNT), the clusters of each set in
 * conf/cluster_set_list/&lt;location&gt;/&lt;DomClust ID&gt;/&lt;ID&gt;, one
 * "clusterId&lt;TAB&gt;subClusterId" line per cluster.
 */
public class ClusterSetFacade extends AbstractElementSetFacade {

    /**
     * Created eagerly; the constructor is private so every caller shares this one instance.
     */
    private static final ClusterSetFacade instance = new ClusterSetFacade();

    private ClusterSetFacade() {
    }

    public static ClusterSetFacade getInstance() {
        return instance;
    }

    protected String getConfFilepath() {
        return DataManager.getClusterSetConfFilepath();
    }

    protected String getConfHeader() {
        return "NAME\tLOCATION\tDOMCLUST_ID\tDOMCLUST_FILE\tCOUNT";
    }

    /**
     * The fields follow the order of getConfHeader and are read back by createElementSet at
     * indices 0 to 4.
     */
    protected String createConfLine(AbstractElementSet set) {
        ClusterSet clusterSet = (ClusterSet) set;
        return set.getName() + "\t" + set.getLocation() + "\t" + clusterSet.getDomClustId() + "\t"
                + clusterSet.getDomClustFilename() + "\t" + set.getElementSize();
    }

    /**
     * Fields are name, location, DomClust ID, DomClust file and count; a non-numeric count throws
     * NumberFormatException.
     */
    protected AbstractElementSet createElementSet(List fields) {
        ClusterSet set = new ClusterSet();
        set.setName((String) fields.get(0));
        set.setLocation((String) fields.get(1));
        set.setDomClustId((String) fields.get(2));
        set.setDomClustFilename((String) fields.get(3));
        set.setElementSize(Integer.parseInt((String) fields.get(4)));
        return set;
    }

    /**
     * For location "p" and DomClust ID "7" this is CONF_DIR + "cluster_set_list/p/7/", built with
     * File.separator.
     */
    protected String getListDirpath(AbstractElementSet set) {
        return getClusterSetDirpath(set.getLocation(), ((ClusterSet) set).getDomClustId());
    }

    private static String getClusterSetDirpath(String location, String domClustId) {
        return Const.CONF_DIR + "cluster_set_list" + File.separator + location + File.separator
                + domClustId + File.separator;
    }

    /**
     * Mirrors parseElement, so a written line reads back to the same two IDs.
     */
    protected String formatElement(Object element) {
        Cluster cluster = (Cluster) element;
        return cluster.getClusterId() + "\t" + cluster.getSubClusterId();
    }

    /**
     * "12\t3" gives Cluster(12, 3). A missing second field or a non-number raises a
     * RuntimeException, which becomes IOException so callers such as the downloader can skip the
     * line.
     */
    protected Object parseElement(String line) throws IOException {
        List fields = StringTool.splitString(line.trim(), "\t");
        try {
            return createCluster(Integer.parseInt((String) fields.get(0)),
                    Integer.parseInt((String) fields.get(1)));
        } catch (RuntimeException e) {
            throw new IOException("Invalid cluster set list line. [" + line + "]");
        }
    }

    /**
     * A cluster known by its IDs only, as stored in a list file.
     */
    private static Cluster createCluster(int clusterId, int subClusterId) {
        return new Cluster(clusterId, subClusterId);
    }

    protected void updateSetTree(MediatorImpl mediator) {
        mediator.updateClusterSetTree();
    }

    public static void createClusterSetDirectory(String location, String domClustId) {
        FileUtil.createDirectory(getClusterSetDirpath(location, domClustId));
    }

    /**
     * Reads a cluster set file: the first (tab-separated) field of each line is a cluster ID as
     * shown (display ID or cluster number); lines that name no cluster of the table are skipped.
     */
    public static List getClusterListFromUserFile(String filepath, ClusterTbl clusterTbl)
            throws IOException {
        // Each cluster is listed under its display ID and under its plain cluster number, and one
        // ID can lead to several clusters, for example sub-clusters sharing a number.
        Map idMap = new HashMap();
        for (Iterator i = clusterTbl.getClusterList().iterator(); i.hasNext();) {
            Cluster cluster = (Cluster) i.next();
            putIdMap(idMap, cluster.getDisplayClusterId(), cluster);
            putIdMap(idMap, String.valueOf(cluster.getClusterId()), cluster);
        }
        // Keeps file order and adds each table cluster once, even when lines repeat or two IDs
        // lead to it.
        Set clusterSet = new LinkedHashSet();
        for (Iterator i = readLines(filepath).iterator(); i.hasNext();) {
            String id = ((String) StringTool.splitString((String) i.next(), "\t").get(0)).trim();
            List list = (List) idMap.get(id);
            if (list != null) {
                clusterSet.addAll(list);
            }
        }
        // An empty result is an error, not an empty set.
        if (clusterSet.isEmpty()) {
            throw new GeneSetIOException("The file names no cluster of the current data. "
                    + filepath);
        }
        return new ArrayList(clusterSet);
    }

    private static void putIdMap(Map idMap, String id, Cluster cluster) {
        List list = (List) idMap.get(id);
        if (list == null) {
            list = new ArrayList();
            idMap.put(id, list);
        }
        // Avoids listing a cluster twice under one ID when its display ID equals its number as
        // text.
        if (!list.contains(cluster)) {
            list.add(cluster);
        }
    }

    /**
     * @return the clusters of the table for the given ones (matched by IDs), where there are any
     */
    public static List resolveClusterList(List clusterList, ClusterTbl clusterTbl) {
        // With no table, the same list object is returned unchanged.
        if (clusterTbl == null) {
            return clusterList;
        }
        // Maps keys such as "12_3" to table clusters. The result keeps the input's order and size,
        // and a cluster missing from the table stays as given.
        Map keyMap = new HashMap();
        for (Iterator i = clusterTbl.getClusterList().iterator(); i.hasNext();) {
            Cluster cluster = (Cluster) i.next();
            keyMap.put(ClusterSet.createClusterKey(cluster), cluster);
        }
        List list = new ArrayList();
        for (Iterator i = clusterList.iterator(); i.hasNext();) {
            Cluster cluster = (Cluster) i.next();
            Cluster tblCluster = (Cluster) keyMap.get(ClusterSet.createClusterKey(cluster));
            list.add(tblCluster != null ? tblCluster : cluster);
        }
        return list;
    }

    /**
     * Registers a cluster set from a file the user chooses.
     */
    public static void createClusterSet(Frame parent, final MediatorImpl mediator,
            ClusterTbl clusterTbl) throws IOException {
        // A new dialog is built on every call, with the selected project as location and the file
        // field shown.
        ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse(parent);
        dialog.updateValue(ProjectAccesser.getSelectedProject().getProjectName(), clusterTbl,
                true);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        ClusterSet clusterSet = dialog.createClusterSet();
        // The file is read only after the dialog closes; a read error is thrown before any
        // registration starts.
        List clusterList = getClusterListFromUserFile(dialog.getFilepath(), clusterTbl);
        // Registration runs under a progress dialog, and done refreshes the cluster set tree.
        ProgressDialog.executeProgress(parent, mediator, 100, "Register cluster set...", false,
                new ClusterSetRegister(parent, clusterSet, clusterList, clusterTbl) {
                    public void done() {
                        mediator.updateClusterSetTree();
                    }
                });
    }

    /**
     * @return the cluster sets of the table's DomClust result on the project's server
     */
    public static List downloadClusterSetList(final ClusterTbl clusterTbl, Project project)
            throws IOException {
        final List setList = new ArrayList();
        // Each reply line is "name<TAB>count"; lines with fewer than two fields are skipped. Every
        // set gets the server location and the table's DomClust ID and file name.
        AbstractServerResourceAccesser accesser = new AbstractServerResourceAccesser() {
            protected void parseOutputStringData(int kind, String line) {
                List fields = StringTool.splitString(line, "\t");
                if (fields.size() < 2) {
                    return;
                }
                ClusterSet set = new ClusterSet();
                set.setName(decode((String) fields.get(0)));
                set.setLocation(LocationType.NAME_SERVER);
                set.setDomClustId(clusterTbl.getClusterId());
                set.setDomClustFilename(new File(clusterTbl.getFilepath()).getName());
                set.setElementSize(Integer.parseInt(((String) fields.get(1)).trim()));
                setList.add(set);
            }
        };
        accesser.setProject(project);
        accesser.setContextPath(ClusterSetDownloader.LIST_CONTEXT_PATH);
        accesser.setOptions("tabid=" + clusterTbl.getClusterId());
        // Failure shows up through isError and getMessage, and is rethrown here as IOException.
        accesser.execute();
        if (accesser.isError()) {
            throw new IOException(accesser.getMessage());
        }
        return setList;
    }

    /**
     * @return copies of the sets in the current project, elements kept
     */
    public static List convertServerToLocalSet(List setList) {
        // The sources are not changed. Each copy takes the selected project as location and is
        // marked new.
        String location = ProjectAccesser.getSelectedProject().getProjectName();
        List localSetList = new ArrayList();
        for (Iterator i = setList.iterator(); i.hasNext();) {
            ClusterSet set = new ClusterSet();
            set.copy((AbstractElementSet) i.next());
            set.setLocation(location);
            set.setNew();
            localSetList.add(set);
        }
        return localSetList;
    }

    /**
     * @return the sets whose DomClust result was computed by the current server
     */
    public static List filterClusterSetListByServer(Collection setC) throws IOException {
        List list = new ArrayList();
        for (Iterator i = setC.iterator(); i.hasNext();) {
            ClusterSet set = (ClusterSet) i.next();
            // For each set, only the parameters of its DomClust file are read to get the server
            // and port that computed it, and these are compared with the current server. An import
            // error stops the whole filter.
            Project project = ProjectAccesser.getProject(set.getLocation());
            String filepath = DomClustFileUtil.createDomClustFilepath(project,
                    set.getDomClustFilename());
            AbstractDomClustImporter importer = AbstractDomClustImporter
                    .createDomClustImporter(filepath);
            importer.setParameterOnly(true);
            importer.execute();
            String urlPort = ServerUtil.combineUrlPort(importer.getExecServer(),
                    importer.getExecPort());
            if (AccessServer.getInstance().equalsServerUrl(urlPort)) {
                list.add(set);
            }
        }
        return list;
    }

    /**
     * @return the cluster sets of the current project that hold any of the clusters
     */
    public static Set getClusterSetIncludeCluster(Collection clusterC) {
        // Keys go into a hash set for lookup; the inner loop stops at a set's first match, so each
        // set is added at most once.
        Set keySet = new HashSet();
        for (Iterator i = clusterC.iterator(); i.hasNext();) {
            keySet.add(ClusterSet.createClusterKey((Cluster) i.next()));
        }
        Set setSet = new HashSet();
        for (Iterator i = instance.getClusterSetListCurrentProject().iterator(); i.hasNext();) {
            ClusterSet set = (ClusterSet) i.next();
            for (Iterator e = getElementList(set).iterator(); e.hasNext();) {
                if (keySet.contains(ClusterSet.createClusterKey((Cluster) e.next()))) {
                    setSet.add(set);
                    break;
                }
            }
        }
        return setSet;
    }

    public List getClusterSetListCurrentProject() {
        // A set is kept only when its location equals the selected project's name.
        String location = ProjectAccesser.getSelectedProject().getProjectName();
        List list = new ArrayList();
        for (Iterator i = getElementSetList().iterator(); i.hasNext();) {
            AbstractElementSet set = (AbstractElementSet) i.next();
            if (set.equalsLocation(location)) {
                list.add(set);
            }
        }
        return list;
    }

    public void editClusterSet(MediatorImpl mediator, ClusterSet clusterSet,
            ClusterTbl clusterTbl) throws IOException {
        // The result is thrown away; the call comes before updateValue, which reads the set's
        // element list.
        getElementList(clusterSet);
        ClusterSetEditDialog dialog = ClusterSetEditDialog.getInstance();
        dialog.updateValue(clusterSet, clusterTbl);
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        // The edit is copied into the existing object rather than replacing it, then saved and the
        // tree refreshed.
        clusterSet.copy(dialog.createClusterSet());
        saveElementSet(clusterSet);
        mediator.updateClusterSetTree();
    }
}
