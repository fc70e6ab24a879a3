/*
 * Padded panel holding one button that fills it; a click passes the project selected at that
 * moment to the mediator's setBaseCluster.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.ProjectAccesser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Chooses the base clustering of the selected server project, whose organisms are then grouped
 * as it ran them.
 */
public class BaseClusterSearchPanel extends JPanel implements ActionListener {

	private MediatorImpl mediator;
	private JButton baseClusterButton = new JButton("Base Clustering...");

	public BaseClusterSearchPanel(MediatorImpl mediator) {
		super(new BorderLayout());
		this.mediator = mediator;
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		baseClusterButton.addActionListener(this);
		add(baseClusterButton, BorderLayout.CENTER);
	}

	/**
	 * Overridden because JPanel.setEnabled does not reach child components; without this the
	 * button would stay clickable in a disabled panel.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		baseClusterButton.setEnabled(enabled);
	}

	public void actionPerformed(ActionEvent e) {
		// The project is looked up at click time, so later project changes are followed.
		mediator.setBaseCluster(ProjectAccesser.getSelectedProject());
	}
}
