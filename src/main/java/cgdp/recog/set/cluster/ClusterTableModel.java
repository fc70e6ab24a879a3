/*
 * Table model that shows a list of Cluster objects in three columns: display ID, gene name, and a
 * FuncCat value built on each read from the cluster's function category number, description and
 * colour. The outgroupFlag is passed to every ClusterUtil lookup, so it changes which gene name
 * and category each row shows. The setters replace the list and notify listeners. The remove
 * methods turn selected row indices into cluster objects and then remove them from the live list.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FunctionColorUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

class ClusterTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = new String[]{"Cluster ID",
            "Gene Name", "Description"};

    // item is Cluster
    private List clusterList = new ArrayList();
    /**
     * Stays false with the no-argument constructor until setClusterList(list, flag) is called.
     */
    private boolean outgroupFlag;

    public ClusterTableModel() {
        super();
    }

    public ClusterTableModel(List clusterList, boolean outgroupFlag) {
        this.clusterList = clusterList;
        this.outgroupFlag = outgroupFlag;
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    /**
     * Column 2 reports FuncCat so JTable picks any renderer registered for that class instead of a
     * plain text renderer.
     */
    public Class getColumnClass(int column) {
        if (column == 0) {
            return String.class;
        } else if (column == 1) {
            return String.class;
        } else if (column == 2) {
            return FuncCat.class;
        }

        return super.getColumnClass(column);
    }

    public int getRowCount() {
        return clusterList.size();
    }

    public Object getValueAt(int row, int column) {
        Cluster cluster = (Cluster) clusterList.get(row);

        if (column == 0) {
            return cluster.getDisplayClusterId();
        } else if (column == 1) {
            return ClusterUtil.getGeneName(cluster, outgroupFlag);
        } else if (column == 2) {
            // A new FuncCat is assembled on every call; nothing is cached, so cell renders always
            // reflect the cluster's current data.
            String funcCatNo = ClusterUtil.getFunctionCategoryNo(cluster,
                    outgroupFlag);
            String funcCatName = ClusterUtil.getDescription(cluster,
                    outgroupFlag);
            String color = FunctionColorUtil.getFuncCatColorString(funcCatNo);
            FuncCat funcCat = new FuncCat();
            funcCat.setFunctionCategoryNo(funcCatNo);
            funcCat.setColor(color);
            funcCat.setName(funcCatName);

            return funcCat;
        }

        // Any column index above 2 yields null.
        return null;
    }

    public void setClusterList(List clusterList) {
        this.clusterList = clusterList;
        fireTableDataChanged();
    }

    public void setClusterList(List clusterList, boolean outgroupFlag) {
        this.clusterList = clusterList;
        this.outgroupFlag = outgroupFlag;
        fireTableDataChanged();
    }

    /**
     * Returns the stored list itself, and the remove methods mutate that same object.
     */
    public List getClusterList() {
        return clusterList;
    }

    /**
     * Indices are first turned into objects so later removals cannot shift positions still to be
     * read. removeAll drops every element equal to a collected cluster, so a list [A, B, A] with
     * index {0} becomes [B].
     */
    public void removeCluster(int[] srcClusterIndexArray) {

        Set clusterC = new HashSet();
        for (int i = 0; i < srcClusterIndexArray.length; i++) {
            clusterC.add(clusterList.get(srcClusterIndexArray[i]));
        }

        clusterList.removeAll(clusterC);

        fireTableDataChanged();
    }

    /**
     * Works exactly like removeCluster: rows are mapped to clusters before any removal, and
     * duplicates of a removed cluster go too.
     */
    public void remove(int[] selectedIndexArray) {
        Set removeC = new HashSet();
        for (int i = 0; i < selectedIndexArray.length; i++) {
            removeC.add(clusterList.get(selectedIndexArray[i]));
        }
        clusterList.removeAll(removeC);
        fireTableDataChanged();
    }
}
