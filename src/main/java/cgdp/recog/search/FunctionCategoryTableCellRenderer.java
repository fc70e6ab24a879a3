/*
 * Colours every cell of a tree-table row by the function category of the cluster the row belongs
 * to. The default renderer first sets the text and selection colours. The row's tree path then
 * gives the cluster, where a gene row uses its parent cluster row. The cluster's category number,
 * computed with or without the outgroup as the constructor flag says, is turned into a colour.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionColorUtil;
import cgdp.recog.util.treetable.JTreeTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Renders a cell of the gene search result in the colour of the function category of the row's
 * cluster.
 */
public class FunctionCategoryTableCellRenderer extends DefaultTableCellRenderer {

    private boolean outgroupFlag;

    public FunctionCategoryTableCellRenderer(boolean outgroupFlag) {
        this.outgroupFlag = outgroupFlag;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Cluster cluster = getCluster(table, row);
        Color color = cluster == null ? null
                : FunctionColorUtil.getFuncCatColor(ClusterUtil.getFunctionCategoryNo(cluster, outgroupFlag));
        if (!isSelected) {
            // The background is set even when there is no colour, because the renderer component
            // is reused across cells and would otherwise keep the previous row's colour. Selected
            // rows keep the selection background.
            setBackground(color == null ? table.getBackground() : color);
        }
        return this;
    }

    private static Cluster getCluster(JTable table, int row) {
        // Only a JTreeTable can map a row to a tree path; any other table gets no category colour.
        if (!(table instanceof JTreeTable)) {
            return null;
        }
        TreePath path = ((JTreeTable) table).getTree().getPathForRow(row);
        Object node = path == null ? null : path.getLastPathComponent();
        if (node instanceof GeneTreeNode) {
            node = ((GeneTreeNode) node).getParent();
        }
        return node instanceof ClusterTreeNode ? ((ClusterTreeNode) node).getCluster() : null;
    }
}
