/*
 * Menu item whose command asks the mediator to register a set built from the captured gene
 * entries. It uses the parent component and the name of the currently selected project.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JMenuItem;

public class GeneSetAddItem extends JMenuItem implements CommandImpl {

	private Component parent; 

	private MediatorImpl mediator;

	private List geneInfoList;

	public GeneSetAddItem(ActionListener actionListener, MediatorImpl mediator, 
			Component parent, String title, List geneInfoList) {
		super(title);
		this.addActionListener(actionListener);
		this.parent = parent;
		this.mediator = mediator;
		this.geneInfoList = geneInfoList;
	}

	public void execute() {
		// execute needs a selected project, because a null project would throw on getProjectName.
		Project project = ProjectAccesser.getSelectedProject();
		mediator.registerSetByGeneInfo(parent, 14,
			 project.getProjectName(), geneInfoList);
	}
}
