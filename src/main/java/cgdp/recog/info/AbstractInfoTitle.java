package cgdp.recog.info;

import cgdp.recog.util.StringTool;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Definition of a property (info): key, name, value type, class (gene, cluster, cell), category,
 * multi-value flag, location, enum elements and the options to compute representative values.
 * Two titles are equal when they are of the same class and have the same key.
 */
public abstract class AbstractInfoTitle implements Cloneable {

  /** Header of the title conf files; one title per line in these columns. */
  public static final String CONF_HEADER = "key\tname\ttype\tmulti\tlocation\tcategory\teditable"
      + "\tanalysis\telement\tmulti_info\tmulti_element\tna_info\tna_info_value\tna_element"
      + "\tna_element_value\tinfo_type\tscope";

  /** Separator of multiple values and of lists inside one cell. */
  public static final String LIST_DELIMITER = ",";

  /**
   * Identity of the title together with cls. equals and hashCode use only these two, so an edited
   * name or option keeps the title equal to its original.
   */
  private String key;
  private String name;
  private int type;
  private int cls;
  /**
   * The 1 defaults here match the fallbacks parseConfLine uses for empty or unparsable columns.
   */
  private int category = 1;
  private boolean multi;
  private boolean editable;
  /**
   * Starts as "" rather than null, so toConfLine writes an empty column for a title without
   * location.
   */
  private String locationName = "";
  private List elementList = new ArrayList();
  private Set analysisKeySet = new HashSet();
  private int infoType;

  private int multiInfoType = 1;
  private int multiElementType = 1;
  private int naInfoType = 1;
  private double naInfoSpecValue = 0;
  private int naElementType = 1;
  private double naElementSpecValue = 0;

  protected AbstractInfoTitle(int cls) {
    this.cls = cls;
  }

  protected AbstractInfoTitle(int cls, String key, String name, int type) {
    this(cls);
    this.key = key;
    this.name = name;
    this.type = type;
  }

  public String getKey() {
    return key;
  }

  /**
   * Package-private because the key feeds hashCode. Set it before the title goes into a hash set
   * or map, such as the tab panel's sets, or it can no longer be found there.
   */
  void setKey(String key) {
    this.key = key;
  }

