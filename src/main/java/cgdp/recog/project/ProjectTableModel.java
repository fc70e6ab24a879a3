/*
 * Table model over a list of projects with Name, URL and a Boolean Select column, the only
 * editable one, where each edit leaves at most one project selected. It works on the given list
 * itself, so its adds and removes change the caller's list too.
 */
package cgdp.recog.project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ProjectTableModel extends AbstractTableModel {

	private static String[] COLUMN_NAMES = { "Name", "URL", "Select" };

	private List projectList = new ArrayList();

	ProjectTableModel(List projectList) {
		this.projectList = projectList;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getRowCount() {
		return projectList.size();
	}

	public Class getColumnClass(int column) {
		if (column == 2) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}

	public Object getValueAt(int row, int column) {
		Project project = (Project) projectList.get(row);
		if (column == 0) {
			return project.getProjectName();
		} else if (column == 1) {
			return project.getServerUrl();
		} else if (column == 2) {
			return new Boolean(project.isSelect());
		}
		return null;
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 2) {
			return true;
		}
		return false;
	}

	public void setValueAt(Object value, int row, int column) {
		Project project = (Project) projectList.get(row);
		if (column == 2) {
			// Clearing every row first keeps the flags exclusive: ticking row 2 of 3 leaves only
			// row 2 true, and a false value leaves none selected.
			clearSelect();
			project.setSelect(((Boolean) value).booleanValue());
			// All rows are reported updated since clearing may have changed any of them.
			fireTableRowsUpdated(0, getRowCount() - 1);
		}
	}

	private void clearSelect() {
		for (Iterator it = projectList.iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			project.setSelect(false);
		}
	}

	List getProjectList() {
		return projectList;
	}

	/**
	 * The list is sorted after each add and the whole data is reported changed, since sorting can
	 * move any row.
	 */
	void addProject(Project project) {
		projectList.add(project);
		Collections.sort(projectList, new ProjectComparator());
		fireTableDataChanged();
	}

	void removeProject(Project project) {
		projectList.remove(project);
		fireTableDataChanged();
	}

	Project getProject(int row) {
		// Out-of-range rows, such as -1 when nothing is selected, yield null instead of an
		// exception.
		if (row >= 0 && row < getRowCount()) {
			return (Project) projectList.get(row);
		}
		return null;
	}

}
