/*
 * A modal OK/Cancel dialog for the neighbouring-cluster search: how many clusters are searched and
 * the largest distance (bp) for genes of one group. The fields start from the table's stored
 * condition, or from a new condition when none is stored. check rejects a count below 1 or a
 * negative range, and apply does no work. The caller builds the result with
 * createNeighboringClustCondition.
 */
package cgdp.recog.neighbor;

import cgdp.recog.data.ClusterTbl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Asks the condition of the neighbouring clusters: how many rows apart clusters are searched and
 * the largest distance (bp) of genes in one group.
 */
public class NeighborClustDialog extends AbstractApplyDialog {

	private static final String CLUSTER_COUNT = "Number of clusters searched";
	private static final String RANGE = "Range (bp)";

	private JTextField clusterCountField = new JTextField(8);
	private JTextField rangeField = new JTextField(8);

	public NeighborClustDialog(Frame parent, ClusterTbl clusterTbl) {
		super(parent);
		setTitle("Neighboring Clusters");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		setCancel();
		// With no stored condition, the fields show the values of a newly built condition.
		NeighboringClustCondition condition = clusterTbl.getNeighboringClustCondition();
		if (condition == null) {
			condition = new NeighboringClustCondition();
		}
		clusterCountField.setText(String.valueOf(condition.getSearchClusterCount()));
		rangeField.setText(String.valueOf(condition.getMaxDistSameGroup()));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel(CLUSTER_COUNT), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		getContentPane().add(clusterCountField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 10), 0, 0));
		getContentPane().add(new JLabel(RANGE), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		getContentPane().add(rangeField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 2, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(parent);
	}

	protected boolean check() {
		// getValue gives -1 for text that is not an integer, so a blank or non-numeric field fails
		// both tests; a range of 0 is accepted.
		if (getValue(clusterCountField) < 1) {
			MessageManager.showErrorMessage(this, "Input an integer of 1 or more in [" + CLUSTER_COUNT + "].");
			return false;
		}
		if (getValue(rangeField) < 0) {
			MessageManager.showErrorMessage(this, "Input an integer of 0 or more in [" + RANGE + "].");
			return false;
		}
		return true;
	}

	/**
	 * Parse failures become -1 so that check can treat them like a negative number.
	 */
	private static int getValue(JTextField field) {
		try {
			return Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	protected boolean apply() {
		return true;
	}

	/**
	 * Reads the fields as they are when called and does not check them; text that is not an
	 * integer yields -1.
	 */
	public NeighboringClustCondition createNeighboringClustCondition() {
		NeighboringClustCondition condition = new NeighboringClustCondition();
		condition.setSearchClusterCount(getValue(clusterCountField));
		condition.setMaxDistSameGroup(getValue(rangeField));
		return condition;
	}
}
