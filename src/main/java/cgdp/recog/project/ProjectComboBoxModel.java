/*
 * Swing combo box model over a growing list of projects, keeping the selected project apart from
 * the list and firing list events so an attached JComboBox repaints after each add, insert or
 * remove.
 */
package cgdp.recog.project;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

public class ProjectComboBoxModel extends AbstractListModel implements
		MutableComboBoxModel {

	private List projectList = new ArrayList();

	private Project selectedProject;

	public Object getSelectedItem() {
		return selectedProject;
	}

	/**
	 * Non-Project values, null included, are ignored, so the selection is cleared only by removing
	 * the selected project.
	 */
	public void setSelectedItem(Object projectObj) {
		if (projectObj instanceof Project) {
			selectedProject = (Project) projectObj;
		}
	}

	public Object getElementAt(int index) {
		return (Project) projectList.get(index);
	}

	public int getSize() {
		return projectList.size();
	}

	public void addElement(Object projectObj) {
		projectList.add(projectObj);
		fireIntervalAdded(this, projectList.size() - 1, projectList.size() - 1);
	}

	public void insertElementAt(Object projectObj, int index) {
		projectList.add(index, projectObj);
		fireIntervalAdded(this, index, index);
	}

	public void removeElement(Object projectObj) {
		int index = projectList.indexOf(projectObj);
		if (index != -1) {
			projectList.remove(projectObj);
			// Selection is compared by identity, while indexOf and remove above match by equals.
			if (selectedProject == projectObj) {
				selectedProject = null;
			}
			fireIntervalRemoved(this, index, index);
		}
	}

	public void removeElementAt(int index) {
		Object obj = projectList.remove(index);
		if (obj != null) {
			if (selectedProject == obj) {
				selectedProject = null;
			}
			fireIntervalRemoved(this, index, index);
		}
	}
}
