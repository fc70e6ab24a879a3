package cgdp.recog.url;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.Codec;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.StringTool;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Gene web pages of a project, kept in its file gene_url.txt: tab-separated, UTF-8, a header line
 * "name, url, keys, default", then one page per line with the key titles' keys separated by ","
 * and default 1 or 0. A template starting with "/" is relative to the server; "#exec_dclst_url"
 * stands for the server URL.
 */
public class GeneUrlFacade {

  /**
   * This is written as the first line. getGeneUrlList skips the first line without reading it.
   */
  private static final String HEADER = "name\turl\tkeys\tdefault";

  /** Key of the cluster table id (the id of the clustering shown). */
  public static final GeneInfoTitle TITLE_TAB_ID = new GeneInfoTitle("tabid", "Table ID",
      InfoType.CHARACTER);

  /** Page of clusters: #1 the table id, #2 the cluster ids. */
  private static final String CLUSTER_INFO_URL =
      "/htbin/RECOG/RECOG_cluster_info_frame.pl?tabid=#1&clustid=#2";

  /**
   * The order is organism code, server locus tag, then table id, so a template fills them as #1,
   * #2 and #3.
   */
  private static List createDefaultKeyList() {
    List keys = new ArrayList();
    keys.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
    keys.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
    keys.add(TITLE_TAB_ID);
    return keys;
  }

  /**
   * @return the gene annotation page of the server (option GeneAnnotationUrl), the default page
   */
  public static GeneUrl createGeneAnnotationUrl() {
    // The template is read from the options on every call, and this page is the default.
    return new GeneUrl("Gene annotation",
        OptionTbl.getInstance().getOptionValues().getGeneAnnotationUrl(),
        createDefaultKeyList(), true);
  }

  /**
   * @return the page of the server showing the cluster of a gene (option ClusterAnnotationUrl)
   */
  public static GeneUrl createClusterAnnotationUrl() {
    return new GeneUrl("Cluster annotation",
        OptionTbl.getInstance().getOptionValues().getClusterAnnotationUrl(),
        createDefaultKeyList(), false);
  }

  public static List getGeneUrlList() throws IOException {
    return getGeneUrlList(ProjectAccesser.getSelectedProject());
  }

  /**
   * @return the pages of the project; the annotation pages when it has no gene_url.txt
   */
  public static List getGeneUrlList(Project project) throws IOException {
    String path = DataManager.getProjectGeneUrlFilepath(project);
    List list = new ArrayList();
    // Without the file, the two annotation pages are built from the current options and are not
    // saved.
    if (!new File(path).isFile()) {
      list.add(createGeneAnnotationUrl());
      list.add(createClusterAnnotationUrl());
      return list;
    }
    Vector lines = StringTool.splitString(FileUtil.readFile(path), FileUtil.LINE_SEPARETOR);
    // Reading starts at 1 to skip the header line.
    for (int i = 1; i < lines.size(); i++) {
      Vector c = StringTool.splitString(((String) lines.get(i)).trim(), "\t");
      // Lines with fewer than four fields are skipped without an error.
      if (c.size() < 4) {
        continue;
      }
      List keys = new ArrayList();
      Vector keyNames = StringTool.splitString((String) c.get(2), ",");
      for (int k = 0; k < keyNames.size(); k++) {
        keys.add(getKeyTitle((String) keyNames.get(k)));
      }
      // Only "1" marks a page as default, and more than one page may carry the mark.
      list.add(new GeneUrl((String) c.get(0), (String) c.get(1), keys, "1".equals(c.get(3))));
    }
    return list;
  }

  /**
   * Unknown keys still load as character titles named by their key, so a page keeps all of its
   * keys.
   */
  private static AbstractInfoTitle getKeyTitle(String key) {
    if (TITLE_TAB_ID.equalsKey(key)) {
      return TITLE_TAB_ID;
    }
    AbstractInfoTitle title = GeneInfoFacade.getGeneInfoTitle(key);
    return title != null ? title : new GeneInfoTitle(key, key, InfoType.CHARACTER);
  }

  public static void saveGeneUrlList(List geneUrlList) throws IOException {
    saveGeneUrlList(DataManager.getProjectGeneUrlFilepath(ProjectAccesser.getSelectedProject()),
        geneUrlList);
  }

  public static void saveGeneUrlList(String filepath, List geneUrlList) throws IOException {
    // Names, templates and keys are written without escaping, so they must not hold a tab, a line
    // break or, for keys, a comma.
    StringBuffer b = new StringBuffer(HEADER).append(FileUtil.LINE_SEPARETOR);
    for (Iterator it = geneUrlList.iterator(); it.hasNext();) {
      GeneUrl url = (GeneUrl) it.next();
      List keys = new ArrayList();
      for (Iterator k = url.getKeyList().iterator(); k.hasNext();) {
        keys.add(((AbstractInfoTitle) k.next()).getKey());
      }
      b.append(url.getName()).append('\t').append(url.getUrlTemplate()).append('\t');
      // The default flag is written as 1 or 0, matching the "1" test used when reading.
      b.append(StringTool.conbineStrList(keys, ",")).append('\t').append(url.isDef() ? 1 : 0);
      b.append(FileUtil.LINE_SEPARETOR);
    }
    FileUtil.outputFile(b.toString(), filepath);
  }

