/*
 * Replaces the taxonomy data file with a copy of a file the user picks, then refreshes the
 * taxonomy tree. When a cluster table is current, the target is the per-cluster path from
 * DataManager.getTaxonomyDat_DomClust; otherwise it is the general path from
 * DataManager.getTaxonomyDat.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataManager;
import cgdp.recog.util.FileUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JFileChooser;

public class TaxonomyTreeImportExecuter extends AbstractFileAccessExecuter {

	private JFileChooser chooser;

	public TaxonomyTreeImportExecuter(Component parent, MediatorImpl mediator,
			String location) {
		super(parent, mediator, location);
		// Type 19 is the same number ImportMenuManager gives the taxonomy tree item.
		chooser = FileChooserFactory.createFileChooser(19, location);
	}
	
	public void execute() throws Exception {
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File selectedFile = chooser.getSelectedFile();
		String inTsvFilePath = selectedFile.getAbsolutePath();
		
		System.err.println(selectedFile);
		
		final String propertyPath = null;
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			ClusterTbl clusterTbl = mediator.getCurrentClusterTbl();
			String taxonomyFilePath = null;
			if(clusterTbl != null) {
				taxonomyFilePath = DataManager.getTaxonomyDat_DomClust(clusterTbl.getClusterId());
			} else {
				taxonomyFilePath = DataManager.getTaxonomyDat();
			}
			// The chosen file is copied onto the target path picked above; if the copy throws, the
			// cursor is still restored but the tree refresh below is skipped.
			FileUtil.copy(inTsvFilePath, taxonomyFilePath, true);
		} finally {
		    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		mediator.updateTaxonomyTree();
	}

	int getAccessType() {
		return 0;
	}

}
