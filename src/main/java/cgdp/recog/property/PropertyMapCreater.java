package cgdp.recog.property;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.util.StringTool;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the properties of the open analysis for display: the clustering, then the sort, the
 * phylogenetic pattern clustering and the filters, each under a section title.
 */
public class PropertyMapCreater {

  private ClusterTbl clusterTbl;

  public PropertyMapCreater(ClusterTbl clusterTbl) {
    this.clusterTbl = clusterTbl;
  }

  /**
   * @return name to value, in display order; empty without an open analysis
   */
  public Map createPropertyMap() {
    // LinkedHashMap keeps insertion order, which becomes the row order of the table.
    Map map = new LinkedHashMap();
    if (clusterTbl == null) {
      return map;
    }
    // A title key with an empty value makes a section header row.
    map.put(PropertyTableCellRenderer.addTitlePrefix("Cluster"), "");
    map.put("Name", clusterTbl.getDisplayDomClustName());
    map.put("Cluster ID", clusterTbl.getClusterId());
    map.put("File", clusterTbl.getFilepath());
    map.put("Ingroup", StringTool.conbineStrList(clusterTbl.getIngroupSpList(), ","));
    map.put("Outgroup", StringTool.conbineStrList(clusterTbl.getOutgroupSpList(), ","));
    map.put("Number of clusters", String.valueOf(clusterTbl.getClusterList().size()));
    map.put("Number of shown clusters", String.valueOf(clusterTbl.getViewClusterList().size()));
    // Only a BasicSortCondition can list its options; other sort conditions add no section.
    if (clusterTbl.getSortCondition() instanceof BasicSortCondition) {
      putSection(map, "Sort",
          ((BasicSortCondition) clusterTbl.getSortCondition()).createDisplayOptionMap());
    }
    if (clusterTbl.isExistHClustResult()) {
      putSection(map, "Phylogenetic pattern clustering",
          clusterTbl.getHClustCondition().createDisplayOptionMap());
    }
    // Filter properties go in with putAll, so any key equal to an earlier one replaces it.
    map.putAll(FilterFacade.getInstance().createPropertyMap());
    return map;
  }

  /**
   * Puts a section's title and options; an option named like one of an earlier section (e.g.
   * "Name") is put under the section's name, so that it does not replace the earlier one.
   */
  private static void putSection(Map map, String title, Map options) {
    map.put(PropertyTableCellRenderer.addTitlePrefix(title), "");
    for (Iterator it = options.keySet().iterator(); it.hasNext();) {
      Object key = it.next();
      // E.g. a sort option "Name" is put as "Sort Name", since the cluster section already has
      // "Name".
      map.put(map.containsKey(key) ? title + " " + key : key, options.get(key));
    }
  }
}
