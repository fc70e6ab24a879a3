package cgdp.recog.set.cluster;

import cgdp.recog.data.Cluster;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node of a cluster of a cluster set, shown by its cluster ID.
 */
public class ClusterTreeNode extends DefaultMutableTreeNode {

    private Cluster cluster;

    public ClusterTreeNode(Cluster cluster) {
        // The node is a leaf (false) labelled with the display cluster ID. The Cluster is kept for
        // lookups from the tree.
        super(cluster.getDisplayClusterId(), false);
        this.cluster = cluster;
    }

    public Cluster getCluster() {
        return cluster;
    }
}
