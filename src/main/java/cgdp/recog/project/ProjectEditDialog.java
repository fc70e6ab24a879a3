/*
 * Collects a project's name, folder and server URL in a modal dialog and returns the entries as an
 * edited copy, leaving the given project unchanged. init fills the fields from the project, lists
 * every known server URL in an editable combo box, and lays out three label rows, a folder-picker
 * button and the button panel on a grid. check rejects an empty name, a name held by a different
 * project in the list, or an empty server URL. apply does nothing more, so callers read the
 * entries through getModifiedProject.
 */
package cgdp.recog.project;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog to enter a project's name, folder and server. A folder left empty becomes
 * <code>Const.PROJECT_DIR/name</code>.
 */
public class ProjectEditDialog extends AbstractApplyDialog {

	/** The project edited, or a new project. */
	private Project project;

	/**
	 * Projects whose names check compares against; with a Frame owner it is whatever
	 * ProjectAccesser.loadProject returns.
	 */
	private List projectList;

	private JTextField nameField = new JTextField(25);

	private JTextField directoryField = new JTextField(25);

	private JButton directoryButton = new JButton("...");

	private JComboBox serverComboBox = new JComboBox();

	/**
	 * For a new project.
	 */
	public ProjectEditDialog(Frame owner, MediatorImpl mediator) {
		this(owner, mediator, Project.createClientProject());
	}

	public ProjectEditDialog(Frame owner, MediatorImpl mediator, Project project) {
		super(owner);
		// A project without a name counts as new, which only changes the title.
		init(project, ProjectAccesser.loadProject(), project.getProjectName() == null);
	}

	public ProjectEditDialog(Dialog owner, MediatorImpl mediator, Project project, List projectList,
			boolean isNew) {
		super(owner);
		// Here the caller supplies both the list to check against and the new flag.
		init(project, projectList, isNew);
	}

	private void init(Project project, List projectList, boolean isNew) {
		this.project = project;
		this.projectList = projectList;
		setTitle(isNew ? "New Project" : "Edit Project");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		nameField.setText(project.getProjectName());
		directoryField.setText(project.getDirectoryPath());
		// Editable so a URL not in ServerTbl can be typed; getServerUrl reads the editor, so typed
		// text counts even if it was never committed as a selection.
		serverComboBox.setEditable(true);
		for (Iterator it = ServerTbl.getInstance().iterator(); it.hasNext();) {
			serverComboBox.addItem(((Server) it.next()).getUrl());
		}
		// Preselects the project's own URL, falling back to the current server of AccessServer.
		serverComboBox.setSelectedItem(project.getServerUrl() != null ? project.getServerUrl()
				: AccessServer.getInstance().getServerUrl());
		directoryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseDirectory();
			}
		});

		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Name", nameField);
		addRow(1, "Directory", directoryField);
		// Column 2 of the directory row, right of the text field.
		getContentPane().add(directoryButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		addRow(2, "Server", serverComboBox);
		// Spans all three columns in row 3.
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(getParent());
	}

	private void addRow(int row, String label, java.awt.Component component) {
		getContentPane().add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
		getContentPane().add(component, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
	}

	private void chooseDirectory() {
		// Starts at the effective folder, so a blank field opens the default under
		// Const.PROJECT_DIR.
		JFileChooser chooser = new JFileChooser(getDirectoryPath());
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(this, "OK") == JFileChooser.APPROVE_OPTION) {
			directoryField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	protected boolean check() {
		String name = getProjectName();
		if (name.length() == 0) {
			MessageManager.showErrorMessage(this, "Input project name.");
			return false;
		}
		for (Iterator it = this.projectList.iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			// equalsProject skips the project being edited, so keeping its own name passes, while
			// renaming it to another listed project's name fails.
			if (name.equals(project.getProjectName()) && !project.equalsProject(this.project)) {
				MessageManager.showErrorMessage(this, "Project [" + name + "] already exists.");
				return false;
			}
		}
		if (getServerUrl().length() == 0) {
			MessageManager.showErrorMessage(this, "Input server URL.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	public String getProjectName() {
		return nameField.getText().trim();
	}

	public String getDirectoryPath() {
		String path = directoryField.getText() == null ? "" : directoryField.getText().trim();
		// Example: a blank field and name "abc" give the path of new File(Const.PROJECT_DIR,
		// "abc").
		return path.length() > 0 ? path : new File(Const.PROJECT_DIR, getProjectName()).getPath();
	}

	public String getServerUrl() {
		Object url = serverComboBox.getEditor().getItem();
		return url == null ? "" : url.toString().trim();
	}

	/**
	 * @return a copy of the project with the entered values
	 */
	public Project getModifiedProject() {
		// Works on a copy, so the edited project stays as it was unless the caller uses the
		// result.
		Project project = this.project.copy();
		project.setProjectName(getProjectName());
		project.setDirectoryPath(getDirectoryPath());
		project.setServerUrl(getServerUrl());
		return project;
	}
}
