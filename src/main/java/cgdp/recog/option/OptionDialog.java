/*
 * Builds a modal dialog whose tab panels hold widget copies of the settings; nothing reaches
 * OptionValues until apply copies the widgets into it. apply then writes the file through
 * OptionTbl and asks the mediator to refresh the PPM. The tabs array must keep the same order as
 * the tabbed pane, because check selects a failing tab by its array index and apply casts tabs[0]
 * and tabs[1] to their panel types. The Default button resets only the widgets of the visible tab.
 */
package cgdp.recog.option;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.TabPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog of the settings, one tab per topic ("PPM": colors and view of the cells,
 * "Neighboring Cluster"). OK checks every tab, stores the values and writes the settings.
 */
public class OptionDialog extends AbstractApplyDialog {

	/**
	 * Records the stack trace when writing the settings fails.
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(OptionDialog.class);

	/**
	 * Told to refresh the PPM after OK.
	 */
	private MediatorImpl mediator;

	private JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * Index i is both the array slot and the tab index in tabbedPane.
	 */
	private TabPanel[] tabs;

	public OptionDialog(Frame owner, MediatorImpl mediator) {
		super(owner);
		this.mediator = mediator;
		setTitle("Option");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		tabs = new TabPanel[] { new PPMOptionPanel(this), new NeighborOptionPanel(this, mediator) };
		tabbedPane.addTab("PPM", tabs[0]);
		tabbedPane.addTab("Neighboring Cluster", tabs[1]);
		JButton defaultButton = new JButton("Default");
		// Resets only the selected tab's widgets; the stored values change only on OK.
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected component is a plain Component, so each panel type is tested before
				// the cast.
				Component tab = tabbedPane.getSelectedComponent();
				if (tab instanceof PPMOptionPanel) ((PPMOptionPanel) tab).changeDefault();
				if (tab instanceof NeighborOptionPanel) ((NeighborOptionPanel) tab).changeDefault();
			}
		});
		// The tabbed pane spans both columns and takes all spare space, with Default at the lower
		// left and the OK/Cancel panel at the lower right.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
		getContentPane().add(defaultButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		// pack sizes the dialog before it is centred on the owner.
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the tab of the title.
	 */
	public void setSelectedTab(String tabTitle) {
		// An unknown title gives -1 and leaves the current tab shown.
		int index = tabbedPane.indexOfTab(tabTitle);
		if (index != -1) {
			tabbedPane.setSelectedIndex(index);
		}
	}

	protected boolean check() {
		// Stops at the first tab that fails and shows it; later tabs are not checked.
		for (int i = 0; i < tabs.length; i++) {
			if (!tabs[i].check()) {
				tabbedPane.setSelectedIndex(i);
				return false;
			}
		}
		return true;
	}

	protected boolean apply() {
		((PPMOptionPanel) tabs[0]).updateParameters();
		((NeighborOptionPanel) tabs[1]).updateParameters();
		// A write failure is reported but still returns true, so the new values stay in force in
		// memory for this session.
		try {
			OptionTbl.getInstance().writeOption();
		} catch (IOException e) {
			String message = "Fail to save options.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(this, message);
		}
		// Runs whether or not the file was written.
		this.mediator.updateFromPPMSetting();
		return true;
	}

	/**
	 * The colors and view flags of the PPM cells.
	 */
	private static class PPMOptionPanel extends TabPanel {

		/**
		 * Parallel to COLOR_NAMES: the key and label at the same index belong together, and
		 * FLAG_KEYS and FLAG_NAMES pair up the same way.
		 */
		private static final String[] COLOR_KEYS = { "IngroupColor", "OutgroupColor", "OutergroupColor",
				"OutgroupIngroupColor", "SearchResultColor", "BorderLineColor", "SelectLine1Color",
				"SelectLine2Color", "GeneCountColor" };

		private static final String[] COLOR_NAMES = { "Ingroup", "Outgroup", "Outgroup (equal to ingroup)",
				"Outgroup (as ingroup)", "Search result", "Border line", "Selected line 1", "Selected line 2",
				"Gene count" };

		private static final String[] FLAG_KEYS = { "BorderLineView", "GeneNameView", "OutgroupAsIngroupFlag",
				"GeneCountColorFlag" };

		private static final String[] FLAG_NAMES = { "Show border lines", "Show gene names",
				"Show outgroup genes like ingroup genes", "Color cells by gene count" };

		/**
		 * Each button's background is the colour being edited, read back in updateParameters.
		 */
		private JButton[] colorButtons = new JButton[COLOR_KEYS.length];

		private JCheckBox[] flagCheckBoxes = new JCheckBox[FLAG_KEYS.length];

		/**
		 * Bounded to 1..9999 in steps of 1; the initial 1 is replaced from the options in the
		 * constructor.
		 */
		private JSpinner minCountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));

		PPMOptionPanel(Component parent) {
			super(parent);
			setLayout(new GridBagLayout());
			OptionValues values = OptionTbl.getInstance().getOptionValues();
			int row = 0;
			// Rows run in order: one per colour, then the minimum-count spinner, then one per
			// flag.
			for (int i = 0; i < COLOR_KEYS.length; i++, row++) {
				final JButton button = new JButton();
				button.setPreferredSize(new Dimension(60, 20));
				button.setBackground(ColorUtil.str2Color(values.get(COLOR_KEYS[i])));
				// Copied to a final local so the listener can use it as the chooser title.
				final String name = COLOR_NAMES[i];
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The chooser returns null on cancel, which keeps the old colour.
						Color color = JColorChooser.showDialog(button, name, button.getBackground());
						if (color != null) button.setBackground(color);
					}
				});
				colorButtons[i] = button;
				add(new JLabel(name), 0, row, 1);
				add(button, 1, row, 1);
			}
			add(new JLabel("Minimum gene count"), 0, row, 1);
			add(minCountSpinner, 1, row++, 1);
			minCountSpinner.setValue(new Integer(values.getGeneCountColorMinCount()));
			for (int i = 0; i < FLAG_KEYS.length; i++, row++) {
				// Boolean.valueOf gives false for null, so OutgroupAsIngroupFlag and
				// GeneCountColorFlag, which have no default, start unchecked until saved as true.
				flagCheckBoxes[i] = new JCheckBox(FLAG_NAMES[i], Boolean.valueOf(values.get(FLAG_KEYS[i])).booleanValue());
				add(flagCheckBoxes[i], 0, row, 2);
			}
		}

		/**
		 * Column 0 takes the spare width, and a width of 2 lets a check box span both columns.
		 */
		private void add(Component component, int x, int y, int width) {
			add(component, new GridBagConstraints(x, y, width, 1, x == 0 ? 1.0 : 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10, 2, 10), 0, 0));
		}

		/**
		 * Flags without a default become unchecked; the minimum count resets to 2.
		 */
		protected void changeDefault() {
			for (int i = 0; i < COLOR_KEYS.length; i++) {
				colorButtons[i].setBackground(ColorUtil.str2Color(OptionValues.getDefault(COLOR_KEYS[i])));
			}
			for (int i = 0; i < FLAG_KEYS.length; i++) {
				flagCheckBoxes[i].setSelected(Boolean.valueOf(OptionValues.getDefault(FLAG_KEYS[i])).booleanValue());
			}
			minCountSpinner.setValue(Integer.valueOf(OptionValues.getDefault("GeneCountColorMinCount")));
		}

		/**
		 * Nothing to validate: colours come from the chooser and the spinner model bounds the
		 * count.
		 */
		public boolean check() {
			return true;
		}

		/**
		 * Writes into the in-memory values only; OptionDialog.apply saves them to the file
		 * afterwards.
		 */
		protected void updateParameters() {
			OptionValues values = OptionTbl.getInstance().getOptionValues();
			for (int i = 0; i < COLOR_KEYS.length; i++) {
				values.set(COLOR_KEYS[i], ColorUtil.color2Str(colorButtons[i].getBackground()));
			}
			for (int i = 0; i < FLAG_KEYS.length; i++) {
				values.set(FLAG_KEYS[i], String.valueOf(flagCheckBoxes[i].isSelected()));
			}
			values.set("GeneCountColorMinCount", String.valueOf(minCountSpinner.getValue()));
		}
	}
}
