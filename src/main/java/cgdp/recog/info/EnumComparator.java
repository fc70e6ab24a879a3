package cgdp.recog.info;

import java.util.Comparator;

/**
 * ENUM型の表内の順番でソートを行うComparatorクラスです
 */
public class EnumComparator implements Comparator{
  
  /** 集約条件 */
  private MultiInfoCondition condition;
  
  
  /**
   * インスタンスを生成します
   * @param condition 集約条件
   */
  public EnumComparator(MultiInfoCondition condition) {
    // The condition supplies both the element order and the sort direction.
    this.condition = condition;
  }
  
  
  /**
   * 2つの値を比較します
   * @param o1
   * @param o2
   * @return 比較した結果のint
   */
  public int compare(Object o1, Object o2) {
    return compareEnum(condition, (Comparable) o1, (Comparable) o2,false);
  }
  
  
  /**
   * 2つの値をENUMの順に並べた場合の値の大小を比較します
   * @param condition 集約条件
   * @param o1
   * @param o2
   * @param swap true の場合、ASC/DSC の指定によらず昇順で比較する
   * @return 比較した結果のint
   */
  public static int compareEnum(MultiInfoCondition condition, Comparable o1, Comparable o2, boolean swap) {
    // The result is the difference of the two positions in the condition's element order. Example:
    // indexes 3 and 1 give 2 ascending and -2 descending. Any value the condition does not place
    // sorts by whatever index indexOfElement returns for it.
    int comp = 0;
    int i1 = condition.indexOfElement(o1);
    int i2 = condition.indexOfElement(o2);
    if (condition.isAsc() || swap) {
      // 昇順の場合
      comp = i1 - i2;
    } else {
      // 降順の場合
      comp = i2 - i1;
    }
    return comp;
  }
}
