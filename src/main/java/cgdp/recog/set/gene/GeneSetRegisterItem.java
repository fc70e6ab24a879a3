/*
 * Menu item labelled "Create gene set..." that sends its clicks to the given listener. When run as
 * a command, it asks the mediator to register a set for the selected project's name.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Gene set register item.
 * 
 */
public class GeneSetRegisterItem extends JMenuItem implements CommandImpl {

    private MediatorImpl mediator;

    public GeneSetRegisterItem(ActionListener l, MediatorImpl mediator) {
        super("Create gene set...");
        this.mediator = mediator;
        addActionListener(l);
    }

    public void execute() {
        Project project = ProjectAccesser.getSelectedProject();
        mediator.registerSetByClusterList(
                5, project.getProjectName());
    }

}
