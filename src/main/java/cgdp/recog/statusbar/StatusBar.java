/*
 * Shows a status row: memory display, genome count and cluster count on the left, with a hidden
 * progress icon and info button on the right. Runnables queued through addInfoRunTask make the
 * info button visible; each click runs the oldest one on the event thread and hides the button
 * once the queue is empty. Clicking the progress icon while SingleTaskManager reports a running
 * task hides the icon and reopens that task's progress dialog.
 */
package cgdp.recog.statusbar;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.SingleTaskManager;
import cgdp.recog.system.OS;
import cgdp.recog.update.VersionUpTask;
import cgdp.recog.util.JLicenserTool;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatusBar extends JPanel implements ActionListener {

	/**
	 * Registers with the mediator, then builds the components; the show, update and clear methods
	 * dereference fields set in init.
	 */
	public StatusBar(MediatorImpl m) {
		mediator = m;
		mediator.register(this);
		init();
	}
	
	private void init() {
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
		memoryArea = new MemoryArea(mediator);
		taxonomyCountLabel = new JLabel();
		patternCountLabel = new JLabel();
		infoButton = new JButton();
		// If the icon cannot be loaded the button falls back to the text "Info". It stays hidden
		// until a task is queued.
		try {
			infoButton.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/info2.png")));
			infoButton.setMargin(new Insets(0, 0, 0, 0));
		}
		catch (Exception e) {
			infoButton.setText("Info");
		}
		infoButton.setVisible(false);
		infoButton.addActionListener(this);
		leftPanel.add(memoryArea);
		leftPanel.add(Box.createHorizontalStrut(10));
		leftPanel.add(taxonomyCountLabel);
		leftPanel.add(Box.createHorizontalStrut(10));
		leftPanel.add(patternCountLabel);
		progressLabel = createProgressLabel();
		// On macOS the progress label and info button get a 20-pixel right inset; elsewhere it
		// stays 0.
		if (OS.isMac()) {
			rightMargin = 20;
		}
		// One row of three cells: the left panel stretches horizontally at the west, while the
		// progress label and info button keep their natural size at the east. Each cell has weight
		// 1, so extra width is shared among all three.
		setLayout(new GridBagLayout());
		add(leftPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(progressLabel, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, rightMargin), 0, 0));
		add(infoButton, new GridBagConstraints(2, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, rightMargin), 0, 0));
	}
	 
	public void setVisibledProgressLabel(boolean flag) {
		progressLabel.setVisible(flag);
	}

	/**
	 * The label starts hidden. If the icon fails to load, the exception is swallowed and the label
	 * comes back without icon or click handler, so clicking it does nothing.
	 */
	private JLabel createProgressLabel() {
		JLabel l = new JLabel();
		l.setVisible(false);
		try {
			l.setIcon(new ImageIcon(JLicenserTool.getResource("cgdp.recog.startup.Startup", "images/progress.gif")));
			l.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					SingleTaskManager stm = SingleTaskManager.getInstance();
					if (stm.isExecuteTask()) {
						setVisibledProgressLabel(false);
						stm.getProgressDialog().setVisible(true);
					}
				}
			});
		}
		catch (Exception e) {
		}
		return l;
	}
	
	public void showTaxonomyCount() {
		int count = mediator.getTaxonomyCount();
		String str = "Number of Genomes: " + count;
		taxonomyCountLabel.setText(str);
	}
	
	/**
	 * A VersionUpTask replaces any queued task that equalsTask matches, and the new one goes to
	 * the end. Example: queue [A, V1] plus V2 matching V1 gives [A, V2]. Other Runnables are
	 * appended even if already queued.
	 */
	public void addInfoRunTask(Runnable r) {
		if (r instanceof VersionUpTask) {
			VersionUpTask vurtT2 = indexOfRunTask((VersionUpTask) r);
			if (vurtT2 != null) {
				infoRunList.remove(vurtT2);
			}
		}
		infoRunList.add(r);
		infoButton.setVisible(true);
	}
	
	/**
	 * Linear scan returning the first queued VersionUpTask that equalsTask matches, or null;
	 * entries of other types are skipped.
	 */
	private VersionUpTask indexOfRunTask(VersionUpTask alt) {
		for (Iterator it = infoRunList.iterator(); it.hasNext();) {
			Runnable r = (Runnable) it.next();
			if (!(r instanceof VersionUpTask)) {
				continue;
			}
			VersionUpTask vurtT1 = (VersionUpTask) r;
			if (vurtT1.equalsTask(alt)) {
				return vurtT1;
			}
		}
		return null;
	}
	
	/**
	 * The label's suffix depends on the intensive option and that mode's limit flag. Example:
	 * intensive on, limited, 250 viewed gives "Number of Clusters (Limited): 250".
	 */
	public void showPatternCount() {
		String str = "Number of Clusters";
		if (OptionTbl.getInstance().getOptionValues().isIntensive()) {
			str += mediator.isLimitNoListForAggregate() ? " (Limited): " : ": ";
		}
		else {
			str += mediator.isLimitNoListForDisaggregate() ? " (Limited): " : ": ";
		}
		int countT = mediator.getViewCount();
		String strT = str + countT;
		patternCountLabel.setText(strT);
	}
	
	public void updateMemory() {
		memoryArea.repaint();
	}
	
	public void clearInfo() {
		taxonomyCountLabel.setText("");
		patternCountLabel.setText("");
	}

	private boolean isInfo() {
		return !infoRunList.isEmpty();
	}
	
	/**
	 * Takes the oldest task, schedules it on the event thread and removes it right away, so the
	 * button reflects the remaining queue. remove(Object) drops the first equal entry, which is
	 * the one at index 0.
	 */
	private void showInfo() {
		if (!isInfo()) {
			return;
		}
		Runnable r = (Runnable) infoRunList.get(0);
		SwingUtilities.invokeLater(r);
		infoRunList.remove(r);
		updateInfoButtonStatus();
	}

	private void updateInfoButtonStatus() {
		infoButton.setVisible(isInfo());
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == infoButton) {
			showInfo();
		}
	}
	
	private MediatorImpl mediator;
	
	private MemoryArea memoryArea;
	
	private JLabel taxonomyCountLabel;
	
	private JLabel patternCountLabel;

	private JButton infoButton;
	
	/**
	 * FIFO queue of pending Runnables; index 0 runs first.
	 */
	private List infoRunList = new ArrayList(); 
	
	private JLabel progressLabel;
	
	/**
	 * Right inset for the progress label and info button; set to 20 on macOS in init.
	 */
	private int rightMargin = 0; 
}
