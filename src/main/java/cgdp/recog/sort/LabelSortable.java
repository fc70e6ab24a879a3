/*
 * Orders the clusters by the text of one PPM label, or, for a cluster-id label outside area 3, by
 * the ids themselves. sort() reads every label once into a map, then sorts a copy of the list with
 * one comparator. Empty labels are placed after the rest in either direction. Numeric labels sort
 * by value and come before other text.
 */
package cgdp.recog.sort;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Orders the clusters (or, in cluster mode, the runs of one cluster id) by the text of a PPM
 * label. Numbers compare as numbers, cluster ids by cluster and sub-cluster id; empty labels come
 * last in either direction.
 */
class LabelSortable extends AbstractSortable {

    private LabelSortCondition condition;

    private List clusterList;

    LabelSortable(LabelSortCondition condition, List clusterList) {
        setInoutType(condition.getInoutType());
        this.condition = condition;
        this.clusterList = clusterList;
    }

    public void sort() throws SortException {
        getProgressImpl().setTotal(1);
        // Sorts a copy, so the caller's clusterList keeps its order.
        List list = isBaseCluster() ? ClusterTbl.createSuperClusterListByCluster(clusterList)
                : new ArrayList(clusterList);
        // In this case the comparator uses only the cluster and sub-cluster ids and never reads
        // the label map.
        final boolean byId = condition.getArea() != 3
                && condition.getLabelCondition().getPpmLabelType() == PPMLabelType.CLUSTER_ID;
        // Each label is computed once here rather than twice per comparison. The map is keyed by
        // the Cluster objects themselves.
        final Map labelMap = new HashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Cluster cluster = (Cluster) it.next();
            labelMap.put(cluster, getLabel(cluster));
        }
        final int sign = SortOrder.isDesc(condition.getOrder()) ? -1 : 1;
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (byId) {
                    Cluster c1 = (Cluster) o1;
                    Cluster c2 = (Cluster) o2;
                    int ret = c1.getClusterId() - c2.getClusterId();
                    return sign * (ret != 0 ? ret : c1.getSubClusterId() - c2.getSubClusterId());
                }
                String s1 = (String) labelMap.get(o1);
                String s2 = (String) labelMap.get(o2);
                boolean empty1 = s1 == null || s1.length() == 0;
                boolean empty2 = s2 == null || s2.length() == 0;
                if (empty1 || empty2) {
                    // This result is not multiplied by sign, so an empty or null label stays last
                    // in descending order too.
                    return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
                }
                return sign * compareText(s1, s2);
            }
        });
        setResultClusterList(createResultClusterList(list));
        incrementProgress();
    }

    private String getLabel(Cluster cluster) {
        PPMLabelCondition label = condition.getLabelCondition();
        // Any area other than 2 or 3 falls back to the sub-cluster label.
        switch (condition.getArea()) {
        case 2:
            return label.getClusterLabel(cluster, null);
        case 3:
            return label.getHomClusterLabel(cluster, null);
        default:
            return label.getSubClusterLabel(cluster, null);
        }
    }

    /**
     * A number sorts before any non-number. For example, "9" vs "10" compares as 9 < 10, where
     * plain text order would put "10" first. "5" vs "abc" returns -1, and the caller's sign then
     * puts "abc" first when descending.
     */
    private static int compareText(String s1, String s2) {
        Double d1 = toNumber(s1);
        Double d2 = toNumber(s2);
        if (d1 != null && d2 != null) {
            return Double.compare(d1.doubleValue(), d2.doubleValue());
        }
        if (d1 != null || d2 != null) {
            return d1 != null ? -1 : 1;
        }
        return s1.compareTo(s2);
    }

    private static Double toNumber(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
