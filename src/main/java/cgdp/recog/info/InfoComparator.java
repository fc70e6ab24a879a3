/*
 * Orders property holders by their values for one or more titles. It compares title by title in
 * list order and moves on to the next title only on a tie.
 */
package cgdp.recog.info;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 属性値の値でソートを行うComparatorクラスです
 *
 *
 */
public class InfoComparator implements Comparator {

  /**
   * 値の比較に利用したい InfoTitleList
   */
  private List infoTitleList;

  /**
   * コンストラクタです。
   *
   * @param infoTitle ソートしたい InfoTitle
   */
  public InfoComparator(AbstractInfoTitle infoTitle) {
    this.infoTitleList = new ArrayList();
    infoTitleList.add(infoTitle);
  }

  /**
   * コンストラクタです。
   *
   * @param infoTitleList 比較に利用する InfoTitle のリスト（先頭から順に比較）
   */
  public InfoComparator(List infoTitleList) {
    this.infoTitleList = infoTitleList;
  }

  /**
   * 2つの値を比較します
   *
   * @param o1 比較したい o1
   * @param o2 比較したい o2
   *
   * @return 比較した結果のint
   */
  public int compare(Object o1, Object o2) {
    int r = 0;
    AbstractInfo i1 = (AbstractInfo) o1;
    AbstractInfo i2 = (AbstractInfo) o2;
    Iterator titleI = infoTitleList.iterator();
    while (titleI.hasNext()) {
      AbstractInfoTitle title = (AbstractInfoTitle) titleI.next();
      Comparable v1 = (Comparable) i1.getInfo(title);
      Comparable v2 = (Comparable) i2.getInfo(title);
      // A null value sorts before a non-null one, and two nulls count as a tie that moves on to
      // the next title. Example: values (null, 3) against (2, 1) give -1 from the first title
      // alone.
      if (v1 == null && v2 != null) {
        return -1;
      } else if (v1 != null && v2 == null) {
        return 1;
      } else if (v1 != null && v2 != null) {
        r = v1.compareTo(v2);
        if (r != 0) {
          return r;
        }
      }
    }
    // Zero when every title ties or the list is empty.
    return r;
  }

}
