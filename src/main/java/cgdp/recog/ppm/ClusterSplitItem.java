/*
 * Menu item whose execute asks the mediator to split one cluster using a collection of gene info.
 * Both values are fixed at construction and forwarded as they are; the caller's ActionListener is
 * registered on the item.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class ClusterSplitItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    private Cluster cluster;
    /**
     * Gene info entries sent along with the cluster to splitCluster.
     */
    private Collection geneInfoC;

    public ClusterSplitItem(ActionListener actionListener,
                            MediatorImpl mediator,
                            Cluster cluster,
                            Collection geneInfoC){
        super("Split Cluster");
        this.mediator = mediator;
        this.cluster = cluster;
        this.geneInfoC = geneInfoC;
        addActionListener(actionListener);
    }
    public void execute() {
        mediator.splitCluster(cluster, geneInfoC);
    }
}
