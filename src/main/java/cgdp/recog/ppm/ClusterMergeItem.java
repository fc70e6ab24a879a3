/*
 * Menu item whose execute, from CommandImpl, asks the mediator to merge the clusters given at
 * construction; the caller's ActionListener is registered on the item.
 */
package cgdp.recog.ppm;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

public class ClusterMergeItem extends JMenuItem implements CommandImpl{
    private MediatorImpl mediator;
    /**
     * Passed to mergeCluster exactly as received.
     */
    private Collection clusterC;

    public ClusterMergeItem(ActionListener actionListener, MediatorImpl mediator, Collection clusterC) {
        super("Merge cluster");
        this.mediator = mediator;
        this.clusterC = clusterC;
        addActionListener(actionListener);
    }
    public void execute() {
        mediator.mergeCluster(clusterC);
    }
}
