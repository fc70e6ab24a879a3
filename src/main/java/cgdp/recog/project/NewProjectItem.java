/*
 * A "New Project..." menu item that also serves as a command: the given listener receives its
 * clicks, and execute asks the mediator to show the new-project dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class NewProjectItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public NewProjectItem(ActionListener actionListener, MediatorImpl mediator) {
        super("New Project...");
        addActionListener(actionListener);
        this.mediator = mediator;
    }

    public void execute() {
        mediator.showNewProjectDialog();
    }

}
