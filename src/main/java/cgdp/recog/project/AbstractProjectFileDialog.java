/*
 * Builds the shared layout of project file dialogs and rebuilds the file table whenever the
 * project or type choice changes. updateValue must run before the dialog is shown: it reloads the
 * project list into the project choice, chooses the selected project and lists its files. The
 * button panel takes column 1 of grid row 3, which leaves column 0 free for a subclass's own
 * control.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

/**
 * Base of the dialogs that list the files of a project folder: a project choice, a file type
 * choice and the table of the matching files.
 */
abstract class AbstractProjectFileDialog extends AbstractApplyDialog {

	protected MediatorImpl mediator;

	private JComboBox projectComboBox;

	private JComboBox filterComboBox;

	protected JTable fileTable;

	protected FileTableModel fileTableModel = new FileTableModel();

	AbstractProjectFileDialog(Frame owner, MediatorImpl mediator, String title, String applyName) {
		super(owner);
		this.mediator = mediator;
		setTitle(title);
		setModal(true);
		setApplyButtonName(applyName);
		projectComboBox = new JComboBox(new ProjectComboBoxModel());
		filterComboBox = new JComboBox(new FilterComboBoxModel());
		filterComboBox.setRenderer(new FilterComboBoxRenderer());
		// One listener serves both choices, so changing either rebuilds the table; setSelectedItem
		// in updateValue can fire it too, so a refill may rebuild the table more than once.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFileList();
			}
		};
		projectComboBox.addActionListener(listener);
		filterComboBox.addActionListener(listener);
		fileTable = new JTable(fileTableModel);
		JScrollPane scrollPane = new JScrollPane(fileTable);
		scrollPane.setPreferredSize(new Dimension(450, 250));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("Project"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		getContentPane().add(projectComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		getContentPane().add(new JLabel("Type"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		getContentPane().add(filterComboBox, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * Fills the project choice from the project list, with the selected project chosen.
	 */
	public void updateValue() {
		clearCancel();
		ProjectComboBoxModel model = (ProjectComboBoxModel) projectComboBox.getModel();
		// Emptied through the model one element at a time, so the combo box keeps the same model
		// instance.
		while (model.getSize() > 0) {
			model.removeElementAt(0);
		}
		Project selected = ProjectAccesser.getSelectedProject();
		for (Iterator it = ProjectAccesser.loadProject().iterator(); it.hasNext();) {
			Project project = (Project) it.next();
			model.addElement(project);
			// Chooses the project whose id equals the selected one's, or the current project when
			// the model has nothing chosen yet, so one is chosen even without a match. E.g. with A
			// and B and B selected, A is chosen first and B then replaces it.
			if (project.equalsProject(selected) || model.getSelectedItem() == null) {
				projectComboBox.setSelectedItem(project);
			}
		}
		projectComboBox.repaint();
		updateFileList();
	}

	/**
	 * Lists the files of the chosen project's folder that the chosen type accepts.
	 */
	protected void updateFileList() {
		List files = new ArrayList();
		Project project = getSelectedProject();
		FileFilter filter = (FileFilter) filterComboBox.getSelectedItem();
		// With no project or no folder the table is emptied; listFiles gives null when the path is
		// not a readable folder, which also leaves it empty.
		if (project != null && project.getDirectoryPath() != null) {
			File[] list = new File(project.getDirectoryPath()).listFiles();
			if (list != null) {
				// Sorted into File's natural path order so rows keep a stable order; only plain
				// files pass, and a null type choice lets every file through.
				Arrays.sort(list);
				for (int i = 0; i < list.length; i++) {
					if (list[i].isFile() && (filter == null || filter.accept(list[i]))) {
						files.add(list[i]);
					}
				}
			}
		}
		fileTableModel.setFileList(files);
	}

	public Project getSelectedProject() {
		return (Project) projectComboBox.getSelectedItem();
	}
}
