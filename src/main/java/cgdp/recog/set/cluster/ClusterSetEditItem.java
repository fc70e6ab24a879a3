/*
 * Menu item labelled with one cluster set's name that opens editing of that set through the shared
 * facade, passing the mediator and the cluster table along. Any exception during editing is logged
 * and shown to the user in an error dialog, and is not propagated.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ClusterSetEditItem extends JMenuItem implements CommandImpl {
    private static final ApplicationLogger logger = new ApplicationLogger( 
            ClusterSetEditItem.class); 
    
    private Component parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private ClusterSet clusterSet;
    
    ClusterSetEditItem( ActionListener l, Component parent, MediatorImpl mediator, 
            ClusterTbl clusterTbl, ClusterSet clusterSet) {
        // The label is built once from the set's name at construction, so a later rename does not
        // change the label text.
        super( "Edit cluster set [" + clusterSet.getName() + "]..."); //$NON-NLS-1$ //$NON-NLS-3$ //$NON-NLS-2$
        this.parent = parent;
        this.mediator = mediator;
        this.clusterSet = clusterSet;
        this.clusterTbl = clusterTbl;
        addActionListener( l);
    }
    
    public void execute() {
        try {
            ClusterSetFacade.getInstance().editClusterSet( mediator, clusterSet, clusterTbl);
        } catch (Exception e) {
            String message = "Fail to edit cluster set."; //$NON-NLS-1$
            logger.warn( message, e);
            MessageManager.showErrorMessage( parent, message);
        }
    }
}
