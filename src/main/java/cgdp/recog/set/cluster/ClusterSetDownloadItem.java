/*
 * Menu item that asks the mediator to show the list of cluster sets stored on the server, with
 * parent as the owning component. No download is performed by the item itself.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ClusterSetDownloadItem extends JMenuItem implements CommandImpl {

    private Component parent;
    private MediatorImpl mediator;
    
    public ClusterSetDownloadItem( ActionListener l, Component parent, MediatorImpl mediator) {
        super( "Download cluster set from server..."); //$NON-NLS-1$
        this.parent = parent;
        this.mediator = mediator;
        addActionListener( l);
    }
    
    public void execute() {
        mediator.showServerClusterSetListDialog( parent);
    }
}
