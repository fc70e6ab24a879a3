/*
 * Menu item run as a command by its shared listener; execute asks the mediator to open the project
 * list dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ProjectListItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public ProjectListItem(ActionListener listener, MediatorImpl mediator) {
		super("Project List...");
		addActionListener(listener);
		this.mediator = mediator;
	}

	public void execute() {
		mediator.showProjectListDialog();
	}

}
