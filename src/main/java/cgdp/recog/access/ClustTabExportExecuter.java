/*
 * Exports the clusters currently viewed in the cluster table to a tab file chosen in a save
 * dialog. The chooser is built once in the constructor for access code 101. execute asks for a
 * path, confirms any overwrite, runs the exporter under a wait cursor and then records the file's
 * folder as the user import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.FileUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

class ClustTabExportExecuter extends AbstractFileAccessExecuter {
    private JFileChooser chooser;
    private ClusterTbl clusterTbl;
    
    ClustTabExportExecuter (Frame frame, 
                             MediatorImpl mediator, 
                             ClusterTbl clusterTbl) {
        super(frame, mediator, null);
        this.chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
        this.clusterTbl = clusterTbl;
    }

    int getAccessType () {
        return 101;
    }

    public void execute () 
            throws Exception {
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();

        int returnValue = this.chooser.showSaveDialog(parent);
        if (returnValue != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = this.chooser.getSelectedFile();
        // modifiedExtension on the active filter gives the path that is actually written; the cast
        // throws ClassCastException if that filter is not a SingleFileFilter.
        SingleFileFilter filter = (SingleFileFilter) this.chooser.getFileFilter();
        String path = filter.modifiedExtension(file);

        if (!FileUtil.validateOverwrite(parent, path)) {
            return;
        }
        
        // The wait cursor is set only after the overwrite check. The finally block restores the
        // default cursor even when the export throws, and a throw also skips the import directory
        // update below.
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            AbstractDomClustExporter exporter 
                    = AbstractDomClustExporter.createDomClustTabExporter(path,
                    this.clusterTbl.getFilepath(),
                    this.clusterTbl.getViewClusterList(),
                    this.clusterTbl.isOutgroup(),
                    this.clusterTbl.getViewIngroupOrganismCodeList(),
                    this.clusterTbl.getViewOutgroupOrganismCodeList());
            exporter.execute();
        } finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        optionValues.setUserImportDir(new File(path).getParent());
    }
}
