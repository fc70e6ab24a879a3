package cgdp.recog.info;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers on lists of info titles: names, filters, the title conf files, validation of new
 * titles and representative values.
 */
public class InfoUtil {

  /**
   * @return the names joined by ",", e.g. "A,B"
   */
  public static String createInfoTitleNameString(Collection infoTitleC) {
    return StringTool.conbineStrList(getInfoTitleNameList(infoTitleC), ",");
  }

  public static List getInfoTitleNameList(Collection infoTitleC) {
    List list = new ArrayList();
    for (Iterator it = infoTitleC.iterator(); it.hasNext();) {
      list.add(((AbstractInfoTitle) it.next()).getName());
    }
    return list;
  }

  /**
   * @return the titles of the value type, in list order
   */
  public static List filterByType(List infoTitleList, int type) {
    List list = new ArrayList();
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      if (t.getType() == type) {
        list.add(t);
      }
    }
    return list;
  }

  public static List getServerInfoTitleList(List infoTitleList) {
    return filterByLocation(infoTitleList, true);
  }

  public static List getLocalInfoTitleList(List infoTitleList) {
    return filterByLocation(infoTitleList, false);
  }

  /**
   * With server true, keeps titles located on "Server". With false, keeps all others: System,
   * Global and project titles.
   */
  private static List filterByLocation(List infoTitleList, boolean server) {
    List list = new ArrayList();
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      if (LocationType.isNameServer(t.getLocationName()) == server) {
        list.add(t);
      }
    }
    return list;
  }

  /**
   * @return key to title, a later title replacing an earlier one of the same key
   */
  public static Map createKeyInfoTitleMap(List infoTitleList) {
    Map map = new HashMap();
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      map.put(t.getKey(), t);
    }
    return map;
  }

  /**
   * Reads a title conf file (header line, then one title per line, see AbstractInfoTitle); each
   * title is a copy of the prototype set from its line.
   */
  public static List readTitleConf(String path, AbstractInfoTitle prototype) throws IOException {
    List list = new ArrayList();
    BufferedReader reader = new BufferedReader(
        new InputStreamReader(new FileInputStream(path), "UTF-8"));
    try {
      // The first line is the header and is read only to be skipped.
      String line = reader.readLine();
      while ((line = reader.readLine()) != null) {
        if (StringTool.isNull(line)) {
          continue;
        }
        // Each line starts from its own clone of the prototype, so one prototype serves every
        // line.
        AbstractInfoTitle t = (AbstractInfoTitle) prototype.clone();
        t.parseConfLine(line);
        list.add(t);
      }
    } finally {
      // Also runs when a line fails to parse; the exception still propagates.
      reader.close();
    }
    return list;
  }

  /**
   * Reads the user conf, or the base conf when the user conf is missing; no file gives no title.
   */
  public static List readTitleConf(String userPath, String basePath, AbstractInfoTitle prototype)
      throws IOException {
    // The user conf is used whenever it exists as a file, even when it holds no titles.
    String path = new File(userPath).isFile() ? userPath : basePath;
    if (!new File(path).isFile()) {
      return new ArrayList();
    }
    return readTitleConf(path, prototype);
  }

  public static void writeTitleConf(String path, List infoTitleList) throws IOException {
    // The header goes first because readTitleConf skips exactly one line.
    StringBuffer buf = new StringBuffer(AbstractInfoTitle.CONF_HEADER);
    buf.append(FileUtil.LINE_SEPARETOR);
    for (Iterator it = infoTitleList.iterator(); it.hasNext();) {
      // Every line, including the last, ends with the separator.
      buf.append(((AbstractInfoTitle) it.next()).toConfLine()).append(FileUtil.LINE_SEPARETOR);
    }
    FileUtil.outputFile(buf.toString(), path);
  }

  /**
   * @return copies of the titles
   */
  public static List cloneList(Collection infoTitleC) {
    List list = new ArrayList();
    for (Iterator it = infoTitleC.iterator(); it.hasNext();) {
      list.add(((AbstractInfoTitle) it.next()).clone());
    }
    return list;
  }

  /**
   * Checks new titles before they are registered: a name is required, a reserved key is refused,
   * and replacing a registered title of the same key needs the user's consent.
   * @return true when the titles may be registered
   */
  public static boolean validateInfoTitle(Component parent, Collection newTitleC,
      Collection registeredTitleC, Set reservedKeySet) {
    // Titles equal to a registered title are collected, so one confirmation covers them all.
    List existList = new ArrayList();
    for (Iterator it = newTitleC.iterator(); it.hasNext();) {
      AbstractInfoTitle t = (AbstractInfoTitle) it.next();
      // Checking stops at the first failing title, and later titles are not examined.
      if (StringTool.isNull(t.getName())) {
        MessageManager.showErrorMessage(parent, "Input name.");
        return false;
      }
      // A null reserved set means no key is reserved.
      if (reservedKeySet != null && reservedKeySet.contains(t.getKey())) {
        MessageManager.showErrorMessage(parent,
            new String[] {"This name is reserved.", t.getName()});
        return false;
      }
      if (registeredTitleC.contains(t)) {
        existList.add(t);
      }
    }
    // No clashes means no dialog. Otherwise the user's answer is returned.
    if (CollectionUtil.isNull(existList)) {
      return true;
    }
    return MessageManager.showConfirmMessage(parent, new String[] {
        "The following properties already exist. Overwrite?",
        createInfoTitleNameString(existList)});
  }

  /**
   * Picks the representative of several values of one title: maximum, minimum, median or
   * average. Numbers are compared as numbers (the average and median as Float); other values by
   * the enum order or as text, the average of those then being the median.
   * @return null when there is no value
   */
  public static Comparable pickValue(List valueList, final AbstractInfoTitle title,
      boolean max, boolean min, boolean median, boolean ave) {
    List values = new ArrayList();
    for (Iterator it = valueList.iterator(); it.hasNext();) {
      Object v = it.next();
      // Nulls and NaN numbers are dropped first, so they affect neither the average nor the median
      // position.
      if (v != null && !(v instanceof Number && Double.isNaN(((Number) v).doubleValue()))) {
        values.add(v);
      }
    }
    if (values.isEmpty()) {
      return null;
    }
    // The first value alone decides whether the list takes the numeric path.
    boolean numeric = values.get(0) instanceof Number;
    // For numbers, average takes precedence over median, and both over max and min, when several
    // flags are set.
    if (numeric && ave) {
      return new Float(CollectionUtil.average(values));
    }
    if (numeric && median) {
      return new Float(((Number) CollectionUtil.median(values)).floatValue());
    }
    Collections.sort(values, new Comparator() {
      public int compare(Object o1, Object o2) {
        // Enum titles order by the element index of the title, not by the values themselves.
        if (title != null && title.isEnum()) {
          return title.indexOfElement(o1) - title.indexOfElement(o2);
        }
        if (o1 instanceof Number && o2 instanceof Number) {
          return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        // Values that are not both numbers compare as text, e.g. "10" before "9".
        return o1.toString().compareTo(o2.toString());
      }
    });
    if (max) {
      return (Comparable) values.get(values.size() - 1);
    }
    if (min) {
      return (Comparable) values.get(0);
    }
    // With no flag set, or median or average of non-numbers, this is the upper middle: index 2 of
    // 4 values, index 1 of 3.
    return (Comparable) values.get(values.size() / 2);
  }

  /**
   * Representative of one element's values of the condition's title (the only value of a single
   * value title).
   */
  public static Comparable getValue(MultiInfoCondition condition, AbstractInfo info) {
    if (info == null) {
      return null;
    }
    AbstractInfoTitle title = condition.getInfoTitle();
    // A single-value title returns its stored value as it is, NaN included.
    if (!title.isMulti()) {
      return (Comparable) info.getInfo(title);
    }
    return pickValue(info.getMultiInfo(title), title, condition.isMultiGeneInfoMax(),
        condition.isMultiGeneInfoMin(), condition.isMultiGeneInfoMedian(),
        condition.isMultiGeneInfoAve());
  }

  /**
   * Representative over several elements. For a numeric title a missing value is replaced by the
   * complement of the missing-value rule (from the average of the present values): an element
   * without info by the element rule, an element with info but no value by the value rule.
   * @param infoList element infos in the order of the comparator of the caller; null entries are
   *        elements without info
   */
  public static Comparable getRepresentativeValue(MultiValueCondition condition, List infoList) {
    AbstractInfoTitle title = condition.getInfoTitle();
    List values = new ArrayList();
    int noInfo = 0;
    int noValue = 0;
    for (Iterator it = infoList.iterator(); it.hasNext();) {
      AbstractInfo info = (AbstractInfo) it.next();
      // getValue gives null for a null info, so such an element counts under noInfo. A present
      // info without a value counts under noValue.
      Comparable v = getValue(condition, info);
      if (v != null) {
        values.add(v);
      } else if (info == null) {
        noInfo++;
      } else {
        noValue++;
      }
    }
    // Complements need an average, so they are added only for numeric titles with at least one
    // present value. For example, values 2 and 4 give an average of 3, and one element without
    // info adds getComplementValueForGene(3) once.
    if (title.isNumeric() && !values.isEmpty()) {
      double ave = CollectionUtil.average(values);
      // Both complements come from the same average, taken before either is added.
      addComplement(values, noValue, condition.getComplementValueForInfo(ave));
      addComplement(values, noInfo, condition.getComplementValueForGene(ave));
    }
    return pickValue(values, title, condition.isMultiElementMax(), condition.isMultiElementMin(),
        condition.isMultiElementMedian(), condition.isMultiElementAve());
  }

  private static void addComplement(List values, int count, double value) {
    // A NaN complement adds nothing, so those missing values are left out.
    for (int i = 0; i < count && !Double.isNaN(value); i++) {
      values.add(new Float(value));
    }
  }
}
