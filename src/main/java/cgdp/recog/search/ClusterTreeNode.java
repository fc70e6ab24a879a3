package cgdp.recog.search;

import cgdp.recog.data.Cluster;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Row of a cluster in the gene search result; its children are the genes found in it. Checking
 * the cluster checks its genes as well.
 */
public class ClusterTreeNode extends DefaultMutableTreeNode {

    private Cluster cluster;

    /**
     * New rows start checked.
     */
    private boolean selected = true;

    /**
     * @param count the number of genes found in the cluster
     */
    public ClusterTreeNode(Cluster cluster, int count) {
        // The label is the display id and the count, e.g. an id X with 3 genes shows as "X (3)".
        super(cluster.getDisplayClusterId() + " (" + count + ")");
        this.cluster = cluster;
    }

    public Cluster getCluster() {
        return cluster;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets this node first, then pushes the same value down to its gene children.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        for (Enumeration e = children(); e.hasMoreElements();) {
            Object child = e.nextElement();
            // Children that are not GeneTreeNode keep their state.
            if (child instanceof GeneTreeNode) {
                ((GeneTreeNode) child).setSelected(selected);
            }
        }
    }
}
