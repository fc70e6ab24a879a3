/*
 * Exports a cluster table's map to a PDF file at a path the user picks. execute shows a save
 * dialog, adjusts the extension through the chooser's SingleFileFilter, asks before overwriting
 * and runs the exporter from AbstractDomClustExporter.createDomClustPdfExporter. After a
 * successful export it stores the file's folder as the user import directory.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustExporter;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.util.FileUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

class PpmPdfExportExecuter extends AbstractFileAccessExecuter {

	private JFileChooser chooser;
	
	private ClusterTbl clusterTbl;
	
	private ClusterMap clusterMap;

	PpmPdfExportExecuter(Frame owner, MediatorImpl mediator, ClusterTbl clusterTbl,
			ClusterMap clusterMap) {
		super(owner, mediator, null);
		// getAccessType returns a constant, so calling it before the fields are assigned gives the
		// same chooser type.
		chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
		
		this.clusterTbl = clusterTbl;
		this.clusterMap = clusterMap;
	}
	
	int getAccessType() {
		return 102;
	}
		
	public void execute() throws Exception {
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;

		File f = chooser.getSelectedFile();
		// The cast expects the chooser's active filter to be a SingleFileFilter, which supplies
		// the path with its extension adjusted.
		String ppmPdfFilepath = ((SingleFileFilter)chooser.getFileFilter())
		.modifiedExtension(f);
		
		// If the user declines to overwrite, the call ends before any file is written.
		if(!FileUtil.validateOverwrite(parent, ppmPdfFilepath)) return;
		
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			AbstractDomClustExporter ppmPdfExporter = 
				AbstractDomClustExporter.createDomClustPdfExporter(mediator, clusterTbl, clusterMap, ppmPdfFilepath);
			ppmPdfExporter.execute();
		} finally {
		    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		
		// Reached only when the exporter did not throw; the folder of the written file becomes the
		// stored import directory.
		OptionTbl.getInstance().getOptionValues().setUserImportDir((new File(ppmPdfFilepath)).getParent());

	}

}
