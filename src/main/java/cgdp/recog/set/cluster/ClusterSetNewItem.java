/*
 * Menu item labelled "File..." that creates a new cluster set through
 * ClusterSetFacade.createClusterSet, using the frame, the mediator and the cluster table. Errors
 * are logged and shown to the user in a dialog rather than propagated.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.set.gene.GeneSetIOException;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ClusterSetNewItem extends JMenuItem implements CommandImpl {
    private static final ApplicationLogger logger = new ApplicationLogger( 
            ClusterSetNewItem.class); 
    
    private Frame parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    
    ClusterSetNewItem( ActionListener l, Frame parent, MediatorImpl mediator, ClusterTbl clusterTbl) {
        super( "File..."); //$NON-NLS-1$
        this.parent = parent;
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        addActionListener( l);
    }
    
    public void execute() {
        try {
            ClusterSetFacade.createClusterSet( parent, mediator, clusterTbl);
        } catch (GeneSetIOException e) {
            logger.warn( e.getMessage(), e);
            MessageManager.showErrorMessage( parent, e.getMessage());
        } catch (Exception e) {
            String message = "Fail to register cluster set."; //$NON-NLS-1$
            logger.warn( message, e);
            MessageManager.showErrorMessage( parent, message);
        }
    }
}
