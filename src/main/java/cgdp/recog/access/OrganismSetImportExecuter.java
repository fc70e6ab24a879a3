/*
 * Imports organism sets from a file the user picks, adds them to the shared OrganismSetGroup and
 * saves that group under the cluster table's id. Canceling the open dialog ends the call.
 * Otherwise OrganismSetImporter parses the file, each set it returns is added in order to the
 * group from OrganismSetGroup.getInstance, the group is saved and the organism set tree is
 * refreshed. A wait cursor is shown throughout.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismSetImporter;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;

public class OrganismSetImportExecuter extends AbstractFileAccessExecuter {

	private JFileChooser chooser;
	
	private ClusterTbl clusterTbl;

	public OrganismSetImportExecuter(Component parent, MediatorImpl mediator,
			String location, ClusterTbl clusterTbl) {
		super(parent, mediator, location);
		// Uses the same chooser type, 19, as TaxonomyTreeImportExecuter.
		chooser = FileChooserFactory.createFileChooser(19, location);
		
		this.clusterTbl = clusterTbl;
	}
	
	public void execute() throws Exception {
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File selectedFile = chooser.getSelectedFile();
		chooser.setSelectedFile(selectedFile);
		String inTsvFilePath = selectedFile.getAbsolutePath();
		
		System.err.println(selectedFile);
		
		final String propertyPath = null;
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			OrganismSetImporter importer = new OrganismSetImporter(inTsvFilePath);
			// The set list is read only after execute has run on the importer.
			importer.execute();
			
			List organismSetList = importer.getOrganismSetList();
			OrganismSetGroup org_group = OrganismSetGroup.getInstance();
			for(Iterator i=organismSetList.iterator(); i.hasNext();) {
				org_group.addOrganismSet((OrganismSet)i.next());
			}
			// A null table passed to the constructor throws here, after the sets have already been
			// added to the shared group.
			org_group.save(this.clusterTbl.getClusterId());
			
			// Inside the try block, so the refresh is skipped when parsing or saving throws.
			mediator.updateOrganismSetTree();
		} finally {
		    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	int getAccessType() {
		return 0;
	}

}