  /**
   * @return the URL of the page for the gene
   */
  public static String getGeneInfoUrl(GeneUrl geneUrl, ClusterTbl clusterTbl,
      String organismCode, String locusTag) throws IOException {
    List values = new ArrayList();
    for (Iterator it = geneUrl.getKeyList().iterator(); it.hasNext();) {
      AbstractInfoTitle key = (AbstractInfoTitle) it.next();
      Object value;
      // Table id, organism code and locus tag come from the arguments. Every other key is looked
      // up for the gene.
      if (TITLE_TAB_ID.equals(key)) {
        // Without a cluster table, the table id fills as an empty string.
        value = clusterTbl == null ? null : clusterTbl.getClusterId();
      } else if (GeneInfoTitle.TITLE_ORGANISM_CODE.equals(key)) {
        value = organismCode;
      } else if (GeneInfoTitle.TITLE_LOCUSTAG_SERVER.equals(key)) {
        value = locusTag;
      } else {
        value = GeneInfoFacade.getValue(organismCode, locusTag, key);
      }
      // Missing values become empty strings, so every #n of the keys is still replaced.
      values.add(value == null ? "" : value.toString());
    }
    return fill(geneUrl.getUrlTemplate(), values);
  }

  /**
   * Replaces "#n" by the n-th value (URL-encoded), from the highest n down so that "#1" does not
   * take the start of "#10"; a relative template gets the server URL.
   */
  private static String fill(String template, List values) {
    // The server placeholder is replaced before any value goes in, so value text is never read as
    // that placeholder.
    String url = template.replace("#exec_dclst_url", getServerUrl());
    // A #n whose n is above the number of keys stays in the URL as written.
    for (int i = values.size(); i >= 1; i--) {
      String value = (String) values.get(i - 1);
      try {
        // Only the values are encoded; the template text is used as is.
        value = Codec.encode(value);
      } catch (UnsupportedEncodingException e) {
        // UTF-8 is always supported
      }
      // Every occurrence of #n is replaced, so a template may use one key more than once.
      url = url.replace("#" + i, value);
    }
    // The check runs after filling. The server URL has no trailing "/", so joining it with
    // "/htbin/..." leaves a single slash.
    return url.startsWith("/") ? getServerUrl() + url : url;
  }

  private static String getServerUrl() {
    String server = AccessServer.getInstance().getServerUrl();
    // Only one trailing slash is dropped.
    return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
  }

  /**
   * @return the URL of the default page for the gene (the first page when none is default),
   *         null without pages
   */
  public static String getDefaultUrl(ClusterTbl clusterTbl, String organismCode,
      String locusTag) {
    try {
      List list = getGeneUrlList();
      // The last page marked as default wins when more than one is marked.
      GeneUrl url = list.isEmpty() ? null : (GeneUrl) list.get(0);
      for (Iterator it = list.iterator(); it.hasNext();) {
        GeneUrl geneUrl = (GeneUrl) it.next();
        if (geneUrl.isDef()) {
          url = geneUrl;
        }
      }
      return url == null ? null : getGeneInfoUrl(url, clusterTbl, organismCode, locusTag);
    } catch (IOException e) {
      // A failure to read the pages gives null, just as an empty list does.
      return null;
    }
  }

  /**
   * @return the URL of the page of the clusters of the clustering
   * @param clusterIds cluster ids separated by ","
   */
  public static String getClusterInfoUrl(String domClustId, String clusterIds) {
    List values = new ArrayList();
    values.add(domClustId);
    values.add(clusterIds);
    // This fixed cluster page is not one of the project's pages. The comma-separated ids go in as
    // one encoded value.
    return fill(CLUSTER_INFO_URL, values);
  }

  /**
   * @return one menu item (GeneUrlItem) per page of the selected project
   */
  public static List createUrlMenuList(ActionListener listener, MediatorImpl mediator,
      ClusterTbl clusterTbl, String organismCode, String locusTag) {
    List items = new ArrayList();
    try {
      for (Iterator it = getGeneUrlList().iterator(); it.hasNext();) {
        items.add(new GeneUrlItem(listener, mediator, clusterTbl, (GeneUrl) it.next(),
            organismCode, locusTag));
      }
    } catch (IOException e) {
      // A failure to read the pages gives no items instead of an error.
      return items;
    }
    return items;
  }
}
