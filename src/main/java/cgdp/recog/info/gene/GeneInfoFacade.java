package cgdp.recog.info.gene;

import cgdp.recog.bean.Const;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GeneTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AbstractServerResourceAccesser;
import cgdp.recog.system.Codec;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.StringTool;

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
 * Gene properties: the registered titles (conf gene_info) and the values of the genes. System
 * values come from the gene data of the organism, the number of domains from the clusters read;
 * user values from the property files of the organism at the title's location ("Global" or a
 * project). Files read are kept until they change.
 */
public class GeneInfoFacade {

  private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoFacade.class);

  /** Context path of the server's gene property requests (action=list|get|put|delete). */
  public static final String SERVER_PATH = "/htbin/RECOG/gene_property";

  /**
   * Loaded on first use by getTitles and replaced by exportTitleList.
   */
  private static List titleList;

  /** organism code to (locus tag to GeneInfo of the system values) */
  private static Map systemInfoMap = new HashMap();

  /** file path to {last modified, locus tag to GeneInfo} */
  private static Map userFileMap = new HashMap();

  /** "organism:locus tag" to the number of domains */
  private static Map numDomainMap = new HashMap();

  private static synchronized List getTitles() {
    if (titleList == null) {
      try {
        titleList = InfoUtil.readTitleConf(Const.USER_GENE_INFO_PATH, Const.BASE_GENE_INFO_PATH,
            new GeneInfoTitle());
      } catch (IOException e) {
        logger.warn("Fail to read gene_info.", e);
        // The empty list is kept after a read failure, so the conf is not read again until
        // exportTitleList replaces it.
        titleList = new ArrayList();
      }
    }
    return titleList;
  }

  /**
   * @return copies of all registered titles
   */
  public static List getGeneInfoTitleList() {
    // Copies, so callers can change titles without changing the registered ones.
    return InfoUtil.cloneList(getTitles());
  }

  /**
   * @return copies of the titles that have values for the organism
   */
  public static List getGeneInfoTitleList(String organismCode) {
    return getGeneInfoTitleList(Collections.singleton(organismCode));
  }

  /**
   * @return copies of the titles that have values for any of the organisms
   */
  public static List getGeneInfoTitleList(Collection organismCodeC) {
    List list = new ArrayList();
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();
      for (Iterator codes = organismCodeC.iterator(); codes.hasNext();) {
        // break adds each title once, even when several of the organisms match.
        if (title.isFor((String) codes.next())) {
          list.add(title.clone());
          break;
        }
      }
    }
    return list;
  }

  /**
   * @return the titles of the organism a user may choose, without the organism code
   */
  public static List createSelectableGeneInfoTitleList(String organismCode) {
    List list = getGeneInfoTitleList(organismCode);
    // remove compares with equals, because the list holds clones and not the constant itself. Only
    // the first equal element is removed.
    list.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
    return list;
  }

  public static GeneInfoTitle getGeneInfoTitle(String key) {
    for (Iterator it = getTitles().iterator(); it.hasNext();) {
      GeneInfoTitle title = (GeneInfoTitle) it.next();
      if (title.equalsKey(key)) {
        // Returns a copy of the first title with the key, or null when no title has the key.
        return (GeneInfoTitle) title.clone();
      }
    }
    return null;
  }

  /**
   * Saves the titles as the user conf gene_info and makes them the registered titles.
   */
  public static synchronized void exportTitleList(List infoTitleList) throws IOException {
    InfoUtil.writeTitleConf(Const.USER_GENE_INFO_PATH, infoTitleList);
    // Copies are taken only after a successful write. If writing throws, the registered titles
    // stay as they were; later changes to the caller's list do not affect them.
    titleList = InfoUtil.cloneList(infoTitleList);
  }

  /**
   * Forgets the values read for the previous cluster table.
   */
  public static synchronized void clear() {
    // userFileMap is not cleared. User files are checked by modification time instead.
    systemInfoMap.clear();
    numDomainMap.clear();
  }

  /**
   * Counts the domains of every gene in the clusters (a gene split into domains appears once per
   * domain).
   */
  public static synchronized void registerNumDomain(List clusterList) {
    for (Iterator it = clusterList.iterator(); it.hasNext();) {
      Cluster cluster = (Cluster) it.next();
      for (Iterator codes = cluster.getSpSet().iterator(); codes.hasNext();) {
        String organismCode = (String) codes.next();
        List locusTagList = cluster.getLocusTagList(organismCode);
        // A cluster with no locus tag list for the organism is skipped.
        for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
          String key = GeneUtil.createOrganismLocusTagKey(organismCode,
              (String) locusTagList.get(i));
          Integer count = (Integer) numDomainMap.get(key);
          // One count per occurrence. For example, a locus tag found in three clusters counts 3.
          numDomainMap.put(key, new Integer(count == null ? 1 : count.intValue() + 1));
        }
      }
    }
  }

  public static Map createGeneInfoMap(List clusterList, String organismCode,
      AbstractInfoTitle infoTitle) {
    return createGeneInfoMap(clusterList, organismCode, Collections.singletonList(infoTitle));
  }

  /**
   * @return locus tag (without domain number) to the GeneInfo of each gene of the organism in the
   *         clusters, holding the values of the titles
   */
  public static Map createGeneInfoMap(List clusterList, String organismCode, List infoTitleList) {
    // LinkedHashMap keeps first-seen order across clusters. A gene found in several clusters gets
    // one GeneInfo.
    Map map = new LinkedHashMap();
    for (Iterator it = clusterList.iterator(); it.hasNext();) {
      List locusTagList = ((Cluster) it.next()).getLocusTagWithoutDomainList(organismCode);
      for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
        String locusTag = (String) locusTagList.get(i);
        if (!map.containsKey(locusTag)) {
          map.put(locusTag, createGeneInfo(organismCode, locusTag, infoTitleList));
        }
      }
    }
    return map;
  }

  /**
   * @return the GeneInfo of one gene holding the values it has of the titles
   */
  public static GeneInfo createGeneInfo(String organismCode, String locusTag, List infoTitleList) {
    GeneInfo info = new GeneInfo(organismCode, locusTag);
    // Values are looked up by the locus tag without its domain number, while the GeneInfo keeps
    // the tag as given.
    String locus = GeneUtil.removeDomainNo(locusTag);
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      Object next = it.next();
      // Items that are not gene titles are skipped without error.
      if (!(next instanceof GeneInfoTitle)) {
        continue;
      }
      GeneInfoTitle title = (GeneInfoTitle) next;
      // The number of domains comes from registerNumDomain, not from files. It is stored as a
      // Float; with no count, no value is set.
      if (GeneInfoTitle.TITLE_NUM_DOMAIN.equals(title)) {
        Object count = numDomainMap.get(GeneUtil.createOrganismLocusTagKey(organismCode, locus));
        if (count != null) {
          info.putInfo(title, new Float(((Integer) count).floatValue()));
        }
        continue;
      }
      Map source = null;
      if (LocationType.isNameSystem(title.getLocationName())) {
        source = getSystemInfoMap(organismCode);
      } else if (title.isFor(organismCode)) {
        source = readUserFile(getUserFilepath(title.getLocationName(), organismCode));
      }
      GeneInfo src = source == null ? null : (GeneInfo) source.get(locus);
      if (src != null && src.containsTitle(title)) {
        info.putInfo(title, src.getInfo(title));
      }
    }
    return info;
  }

  /**
   * @return the GeneInfo of each gene (GeneInfo with organism code and locus tag) in the list,
   *         holding the values of the titles
   */
  public static List getGeneInfoList(List geneList, List infoTitleList) {
    List list = new ArrayList();
    for (Iterator it = geneList.iterator(); it.hasNext();) {
      GeneInfo gene = (GeneInfo) it.next();
      // The organism code is read from the GeneInfo's organism code value, not from a separate
      // field.
      list.add(createGeneInfo((String) gene.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE),
          gene.getLocusTag(), infoTitleList));
    }
    return list;
  }

  public static Object getValue(String organismCode, String locusTag, AbstractInfoTitle title) {
    return createGeneInfo(organismCode, locusTag, Collections.singletonList(title)).getInfo(title);
  }

  /**
   * @return every value of the title of the genes of the organism in the clusters
   */
  public static List createValueList(List clusterList, String organismCode, GeneInfoTitle title) {
    List values = new ArrayList();
    Map map = createGeneInfoMap(clusterList, organismCode, title);
    for (Iterator it = map.values().iterator(); it.hasNext();) {
      // A gene can hold several values of one title. All are added, and duplicates are kept.
      values.addAll(((GeneInfo) it.next()).getMultiInfo(title));
    }
    return values;
  }

  /**
   * @return the locus tags of all genes of the organism
   */
  public static List getLocusTagList(String organismCode) {
    // Reads the organism's gene file on first use. If that read failed, the list is empty.
    return new ArrayList(getSystemInfoMap(organismCode).keySet());
  }

  /**
   * @return locus tag to the GeneInfo of the user values saved for the organism in "Global"
   */
  public static Map getUserDefGeneInfoMap(String organismCode) {
    return readUserFile(DataManager.getUserDefDataGeneInfoFilepath(organismCode));
  }

  /**
   * @return locus tag to the GeneInfo of the user values saved for the organism in the project
   */
  public static Map getUserDefGeneInfoMap(Project project, String organismCode) {
    return readUserFile(DataManager.getUserDefProjectGeneInfoFilepath(project, organismCode));
  }

  /**
   * @return the file of the organism's user values at the location, null for an unknown project
   */
  static String getUserFilepath(String locationName, String organismCode) {
    if (LocationType.isNameGlobal(locationName)) {
      return DataManager.getUserDefDataGeneInfoFilepath(organismCode);
    }
    Project project = ProjectAccesser.getProject(locationName);
    return project == null ? null
        : DataManager.getUserDefProjectGeneInfoFilepath(project, organismCode);
  }

  private static synchronized Map readUserFile(String filepath) {
    // A missing file gives a new empty map on every call and is not cached.
    if (filepath == null || !new File(filepath).isFile()) {
      return new HashMap();
    }
    Long modified = new Long(new File(filepath).lastModified());
    Object[] cached = (Object[]) userFileMap.get(filepath);
    // The cache is used only when the file's modification time equals the recorded one. Any change
    // on disk causes a reread.
    if (cached != null && cached[0].equals(modified)) {
      return (Map) cached[1];
    }
    Map map = new HashMap();
    try {
      GeneInfoListImporter importer = new GeneInfoListImporter(filepath, "");
      importer.execute();
      for (Iterator lists = importer.getGeneInfoMap().values().iterator(); lists.hasNext();) {
        for (Iterator it = ((List) lists.next()).iterator(); it.hasNext();) {
          GeneInfo info = (GeneInfo) it.next();
          // Keyed by the server locus tag value with the domain number removed. A later entry for
          // the same locus overwrites an earlier one.
          map.put(GeneUtil.removeDomainNo(
              (String) info.getInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER)), info);
        }
      }
    } catch (IOException e) {
      logger.warn("Fail to read gene property file. " + filepath, e);
    }
    // A failed read is cached too, as an empty or partial map, until the file's modification time
    // changes.
    userFileMap.put(filepath, new Object[] {modified, map});
    return map;
  }

  /**
   * @return locus tag to the GeneInfo of the system values of the organism's genes
   */
  private static synchronized Map getSystemInfoMap(String organismCode) {
    // Unlike user files, there is no timestamp check. The map is kept until clear().
    Map map = (Map) systemInfoMap.get(organismCode);
    if (map != null) {
      return map;
    }
    map = new LinkedHashMap();
    try {
      GeneTbl geneTbl = new GeneTbl(organismCode);
      geneTbl.read();
      for (Iterator it = geneTbl.values().iterator(); it.hasNext();) {
        Gene gene = (Gene) it.next();
        GeneInfo info = new GeneInfo(organismCode, gene.getLocusTag());
        info.putInfo(GeneInfoTitle.TITLE_START, String.valueOf(gene.getStart()));
        info.putInfo(GeneInfoTitle.TITLE_END, String.valueOf(gene.getEnd()));
        info.putInfo(GeneInfoTitle.TITLE_DIRECTION, String.valueOf(gene.getDirection()));
        // Integer arithmetic. For example, start 1 and end 300 give (299 + 1) / 3 - 1 = 99; end
        // 301 also gives 99.
        info.putInfo(GeneInfoTitle.TITLE_AA_LEN,
            String.valueOf((Math.abs(gene.getEnd() - gene.getStart()) + 1) / 3 - 1));
        info.putInfo(GeneInfoTitle.TITLE_DESCRIPTION, gene.getDescription());
        map.put(gene.getLocusTag(), info);
      }
    } catch (Exception e) {
      logger.warn("Fail to read gene file. " + organismCode, e);
    }
    // A failed read is cached as an empty or partial map until clear().
    systemInfoMap.put(organismCode, map);
    return map;
  }

  /**
   * Checks downloaded or imported titles against the registered ones (see
   * InfoUtil.validateInfoTitle).
   */
  public static boolean validateInfoTitle(Component parent, List infoTitleList) {
    return validateInfoTitle(parent, infoTitleList, getTitles());
  }

  public static boolean validateInfoTitle(Component parent, List infoTitleList,
      List registeredTitleList) {
    // The system title keys are passed as a set so InfoUtil can tell system titles apart.
    return InfoUtil.validateInfoTitle(parent, infoTitleList, registeredTitleList,
        new HashSet(GeneInfoTitle.getSystemGeneInfoTitleKeyList()));
  }

  /**
   * Writes genes with the values of the titles to a file (InfoListText), after the parameters as
   * "##" lines.
   */
  public static void exportGeneInfoList(String filepath, List geneInfoList, List infoTitleList,
      Map parameterMap) throws IOException {
    new GeneInfoListExporter(filepath, infoTitleList, geneInfoList, parameterMap).execute();
  }

  /**
   * @return the gene property titles on the server for the organisms (location "Server")
   */
  public static List downloadGeneInfoTitleList(Set organismCodeSet, Project project)
      throws IOException {
    TitleListDownloader downloader = new TitleListDownloader(organismCodeSet, project);
    downloader.execute();
    if (downloader.isError()) {
      throw new IOException(downloader.getMessage());
    }
    // Reads the nested class's private field directly.
    return downloader.titleList;
  }

  /**
   * action=list&spec=organism codes; each data line of the answer is a title conf line.
   */
  private static class TitleListDownloader extends AbstractServerResourceAccesser {

    private List titleList = new ArrayList();

    TitleListDownloader(Collection organismCodeC, Project project) {
      setProject(project);
      setContextPath(SERVER_PATH);
      setOptions("action=list&spec=" + StringTool.conbineStrList(organismCodeC, ","));
    }

    protected void parseOutputStringData(int kind, String line) {
      // Skips blank lines and the header row, which starts with "key" and a tab.
      if (StringTool.isNull(line) || line.startsWith("key\t")) {
        return;
      }
      GeneInfoTitle title = new GeneInfoTitle();
      title.parseConfLine(line);
      // Titles from the server get the "Server" location and are made editable.
      title.setLocationName(LocationType.NAME_SERVER);
      title.setEditable(true);
      titleList.add(title);
    }
  }

  /**
   * Encodes a value of a request option.
   */
  static String encode(String value) throws UnsupportedEncodingException {
    return Codec.encode(value);
  }
}
