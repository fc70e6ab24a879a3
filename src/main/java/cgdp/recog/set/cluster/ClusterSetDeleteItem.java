/*
 * Menu item that passes the chosen cluster sets to the mediator for removal. No confirmation is
 * asked here, unlike the item that deletes clusters from a set.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class ClusterSetDeleteItem extends JMenuItem implements CommandImpl {
    private MediatorImpl mediator;
    private Collection clusterSetC;

    ClusterSetDeleteItem( ActionListener l, MediatorImpl mediator, Collection clusterSetC) {
        super( "Delete cluster set"); //$NON-NLS-1$
        this.mediator = mediator;
        this.clusterSetC = clusterSetC;
        addActionListener( l);
    }
    
    public void execute() {
        mediator.removeClusterSet( clusterSetC);
    }
}
