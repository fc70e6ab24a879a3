/*
 * Dialog that lists gene properties stored on the server and lets the user delete or download the
 * selected ones. Instances come from createInstance, which picks the constructor matching the
 * owner window. Delete asks for confirmation, runs a delete executer under a progress dialog, and
 * then removes from the table only the titles that were deleted. Apply asks for a target location,
 * stamps it on the selected titles, validates them against the titles already held locally, and
 * starts a download executer.
 */
package cgdp.recog.info.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.AbstractServerInfoListDialog;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ServerGeneListDialog extends AbstractServerInfoListDialog {

	private static final String TITLE = "Gene Property List";
	/**
	 * Organism codes passed to the download executer that apply starts.
	 */
	private Collection organismCodeC;
	
	private ServerGeneListDialog(Dialog dialog, MediatorImpl mediator, Collection organismCodeC) {
		super(dialog, mediator);
		this.organismCodeC = organismCodeC;
	}
	
	private ServerGeneListDialog(Frame frame, MediatorImpl mediator, Collection organismCodeC) {
		super(frame, mediator);
		this.organismCodeC = organismCodeC;
	}
	
	public static ServerGeneListDialog createInstance(
		Component component, MediatorImpl mediator, Collection organismCodeC) {
		
		ServerGeneListDialog dialog = null;
		// An owner that is neither a Dialog nor a Frame leaves the result null.
		if (component instanceof Dialog) {
			dialog = new ServerGeneListDialog((Dialog)component, mediator, organismCodeC);
		}
		else if (component instanceof Frame) {
			dialog = new ServerGeneListDialog((Frame)component, mediator, organismCodeC);
		}
		
		return dialog;
	}
	
	protected String getFrameTitle() {
		return TITLE;
	}
	
	protected void delete() {
		// The list is final because the anonymous after-runnable reads it once the delete has
		// finished.
		final List geneInfoTitleList = getSelectedInfoTitleList();
		String title = "Delete the following properties?";
		String name = InfoUtil.createInfoTitleNameString(geneInfoTitleList);
		String[] messages = { title, name };
		
		if (MessageManager.showConfirmMessage(this, messages) == false) return;
		
		GeneInfoDeleteRequestExecuter executer = new GeneInfoDeleteRequestExecuter(this, geneInfoTitleList);
		executer.setAfterRunnable(new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable() {
			public void run() {
				// Titles the server could not delete are removed from the copy, so they stay
				// visible in the table.
				Set deleteSet = new HashSet(geneInfoTitleList);
				deleteSet.removeAll(this.getUnableDeleteTitleC());
				getInfoTitleListTableModel().removeAll(deleteSet);
			}
		});
		
		new ProgressDialog(
			this, mediator, 1, "Delete gene property...", false, executer);
	}
	
	protected boolean apply() {
		List geneInfoTitleList = getSelectedInfoTitleList();
		GeneDownloadDialog dialog = new GeneDownloadDialog(this);
		
		Project project = ProjectAccesser.getSelectedProject();
		List geneInfoTitleNameList = InfoUtil.getInfoTitleNameList(geneInfoTitleList);
		// The download dialog is filled in with the selected project's name and the names of the
		// chosen properties.
		dialog.updateValue(project.getProjectName(), geneInfoTitleNameList);
		dialog.setVisible(true);
		
		if (dialog.isCanceled()) return false;
		
		String location = dialog.getLocationString();
		for (Iterator i = geneInfoTitleList.iterator(); i.hasNext(); ) {
			GeneInfoTitle title = (GeneInfoTitle)i.next();
			// The chosen location is written onto the selected title objects themselves before
			// validation, so it stays on them even if validation then fails.
			title.setLocationName(location);
		}
		
		List administerGeneInfoTitleList = GeneInfoFacade.getGeneInfoTitleList();
		// If validation fails against the local title list, the download does not start.
		if (GeneInfoFacade.validateInfoTitle(
			this, geneInfoTitleList, administerGeneInfoTitleList) == false) return false;
		
		GeneInfoDownloadExecuter executer = new GeneInfoDownloadExecuter(
			this, geneInfoTitleList, organismCodeC, project);
		executer.setLocation(location);
		
		new ProgressDialog(
			this, mediator, 1, "Download gene property...", false, executer);
		
		// Apply returns false on every path, including after a download has started.
		return false;
	}
	
	
}
