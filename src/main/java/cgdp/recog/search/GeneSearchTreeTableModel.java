/*
 * Provides the five columns of the search-result tree table: a check box, name, gene name,
 * organism and description. Values are read from ClusterTreeNode and GeneTreeNode objects. The
 * check box column is always editable; ticking it stores the flag on the node and fires change
 * events for the related rows. getSelectedSearchResultList walks the tree two levels deep and
 * collects the results of ticked genes that sit under ticked clusters.
 */
package cgdp.recog.search;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.GeneInformation;
import cgdp.recog.util.treetable.AbstractTreeTableModel;
import cgdp.recog.util.treetable.TreeTableModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class GeneSearchTreeTableModel extends AbstractTreeTableModel {

    /**
     * The order here must match the column numbers used in getValueAt and in the dialog's width
     * settings.
     */
    private static final String[] COLUMN_NAMES = {
        "",
        "Name",
        "Gene Name",
        "Organism",
        "Description"
    };

    /**
     * The TreeTableModel.class entry at index 1 marks, in the JTreeTable pattern, the column that
     * draws the tree.
     */
    private static final Class[] COLUMN_TYPES = {
        Boolean.class,
        TreeTableModel.class,
        String.class,
        String.class,
        String.class,
        String.class
    };

    public GeneSearchTreeTableModel() {
        super();
    }


    public GeneSearchTreeTableModel(Object root) {
        super(root);
    }


    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }


    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }


    public Class getColumnClass(int column) {
        return COLUMN_TYPES[column];
    }


    /**
     * Column 0 is editable for every node. All other columns follow the base class.
     */
    public boolean isCellEditable(Object node, int column) {
        if (column == 0) {
            return true;
        } else {
            return super.isCellEditable(node, column);
        }
    }


    /**
     * A cluster row shows an empty organism column. Null descriptions become an empty string on
     * both row kinds. Any other node type, such as the root, yields null.
     */
    public Object getValueAt(Object node, int column) {
        if (node instanceof ClusterTreeNode) {
            Cluster cluster = ((ClusterTreeNode)node).getCluster();
            switch (column) {
            case 0:
                return new Boolean(((ClusterTreeNode)node).isSelected());
            case 1:
                return cluster.getDisplayClusterId();
            case 2:
                return cluster.getGeneName();
            case 3:
                return "";
            case 4:
                return cluster.getDescription() == null ? "" : cluster.getDescription();
            default:
                return "";
            }
        } else  if (node instanceof GeneTreeNode) {
            GeneTreeNode geneNode = (GeneTreeNode)node;
            GeneInformation geneInfo = ((GeneTreeNode)node).getGeneInformation();
            switch (column) {
            case 0:
                return new Boolean(geneNode.isSelected());
            case 1:
                return geneInfo.getLocusTag();
            case 2:
                return geneNode.getGeneName();
            case 3:
                return geneNode.getOrganismCode();
            case 4:
                return geneNode.getDescription() == null ? "" : geneNode.getDescription();
            default:
                return "";
            }
        }
        return null;
    }


    /**
     * Only column 0 is acted on, and its value is expected to be a Boolean.
     */
    public void setValueAt(Object value, Object node, int column) {
        if (column == 0) {
            if (node instanceof ClusterTreeNode) {
                ((ClusterTreeNode)node).setSelected(((Boolean)value).booleanValue());
                // After a cluster is toggled, each child gene row is refreshed so its check box
                // repaints with whatever the gene node now reports.
                Enumeration genes = ((ClusterTreeNode)node).children();
                while (genes.hasMoreElements()) {
                    fireTreeNodesChanged((DefaultMutableTreeNode)genes.nextElement());
                }
            } else if (node instanceof GeneTreeNode) {
                GeneTreeNode geneNode = ((GeneTreeNode)node);
                geneNode.setSelected(((Boolean)value).booleanValue());
                // The parent cluster row is refreshed too. A gene node without a parent skips this
                // step.
                TreeNode clusterNode = geneNode.getParent();
                if (clusterNode != null) {
                    fireTreeNodesChanged(clusterNode);
                }
            }
        }
    }


    /**
     * Both this method and getChildCount cast to DefaultMutableTreeNode, which matches the nodes
     * that createRoot builds.
     */
    public Object getChild(Object parent, int index) {
        return ((DefaultMutableTreeNode) parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return ((DefaultMutableTreeNode) parent).getChildCount();
    }

    /**
     * Example: cluster A is ticked with g1 ticked and g2 not, and cluster B is unticked with g3
     * ticked. The result is only g1's search result, in tree order.
     */
    public List getSelectedSearchResultList() {

        List selectedSearchResultList = new ArrayList();

        Enumeration enumClusterNode = ((TreeNode) getRoot()).children();
        while (enumClusterNode.hasMoreElements()) {
            TreeNode clusterNode = (TreeNode)enumClusterNode.nextElement();
            if (!(clusterNode instanceof ClusterTreeNode) || !((ClusterTreeNode) clusterNode).isSelected()) {
                continue;
            }
            Enumeration enumGeneNode = clusterNode.children();
            while (enumGeneNode.hasMoreElements()) {
                TreeNode geneNode = (TreeNode)enumGeneNode.nextElement();
                if (!(geneNode instanceof GeneTreeNode)) {
                    continue;
                }
                GeneTreeNode targetGeneNode = (GeneTreeNode) geneNode;
                if (targetGeneNode.isSelected()) {
                    selectedSearchResultList.add(targetGeneNode.getSearchResult());
                }
            }
        }
        return selectedSearchResultList;
    }
}
