/*
 * Orders alignment elements by ascending view position, for sorting lists of GlobalAlignElement.
 */
package cgdp.recog.align;

import java.util.Comparator;

public class GlobalAlignElementComparator implements Comparator {

  GlobalAlignElementComparator() {
    super();
  }

  public int compare(Object a, Object b) {
    GlobalAlignElement elementA = (GlobalAlignElement) a;
    GlobalAlignElement elementB = (GlobalAlignElement) b;

    double aViewDimension = elementA.getViewPosition();
    double bViewDimension = elementB.getViewPosition();

    // Equal positions give 0, so a stable sort keeps their existing order.
    if (aViewDimension > bViewDimension) {
      return 1;
    } else if (aViewDimension < bViewDimension) {
      return -1;
    } else {
      return 0;
    }
  }
}
