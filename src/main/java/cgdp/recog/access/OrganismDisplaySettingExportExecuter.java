/*
 * Writes the organism display settings of a cluster table to a file the user picks. execute shows
 * a save dialog, builds an OrganismCondition from the table's organism list and saves its property
 * list through ApplicationPropertyFacade, with a wait cursor shown during the write.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.organism.OrganismCondition;
import cgdp.recog.system.property.ApplicationPropertyFacade;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFileChooser;

public class OrganismDisplaySettingExportExecuter extends AbstractFileAccessExecuter {
	private JFileChooser chooser;
	
	ClusterTbl clusterTbl;
	
	public OrganismDisplaySettingExportExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl) {
		super(parent, mediator, null);
		this.clusterTbl = clusterTbl;
		
		// getAccessType is called from the constructor; it returns a constant, so it does not
		// depend on fields that are not yet set.
		chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
	}
	
	public void execute() throws Exception {
		// Canceling or closing the dialog returns before anything is written.
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		String filepath = chooser.getSelectedFile().getPath();
		OrganismCondition cond = new OrganismCondition();
		cond.updateOrganismList(clusterTbl.getOrganismList());
		ApplicationPropertyFacade.savePropertyFile(filepath, cond.getPropertyList(null, null));
		parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	int getAccessType() {
		return 105;
	}

}
