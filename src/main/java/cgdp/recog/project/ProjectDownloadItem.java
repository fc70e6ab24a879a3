/*
 * Menu item that a listener runs as a command: its shared listener calls execute, which asks the
 * mediator to show the server's project list.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ProjectDownloadItem extends JMenuItem implements CommandImpl {

	private MediatorImpl mediator;

	public ProjectDownloadItem(ActionListener listener, MediatorImpl mediator) {
		super("Download Project...");
		this.mediator = mediator;
		addActionListener(listener);
	}

	public void execute() {
		mediator.showServerProjectList();
	}
}
