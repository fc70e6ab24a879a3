/*
 * A modal OK/Cancel dialog for choosing a distance between the given bounds. A slider of STEPS
 * positions writes the matching distance into a text field. check accepts only a number within the
 * bounds, and the chosen value is exposed only through getThreshold.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Asks the distance up to which the clusters of each subtree of the phylogenetic pattern
 * clustering are merged.
 */
public class MergeAllExecuteDialog extends AbstractApplyDialog {

	/**
	 * The slider resolution is (maxDist - minDist) / 1000 per step.
	 */
	private static final int STEPS = 1000;

	private double minDist;
	private double maxDist;
	private JSlider slider = new JSlider(0, STEPS, 0);
	private JTextField thresholdField = new JTextField(10);

	public MergeAllExecuteDialog(Frame parent, MediatorImpl mediator, ClusterTbl clusterTbl,
			double minDist, double maxDist) {
		super(parent);
		this.minDist = minDist;
		this.maxDist = maxDist;
		setTitle("Merge clusters");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		setCancel();
		thresholdField.setText(String.valueOf(minDist));
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The field follows the slider; for minDist 0, maxDist 2 and position 250, it
				// shows 0.5. Typing in the field does not move the slider.
				thresholdField.setText(String.valueOf(MergeAllExecuteDialog.this.minDist
						+ (MergeAllExecuteDialog.this.maxDist - MergeAllExecuteDialog.this.minDist)
						* slider.getValue() / STEPS));
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("Merge the clusters of each subtree not higher than the distance ("
				+ minDist + " - " + maxDist + ")"), new GridBagConstraints(0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(slider, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
		getContentPane().add(thresholdField, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(parent);
	}

	protected boolean check() {
		try {
			double threshold = getThreshold();
			// Both bounds are inclusive, and "NaN" parses but fails both comparisons.
			if (threshold >= minDist && threshold <= maxDist) {
				return true;
			}
		} catch (NumberFormatException e) {
		}
		// Reached both for values out of range and for text that is not a number.
		MessageManager.showErrorMessage(this, "Input a distance from " + minDist + " to " + maxDist + ".");
		return false;
	}

	/**
	 * Nothing is applied here; the value is only read back through getThreshold.
	 */
	protected boolean apply() {
		return true;
	}

	/**
	 * Parses the field on each call and throws NumberFormatException on bad text, so it is meant
	 * to be called after check has passed.
	 */
	public double getThreshold() {
		return Double.parseDouble(thresholdField.getText().trim());
	}
}
