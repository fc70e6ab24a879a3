package cgdp.recog.info.cell;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cell properties: the registered titles (conf cell_info) and the values computed in this
 * session (e.g. the taxonomy mapping score), kept by title, cluster id and organism code.
 */
public class CellInfoFacade {

  private static final ApplicationLogger logger = new ApplicationLogger(CellInfoFacade.class);

  /**
   * Loaded lazily from the conf on first use, and replaced by exportTitleList.
   */
  private static List titleList;

  /** title to (cluster id to (organism code to CellInfo)) */
  private static Map valueMap = new HashMap();

  /**
   * Synchronized so the conf is read once. A read failure is logged and gives an empty list, which
   * then stays cached.
   */
  private static synchronized List getTitles() {
    if (titleList == null) {
      try {
        titleList = InfoUtil.readTitleConf(Const.USER_CELL_INFO_PATH, Const.BASE_CELL_INFO_PATH,
            new CellInfoTitle());
      } catch (IOException e) {
        logger.warn("Fail to read cell_info.", e);
        titleList = new ArrayList();
      }
    }
    return titleList;
  }

  public static List getInfoTitleList() {
    // Callers get clones, so their edits stay out of the cache until exportTitleList.
    return InfoUtil.cloneList(getTitles());
  }

  /**
   * @return the titles usable in the analysis
   */
  public static List getInfoTitleListByAnalysisKey(String analysisKey) {
    List list = new ArrayList();
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      AbstractInfoTitle title = (AbstractInfoTitle) it.next();
      if (AnalysisUseType.isUse(title, analysisKey)) {
        list.add(title.clone());
      }
    }
    return list;
  }

  /**
   * @return the titles usable in the analysis that have values for the table
   */
  public static List getInfoTitleListByAnalysisKey(String analysisKey, ClusterTbl clusterTbl) {
    List list = getInfoTitleListByAnalysisKey(analysisKey);
    for (Iterator it = list.iterator(); it.hasNext();) {
      Object title = it.next();
      // A null table drops every title. Otherwise titles with no values added in this session are
      // dropped.
      if (clusterTbl == null || !valueMap.containsKey(title)) {
        it.remove();
      }
    }
    return list;
  }

  public static CellInfoTitle getCellInfoTitle(String key) {
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      CellInfoTitle title = (CellInfoTitle) it.next();
      if (title.equalsKey(key)) {
        return (CellInfoTitle) title.clone();
      }
    }
    return null;
  }

  /**
   * The values of a cell title are kept by cluster id, which is the same for a table with
   * outgroup (cell type 1) and without (2); so both cell types give the title of the key.
   */
  public static CellInfoTitle getCellInfoTitle(String key, int cellType) {
    return getCellInfoTitle(key);
  }

  public static synchronized void exportTitleList(List infoTitleList) throws IOException {
    InfoUtil.writeTitleConf(Const.USER_CELL_INFO_PATH, infoTitleList);
    // Clones are kept, so later changes to the caller's list do not reach the cache.
    titleList = InfoUtil.cloneList(infoTitleList);
  }

  /**
   * Keeps computed values of the title.
   * @param infoMap cluster id to (organism code to CellInfo holding the value)
   */
  public static synchronized void addCellInfo(Map infoMap, CellInfoTitle infoTitle) {
    // Values accumulate over calls. A cluster id given again replaces its whole organism map.
    Map map = (Map) valueMap.get(infoTitle);
    if (map == null) {
      map = new HashMap();
      valueMap.put(infoTitle, map);
    }
    map.putAll(infoMap);
  }

  public static synchronized void removeCachedInfo(CellInfoTitle infoTitle) {
    // Drops all values of the title. Its entry in the conf is unchanged.
    valueMap.remove(infoTitle);
  }

  public static Map createClusterCellInfoMap(String organismCode, List clusterList,
      CellInfoTitle infoTitle) {
    return createClusterCellInfoMap(organismCode, clusterList,
        Collections.singletonList(infoTitle));
  }

  /**
   * @param infoTitleList titles; those that are no cell titles are skipped
   * @return Cluster to the CellInfo of the organism in it, for the clusters with a value
   */
  public static synchronized Map createClusterCellInfoMap(String organismCode, List clusterList,
      List infoTitleList) {
    Map result = new HashMap();
    for (Iterator titles = infoTitleList.iterator(); titles.hasNext();) {
      AbstractInfoTitle title = (AbstractInfoTitle) titles.next();
      // Non-cell titles and titles without values add nothing.
      Map map = title.isCell() ? (Map) valueMap.get(title) : null;
      // The map != null test ends the loop at once for such titles.
      for (Iterator it = clusterList.iterator(); map != null && it.hasNext();) {
        Cluster cluster = (Cluster) it.next();
        Map organismMap = (Map) map.get(CellInfoUtil.getClusterInfoKey(cluster,
            title.getInfoType()));
        CellInfo src = organismMap == null ? null : (CellInfo) organismMap.get(organismCode);
        // A cluster is left out when the organism has no value there, or its CellInfo lacks this
        // title.
        if (src == null || !src.containsTitle(title)) {
          continue;
        }
        // One CellInfo per cluster collects every requested title. The result holds new CellInfo
        // objects, not the cached ones.
        CellInfo info = (CellInfo) result.get(cluster);
        if (info == null) {
          info = new CellInfo();
          result.put(cluster, info);
        }
        info.putInfo(title, src.getInfo(title));
      }
    }
    return result;
  }
}
