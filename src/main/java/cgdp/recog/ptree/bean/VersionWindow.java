/*
 * A small non-modal dialog showing the title and version from CommonProcess. Both the OK button
 * and the window's close box call mediator.closeVersionWindow, so the mediator decides how the
 * window goes away.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.MediatorImpl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows the viewer's name and version; OK or closing asks the mediator to close it.
 */
public class VersionWindow extends JDialog
{
	public VersionWindow(final MediatorImpl mediator)
	{
		setTitle("Version Information");
		// The window does not close itself; closing is left to the listener below, which routes it
		// through the mediator.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				mediator.closeVersionWindow();
			}
		});
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
		panel.add(new JLabel(CommonProcess.getPtreeTitle() + " "
				+ CommonProcess.getVersion(), SwingConstants.CENTER), BorderLayout.CENTER);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mediator.closeVersionWindow();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		// A null argument centres the dialog on the screen, because the dialog has no owner.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
