/*
 * Menu item run as a command by its shared listener; execute asks the mediator to open the dialog
 * for editing a project.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ProjectEditItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public ProjectEditItem(ActionListener listener, MediatorImpl mediator) {
		super("Edit Project...");
		addActionListener(listener);
		this.mediator = mediator;
	}

	public void execute() {
		mediator.showEditProjectDialog();
	}

}
