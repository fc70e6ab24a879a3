/*
 * Two-row panel: an all-ranks box above one box per rank name. Callers load state with updateValue
 * and read it with isAllRank and getSelectedRankSet. While all ranks is checked the individual
 * boxes are disabled but keep their checks, so getSelectedRankSet still returns them.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.data.RankDif;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Chooses the ranks to show: all, or the checked ones.
 */
public class RankCheckBoxPanel extends JPanel implements ActionListener {

	private JCheckBox allRankCheckBox = new JCheckBox("All ranks");
	/**
	 * One box per RANKS entry except the last, which gets none; with eight entries, seven boxes
	 * are made.
	 */
	private JCheckBox[] rankCheckBoxes = new JCheckBox[RankDif.RANKS.length - 1];

	public RankCheckBoxPanel() {
		super(new GridLayout(0, 1));
		allRankCheckBox.addActionListener(this);
		add(allRankCheckBox);
		JPanel rankPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < rankCheckBoxes.length; i++) {
			rankCheckBoxes[i] = new JCheckBox(RankDif.RANKS[i]);
			rankPanel.add(rankCheckBoxes[i]);
		}
		add(rankPanel);
	}

	public void updateValue(boolean allRank, Set rankSet) {
		allRankCheckBox.setSelected(allRank);
		for (int i = 0; i < rankCheckBoxes.length; i++) {
			rankCheckBoxes[i].setSelected(rankSet.contains(RankDif.RANKS[i]));
		}
		// setSelected fires no action event, so the enabled state is refreshed here explicitly.
		updateEnabled();
	}

	public boolean isAllRank() {
		return allRankCheckBox.isSelected();
	}

	public Set getSelectedRankSet() {
		Set set = new HashSet();
		for (int i = 0; i < rankCheckBoxes.length; i++) {
			if (rankCheckBoxes[i].isSelected()) {
				set.add(RankDif.RANKS[i]);
			}
		}
		return set;
	}

	private void updateEnabled() {
		for (int i = 0; i < rankCheckBoxes.length; i++) {
			rankCheckBoxes[i].setEnabled(!isAllRank());
		}
	}

	public void actionPerformed(ActionEvent e) {
		updateEnabled();
	}
}
