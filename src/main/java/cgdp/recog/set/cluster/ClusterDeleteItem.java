/*
 * Menu item that, when executed, asks the user to confirm and then removes the given clusters from
 * one cluster set through the shared facade. Any exception is logged and shown in an error dialog
 * instead of being propagated to the caller.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JMenuItem;

class ClusterDeleteItem extends JMenuItem implements CommandImpl {
    private static final ApplicationLogger logger = new ApplicationLogger( 
            ClusterDeleteItem.class); 
    
    private Component parent;
    private MediatorImpl mediator;
    private ClusterSet clusterSet;
    private Collection removeClusterC;
    
    ClusterDeleteItem( ActionListener l, Component parent, MediatorImpl mediator, 
            ClusterSet clusterSet, Collection removeClusterC) {
        super( "Delete cluster"); //$NON-NLS-1$
        this.parent = parent;
        this.mediator = mediator;
        this.clusterSet = clusterSet;
        this.removeClusterC = removeClusterC;
        addActionListener( l);
    }
    
    public void execute() {
        try {
            // Declining the confirmation returns with nothing removed.
            boolean ans = MessageManager.showConfirmMessage( parent, "Delete clusters?"); //$NON-NLS-1$
            if ( !ans) {
                return;
            }
            // Removes the clusters captured when the item was built, passing the mediator along to
            // the facade.
            ClusterSetFacade.getInstance().deleteElementListFromSet( mediator, clusterSet, removeClusterC);
            
        } catch (Exception e) {
            String message = "Fail to delete cluster set."; //$NON-NLS-1$
            logger.warn( message, e);
            MessageManager.showErrorMessage( parent, message);
        }
    }
}
