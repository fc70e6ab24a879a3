/*
 * A menu item that, when its command runs, asks the mediator to upload the cluster-set collection
 * it was built with, passing the owning component as the parent and null as the last argument.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JMenuItem;

public class ClusterSetUploadItem extends JMenuItem implements CommandImpl {
    private Component parent;
    private MediatorImpl mediator;
    /**
     * The constructor replaces this empty set with the caller's collection reference, so the item
     * uploads the caller's current contents when execute runs.
     */
    private Collection clusterSetC = new HashSet();

    public ClusterSetUploadItem(ActionListener l, Component parent,
        MediatorImpl mediator, Collection clusterSetC) {
        super("Upload cluster set...");
        this.parent = parent;
        this.mediator = mediator;
        this.clusterSetC = clusterSetC;
        addActionListener(l);
    }

    public void execute() {
        mediator.uploadClusterSet(parent, clusterSetC, null);
    }
}
