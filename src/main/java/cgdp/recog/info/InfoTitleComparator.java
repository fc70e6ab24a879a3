/*
 * Compares info titles by key, or by name when the mode is 2; any other mode value compares by
 * key.
 */
package cgdp.recog.info;

import java.util.Comparator;

/**
 * Orders info titles by key (1, the default) or by name (2).
 */
public class InfoTitleComparator implements Comparator {

  private int mode;

  public InfoTitleComparator() {
    this(1);
  }

  public InfoTitleComparator(int mode) {
    this.mode = mode;
  }

  public int compare(Object o1, Object o2) {
    AbstractInfoTitle t1 = (AbstractInfoTitle) o1;
    AbstractInfoTitle t2 = (AbstractInfoTitle) o2;
    String s1 = mode == 2 ? t1.getName() : t1.getKey();
    String s2 = mode == 2 ? t2.getName() : t2.getKey();
    // String.valueOf turns a null key or name into the text "null", which then sorts as that word
    // instead of throwing.
    return String.valueOf(s1).compareTo(String.valueOf(s2));
  }
}
