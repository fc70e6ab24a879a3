/*
 * A modal dialog that lists gene sets in a table showing each set's name and element count, and
 * lets the user delete the selected sets or download them into the selected project. updateValue
 * fills the table with a sorted copy of the given list. Every selection change enables or disables
 * the Delete and Download buttons together. Delete asks for confirmation, runs a
 * SetDeleteRequestExecuter under a ProgressDialog, and afterwards removes the sets that were
 * deleted. Download (the apply action) asks for a location, converts the sets to local sets,
 * validates them, runs a GeneSetDownloadExecuter and then refreshes the mediator's gene set tree.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.info.gene.GeneDownloadDialog;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.ElementSetComparator;
import cgdp.recog.set.SetDeleteAfterRunnable;
import cgdp.recog.set.SetDeleteRequestExecuter;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ServerGeneSetListDialog extends AbstractApplyDialog {

	private static final String TITLE = "Gene Set List";

	private MediatorImpl mediator;

	private JTable setTable;

	private JButton deleteButton;

	private ServerGeneSetListDialog(Dialog parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	private ServerGeneSetListDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	/**
	 * Returns null when parent is neither a Dialog nor a Frame, so callers must pass one of those
	 * window types.
	 */
	public static ServerGeneSetListDialog getInstance(Component parent,
			MediatorImpl mediator) {
		ServerGeneSetListDialog dialog = null;
		if (parent instanceof Dialog) {
			dialog = new ServerGeneSetListDialog((Dialog) parent, mediator);
		} else if (parent instanceof Frame) {
			dialog = new ServerGeneSetListDialog((Frame) parent, mediator);
		}
		return dialog;
	}

	private void createComponents() {
		// title
		this.setTitle(TITLE);
		// modal
		this.setModal(true);
		// table
		setTable = new JTable(new SetListTableModel());
		setTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events fired while a selection is still being dragged are
						// ignored, so the buttons update once, for the final selection.
						if (e.getValueIsAdjusting()) {
							return;
						}
						setEnabledButton();
					}
				});
		JScrollPane scrollPane = new JScrollPane(setTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// buttons
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(deleteButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(getButtonPanel(), new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		// application button
		setApplyButtonName("Download");
		// layout
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(
				scrollPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(10, 15, 10, 15),
						0, 0));
		this.getContentPane().add(
				buttonPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 15, 15, 15), 0, 0));
		// pack
		pack();
		// position
		this.setLocationRelativeTo(getParent());
		// Runs after the table and buttons exist. The table is empty until updateValue, so both
		// buttons start disabled.
		setEnabledButton();
	}

	/**
	 * applyButton comes from AbstractApplyDialog. Delete and Download both need at least one
	 * selected row, so they share one flag.
	 */
	private void setEnabledButton() {
		boolean b = setTable.getSelectedRowCount() != 0;
		deleteButton.setEnabled(b);
		applyButton.setEnabled(b);
	}

	public void updateValue(List setList) {
		// The sort works on a copy, so the caller's list keeps its order. The model keeps this
		// copy, so later removals do not touch the caller's list either.
		List displaySetList = new ArrayList(setList);
		Collections.sort(displaySetList, new ElementSetComparator());
		getSetListTableModel().setSetList(displaySetList);
	}

	private SetListTableModel getSetListTableModel() {
		return (SetListTableModel) setTable.getModel();
	}

	/**
	 * Selected row indices are used directly as indices into the model's sorted list. For example,
	 * selected rows {0, 2} return the first and third sets.
	 */
	public List getSelectedSetList() {
		List setList = getSetListTableModel().getSetList();
		int[] selectedRows = setTable.getSelectedRows();
		List selectedSetList = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			selectedSetList.add(setList.get(selectedRows[i]));
		}
		return selectedSetList;
	}

	private void delete() {
		// The list is final so that the after-runnable can still read it once the deletion
		// finishes.
		final List setList = getSelectedSetList();
		if (!MessageManager.showConfirmMessage(this, new String[] {
				"Delete the following sets?",
				AbstractElementSetFacade
						.createElementSetNameString(setList) })) {
			return;
		}
		// delete
		SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(this,
				setList);
		SetDeleteAfterRunnable afterRunnable = new SetDeleteAfterRunnable() {
			public void run() {
				// Sets that the executer reports as not deletable stay in the table. For example,
				// if A, B and C are selected and B fails, only A and C are removed.
				Set deletedSetC = new HashSet(setList);
				Collection unableDeleteSetC = getUnableDeleteSetC();
				deletedSetC.removeAll(unableDeleteSetC);
				getSetListTableModel().removeAll(deletedSetC);
			}
		};
		executer.setAfterRunnable(afterRunnable);
		new ProgressDialog(this, mediator, 1,
				"Delete gene set...", false, executer);
	}

	/**
	 * Returns false in every path: on cancel, on failed validation, and after the download has
	 * been started.
	 */
	protected boolean apply() {
		// get selected server set
		List selectedSetList = getSelectedSetList();
		// dialog
		GeneDownloadDialog dialog = new GeneDownloadDialog(this);
		// The selected project supplies the name shown in the location dialog and is also the
		// target of the download.
		Project project = ProjectAccesser.getSelectedProject();
		List nameList = AbstractElementSetFacade
				.getElementSetNameList(selectedSetList);
		dialog.updateValue(project.getProjectName(), nameList);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return false;
		}
		// to local set
		List localSetList = GeneSetFacade.convertServerToLocalSet(
				selectedSetList, dialog.getLocationString());
		// validate to local
		if (!AbstractElementSetFacade.validateSet(this, localSetList)) {
			return false;
		}
		// set download executer
		GeneSetDownloadExecuter executer = new GeneSetDownloadExecuter(this,
				localSetList, project);
		// After the download finishes, the mediator's gene set tree is refreshed so that the new
		// local sets appear.
		Runnable afterRunnable = new Runnable() {
			public void run() {
				mediator.updateGeneSetTree();
			}
		};
		executer.setAfterRunnable(afterRunnable);
		new ProgressDialog(this, mediator, 1,
				"Download gene set...", false, executer);
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		// The superclass handles the buttons that AbstractApplyDialog owns; only Delete is handled
		// here.
		super.actionPerformed(e);
		if (e.getSource() == deleteButton) {
			delete();
		}
	}

	/**
	 * The table model's rows are the AbstractElementSet objects themselves. Column 1 returns an
	 * Integer count even though getColumnClass reports String for every column.
	 */
	private class SetListTableModel extends AbstractTableModel {

		private final String[] COLUMN_NAMES = { "Name", "Count" };

		private List setList = new ArrayList();

		public void setSetList(List setList) {
			// A full data-changed event makes JTable drop its selection, and the selection
			// listener then disables both buttons.
			this.setList = setList;
			fireTableDataChanged();
		}

		public List getSetList() {
			return setList;
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		public Class getColumnClass(int column) {
			return String.class;
		}

		public int getRowCount() {
			return setList.size();
		}

		public Object getValueAt(int row, int col) {
			AbstractElementSet set = (AbstractElementSet) setList.get(row);
			if (col == 0) {
				return set.getName();
			} else if (col == 1) {
				return new Integer(set.getElementSize());
			}
			return null;
		}

		/**
		 * Sets are removed by equals. The full refresh clears the selection, which disables the
		 * buttons again.
		 */
		public void removeAll(Collection setC) {
			setList.removeAll(setC);
			fireTableDataChanged();
		}

	}

}
