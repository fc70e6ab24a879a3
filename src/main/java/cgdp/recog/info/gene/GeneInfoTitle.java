package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoClass;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.LocationType;
import cgdp.recog.util.StringTool;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Definition of a gene property. A user property applies to the organisms in its organism code
 * set; a system property (from the gene data of the server) to every organism.
 */
public class GeneInfoTitle extends AbstractInfoTitle {

  /**
   * System titles carry NAME_SYSTEM as their location. isFor is then true for every organism, and
   * the server is shown as their location.
   */
  public static final GeneInfoTitle TITLE_ORGANISM_CODE = system("sp", "Organism", InfoType.CHARACTER);
  public static final GeneInfoTitle TITLE_LOCUSTAG_SERVER = system("name", "Locus tag", InfoType.CHARACTER);
  public static final GeneInfoTitle TITLE_LOCUS_TAG_USER = system("locustag", "User locus tag", InfoType.CHARACTER);
  public static final GeneInfoTitle TITLE_START = system("from1", "Start", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_END = system("to1", "End", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_DIRECTION = system("dir", "Direction", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_AA_LEN = system("aalen", "Amino acid length", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_DESCRIPTION = system("descr", "Description", InfoType.CHARACTER);
  public static final GeneInfoTitle TITLE_NUM_DOMAIN = system("num_domain", "Number of domains", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_START_ON_GENE = system("from_on_gene", "Start on gene", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_END_ON_GENE = system("to_on_gene", "End on gene", InfoType.NUMERIC);
  public static final GeneInfoTitle TITLE_CORE_GENE_FLAG = system("core_gene_flag", "Core gene", InfoType.NUMERIC);

  /** Keys of the system properties, in their display order. */
  private static final String[] SYSTEM_KEYS = {"sp", "name", "locustag", "from1", "to1", "dir",
      "aalen", "descr", "num_domain"};

  /**
   * A TreeSet keeps the codes unique and sorted, so the scope string is stable. For example, codes
   * added as "eco", "bsu" are written as "bsu", then "eco".
   */
  private Set organismCodeSet = new TreeSet();

  GeneInfoTitle() {
    super(InfoClass.GENE);
  }

  public GeneInfoTitle(String key, String name, int type) {
    super(InfoClass.GENE, key, name, type);
  }

  private static GeneInfoTitle system(String key, String name, int type) {
    GeneInfoTitle title = new GeneInfoTitle(key, name, type);
    title.setLocationName(LocationType.NAME_SYSTEM);
    return title;
  }

  /**
   * Creates a user property kept at the location ("Global" or a project name).
   */
  public static GeneInfoTitle createGeneInfoTitle(String key, String name, int type,
      String locationName) {
    GeneInfoTitle title = new GeneInfoTitle(key, name, type);
    title.setLocationName(locationName);
    return title;
  }

  public static List getSystemGeneInfoTitleKeyList() {
    // Arrays.asList gives a fixed-size list, so callers cannot add or remove keys.
    return Arrays.asList(SYSTEM_KEYS);
  }

  /**
   * Splits a hierarchy value into its levels, e.g. "1.2.3" into 1, 2, 3.
   */
  public static List splitHierarchyData(String data) {
    return StringTool.splitString(data, ".");
  }

  public Set getOrganismCodeSet() {
    return organismCodeSet;
  }

  public void addAllOrganismCode(Collection organismCodeC) {
    organismCodeSet.addAll(organismCodeC);
  }

  public boolean containsOrganismCode(String organismCode) {
    // The null check comes first because a TreeSet with natural ordering throws on contains(null).
    return organismCode != null && organismCodeSet.contains(organismCode);
  }

  /**
   * @return true when the property has values for the organism
   */
  boolean isFor(String organismCode) {
    return LocationType.isNameSystem(getLocationName()) || containsOrganismCode(organismCode);
  }

  /**
   * System properties come from the server's gene data and are shown so.
   */
  public String getDisplayLocationName() {
    return LocationType.isNameSystem(getLocationName()) ? LocationType.NAME_SERVER
        : getLocationName();
  }

  protected String getScopeString() {
    return StringTool.conbineStrList(organismCodeSet, LIST_DELIMITER);
  }

  protected void setScopeString(String scope) {
    // The parsed scope replaces the codes instead of adding to them.
    organismCodeSet = new TreeSet(toList(scope));
  }

  public Object clone() {
    GeneInfoTitle t = (GeneInfoTitle) super.clone();
    // Each clone gets its own set. Codes added to a clone, as in GeneInfoRegister, then leave the
    // original title unchanged.
    t.organismCodeSet = new TreeSet(organismCodeSet);
    return t;
  }
}
