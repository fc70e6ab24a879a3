/*
 * Modal dialog, kept as one instance, for the clustering condition. createInstance builds it and
 * getInstance returns it. updateValue fills the fields from a condition, or from a default one
 * when none is given. check validates the input, and createHClustCondition reads the fields back
 * into a new condition. Cutoff values are stored as fractions and shown as percents, so they are
 * multiplied by 100 on the way in and divided by 100 on the way out.
 */
package cgdp.recog.hcluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefType;
import cgdp.recog.calc.ProfilePanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks the condition of the phylogenetic pattern clustering (PhyloPatClust): where it runs, the
 * target (cluster or sub-cluster), the minimum number of organisms, the cutoffs (in percent), the
 * profile and the distance.
 */
public class HClustDialog extends AbstractApplyDialog {

	/**
	 * The labels are used both as row captions and inside the error messages of check, so a
	 * message always names the field as it is shown.
	 */
	private static final String MIN_EXIST = "Minimum number of organisms";
	private static final String CUTOFF = "Cut off(%)";
	private static final String MISS_DIST_RATIO = "Miss Dist Ratio(%)";
	private static final String PROBCUT = "Probability Cutoff(%)";

	/**
	 * Replaced on every createInstance call. It is null until the first call.
	 */
	private static HClustDialog instance;

	private JRadioButton localButton = new JRadioButton("Local");
	private JRadioButton serverButton = new JRadioButton("Server");
	private JRadioButton clusterButton = new JRadioButton("Cluster");
	private JRadioButton subClusterButton = new JRadioButton("Sub cluster");
	private JTextField minExistField = new JTextField(6);
	private JTextField cutoffField = new JTextField(6);
	private JTextField missDistRatioField = new JTextField(6);
	private JTextField probCutField = new JTextField(6);
	private JCheckBox filteredCheckBox = new JCheckBox("Only the clusters shown (filtered)");
	private JCheckBox cacheCheckBox = new JCheckBox("Use the cached result");
	private ProfilePanel profilePanel;

