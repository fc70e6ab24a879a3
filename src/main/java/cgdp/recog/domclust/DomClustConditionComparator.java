/*
 * Orders clustering conditions for display: the last-used condition comes first, then non-mutable
 * before mutable ones, then by name, with unnamed conditions after named ones.
 */
package cgdp.recog.domclust;

import cgdp.recog.util.StringTool;

import java.util.Comparator;

class DomClustConditionComparator implements Comparator {

  public int compare(Object arg0, Object arg1) {
    DomClustCondition domClustCondition1 = (DomClustCondition)arg0;
    DomClustCondition domClustCondition2 = (DomClustCondition)arg1;
    
    if (domClustCondition1.isLastCondition()) {
      return -1;
    } else if (domClustCondition2.isLastCondition()) {
      return 1;
    }
    
    if (!domClustCondition1.isMutable() && domClustCondition2.isMutable()) {
      return -1;
    } else if (domClustCondition1.isMutable() && !domClustCondition2.isMutable()) {
      return 1;
    }
    
    String name1 = domClustCondition1.getConditionName(); 
    String name2 = domClustCondition2.getConditionName();

    // Example: a named and an unnamed condition of equal mutability give -1 for the named one, so
    // it sorts first.
    if (StringTool.isNull(name1) && !StringTool.isNull(name2)) {
      return 1;
    } else if (!StringTool.isNull(name1) && StringTool.isNull(name2)) {
      return -1;
    } else if (StringTool.isNull(name1) && StringTool.isNull(name2)) {
      return 0;
    } else {
      return name1.compareTo(name2);
    }
  }

}
