/*
 * Registers a cluster set built from one of three sources, then refreshes the mediator's cluster
 * set tree. execute picks the source from the import type: a cluster list given by the caller,
 * clusters added to an existing set, or a file chosen in ClusterSetImportDialog. Each path wraps a
 * ClusterSetRegister whose done override calls updateClusterSetTree, and runs that register
 * through ProgressDialog.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetImportDialog;
import cgdp.recog.set.cluster.ClusterSetRegister;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class ClusterSetImportExecuter extends AbstractFileAccessExecuter {
    private int importType;
    private ClusterTbl clusterTbl;
    private List clusterList;
    private ClusterSet clusterSet;

    ClusterSetImportExecuter (Component component, 
                               MediatorImpl mediator,
                               String location,
                               int importType,
                               ClusterTbl clusterTbl) {
        // Supplies an empty cluster list and no existing set; the file path in
        // executeForNewSetFromFile never reads clusterList.
        this(component, mediator, location, new ArrayList(), null, importType, clusterTbl);
    }

    ClusterSetImportExecuter (Component component, 
                               MediatorImpl mediator,
                               String location,
                               List clusterList,
                               int importType,
                               ClusterTbl clusterTbl) {
        this(component, mediator, location, clusterList, null, importType, clusterTbl);
    }

    /**
     * clusterSet can be non-null only through this constructor. executeForAddCluster dereferences
     * it, so the add-element type must be built with this constructor.
     */
    ClusterSetImportExecuter (Component component,
                              MediatorImpl mediator,
                              String location,
                              List clusterList, 
                              ClusterSet clusterSet,
                              int importType,
                              ClusterTbl clusterTbl) {
        super(component, mediator, location);

        this.importType = importType;
        this.clusterTbl = clusterTbl;
        this.clusterList = clusterList;
        this.clusterSet = clusterSet;
    }

    int getAccessType () {
        return this.importType;
    }
    
    public void execute () 
            throws Exception {
        // The checks run in order: the cluster-list check comes first, then the add-element check,
        // and every other type falls through to the file dialog.
        if (FileAccessType.isRegisterByClusterList(getAccessType())) {
            executeForNewSetFromCluster();
        } else if (FileAccessType.isAddElement(getAccessType())) {
            executeForAddCluster();
        } else {
            executeForNewSetFromFile();
        }
    }
    
    private void executeForNewSetFromFile () {
        ClusterSetImportDialog dialog 
                = ClusterSetImportDialog.getInstanse(parent);
        // This path passes true as the last argument to updateValue; the cluster-list path passes
        // false.
        dialog.updateValue(location, this.clusterTbl, true);
        dialog.setVisible(true);
        
        // A cancelled dialog ends the import with nothing registered.
        if (dialog.isCanceled()) {
            return;
        }
        
        ClusterSet clusterSet = dialog.createClusterSet();
        String filepath = dialog.getFilepath();
        ClusterSetRegister register 
                = new ClusterSetRegister (this.parent, clusterSet, filepath, this.clusterTbl) {
            public void done () {
                ClusterSetImportExecuter.this.mediator.updateClusterSetTree();
            }
        };

        ProgressDialog.executeProgress(this.parent, this.mediator, 100,
                "Register cluster set...",
                false,
                register);
    }
    
    private void executeForNewSetFromCluster () {
        int size = this.clusterList.size();
        // The dialog is fetched with the number of clusters that will be registered.
        ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse(parent, size);
        dialog.updateValue(this.location, this.clusterTbl, false);
        dialog.setVisible(true);
        
        if (dialog.isCanceled()) {
            return;
        }
        
        // No file path is read from the dialog here; the register receives the caller's cluster
        // list instead.
        ClusterSet clusterSet = dialog.createClusterSet();
        ClusterSetRegister register 
                = new ClusterSetRegister (this.parent, clusterSet, this.clusterList, this.clusterTbl) {
            public void done () {
                ClusterSetImportExecuter.this.mediator.updateClusterSetTree();
            }
        };
        ProgressDialog.executeProgress(this.parent, this.mediator, 100, 
                "Register cluster set...",
                false,
                register);
    }
    
    private void executeForAddCluster () {
            // No dialog is shown on this path: addAddList is called on the existing set before
            // that set is registered again with the given clusters.
            this.clusterSet.addAddList();
            ClusterSetRegister register 
                    = new ClusterSetRegister (this.parent, this.clusterSet, this.clusterList, this.clusterTbl) {
            public void done () {
                ClusterSetImportExecuter.this.mediator.updateClusterSetTree();
                }
            };
            ProgressDialog.executeProgress(this.parent, this.mediator, 100, 
                    "Register cluster set...",
                    false,
                    register);
    }
}