  /**
   * A null key never matches, not even a null argument. equals, by contrast, treats two null keys
   * as equal.
   */
  public boolean equalsKey(String key) {
    return this.key != null && this.key.equals(key);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getDisplayTypeName() {
    return InfoType.type2Name(type);
  }

  public int getCls() {
    return cls;
  }

  public boolean isGene() {
    return InfoClass.isGene(cls);
  }

  public boolean isCluster() {
    return InfoClass.isCluster(cls);
  }

  public boolean isCell() {
    return InfoClass.isCell(cls);
  }

  public boolean isNumeric() {
    return InfoType.isNumeric(type);
  }

  public boolean isCharacter() {
    return InfoType.isCharacter(type);
  }

  public boolean isEnum() {
    return InfoType.isEnum(type);
  }

  public boolean isHierarchy() {
    return InfoType.isHierarchy(type);
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public boolean isMulti() {
    return multi;
  }

  public void setMulti(boolean multi) {
    this.multi = multi;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public String getLocationName() {
    return locationName;
  }

  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  /**
   * Returns the held list itself, while setElementList stores a copy of the list it is given.
   */
  public List getElementList() {
    return elementList;
  }

  public void setElementList(List elementList) {
    this.elementList = new ArrayList(elementList);
  }

  /**
   * @return the position of the value among the enum elements, -1 when it is not one of them
   */
  public int indexOfElement(Object element) {
    // Elements are stored as text, so a value matches by its toString form. A Float 2 is "2.0" and
    // does not match an element "2".
    return element == null ? -1 : elementList.indexOf(element.toString());
  }

  public boolean containsAnalysisKey(String analysisKey) {
    return analysisKeySet.contains(analysisKey);
  }

  public void addAnalysisKey(String analysisKey) {
    analysisKeySet.add(analysisKey);
  }

  /**
   * @return true when the property has values for the clustering (only cluster properties do)
   */
  public boolean containsDomClustId(String domClustId) {
    return false;
  }

  public int getInfoType() {
    return infoType;
  }

  public void setInfoType(int infoType) {
    this.infoType = infoType;
  }

  public int getMultiInfoType() {
    return multiInfoType;
  }

  public void setMultiInfoType(int multiInfoType) {
    this.multiInfoType = multiInfoType;
  }

  public int getMultiElementType() {
    return multiElementType;
  }

  public void setMultiElementType(int multiElementType) {
    this.multiElementType = multiElementType;
  }

  public int getNaInfoType() {
    return naInfoType;
  }

  public void setNaInfoType(int naInfoType) {
    this.naInfoType = naInfoType;
  }

  public double getNaInfoSpecValue() {
    return naInfoSpecValue;
  }

  public void setNaInfoSpecValue(double naInfoSpecValue) {
    this.naInfoSpecValue = naInfoSpecValue;
  }

  public int getNaElementType() {
    return naElementType;
  }

  public void setNaElementType(int naElementType) {
    this.naElementType = naElementType;
  }

  public double getNaElementSpecValue() {
    return naElementSpecValue;
  }

  public void setNaElementSpecValue(double naElementSpecValue) {
    this.naElementSpecValue = naElementSpecValue;
  }

  /**
   * Converts a value read as text to the type of this title: numeric titles hold Float, the
   * others String. A text that is no number gives null for a numeric title.
   */
  public Object convertValue(Object value) {
    // Values that are not String, and every value of a non-numeric title, pass unchanged. For a
    // numeric title, " 1e3 " gives 1000.0, while "" and "abc" give null.
    if (!(value instanceof String) || !isNumeric()) {
      return value;
    }
    String s = ((String) value).trim();
    if (s.length() == 0) {
      return null;
    }
    try {
      return new Float(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Splits a cell of a property file into values: a multi-value cell at the list delimiter, a
   * single value as it is. Empty cells give no value.
   */
  public List splitValue(String cell) {
    List values = new ArrayList();
    if (StringTool.isNull(cell)) {
      return values;
    }
    // A single-value cell is not split, so a comma stays inside the value. Parts that are blank or
    // not numbers (for a numeric title) are dropped, e.g. multi numeric "1, x, ,3" gives [1.0,
    // 3.0].
    List parts = isMulti() ? StringTool.splitString(cell, LIST_DELIMITER) : null;
    if (parts == null) {
      parts = new ArrayList();
      parts.add(cell);
    }
    for (Iterator it = parts.iterator(); it.hasNext();) {
      Object v = convertValue(((String) it.next()).trim());
      if (v != null && !"".equals(v)) {
        values.add(v);
      }
    }
    return values;
  }

  /** Scope of the title: organism codes of a gene title, cluster ids of a cluster title. */
  protected String getScopeString() {
    return "";
  }

  /**
   * The base ignores the scope column; a subclass keeping a scope overrides both this and
   * getScopeString.
   */
  protected void setScopeString(String scope) {
  }

  /**
   * @return this title as one line of a title conf file
   */
  public String toConfLine() {
    // Column order must match CONF_HEADER and the indexes in parseConfLine, and booleans are
    // written as 1/0. A tab in a key, name or list item would shift the columns when read back,
    // and a comma in a list item splits it.
    StringBuffer b = new StringBuffer();
    b.append(key).append('\t').append(name).append('\t').append(type).append('\t');
    b.append(multi ? 1 : 0).append('\t').append(locationName).append('\t');
    b.append(category).append('\t').append(editable ? 1 : 0).append('\t');
    b.append(StringTool.conbineStrList(analysisKeySet, LIST_DELIMITER)).append('\t');
    b.append(StringTool.conbineStrList(elementList, LIST_DELIMITER)).append('\t');
    b.append(multiInfoType).append('\t').append(multiElementType).append('\t');
    b.append(naInfoType).append('\t').append(naInfoSpecValue).append('\t');
    b.append(naElementType).append('\t').append(naElementSpecValue).append('\t');
    b.append(infoType).append('\t').append(getScopeString());
    return b.toString();
  }

  /**
   * Sets this title from one line of a title conf file (the inverse of toConfLine).
   */
  public void parseConfLine(String line) {
    Vector c = StringTool.splitString(line, "\t");
    // Pads to the 17 columns so a shorter line reads its missing columns as empty, which then take
    // the defaults. Columns past the 17th are ignored.
    while (c.size() < 17) {
      c.add("");
    }
    key = (String) c.get(0);
    name = (String) c.get(1);
    // The fallbacks mirror the field defaults, except type 2 and infoType 0.
    type = toInt(c.get(2), 2);
    multi = toInt(c.get(3), 0) == 1;
    locationName = (String) c.get(4);
    category = toInt(c.get(5), 1);
    editable = toInt(c.get(6), 0) == 1;
    // Held in a HashSet, so the order toConfLine writes the analysis keys in is not fixed.
    analysisKeySet = new HashSet(toList((String) c.get(7)));
    elementList = toList((String) c.get(8));
    multiInfoType = toInt(c.get(9), 1);
    multiElementType = toInt(c.get(10), 1);
    naInfoType = toInt(c.get(11), 1);
    // Written by append(double), e.g. "0.0", which parseDouble reads back exactly. An unparsable
    // column gives 0.
    naInfoSpecValue = toDouble(c.get(12));
    naElementType = toInt(c.get(13), 1);
    naElementSpecValue = toDouble(c.get(14));
    infoType = toInt(c.get(15), 0);
    setScopeString((String) c.get(16));
  }

  /**
   * Null or empty text gives an empty list, not a list holding one empty string.
   */
  protected static List toList(String s) {
    List list = new ArrayList();
    if (!StringTool.isNull(s)) {
      list.addAll(StringTool.splitString(s, LIST_DELIMITER));
    }
    return list;
  }

  private static int toInt(Object s, int def) {
    try {
      return Integer.parseInt(((String) s).trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }

  private static double toDouble(Object s) {
    try {
      return Double.parseDouble(((String) s).trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * The element list and analysis key set are copied, so changing them on the clone leaves the
   * original as it was. The other fields of this class are primitives or strings.
   */
  public Object clone() {
    try {
      AbstractInfoTitle t = (AbstractInfoTitle) super.clone();
      t.elementList = new ArrayList(elementList);
      t.analysisKeySet = new HashSet(analysisKeySet);
      return t;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  /**
   * Name, type and options are ignored. A clone edited in a dialog is still equal to the title it
   * came from and replaces it in sets.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof AbstractInfoTitle)) {
      return false;
    }
    AbstractInfoTitle t = (AbstractInfoTitle) obj;
    return t.cls == cls && (key == null ? t.key == null : key.equals(t.key));
  }

  public int hashCode() {
    return key == null ? cls : key.hashCode() * 31 + cls;
  }

  /**
   * The name is what a list or combo box shows for this title by default, and it may be null.
   */
  public String toString() {
    return name;
  }
}
