/*
 * Imports a gene property file chosen by the user. The constructor builds a chooser for the import
 * type it is given. execute shows an open dialog, adjusts the file's extension through the
 * selected SingleFileFilter, and runs a GeneInfoRegister under ProgressDialog with a wait cursor.
 * On success it stores the file's directory as the next import start.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.process.ProgressDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class GenePropertyImportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;
    
    /**
     * Either GENE_PROPERTY_GLOBAL (2) or GENE_PROPERTY_PROJECT (3) when built by the facade; it
     * also sets the chooser's title.
     */
    private int importType;
    
    public GenePropertyImportExecuter(
            Frame parent, MediatorImpl mediator, String path, int importType){
        
        super(parent, mediator, path);
        this.importType = importType;
        
        chooser = FileChooserFactory.createFileChooser(getAccessType(), path);
    }
    
    int getAccessType() {
        
        return importType;
    }
    
    public void execute() throws Exception{
        
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        
        // Cancelling or closing the dialog returns without touching the cursor or the options.
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION){
            return;
            
        }else{
            
            File selectedFile = chooser.getSelectedFile();
            
            // The cast holds because the chooser offers only the filters added by
            // FileChooserFactory.
            String path = ((SingleFileFilter)chooser.getFileFilter()).modifiedExtension(selectedFile);

            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            try{
                GeneInfoRegister register = new GeneInfoRegister(parent, path, location);
                
                ProgressDialog.executeProgress(
                        parent, mediator, 100, "Import gene information...", false, register);
                
                // Reached only if registration returns normally, so a failed import keeps the
                // previous start directory.
                optionValues.setUserImportDir(new File(path).getParent());
            }finally{
                // Restores the cursor even when registration throws.
                parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));      
            }
        }     
    }        
}
