/*
 * Defines cluster property titles. Each title is built from a tab-separated conf line (key, name,
 * type, "0", location) and keeps a sorted set of DomClust ids, which is saved and read back as its
 * scope string. System titles are fixed constants with the system location. User titles are
 * created editable for a named location and flagged for user analyses.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
import cgdp.recog.info.InfoCategory;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.LocationType;
import cgdp.recog.util.StringTool;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Definition of a cluster property. A user property has values for the clusterings (DomClust
 * ids) in its id set; they are saved per clustering and info type in the project.
 */
public class ClusterInfoTitle extends AbstractInfoTitle {

  /** The id column of cluster property files. */
  public static final ClusterInfoTitle TITLE_ID = system("##ID", "ID", InfoType.CHARACTER);

  /**
   * The remaining system titles are package-private; the type argument is an InfoType code.
   */
  static final ClusterInfoTitle TITLE_FUNC_CAT = system("CFuncCat", "Function category",
      InfoType.HIERARCHY);
  static final ClusterInfoTitle TITLE_GENE_NAME = system("CGeneName", "Gene name",
      InfoType.CHARACTER);
  static final ClusterInfoTitle TITLE_DESCRIPTION = system("CDescr", "Description",
      InfoType.CHARACTER);
  static final ClusterInfoTitle TITLE_PATTERN_COEF = system("##PatternCoef",
      "Pattern correlation", InfoType.NUMERIC);

  /**
   * Repeats the keys of the five system titles above in the same order, so the key list can be had
   * without the title objects.
   */
  private static final String[] SYSTEM_KEYS = {"##ID", "CFuncCat", "CGeneName", "CDescr",
      "##PatternCoef"};

  /**
   * A TreeSet keeps the ids sorted, so the scope string does not depend on the order in which ids
   * were added.
   */
  private Set domClustIdSet = new TreeSet();

  ClusterInfoTitle() {
    super(InfoClass.CLUSTER);
  }

  private static ClusterInfoTitle system(String key, String name, int type) {
    ClusterInfoTitle title = new ClusterInfoTitle();
    // For example, system("CDescr", "Description", CHARACTER) parses "CDescr\tDescription\t" + the
    // type + "\t0\t" + the system location name.
    title.parseConfLine(key + "\t" + name + "\t" + type + "\t0\t" + LocationType.NAME_SYSTEM);
    // Only the pattern correlation title gets a category.
    if (key.equals("##PatternCoef")) {
      title.setCategory(InfoCategory.PATTERN_COEF);
    }
    return title;
  }

  /**
   * Creates an editable user property of the location (a project) usable in all analyses.
   */
  public static ClusterInfoTitle createUserInfoTitle(String key, String name, int type,
      String locationName, int infoType) {
    ClusterInfoTitle title = new ClusterInfoTitle();
    title.parseConfLine(key + "\t" + name + "\t" + type + "\t0\t" + locationName);
    // The info type is set after parsing, so the argument decides it.
    title.setInfoType(infoType);
    title.setEditable(true);
    AnalysisUseType.setUserAnalysisFlag(title);
    return title;
  }

  public static List getSystemClusterInfoTitleKeyList() {
    // Arrays.asList is backed by SYSTEM_KEYS and is fixed-size, so add or remove throws and set
    // changes the constant.
    return Arrays.asList(SYSTEM_KEYS);
  }

  public Set getDomClustIdSet() {
    // Returns the live set, not a copy.
    return domClustIdSet;
  }

  public void addDomClustId(String domClustId) {
    domClustIdSet.add(domClustId);
  }

  public boolean containsDomClustId(String domClustId) {
    return domClustIdSet.contains(domClustId);
  }

  protected String getScopeString() {
    return StringTool.conbineStrList(domClustIdSet, LIST_DELIMITER);
  }

  protected void setScopeString(String scope) {
    // Replaces the whole set; duplicate ids in the scope collapse into one.
    domClustIdSet = new TreeSet(toList(scope));
  }

  public Object clone() {
    ClusterInfoTitle t = (ClusterInfoTitle) super.clone();
    // Copies the set so that the clone and the original do not share ids.
    t.domClustIdSet = new TreeSet(domClustIdSet);
    return t;
  }
}
