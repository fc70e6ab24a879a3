/*
 * Exports the clusters that belong to one cluster set as a tab file chosen in a save dialog. The
 * set's elements are turned into a cluster id set, the matching clusters are fetched from the
 * cluster table and sorted, and the exporter is given the info and parameter maps before it
 * writes. Both maps are null when the four-argument constructor is used.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterComparator;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.domclust.DomClustTabExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

class ClusterSetExportExecuter extends AbstractFileAccessExecuter {
    private JFileChooser chooser;
    private ClusterTbl clusterTbl;
    private ClusterSet clusterSet;
    private Map infoMap;
    private Map parameterMap;
    
    ClusterSetExportExecuter (Frame frame, 
                               MediatorImpl mediator, 
                               ClusterTbl clusterTbl,
                               ClusterSet clusterSet) {
        this(frame, mediator, clusterTbl, clusterSet, null, null);
    }

    ClusterSetExportExecuter (Frame frame, 
                               MediatorImpl mediator, 
                               ClusterTbl clusterTbl,
                               ClusterSet clusterSet,
                               Map infoMap,
                               Map parameterMap) {
        super(frame, mediator, null);

        this.clusterTbl = clusterTbl;
        this.clusterSet = clusterSet;
        this.chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
        this.infoMap = infoMap;
        this.parameterMap = parameterMap;
    }

    int getAccessType () {
        return 104;
    }

    public void execute () 
            throws Exception {
        // The try covers the whole method, so finally resets the cursor on every exit. This
        // includes a cancelled dialog, which returns before the wait cursor is set, and a declined
        // overwrite, which returns after it.
        try {
            int returnValue = this.chooser.showSaveDialog(parent);
            if (returnValue != JFileChooser.APPROVE_OPTION) {
                return;
            }

            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            List elementList = this.clusterSet.getElementList();
            
            List clusterList = this.clusterTbl.getClusterList(ClusterUtil.getClusterIdSet(elementList));
            // Sorts the fetched list in place with a ClusterComparator built with 6, so the file
            // lists the clusters in that comparator's order.
            Collections.sort(clusterList, new ClusterComparator(6));

            File file = this.chooser.getSelectedFile();
            SingleFileFilter filter = (SingleFileFilter) this.chooser.getFileFilter();
            String path = filter.modifiedExtension(file);
            File outputFile = new File(path);
            // Confirmation is asked only when the path already names an existing regular file; a
            // missing file or a directory goes straight to export.
            if (outputFile.isFile()) {
                if (!MessageManager.showConfirmOverwriteMessage(parent, path)) {
                    return;
                }
            }

            DomClustTabExporter exporter 
                    = AbstractDomClustExporter.createDomClustTabExporter
                            (path, 
                             this.clusterTbl.getFilepath(),
                             clusterList,
                             this.clusterTbl.isOutgroup(),
                             this.clusterTbl.getIngroupSpList(),
                             this.clusterTbl.getOutgroupSpList());

            // The maps are set before execute so the exporter has them while writing; null maps
            // from the short constructor are passed on as they are.
            exporter.setInfoMap(this.infoMap);
            exporter.setParameterMap(this.parameterMap);
            exporter.execute();
            // Updated only when the export finishes without throwing.
            OptionTbl.getInstance().getOptionValues().setUserImportDir(new File(path)
                                                                            .getParent());
        } finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
