package cgdp.recog.info.cluster;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.project.Project;
import cgdp.recog.system.Codec;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cluster properties: the registered titles (conf cluster_info) and the values of the clusters
 * of a clustering. System values come from the clusters, computed values (correlations) are
 * kept in this session, user values are read from the files of the clustering in the title's
 * project.
 */
public class ClusterInfoFacade {

  private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoFacade.class);

  /** Context path of the server's cluster property requests (action=list|get|put|delete). */
  public static final String SERVER_PATH = "/htbin/RECOG/cluster_property";

  /**
   * Loaded on first use by getTitles and replaced by exportTitleList. The public getters return
   * clones of these titles, not the entries themselves.
   */
  private static List titleList;

  /**
   * The clustering shown. createClusterInfoMap falls back to it when the condition names none, and
   * changing it through setDomClustId empties both caches.
   */
  private static String domClustId;

  /** title to (cluster id to value) of the computed values */
  private static Map computedMap = new HashMap();

  /** file path to {last modified, cluster id to ClusterInfo} */
  private static Map fileMap = new HashMap();

  /**
   * Read only once. A failed read is logged and leaves an empty list, which is kept until
   * exportTitleList replaces it, so the conf is not read again.
   */
  private static synchronized List getTitles() {
    if (titleList == null) {
      try {
        titleList = InfoUtil.readTitleConf(Const.USER_CLUSTER_INFO_PATH,
            Const.BASE_CLUSTER_INFO_PATH, new ClusterInfoTitle());
      } catch (IOException e) {
        logger.warn("Fail to read cluster_info.", e);
        titleList = new ArrayList();
      }
    }
    return titleList;
  }

  /**
   * @return copies of all registered titles
   */
  public static List getInfoTitleList() {
    return InfoUtil.cloneList(getTitles());
  }

  public static ClusterInfoTitle getInfoTitle(String key) {
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      ClusterInfoTitle title = (ClusterInfoTitle) it.next();
      if (title.equalsKey(key)) {
        return (ClusterInfoTitle) title.clone();
      }
    }
    return null;
  }

  /**
   * @return the titles usable in the analysis that have values for the table's clustering
   */
  public static List getInfoTitleListByAnalysisKey(String analysisKey, ClusterTbl clusterTbl) {
    List list = new ArrayList();
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      ClusterInfoTitle title = (ClusterInfoTitle) it.next();
      if (AnalysisUseType.isUse(title, analysisKey) && clusterTbl != null
          && (LocationType.isNameSystem(title.getLocationName())
              || title.containsDomClustId(clusterTbl.getClusterId()))) {
        list.add(title.clone());
      }
    }
    return list;
  }

  /**
   * The conf is written before the cache is replaced, so a failed write throws and the cached
   * titles stay unchanged.
   */
  public static synchronized void exportTitleList(List infoTitleList) throws IOException {
    InfoUtil.writeTitleConf(Const.USER_CLUSTER_INFO_PATH, infoTitleList);
    titleList = InfoUtil.cloneList(infoTitleList);
  }

  /**
   * Sets the clustering shown; the values kept for another clustering are forgotten.
   */
  public static synchronized void setDomClustId(String id) {
    // Null-safe comparison: setting the same id again, null included, keeps the cached values.
    if (id == null ? domClustId != null : !id.equals(domClustId)) {
      clear();
    }
    domClustId = id;
  }

  public static synchronized void clear() {
    computedMap.clear();
    fileMap.clear();
  }

  public static synchronized void removeCachedInfo(Collection infoTitleC) {
    // Computed values are removed only for the given titles, but every cached file is dropped,
    // whichever titles it holds.
    computedMap.keySet().removeAll(infoTitleC);
    fileMap.clear();
  }

  /**
   * Keeps computed values of the title.
   * @param infoMap cluster id of the info type to ClusterInfo holding the value
   */
  public static synchronized void addClusterInfo(Map infoMap, ClusterInfoTitle infoTitle,
      int infoType) {
    // Replaces any earlier computed values of the title. The keys must be those of
    // ClusterInfoUtil.getClusterInfoKey for the title's info type, because getValue looks them up
    // that way.
    Map values = new HashMap();
    for (Iterator it = infoMap.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      values.put(entry.getKey(), ((ClusterInfo) entry.getValue()).getInfo(infoTitle));
    }
    computedMap.put(infoTitle, values);
  }

  /**
   * Saves the values of the title into the file of the clustering and info type in the selected
   * project, beside the values of the other titles there, and registers the title.
   * @param infoMap cluster id to ClusterInfo holding the value
   */
  public static void saveClusterInfo(ClusterInfoTitle infoTitle, Map infoMap, String domClustId,
      int infoType) throws Exception {
    // The title gains this clustering before exportClusterInfo registers it. The rows hold only
    // the ID and this title. The merge adds the other columns of the existing file and rows for
    // IDs found only there, while this title's old column is replaced because it is already in
    // titles.
    infoTitle.addDomClustId(domClustId);
    Map map = new HashMap();
    for (Iterator it = infoMap.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      ClusterInfo info = new ClusterInfo();
      info.putInfo(ClusterInfoTitle.TITLE_ID, entry.getKey());
      info.putInfo(infoTitle, ((ClusterInfo) entry.getValue()).getInfo(infoTitle));
      map.put(entry.getKey(), info);
    }
    List titles = new ArrayList();
    titles.add(ClusterInfoTitle.TITLE_ID);
    titles.add(infoTitle);
    ClusterInfoRegister.margeLocalClusterInfo(domClustId, infoType, titles, map);
    ClusterInfoRegister.exportClusterInfo(domClustId, infoType, new ArrayList(map.values()),
        titles);
  }

  public static ClusterInfoCalcCondition createClusterInfoCalcCondition(ClusterTbl clusterTbl) {
    ClusterInfoCalcCondition condition = new ClusterInfoCalcCondition();
    condition.setDomClustId(clusterTbl.getClusterId());
    condition.setOrganismCodeList(clusterTbl.getViewOrganismCodeList());
    return condition;
  }

  public static Map createClusterInfoMap(List clusterList, ClusterInfoTitle infoTitle,
      ClusterInfoCalcCondition condition) {
    return createClusterInfoMap(clusterList, Collections.singletonList(infoTitle), condition);
  }

  /**
   * @param infoTitleList titles; those that are no cluster titles are skipped
   * @return Cluster to the ClusterInfo of its values, for the clusters with any value
   */
  public static Map createClusterInfoMap(List clusterList, List infoTitleList,
      ClusterInfoCalcCondition condition) {
    // The condition's clustering wins over the one shown. With neither, only the three cluster
    // fields and computed values give values.
    String id = condition != null && condition.getDomClustId() != null
        ? condition.getDomClustId() : domClustId;
    // Clusters keep the order of their first value, and a cluster with no value for any title gets
    // no entry.
    Map result = new LinkedHashMap();
    for (Iterator titles = infoTitleList.iterator(); titles.hasNext();) {
      AbstractInfoTitle title = (AbstractInfoTitle) titles.next();
      if (!title.isCluster()) {
        continue;
      }
      for (Iterator it = clusterList.iterator(); it.hasNext();) {
        Cluster cluster = (Cluster) it.next();
        Object value = getValue(cluster, (ClusterInfoTitle) title, id);
        if (value == null) {
          continue;
        }
        ClusterInfo info = (ClusterInfo) result.get(cluster);
        if (info == null) {
          info = new ClusterInfo();
          result.put(cluster, info);
        }
        info.putInfo(title, value);
      }
    }
    return result;
  }

  /**
   * Lookup order: the three titles read from the cluster, then computed values, then the saved
   * file.
   */
  private static synchronized Object getValue(Cluster cluster, ClusterInfoTitle title,
      String id) {
    if (title.equals(ClusterInfoTitle.TITLE_FUNC_CAT)) {
      return cluster.getFunctionCategory();
    } else if (title.equals(ClusterInfoTitle.TITLE_GENE_NAME)) {
      return cluster.getGeneName();
    } else if (title.equals(ClusterInfoTitle.TITLE_DESCRIPTION)) {
      return cluster.getDescription();
    }
    String key = ClusterInfoUtil.getClusterInfoKey(cluster, title.getInfoType());
    Map computed = (Map) computedMap.get(title);
    // Once a title has computed values, clusters missing from them give null, and the file is
    // never read for that title.
    if (computed != null) {
      return computed.get(key);
    }
    if (id == null) {
      return null;
    }
    // where ClusterInfoRegister.exportClusterInfo writes them: the selected project's folder,
    // whichever project the title's location names
    ClusterInfo info = (ClusterInfo) readFile(
        DataManager.getClusterInfoFilepath(id, title.getInfoType()),
        title.getInfoType(), id).get(key);
    return info == null ? null : info.getInfo(title);
  }

  /**
   * Cached per path with its last-modified time, so a file changed on disk is read again. A
   * missing file gives an empty map that is not cached. A failed read is logged, and its empty map
   * is cached until the file changes.
   */
  private static Map readFile(String filepath, int infoType, String id) {
    if (filepath == null || !new File(filepath).isFile()) {
      return new HashMap();
    }
    Long modified = new Long(new File(filepath).lastModified());
    Object[] cached = (Object[]) fileMap.get(filepath);
    if (cached != null && cached[0].equals(modified)) {
      return (Map) cached[1];
    }
    Map map = new HashMap();
    try {
      ClusterInfoListImporter importer =
          ClusterInfoListImporter.createRegisterClusterInfoImporter(filepath, infoType, id);
      importer.execute();
      map = importer.getClusterInfoMap();
    } catch (IOException e) {
      logger.warn("Fail to read cluster property file. " + filepath, e);
    }
    fileMap.put(filepath, new Object[] {modified, map});
    return map;
  }

  /**
   * Checks a new title (e.g. of a conversion) against the registered ones.
   */
  public static boolean validateInfoTitle(Component parent, ClusterInfoTitle infoTitle) {
    return validateInfoTitle(parent, Collections.singletonList(infoTitle));
  }

  /**
   * System title keys are reserved, so a new title cannot take one of them.
   */
  public static boolean validateInfoTitle(Component parent, List infoTitleList) {
    return validateInfoTitle(parent, infoTitleList, getTitles(),
        new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList()));
  }

  public static boolean validateInfoTitle(Component parent, List infoTitleList,
      List registeredTitleList, Set reservedKeySet) {
    return InfoUtil.validateInfoTitle(parent, infoTitleList, registeredTitleList, reservedKeySet);
  }

  /**
   * @return the cluster property titles on the server for the clustering (location "Server")
   */
  public static List downloadClusterInfoTitleList(String domClustId, Project project)
      throws IOException {
    ClusterInfoTitleListDownloader downloader =
        new ClusterInfoTitleListDownloader(domClustId, project);
    downloader.execute();
    List list = downloader.getClusterInfoTitleList();
    // Every downloaded title is marked as a server title, whatever location it arrived with.
    for (Iterator it = list.iterator(); it.hasNext();) {
      ClusterInfoTitle title = (ClusterInfoTitle) it.next();
      title.setLocationName(LocationType.NAME_SERVER);
    }
    return list;
  }

  static String encode(String value) throws UnsupportedEncodingException {
    return Codec.encode(value);
  }
}
