/*
 * Reads an organism display setting file chosen by the user into the current cluster table, then
 * refreshes the organism columns. The file is picked in an open dialog and read by an
 * OrganismDisplaySettingFileImporter run under ProgressDialog. The finally block puts the cursor
 * back even if the import throws.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.organism.OrganismDisplaySettingFileImporter;
import cgdp.recog.process.ProgressDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class OrganismDisplaySettingImportExecuter extends AbstractFileAccessExecuter {

	private JFileChooser chooser;
	
	public OrganismDisplaySettingImportExecuter(Component parent, MediatorImpl mediator, String location) {
		super(parent, mediator, location);
		// Type 18 is the same number ImportMenuManager gives the organism display setting item.
		chooser = FileChooserFactory.createFileChooser(18, location);
	}
	
	public void execute() throws Exception {
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File selectedFile = chooser.getSelectedFile();
		String inTsvFilePath = selectedFile.getAbsolutePath();
		
		System.err.println(selectedFile);
		
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			OrganismDisplaySettingFileImporter importer = new OrganismDisplaySettingFileImporter(
					inTsvFilePath, mediator.getCurrentClusterTbl());
			ProgressDialog.executeProgress(parent, mediator, 1, "Reading Organism Display Setting File...", false, importer);
		} finally {
		    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		// Sits after the try block, so it runs only when the import did not throw.
		mediator.updateForOrganismColumn();
	}

	int getAccessType() {
		return 0;
	}

}
