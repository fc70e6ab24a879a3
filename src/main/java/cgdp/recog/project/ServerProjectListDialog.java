/*
 * Lists server projects in a single-selection table and returns the chosen one. The table model
 * reads projectList on each call, showing id, name and organism count. updateValue replaces the
 * list and refreshes the table. check blocks the Download button until a row is selected, and
 * apply does nothing more.
 */
package cgdp.recog.project;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog that lists the projects of the server and chooses one to download.
 */
public class ServerProjectListDialog extends AbstractApplyDialog {

	private static final String[] COLUMN_NAMES = { "Id", "Name", "Organisms" };

	private List projectList;

	private JTable table;

	public ServerProjectListDialog(Frame owner) {
		super(owner);
		setTitle("Server Project List");
		setModal(true);
		setApplyButtonName("Download");
		table = new JTable(new AbstractTableModel() {
			public int getColumnCount() {
				return COLUMN_NAMES.length;
			}

			public String getColumnName(int column) {
				return COLUMN_NAMES[column];
			}

			public int getRowCount() {
				// Before updateValue the list is null, so the table is empty.
				return projectList == null ? 0 : projectList.size();
			}

			public Object getValueAt(int row, int column) {
				Project project = (Project) projectList.get(row);
				if (column == 0) return project.getProjectId4Server();
				if (column == 1) return project.getProjectName();
				// Third column is the number of organism codes, blank when the project has no
				// list.
				List codes = project.getOrganismCodeList();
				return codes == null ? "" : String.valueOf(codes.size());
			}
		});
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(400, 200));
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(owner);
	}

	public void updateValue(List list) {
		// Must be replaced before firing, because the table re-queries rows from the model after
		// the event.
		projectList = list;
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
	}

	protected boolean check() {
		if (getSelectedProject() == null) {
			MessageManager.showErrorMessage(this, "Select a project.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * @return the chosen project, or null
	 */
	public Project getSelectedProject() {
		int row = table.getSelectedRow();
		// No row sorter is set, so the view row is also the list index.
		return row == -1 ? null : (Project) projectList.get(row);
	}
}
