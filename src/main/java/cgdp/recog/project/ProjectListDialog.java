/*
 * Modal dialog for managing the project list: a table of projects with add, edit and delete
 * buttons and a radio-style Select column. It works on a shallow copy of the given list, and its
 * table model shares that copy. Adding and removing projects therefore change only the copy, while
 * edits and Select changes alter the Project objects themselves, which the caller's list also
 * holds. Edit and Delete are enabled only while a row is selected, and deletion refuses to remove
 * the opened project or the last remaining one.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.RadioButtonCellEditor;
import cgdp.recog.util.RadioButtonCellRenderer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class ProjectListDialog extends AbstractApplyDialog {

	private static final String TITLE = "Project List";

	private static final int COLUMN_WIDTH_SELECT = 50;

	private MediatorImpl mediator;

	private List projectList;

	private JTable projectTable;

	private JButton addButton;

	private JButton editButton;

	private JButton deleteButton;

	public ProjectListDialog(Frame frame, MediatorImpl mediator,
			List projectList) {
		super(frame);
		this.mediator = mediator;
		// Copying before the table model takes the list keeps adds and deletes out of the caller's
		// list; the Project objects are not copied.
		this.projectList = new ArrayList(projectList);
		createComponents();
	}

	public ProjectListDialog(Dialog dialog, MediatorImpl mediator,
			List projectList) {
		super(dialog);
		this.mediator = mediator;
		this.projectList = new ArrayList(projectList);
		createComponents();
	}

	private void createComponents() {

		setTitle(TITLE);
		setModal(true);

		// project
		ProjectTableModel projectTableModel = new ProjectTableModel(
				projectList);
		projectTable = new JTable(projectTableModel);
		projectTable.setRowHeight(20);
		projectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		projectTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent evt) {
						updateButtonState();
					}
				});
		JScrollPane scrollPane = new JScrollPane(projectTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Column 2 is the Select column, whose Boolean values are drawn and edited as radio
		// buttons at a fixed 50-pixel width.
		TableColumn select = projectTable.getColumnModel().getColumn(2);
		select.setCellRenderer(new RadioButtonCellRenderer());
		select.setCellEditor(new RadioButtonCellEditor());
		select.setMinWidth(COLUMN_WIDTH_SELECT);
		select.setMaxWidth(COLUMN_WIDTH_SELECT);

		addButton = new JButton("Add...");
		addButton.addActionListener(this);
		editButton = new JButton("Edit...");
		editButton.addActionListener(this);
		deleteButton = new JButton("Delete");
		deleteButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(editButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(deleteButton, new GridBagConstraints(2, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(getButtonPanel(), new GridBagConstraints(3, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// dialog
		Container dialogPane = getContentPane();
		dialogPane.setLayout(new GridBagLayout());

		dialogPane.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		dialogPane.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Sets the initial state before showing, with no row selected, so Edit and Delete start
		// disabled.
		updateButtonState();
		pack();
		setLocationRelativeTo(getParent());
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * Returns the working list with any changes made in the dialog, not the list passed to the
	 * constructor.
	 */
	public List getProjectList() {
		return projectList;
	}

	private Project getSelectedProject() {
		// With single selection this is the one selected row, or -1, for which the model returns
		// null.
		int row = projectTable.getSelectedRow();
		return getProjectTableModel().getProject(row);
	}

	/**
	 * Collects the project of every selected row, skipping rows the model returns null for; with
	 * single selection it holds at most one.
	 */
	private List getSelectedProjectList() {
		int[] rows = projectTable.getSelectedRows();
		List selectList = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			Project project = getProjectTableModel().getProject(rows[i]);
			if (project != null) {
				selectList.add(project);
			}
		}
		return selectList;
	}

	private ProjectTableModel getProjectTableModel() {
		return (ProjectTableModel) projectTable.getModel();
	}

	private void add() {
		Project project = Project.createClientProject();
		ProjectEditDialog dialog = new ProjectEditDialog(this, mediator,
				project, getProjectList(), true);

		dialog.setVisible(true);
		// Fields are copied into the new project, and it is added only if the edit dialog was not
		// canceled; adding also sorts the table by name.
		if (!dialog.isCanceled()) {
			project.setProjectName(dialog.getProjectName());
			project.setDirectoryPath(dialog.getDirectoryPath());
			project.setServerUrl(dialog.getServerUrl());
			getProjectTableModel().addProject(project);
			updateButtonState();
		}
	}

	private void edit() {
		Project oldProject = getSelectedProject();
		ProjectEditDialog dialog = new ProjectEditDialog(this, mediator,
				oldProject, getProjectList(), false);

		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			// The selected project is changed in place, so the table is told all data changed in
			// order to redraw its name and URL.
			oldProject.setProjectName(dialog.getProjectName());
			oldProject.setDirectoryPath(dialog.getDirectoryPath());
			oldProject.setServerUrl(dialog.getServerUrl());
			getProjectTableModel().fireTableDataChanged();
			updateButtonState();
		}
	}

	private void delete() {
		if (!validateDelete()) {
			return;
		}

		Project project = getSelectedProject();
		if (!MessageManager.showConfirmMessage(this, "Delete project ["
				+ project.getProjectName() + "]?")) {
			return;
		}

		// Removing through the model also removes from projectList, since both hold the same list.
		getProjectTableModel().removeProject(project);
		// validateDelete ensured at least two projects, so one remains at index 0 and takes over
		// the Select flag when the deleted project had it.
		if (project.isSelect()) {
			Project selectProject = (Project) projectList.get(0);
			selectProject.setSelect(true);
		}
		updateButtonState();
	}

	private boolean validateDelete() {
		// A single project is kept so the list is never emptied, and the second check refuses the
		// project that is currently open.
		if (projectList.size() == 1) {
			MessageManager.showErrorMessage(this,
					"Can't delete the opened project.");
			return false;
		}

		if (getSelectedProject().equalsProject(
				ProjectAccesser.getSelectedProject())) {
			MessageManager.showErrorMessage(this,
					"Can't delete the opened project.");
			return false;
		}
		return true;
	}

	private void updateButtonState() {
		if (projectTable.getSelectedRowCount() > 0) {
			deleteButton.setEnabled(true);
			editButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		// The base dialog handles the event first; then the event source picks add, edit or
		// delete.
		super.actionPerformed(evt);

		if (evt.getSource() == addButton) {
			add();
		} else if (evt.getSource() == editButton) {
			edit();
		} else if (evt.getSource() == deleteButton) {
			delete();
		}
	}
}
