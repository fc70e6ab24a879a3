package cgdp.recog.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Property values of one element, by title. A multi-value title holds a List of values.
 */
public abstract class AbstractInfo {

  private Map infoMap = new HashMap();

  private int cls;

  public int getCls() {
    return cls;
  }

  public void setCls(int cls) {
    this.cls = cls;
  }

  public Object getInfo(AbstractInfoTitle title) {
    return infoMap.get(title);
  }

  /**
   * @return a new list of the values of a multi-value title (one value wrapped, none empty)
   */
  public List getMultiInfo(AbstractInfoTitle title) {
    Object value = infoMap.get(title);
    List list = new ArrayList();
    if (value instanceof List) {
      // Copies, so changing the returned list leaves the stored values alone.
      list.addAll((List) value);
    } else if (value != null) {
      list.add(value);
    }
    return list;
  }

  /**
   * Stores the value in the type of the title (see AbstractInfoTitle.convertValue).
   */
  public void putInfo(AbstractInfoTitle title, Object value) {
    infoMap.put(title, title.convertValue(value));
  }

  public void putMultiInfo(AbstractInfoTitle title, List valueList) {
    List list = new ArrayList();
    for (int i = 0; i < valueList.size(); i++) {
      // Each value is converted by the title, as in putInfo; any earlier value of the title is
      // replaced.
      list.add(title.convertValue(valueList.get(i)));
    }
    infoMap.put(title, list);
  }

  public void putAllInfo(AbstractInfo info) {
    // Titles present in both are replaced by the other info's values, and list values are then
    // shared with it.
    infoMap.putAll(info.infoMap);
  }

  public void removeAllInfo(Collection titles) {
    infoMap.keySet().removeAll(titles);
  }

  public boolean containsTitle(AbstractInfoTitle title) {
    return infoMap.containsKey(title);
  }

  public Set getTitleSet() {
    // A copy, so removing from it leaves the values in place.
    return new HashSet(infoMap.keySet());
  }
}
