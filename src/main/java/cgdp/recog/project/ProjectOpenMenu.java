/*
 * Builds the Open Project menu fresh each time it opens and empties it when it closes. Opening
 * reloads the stored projects and adds one radio item per project, with the current project
 * checked. It then adds the download, list and edit commands. Every item reports to this menu,
 * which runs the clicked item's command through the mediator.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ProjectOpenMenu extends JMenu implements MenuListener, ActionListener {

	private MediatorImpl mediator;

	public ProjectOpenMenu(MediatorImpl mediator) {
		super("Open Project");
		addMenuListener(this);
		this.mediator = mediator;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof CommandImpl) {
			((CommandImpl) evt.getSource()).execute();
		}
	}

	public void menuCanceled(MenuEvent evt) {
	}

	public void menuDeselected(MenuEvent evt) {
		// Dropping all items here keeps menuSelected from appending a second copy on the next
		// opening.
		removeAll();
	}

	public void menuSelected(MenuEvent evt) {
		List projectList = ProjectAccesser.loadProject();
		Project project = ProjectAccesser.getSelectedProject();

		// The group keeps at most one project item checked at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		for (Iterator it = projectList.iterator(); it.hasNext();) {
			Project p = (Project) it.next();
			ProjectMenuItem item = new ProjectMenuItem(mediator, p);
			add(item);
			buttonGroup.add(item);
			item.addActionListener(this);
			item.setSelected(p.equalsProject(project));
		}
		addSeparator();
		add(new ProjectDownloadItem(this, mediator));
		add(new ProjectListItem(this, mediator));
		add(new ProjectEditItem(this, mediator));
	}

	private class ProjectMenuItem extends JRadioButtonMenuItem implements CommandImpl {

		private MediatorImpl mediator;
		private Project project;

		public ProjectMenuItem(MediatorImpl mediator, Project project) {
			super(project.getProjectName());
			this.mediator = mediator;
			this.project = project;
		}

		public void execute() {
			mediator.changeSelectProject(project);
		}
	}
}
