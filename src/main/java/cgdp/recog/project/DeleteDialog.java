/*
 * Deletes the chosen files of the chosen project after two checks: none may be the DomClust file
 * open now, and the user must confirm the count. createDeleteDialog replaces the static instance
 * that getInstance returns.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * Modal dialog that deletes analysis files of a project. The file open now can't be deleted.
 */
public class DeleteDialog extends AbstractProjectFileDialog {

	private static final ApplicationLogger logger = new ApplicationLogger(DeleteDialog.class);

	private static DeleteDialog instance;

	private DeleteDialog(Frame owner, MediatorImpl mediator) {
		super(owner, mediator, "Delete", "Delete");
		setApplyClose(false);
	}

	public static DeleteDialog createDeleteDialog(Frame owner, MediatorImpl mediator) {
		instance = new DeleteDialog(owner, mediator);
		return instance;
	}

	public static DeleteDialog getInstance() {
		return instance;
	}

	protected boolean apply() {
		int[] rows = fileTable.getSelectedRows();
		if (rows.length == 0) {
			MessageManager.showErrorMessage(this, "Select files.");
			return false;
		}
		Project project = getSelectedProject();
		try {
			for (int i = 0; i < rows.length; i++) {
				if (this.mediator.isOpenedDomClust(project, fileTableModel.getFile(rows[i]))) {
					MessageManager.showErrorMessage(this, "Can't delete the opened file ["
							+ fileTableModel.getFile(rows[i]).getName() + "].");
					return false;
				}
			}
		} catch (IOException e) {
			logger.warn("Fail to check the opened file.", e);
		}
		if (!MessageManager.showConfirmMessage(this, "Delete " + rows.length + " file(s)?")) {
			return false;
		}
		// Stops at the first file that can't be deleted; files deleted before it stay deleted, and
		// the table is refreshed either way.
		for (int i = 0; i < rows.length; i++) {
			File file = fileTableModel.getFile(rows[i]);
			if (!file.delete()) {
				MessageManager.showErrorMessage(this, "Fail to delete [" + file.getName() + "].");
				break;
			}
		}
		updateFileList();
		return true;
	}
}
