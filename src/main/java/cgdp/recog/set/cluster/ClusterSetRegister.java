/*
 * Writes a cluster set to local storage from either a user list file or a given cluster list; the
 * constructor used decides which source. execute creates the set's directory, then builds its
 * element list, appending to the stored list when the set is in add mode. It sorts that list,
 * merges the set into the stored set configuration, writes the list file and marks the set normal.
 * Progress is moved with setCount followed by increment after each stage. done() is empty, and
 * callers such as the converter and the download executer call execute directly.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProcessImpl;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClusterSetRegister implements ProcessImpl {
    private static final ApplicationLogger logger = new ApplicationLogger( 
            ClusterSetRegister.class); 

    private static final int LIST_FILE = 1;
    private static final int CLUSTER_LIST = 2;
            
    private Component parent;

    private ClusterTbl clusterTbl;
    
    private ClusterSet clusterSet;
    /**
     * Each constructor sets the type: the file-path form sets LIST_FILE, and the list form sets
     * CLUSTER_LIST.
     */
    private int type = LIST_FILE;
    private String filepath;
    private List clusterList;

    public ClusterSetRegister( Component parent, ClusterSet clusterSet, 
            String filepath, ClusterTbl clusterTbl) {
        this.parent = parent;

        this.clusterSet = clusterSet;
        this.filepath = filepath;
        this.clusterTbl = clusterTbl;
        type = LIST_FILE;
    }

    public ClusterSetRegister( Component parent, ClusterSet clusterSet, 
            List clusterList, ClusterTbl clusterTbl) {
        this.parent = parent;

        this.clusterSet = clusterSet;
        this.clusterList = clusterList;
        this.clusterTbl = clusterTbl;
        type = CLUSTER_LIST;
    }

    public void execute(ProgressImpl progress ) {
        progress.setTotal( 100);
        try {
            ClusterSetFacade.createClusterSetDirectory( clusterSet.getLocation(), 
                    clusterTbl.getClusterId());
            progress.setCount( 9);
            progress.increment();
            
            try {
                List updateClusterList = getClusterList();
                // In add mode the previously stored list is imported and the new clusters are
                // appended to it; otherwise the new clusters replace the element list.
                if ( clusterSet.isAddList()) {
                    List oldElementList = ClusterSetFacade.getInstance().importElementList( 
                            clusterSet, true);
                    clusterSet.setElementList( oldElementList);
                    clusterSet.addElementList( updateClusterList);
                } else {
                    clusterSet.setElementList( updateClusterList);
                }
            } catch (IOException e) {
                MessageManager.showErrorMessage( parent, e.getMessage());
                return;
            }
            
            progress.setCount( 49);
            progress.increment();

            // Sorting in place before the export steps means the list file is written in
            // comparator order.
            Collections.sort( clusterSet.getElementList(), 
                    new ClusterComparator(6));
            progress.setCount(69);
            progress.increment();
            
            exportClusterSetConf();
            progress.setCount(79);
            progress.increment();
            
            ClusterSetFacade.getInstance().exportListFile( clusterSet, clusterSet.getElementList());
            clusterSet.setNormal();
            progress.setCount(99);
            progress.increment();

        } catch (Exception e) {
            String message = "Fail to register cluster set file."; //$NON-NLS-1$
            logger.warn( message, e);
            MessageManager.showErrorMessage( parent, message);
            return;
        } finally {
            progress.setCount(99);
            progress.increment();
        }
    }
        
    /**
     * The stored set list is read, margeElementSet is called on it with this set, and the same
     * list is written back as the configuration file.
     */
    private void exportClusterSetConf() throws Exception {
        List oldSetList = ClusterSetFacade.getInstance().getElementSetList();
        clusterSet.margeElementSet( oldSetList);
        ClusterSetFacade.getInstance().exportConfFile( oldSetList);
    }
    
    /**
     * Returns a new list. In list mode the given clusters are copied into it, so the set's element
     * list does not share the constructor's list.
     */
    private List getClusterList() throws IOException {
        List clusterList = new ArrayList();
        if ( isListFile()) {
            clusterList = ClusterSetFacade.getClusterListFromUserFile( filepath, clusterTbl);
        } else {
            clusterList.addAll( this.clusterList);
        }
        return clusterList;
    }

    private boolean isClusterList() {
        return type == CLUSTER_LIST;
    }
    
    private boolean isListFile() {
        return type == LIST_FILE;
    }
    
    public void done() {
    }
}
