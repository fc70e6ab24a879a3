/*
 * Loads a cluster file picked in an open dialog through a FileLoader run under ProgressDialog. The
 * access type decides both the chooser built in the constructor and the file type handed to the
 * loader; the three-argument constructor uses type 1. On success the file's folder is saved as the
 * user import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class DomClustImportExecuter extends AbstractFileAccessExecuter {
    private int accessType;
    private JFileChooser chooser;
    
    public DomClustImportExecuter (Frame frame, 
                                    MediatorImpl mediator, 
                                    String location) {
        super(frame, mediator, location);
        accessType = 1;
        this.chooser = FileChooserFactory.createFileChooser(this.accessType, location);
    }
    
    public DomClustImportExecuter (Frame frame, 
                                    MediatorImpl mediator, 
                                    String location,
                                    int importType) {
        super(frame, mediator, location);

        // Set before the chooser is built, because the chooser is configured from it.
        this.accessType = importType;
        this.chooser = FileChooserFactory.createFileChooser(this.accessType, location);
    }
        
    public void execute () 
            throws Exception {
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        
        int returnValue = chooser.showOpenDialog(parent);
        if (returnValue != JFileChooser.APPROVE_OPTION) {
             return;
        }
        
        // The path comes from modifiedExtension on the active filter, so the cast requires that
        // filter to be a SingleFileFilter.
        File file = chooser.getSelectedFile();
        SingleFileFilter filter = (SingleFileFilter) chooser.getFileFilter();
        String path = filter.modifiedExtension(file);
        
        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // Type 17 reads the file as "table". Every other type, including the default 1, reads
            // it as "dclst".
            String fileType = this.accessType == 17 ? "table" : "dclst";
            FileLoader executer 
                    = FileLoader.createDomClustImporter (this.parent, this.mediator, path, fileType);
            ProgressDialog.executeProgress (parent,
                                            mediator,
                                            1,
                                            "Reading Cluster File...",
                                            false,
                                            executer);
            // Skipped when loading throws; finally still resets the cursor.
            optionValues.setUserImportDir(new File(path).getParent());
        } finally {
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }  
    }

    int getAccessType () {
        return this.accessType;
    }
}
