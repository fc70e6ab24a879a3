/*
 * Modal dialog listing element sets (name and element count), sorted with ElementSetComparator,
 * with Delete and Download buttons enabled only while rows are selected. Delete asks for
 * confirmation and runs SetDeleteRequestExecuter under a ProgressDialog. Afterwards, only the sets
 * not reported as undeletable are removed from the table. Download converts the selected sets to
 * local sets, validates them, and runs ClusterSetDownloadExecuter against clusterTbl and the
 * currently selected project, then refreshes the mediator's cluster set tree. updateValue must be
 * called to fill the table and supply clusterTbl before a download.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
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

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class ServerClusterSetDialog extends AbstractApplyDialog {
	private static final String TITLE = "Cluster Set List";

	private MediatorImpl mediator;
	/**
	 * Null until updateValue is called; it is handed unchanged to the download executer.
	 */
	private ClusterTbl clusterTbl;

	private JTable setTable;
	private JButton deleteButton;

	private ServerClusterSetDialog(Dialog dialog, MediatorImpl mediator) {
		super(dialog);
		this.mediator = mediator;
		createComponents();

	}

	private ServerClusterSetDialog(Frame frame, MediatorImpl mediator) {
		super(frame);
		this.mediator = mediator;
		createComponents();
	}

	/**
	 * Returns null when the owner is neither a Dialog nor a Frame, including a null owner.
	 */
	public static ServerClusterSetDialog createInstance(Component owner, MediatorImpl mediator) {
		ServerClusterSetDialog instance = null;
		if (owner instanceof Dialog) {
			instance = new ServerClusterSetDialog((Dialog) owner, mediator);
		} else if (owner instanceof Frame) {
			instance = new ServerClusterSetDialog((Frame) owner, mediator);
		}

		return instance;
	}

	private void createComponents() {
		setTitle(TITLE);
		setModal(true);

		setTable = new JTable(new SetListTableModel());
		setTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection drag is still in progress, so
				// button state is recomputed once per finished change.
				if(e.getValueIsAdjusting()){
					return;
				}
				setEnabledButton();
			}
		});
		JScrollPane scrollPane = new JScrollPane(setTable,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);
		
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new GridBagLayout());
		southPanel.add(deleteButton, new GridBagConstraints(0, 0, 1, 1, 1, 0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0,
				5), 0, 0));
		

		southPanel.add(getButtonPanel(), new GridBagConstraints(1, 0, 1, 1, 1,
			0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0,
				0, 0), 0, 0));

		// The inherited apply button is relabelled; its handler is the apply() method below, which
		// performs the download.
		setApplyButtonName("Download");

		getContentPane().setLayout(new GridBagLayout());

		getContentPane().add(scrollPane,
			new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,
					15, 10, 15), 0, 0));

		getContentPane().add(southPanel,
			new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15,
					15, 15), 0, 0));

		pack();

		setLocationRelativeTo(this.getParent());
		// Run after the components exist so both buttons start disabled while the table is still
		// empty.
		setEnabledButton();

	}
	
	
	private void setEnabledButton(){
		boolean enabled = setTable.getSelectedRowCount() != 0;
		
		deleteButton.setEnabled(enabled);
		applyButton.setEnabled(enabled);
	}

	public void updateValue(List setList, ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
		// The list is copied before sorting, so the caller's list keeps its order.
		List list = new ArrayList(setList);
		Collections.sort(list, new ElementSetComparator());

		getSetListTableModel().setSetList(list);
	}

	private SetListTableModel getSetListTableModel() {
		return (SetListTableModel) setTable.getModel();
	}

	/**
	 * Selected row indices are used directly as model indices; no row sorter is installed here, so
	 * view and model rows line up.
	 */
	public List getSelectedSetList() {
		List setList = getSetListTableModel().getSetList();
		int[] selectedRows = setTable.getSelectedRows();
		List ret = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			ret.add(setList.get(selectedRows[i]));
		}

		return ret;
	}

	private void delete() {
		// Declared final so the anonymous after-runnable can read the same selection that was
		// confirmed.
		final List setList = getSelectedSetList();
		boolean confirm = MessageManager
				.showConfirmMessage(
						this,
						new String[] {
								"Delete the following sets?",
								AbstractElementSetFacade
										.createElementSetNameString(setList) });
		if (!confirm) {
			return;
		}

		SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(this,
				setList);
		executer.setAfterRunnable(new SetDeleteAfterRunnable() {
			public void run() {
				// only sets that were actually deleted leave the table
				Collection deletedSetC = new HashSet(setList);
				// For example, with {A, B, C} selected and B reported undeletable, only A and C
				// are removed from the table.
				deletedSetC.removeAll(getUnableDeleteSetC());

				getSetListTableModel().removeAll(deletedSetC);
			}
		});
		new ProgressDialog(this, mediator,
				1, "Delete cluster set...", false,
				executer);
	}

	protected boolean apply() {
		List setList = getSelectedSetList();

		boolean confirm = MessageManager
				.showConfirmMessage(
						this,
						new String[] {
								"Download the following cluster sets?",
								AbstractElementSetFacade
										.getElementSetNameString(setList) });
		if (!confirm) {
			return false;
		}

		// The sets are converted before validation; if validateSet rejects the converted list, no
		// executer is created and nothing is downloaded.
		List newSetList = ClusterSetFacade.convertServerToLocalSet(setList);
		if (!AbstractElementSetFacade.validateSet(this, newSetList)) {
			return false;
		}

		// The project is read when Download is pressed, not when the dialog was filled.
		Project project = ProjectAccesser.getSelectedProject();
		ClusterSetDownloadExecuter executer = new ClusterSetDownloadExecuter(
				this, newSetList, clusterTbl, project);

		executer.setAfterRunnable(new Runnable() {
			public void run() {
				mediator.updateClusterSetTree();
			}
		});

		new ProgressDialog(this, mediator,
				1, "Download cluster set...", false,
				executer);

		// Returns false on every path, including after the download has been started.
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		// The base class handles its own buttons first; only the Delete button is handled here.
		super.actionPerformed(e);

		if(e.getSource() == deleteButton){
			delete();
		}
	}

	/**
	 * Holds the sorted copy passed in by updateValue, so removeAll shrinks that copy and
	 * getSelectedSetList indexes into it.
	 */
	private class SetListTableModel extends AbstractTableModel {
		private final String[] COLUMN_NAMES = new String[] { "Name", "Count" };

		private List setList = new ArrayList();

		public void setSetList(List list) {
			this.setList = list;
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

		public Object getValueAt(int row, int column) {
			AbstractElementSet set = (AbstractElementSet) setList.get(row);

			if (column == 0) {
				return set.getName();
			} else if (column == 1) {
				// The Count cell is a boxed element count.
				return new Integer(set.getElementSize());
			}
			return null;
		}

		public void removeAll(Collection removeC) {
			setList.removeAll(removeC);
			fireTableDataChanged();
		}
	}
}
