/*
 * Imports cluster information for one cluster table from a file picked in an open dialog. The
 * constructor takes its location from the selected project's name and builds the chooser for the
 * given import type. execute then hands the chosen path, the cluster table id and the info type to
 * a ClusterInfoRegister, runs it through ProgressDialog and stores the file's folder as the user
 * import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.cluster.ClusterInfoRegister;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.ProjectAccesser;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class ClusterPropertyImportExecuter extends AbstractFileAccessExecuter {
    private JFileChooser chooser;
    private int importType;
    private String domClustId;
    private int infoType;
    
    /**
     * The location is the name of the currently selected project.
     */
    public ClusterPropertyImportExecuter (Frame frame, 
                                          MediatorImpl mediator, 
                                          int importType,
                                          String domClustId,
                                          int infoType) {
        // getSelectedProject() is dereferenced directly, so a project must be selected before this
        // executer is constructed.
        super(frame, mediator, ProjectAccesser.getSelectedProject().getProjectName());

        // importType must be assigned before the chooser is created, because getAccessType returns
        // it; if the chooser were made first it would receive 0.
        this.importType = importType;
        this.chooser = FileChooserFactory.createFileChooser(getAccessType(), this.location);
        this.domClustId = domClustId;
        this.infoType = infoType;
    }
    
    int getAccessType () {
        return this.importType;
    }
        
    public void execute () 
            throws Exception {
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        
        int returnValue = chooser.showOpenDialog(parent);
        if (returnValue != JFileChooser.APPROVE_OPTION) {
             return;
        }
        
        File file = chooser.getSelectedFile();
        SingleFileFilter filter = (SingleFileFilter) chooser.getFileFilter();
        String path = filter.modifiedExtension(file);
        
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            ClusterInfoRegister register 
                    = new ClusterInfoRegister (parent, mediator, path, domClustId, infoType);
            ProgressDialog.executeProgress (parent, 
                                            mediator, 
                                            100, 
                                            "Import cluster information...",
                                            false, 
                                            register);
            // Reached only if executeProgress returns without throwing; finally resets the cursor
            // either way.
            optionValues.setUserImportDir(new File(path).getParent());
        } finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
