/*
 * Orders dot-separated category numbers part by part as numbers, so "1.10" follows "1.2". A number
 * that is a prefix of another comes first, so "1.2" precedes "1.2.1". Values that
 * StringTool.isNull accepts sort after all others.
 */
package cgdp.recog.funccat;

import cgdp.recog.util.StringTool;

import java.util.Comparator;
import java.util.Vector;

public class FunctionCategoryNoComparator implements Comparator{

  public int compare(Object o1, Object o2) {
    String no1 = (String) o1;
    String no2 = (String) o2;
    if (StringTool.isNull(no1) && StringTool.isNull(no2) == false) {
      return 1;
    }
    if (StringTool.isNull(no1) == false && StringTool.isNull(no2)) {
      return -1;
    }
    if (StringTool.isNull(no1) && StringTool.isNull(no2)) {
      return 0;
    }
    Vector v1 = StringTool.splitString(no1, ".");
    Vector v2 = StringTool.splitString(no2, ".");
    int n = Math.min(v1.size(), v2.size());
    for (int i = 0; i < n; i++) {
      String idStr1 = String.valueOf(v1.get(i));
      String idStr2 = String.valueOf(v2.get(i));
      // Each part must parse as a number; otherwise a NumberFormatException escapes the
      // comparison.
      double idVal1 = Double.parseDouble(idStr1);
      double idVal2 = Double.parseDouble(idStr2);
      if (idVal1 < idVal2) {
        return -1;
      }
      if (idVal1 > idVal2) {
        return 1;
      }
    }
    if (v1.size() > v2.size()) {
      return 1;
    }
    if (v1.size() < v2.size()) {
      return -1;
    }
    return 0;
  }

}
