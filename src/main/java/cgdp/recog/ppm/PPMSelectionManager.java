package cgdp.recog.ppm;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.option.OptionTbl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The PPM selection of one table: the selected clusters (with the organism and the base cluster
 * of the last selection) and the selected organism columns. Row indexes are worked out from the
 * table's current view lists, so they follow sorting and filtering; in aggregate mode a row is a
 * pattern and is selected when one of its clusters is.
 */
public class PPMSelectionManager {

    private ClusterTbl clusterTbl;
    /**
     * Insertion order is kept, so the first selected cluster found in this set is the earliest
     * added one still selected.
     */
    private Set selectedClusterSet = new LinkedHashSet();
    private Cluster baseCluster;
    private String selectedOrganismCode;
    private Set selectedOrganismSet = new LinkedHashSet();

    public PPMSelectionManager(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    /**
     * Replaces the selection; null selects nothing.
     */
    public void setSelectedCluster(String organismCode, Collection clusters) {
        selectedClusterSet.clear();
        if (clusters != null) {
            selectedClusterSet.addAll(clusters);
        }
        selectedOrganismCode = organismCode;
        // The base is the first of the given clusters, in their own order; null or empty input
        // leaves no base.
        baseCluster = getFirstSelected(clusters);
    }

    /**
     * Selects the given clusters that are not selected and deselects the others.
     */
    public void flipSelectedCluster(String organismCode, Collection clusters) {
        if (clusters != null) {
            for (Iterator i = clusters.iterator(); i.hasNext(); ) {
                Object cluster = i.next();
                // remove reports whether the cluster was present, so one pass flips each cluster;
                // a cluster listed twice ends unchanged.
                if (!selectedClusterSet.remove(cluster)) {
                    selectedClusterSet.add(cluster);
                }
            }
        }
        selectedOrganismCode = organismCode;
        // A newly selected cluster becomes the base; when all were deselected, the old base stays
        // if still selected, else the earliest remaining one, else null.
        Cluster first = getFirstSelected(clusters);
        if (first != null) {
            baseCluster = first;
        } else if (!selectedClusterSet.contains(baseCluster)) {
            baseCluster = getFirstSelected(selectedClusterSet);
        }
    }

    private Cluster getFirstSelected(Collection clusters) {
        if (clusters != null) {
            for (Iterator i = clusters.iterator(); i.hasNext(); ) {
                Object cluster = i.next();
                if (selectedClusterSet.contains(cluster)) {
                    return (Cluster) cluster;
                }
            }
        }
        return null;
    }

    public void clearSelection() {
        // This also clears the organism code, while the organism column set is left as it is.
        setSelectedCluster(null, null);
    }

    public String getSelectedOrganismCode() {
        return selectedOrganismCode;
    }

    public Cluster getSelectedBaseCluster() {
        return baseCluster;
    }

    public boolean isExistSelectedCluster() {
        return !selectedClusterSet.isEmpty();
    }

    /**
     * @return the selected clusters in view order
     */
    public List getSelectedClusterList(ClusterTbl tbl) {
        List list = new ArrayList();
        if (selectedClusterSet.isEmpty()) {
            return list;
        }
        for (Iterator i = tbl.getViewClusterList().iterator(); i.hasNext(); ) {
            Object cluster = i.next();
            // The contains check keeps a cluster that appears twice in the view from being listed
            // twice.
            if (selectedClusterSet.contains(cluster) && !list.contains(cluster)) {
                list.add(cluster);
            }
        }
        return list;
    }

    /**
     * @return the pattern (aggregate row) holding the base cluster, else the first selected one
     */
    public Map getSelectedBasePattern() {
        List orderList = clusterTbl.getViewOrderList();
        Map first = null;
        for (Iterator i = orderList.iterator(); i.hasNext(); ) {
            Map pattern = (Map) i.next();
            List clusterList = clusterTbl.getViewClusterList(pattern);
            // A match on the base returns at once, even when an earlier pattern holds another
            // selected cluster.
            if (baseCluster != null && clusterList.contains(baseCluster)) {
                return pattern;
            }
            if (first == null && containsSelected(clusterList)) {
                first = pattern;
            }
        }
        return first;
    }

    private boolean containsSelected(Collection clusters) {
        for (Iterator i = clusters.iterator(); i.hasNext(); ) {
            if (selectedClusterSet.contains(i.next())) {
                return true;
            }
        }
        return false;
    }

    private boolean isIntensive() {
        return OptionTbl.getInstance().getOptionValues().isIntensive();
    }

    /**
     * @return the rows (Integer, ascending) of the current view list that are selected
     */
    public Set getSelectedRowIndexSet() {
        Set rowSet = new TreeSet();
        if (selectedClusterSet.isEmpty()) {
            return rowSet;
        }
        // In aggregate mode rows are patterns from the order list; otherwise they are clusters
        // from the view list.
        List list = isIntensive() ? clusterTbl.getViewOrderList() : clusterTbl.getViewClusterList();
        for (int row = 0; row < list.size(); row++) {
            if (isSelected(list.get(row))) {
                rowSet.add(new Integer(row));
            }
        }
        return rowSet;
    }

    private boolean isSelected(Object rowObject) {
        // A pattern row counts as selected when any of its view clusters is selected.
        if (rowObject instanceof Map) {
            return containsSelected(clusterTbl.getViewClusterList((Map) rowObject));
        }
        return selectedClusterSet.contains(rowObject);
    }

    /**
     * @return in disaggregate mode, the rows that are not selected but share the cluster id of a
     *         selected row
     */
    public Set getSubSelectedRowIndexSet() {
        Set rowSet = new TreeSet();
        // Aggregate mode has no sub selection, so the set is empty there.
        if (selectedClusterSet.isEmpty() || isIntensive()) {
            return rowSet;
        }
        // Matching is by cluster id: with rows A and B of id 5 and C of id 7, selecting A
        // sub-selects B only.
        Set idSet = new HashSet();
        for (Iterator i = selectedClusterSet.iterator(); i.hasNext(); ) {
            idSet.add(new Integer(((Cluster) i.next()).getClusterId()));
        }
        List list = clusterTbl.getViewClusterList();
        for (int row = 0; row < list.size(); row++) {
            Cluster cluster = (Cluster) list.get(row);
            if (!selectedClusterSet.contains(cluster)
                    && idSet.contains(new Integer(cluster.getClusterId()))) {
                rowSet.add(new Integer(row));
            }
        }
        return rowSet;
    }

    /**
     * @return true when the row itself is selected, not only its cluster id
     */
    public boolean isSelectedSubCluster(int row) {
        List list = isIntensive() ? clusterTbl.getViewOrderList() : clusterTbl.getViewClusterList();
        // A row outside the current list gives false rather than an exception.
        return row >= 0 && row < list.size() && isSelected(list.get(row));
    }

    /**
     * @return the row of the base cluster, else the first selected row, else -1
     */
    public int getBaseRowIndex() {
        if (baseCluster != null) {
            int row;
            if (isIntensive()) {
                // In aggregate mode this may be the fallback pattern; when there is no pattern,
                // indexOf(null) gives -1.
                row = clusterTbl.getViewOrderList().indexOf(getSelectedBasePattern());
            } else {
                row = clusterTbl.getViewClusterList().indexOf(baseCluster);
            }
            // A base hidden by filtering falls back to the lowest selected row, or -1 when no row
            // is selected.
            if (row >= 0) {
                return row;
            }
        }
        Set rowSet = getSelectedRowIndexSet();
        return rowSet.isEmpty() ? -1 : ((Integer) rowSet.iterator().next()).intValue();
    }

    public int getSelectedRow() {
        return getBaseRowIndex();
    }

    /**
     * @return true when a selected row lies between startRow and endRow (both included)
     */
    public boolean containsSelctedRange(int startRow, int endRow) {
        // The row set is rebuilt on every call, so this scans the whole view list each time.
        for (Iterator i = getSelectedRowIndexSet().iterator(); i.hasNext(); ) {
            int row = ((Integer) i.next()).intValue();
            if (row >= startRow && row <= endRow) {
                return true;
            }
        }
        return false;
    }

    public Set getSelectedOrganismSet() {
        // The live set is returned, so a caller's changes alter the selection directly.
        return selectedOrganismSet;
    }

    public void setSelectedOrganismSet(Set organismCodeSet) {
        // Copies the given set, so later changes to the caller's set do not reach here; null is
        // rejected by the constructor.
        selectedOrganismSet = new LinkedHashSet(organismCodeSet);
    }

    public boolean isExistSelectedOrganism() {
        return !selectedOrganismSet.isEmpty();
    }
}
