/*
 * Lets the user choose one file of a project to open and, for a server project, download an
 * analysis picked from the server's list. Opening is left to the caller: check requires a chosen
 * row, apply returns true and getSelectedFile gives the file. The Server button fetches the lists
 * of DomClust and CoreGenome analyses, shows them in a second dialog, then starts the download of
 * the picked one and refreshes the table.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeAnalysisListDownloadExecuter;
import cgdp.recog.coregenome.CoreGenomeDownloadExecuter;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustAnalysisListDownloadExecuter;
import cgdp.recog.domclust.DomClustDownloadExecuter;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that chooses a project and one analysis file (.dclst, .coaln) of it to open. For a
 * project on a server, "Server..." lists the analyses stored there to download or delete.
 */
public class OpenDialog extends AbstractProjectFileDialog {

	private static OpenDialog instance;

	private OpenDialog(Frame owner, MediatorImpl mediator) {
		super(owner, mediator, "Open", "Open");
		// Single selection makes the one selected row the whole choice; a double click on a row
		// presses the apply button, just as the Open button would.
		fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && fileTable.getSelectedRow() != -1) {
					applyButton.doClick();
				}
			}
		});
		JButton serverButton = new JButton("Server...");
		serverButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downloadServerAnalysisList();
			}
		});
		// Fills column 0 of the button row, which the base dialog leaves free; packed again
		// because the content changed.
		getContentPane().add(serverButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
	}

	/**
	 * Downloads the list of the project's analyses on the server and shows it.
	 */
	private void downloadServerAnalysisList() {
		final Project project = getSelectedProject();
		// Only a project with a server id can list server analyses.
		if (project == null || !project.isServer()) {
			MessageManager.showErrorMessage(this, "The project is not a project on a server.");
			return;
		}
		MultiServerAnalysisDownloadExecuter executer = new MultiServerAnalysisDownloadExecuter(this, project);
		executer.addExeucuter(new DomClustAnalysisListDownloadExecuter(this, project, false));
		executer.addExeucuter(new CoreGenomeAnalysisListDownloadExecuter(this, project));
		// The runnable shows whatever list was last given to setServerAnalysisList, or null if
		// none was; project is final so the runnable can capture it.
		executer.setAfterRunnable(new ServerAnalysisRunnable() {
			private List serverAnalysisList;

			public void setServerAnalysisList(List serverAnalysisList) {
				this.serverAnalysisList = serverAnalysisList;
			}

			public void run() {
				showServerAnalysisList(project, serverAnalysisList);
			}
		});
		new ProgressDialog(this, mediator, 1, "Download from server...", false, executer);
	}

	/**
	 * Downloads the analysis chosen in the list into the project folder.
	 */
	private void showServerAnalysisList(Project project, List serverAnalysisList) {
		ServerAnalysisListDialog dialog = new ServerAnalysisListDialog(this, mediator);
		dialog.updateValue(project, serverAnalysisList);
		dialog.setVisible(true);
		ServerAnalysis analysis = dialog.getSelectedServerAnalysis();
		dialog.dispose();
		// A cancelled dialog or no choice ends here, after the table is refreshed.
		if (dialog.isCanceled() || analysis == null) {
			updateFileList();
			return;
		}
		AbstractThreadProcess executer;
		if (ProjectAnalysisType.isDomClust(analysis.getAnalysisType())) {
			executer = new DomClustDownloadExecuter(this, project, (DomClustAnalysis) analysis, true);
		} else {
			ClusterTbl clusterTbl = mediator.getCurrentClusterTbl();
			// A CoreGenome download takes the current table's view id only when that table's
			// cluster id equals the analysis's DomClust id, else null. E.g. with a table of
			// cluster id X open and an analysis made from X, that table's view id is passed.
			String viewId = clusterTbl != null && clusterTbl.getClusterId().equals(analysis.getDomClustId())
					? clusterTbl.getClusterViewId() : null;
			executer = new CoreGenomeDownloadExecuter(this, (CoreGenomeAnalysis) analysis, viewId);
		}
		new ProgressDialog(this, mediator, 1, "Download from server...", true, executer);
		updateFileList();
	}

	public static OpenDialog createOpenDialog(Frame owner, MediatorImpl mediator) {
		instance = new OpenDialog(owner, mediator);
		return instance;
	}

	public static OpenDialog getInstance() {
		return instance;
	}

	protected boolean check() {
		if (getSelectedFile() == null) {
			MessageManager.showErrorMessage(this, "Select a file.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * @return the chosen file, or null
	 */
	public File getSelectedFile() {
		int row = fileTable.getSelectedRow();
		return row == -1 ? null : fileTableModel.getFile(row);
	}
}
