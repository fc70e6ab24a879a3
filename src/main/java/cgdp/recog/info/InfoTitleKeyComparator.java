package cgdp.recog.info;

import java.util.Comparator;
import java.util.List;

/**
 * Puts the titles whose keys are in the given list first, in the order of that list; the other
 * titles follow and keep their order (the sort being stable).
 */
public class InfoTitleKeyComparator implements Comparator {

  private List keyList;

  public InfoTitleKeyComparator(List keyList) {
    this.keyList = keyList;
  }

  public int compare(Object o1, Object o2) {
    // Both ranks lie between 0 and the list size, so the difference cannot overflow.
    return rank((AbstractInfoTitle) o1) - rank((AbstractInfoTitle) o2);
  }

  private int rank(AbstractInfoTitle title) {
    int index = keyList.indexOf(title.getKey());
    // Keys not in the list rank after every listed key and equal to one another. For example, with
    // 3 listed keys they all get rank 3.
    return index == -1 ? keyList.size() : index;
  }
}