	private HClustDialog(Frame parent) {
		super(parent);
		setTitle("Phylogenetic Pattern Clustering (PhyloPatClust)");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		profilePanel = new ProfilePanel(this);

		// Button groups keep Local/Server and Cluster/Sub cluster each mutually exclusive.
		ButtonGroup envGroup = new ButtonGroup();
		envGroup.add(localButton);
		envGroup.add(serverButton);
		ButtonGroup targetGroup = new ButtonGroup();
		targetGroup.add(clusterButton);
		targetGroup.add(subClusterButton);
		// Switching between Local and Server re-enables the fields that belong to each
		// environment.
		ActionListener envListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEnabledByEnv();
			}
		};
		localButton.addActionListener(envListener);
		serverButton.addActionListener(envListener);

		getContentPane().setLayout(new GridBagLayout());
		// Each addRow call takes the next grid row, so the button panel ends up in the row after
		// the last field.
		int row = 0;
		addRow(row++, new JLabel("Execute"), localButton, serverButton);
		addRow(row++, new JLabel("Target"), clusterButton, subClusterButton);
		addRow(row++, new JLabel(MIN_EXIST), minExistField, null);
		addRow(row++, new JLabel(CUTOFF), cutoffField, null);
		addRow(row++, new JLabel(MISS_DIST_RATIO), missDistRatioField, null);
		addRow(row++, new JLabel(PROBCUT), probCutField, null);
		addRow(row++, profilePanel, null, null);
		addRow(row++, filteredCheckBox, null, null);
		addRow(row++, cacheCheckBox, null, null);
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, row, 3, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Places up to three components in one grid row. When c2 is null, c1 spans all three columns,
	 * as the profile panel and the check boxes do. When only c3 is null, c2 spans columns 1 and 2,
	 * as the text fields do.
	 */
	private void addRow(int row, JComponent c1, JComponent c2, JComponent c3) {
		int width = c2 == null ? 3 : 1;
		getContentPane().add(c1, new GridBagConstraints(0, row, width, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		if (c2 != null) {
			getContentPane().add(c2, new GridBagConstraints(1, row, c3 == null ? 2 : 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		}
		if (c3 != null) {
			getContentPane().add(c3, new GridBagConstraints(2, row, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		}
	}

	public static void createInstance(Frame parent, MediatorImpl mediator) {
		instance = new HClustDialog(parent);
	}

	public static HClustDialog getInstance() {
		return instance;
	}

	/**
	 * @param organismCodeSet organisms whose properties can be chosen
	 * @param isOutgroup whether the clustering has an outgroup (then the target can be chosen)
	 * @param condition the last condition, or null
	 */
	public void updateValue(HashSet organismCodeSet, boolean isOutgroup, HClustCondition condition) {
		setCancel();
		if (condition == null) {
			// With no earlier condition, the fields show the defaults of a new HClustCondition.
			condition = new HClustCondition();
		}
		serverButton.setSelected(condition.isServer());
		localButton.setSelected(!condition.isServer());
		clusterButton.setSelected(condition.isModeCluster());
		subClusterButton.setSelected(!condition.isModeCluster());
		// The target buttons still show the condition's mode even when disabled, so the mode is
		// read back unchanged without an outgroup.
		clusterButton.setEnabled(isOutgroup);
		subClusterButton.setEnabled(isOutgroup);
		minExistField.setText(String.valueOf(condition.getMinExist()));
		// A fraction is shown as a percent, e.g. a cutoff of 0.5 appears as "50.0".
		cutoffField.setText(String.valueOf(condition.getCutoff() * 100));
		missDistRatioField.setText(String.valueOf(condition.getMissDistRatio() * 100));
		probCutField.setText(String.valueOf(condition.getProbabilityCutoff() * 100));
		filteredCheckBox.setSelected(condition.isTargetFilteredClusterList());
		cacheCheckBox.setSelected(condition.isUseCache());
		profilePanel.setSelectPattern(condition.isPattern());
		profilePanel.updateValue(organismCodeSet, condition.getInfoTitle(), condition.getDistName());
		// setSelected fires no ActionEvent, so the enabled state is synced by hand after the
		// environment buttons change.
		setEnabledByEnv();
		// Packs again because the profile panel may have changed its contents.
		pack();
	}

	private void setEnabledByEnv() {
		// The probability cutoff applies only to server runs, and the filtered option only to
		// local runs.
		probCutField.setEnabled(serverButton.isSelected());
		filteredCheckBox.setEnabled(localButton.isSelected());
	}

	/**
	 * Throws NumberFormatException on empty or non-numeric text. Callers catch it or rely on check
	 * having passed first.
	 */
	private static double parse(JTextField field) {
		return Double.parseDouble(field.getText().trim());
	}

	protected boolean check() {
		try {
			// Values such as "0", "-1" or "2.5" are all rejected. Throwing here routes them to the
			// same message as non-numbers.
			if (Integer.parseInt(minExistField.getText().trim()) < 1) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			MessageManager.showErrorMessage(this, "Input an integer of 1 or more in ["
					+ MIN_EXIST + "].");
			return false;
		}
		// The percent fields are checked in order and the first bad one stops the check. The range
		// is over 0 and up to 100, so "0" fails and "100" passes. The probability field is checked
		// even while disabled.
		JTextField[] fields = {cutoffField, missDistRatioField, probCutField};
		String[] names = {CUTOFF, MISS_DIST_RATIO,
				PROBCUT};
		for (int i = 0; i < fields.length; i++) {
			try {
				double value = parse(fields[i]);
				if (value <= 0 || value > 100) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				MessageManager.showErrorMessage(this, "Input a number over 0 and up to 100 in ["
						+ names[i] + "].");
				return false;
			}
		}
		// Only a gene-property profile needs a chosen property.
		if (CoefType.isGeneProperty(profilePanel.getProfile()) && profilePanel.getInfoTitle() == null) {
			MessageManager.showErrorMessage(this, "Select a property.");
			return false;
		}
		return true;
	}

	/**
	 * Nothing to store here; the accepted values are read later through createHClustCondition.
	 */
	protected boolean apply() {
		return true;
	}

	/**
	 * Meant to be called after check has passed, since otherwise the parse calls can throw
	 * NumberFormatException.
	 */
	public HClustCondition createHClustCondition() {
		HClustCondition condition = new HClustCondition();
		if (serverButton.isSelected()) {
			condition.setExecEnvServer();
		} else {
			condition.setExecEnvLocal();
		}
		if (clusterButton.isSelected()) {
			condition.setModeCluster();
		} else {
			condition.setModeSubCluster();
		}
		condition.setMinExist(Integer.parseInt(minExistField.getText().trim()));
		// Converts percents back to fractions, e.g. 50 becomes 0.5.
		condition.setCutoff(parse(cutoffField) / 100);
		condition.setMissDistRatio(parse(missDistRatioField) / 100);
		condition.setProbabilityCutoff(parse(probCutField) / 100);
		condition.setProfile(profilePanel.getProfile());
		condition.setInfoTitle(CoefType.isGeneProperty(profilePanel.getProfile()) ? profilePanel
				.getInfoTitle() : null);
		condition.setDistType(profilePanel.getDistTypeForHClust());
		// A checked filter box is ignored for server runs.
		condition.setTargetFilteredClusterList(localButton.isSelected()
				&& filteredCheckBox.isSelected());
		condition.setUseCache(cacheCheckBox.isSelected());
		return condition;
	}
}
