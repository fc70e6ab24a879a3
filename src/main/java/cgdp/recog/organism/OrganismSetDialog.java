/*
 * Collects a name for an organism set and, when editing, a pruned organism list. It changes no set
 * itself: after it closes, the caller reads getOrganismSetName, the isNew, isOverwrite and isAdd
 * flags, and getOrganismList. One of the two updateValue methods must run before it is shown. Each
 * sets the mode through the organismSet field, refills the names, and shows either the
 * overwrite/add option or the organism table.
 */
package cgdp.recog.organism;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.OverwriteAddOptionPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Modal dialog for an organism set. Made from selected organisms it asks for a name: a new name
 * makes a new set, the name of a set overwrites it or adds to it. Opened on a set it edits the
 * name and removes organisms.
 */
public class OrganismSetDialog extends AbstractApplyDialog {

	private JComboBox nameComboBox = new JComboBox();

	private OverwriteAddOptionPanel optionPanel = new OverwriteAddOptionPanel();

	private OrganismTableModel tableModel = new OrganismTableModel();

	private JTable table = new JTable(tableModel);

	private JButton removeButton = new JButton("Remove");

	private JScrollPane scrollPane = new JScrollPane(table);

	/** The set edited, null when a set is made from organisms. */
	private OrganismSet organismSet;

	public OrganismSetDialog(Frame owner) {
		super(owner);
		setTitle("Organism Set");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		// Editable so that a new name can be typed as well as an existing one picked.
		nameComboBox.setEditable(true);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes rows only from the dialog's copy; the edited set is untouched until the
				// caller applies getOrganismList.
				tableModel.remove(table.getSelectedRows());
			}
		});
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(new JLabel("Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		getContentPane().add(nameComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		getContentPane().add(optionPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
		getContentPane().add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 5, 10), 0, 0));
		getContentPane().add(removeButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
	}

	/**
	 * For a set made from the selected organisms of the analysis.
	 */
	public void updateValue(String clusterId) {
		// Null marks create mode, which check, isNew, isOverwrite and isAdd all test.
		this.organismSet = null;
		fillNames();
		// Starts with an empty name, so check refuses OK until a name is typed or picked.
		nameComboBox.setSelectedItem("");
		optionPanel.setVisible(true);
		scrollPane.setVisible(false);
		removeButton.setVisible(false);
		// Packs after the visibility changes so the dialog resizes to the parts shown in this
		// mode.
		pack();
		setLocationRelativeTo(getParent());
	}

	/**
	 * For editing the set.
	 */
	public void updateValue(OrganismSet organismSet, String clusterId) {
		this.organismSet = organismSet;
		fillNames();
		nameComboBox.setSelectedItem(organismSet.getName());
		// Passes a copy, so Remove works on the dialog's own list.
		tableModel.setOrganismList(new java.util.ArrayList(organismSet.getOrganismList()));
		optionPanel.setVisible(false);
		scrollPane.setVisible(true);
		removeButton.setVisible(true);
		pack();
		setLocationRelativeTo(getParent());
	}

	private void fillNames() {
		nameComboBox.removeAllItems();
		// Refilled at each opening so the names offered match the group's current sets.
		for (Iterator it = OrganismSetGroup.getInstance().getOrganismSetList().iterator(); it.hasNext();) {
			nameComboBox.addItem(((OrganismSet) it.next()).getName());
		}
	}

	protected boolean check() {
		String name = getOrganismSetName();
		// Rejects a blank or all-space name in both modes, since getOrganismSetName trims.
		if (name.length() == 0) {
			MessageManager.showErrorMessage(this, "Input organism set name.");
			return false;
		}
		if (this.organismSet != null) {
			OrganismSet set = OrganismSetGroup.getInstance().getOrganismSet(name);
			// Compared by identity: keeping the edited set's own name passes, while renaming to
			// another set's name fails. In create mode an existing name is allowed, as it means
			// overwrite or add.
			if (set != null && set != this.organismSet) {
				MessageManager.showErrorMessage(this, "Organism set [" + name + "] already exists.");
				return false;
			}
			// An edit that removed every organism is refused.
			if (tableModel.getRowCount() == 0) {
				MessageManager.showErrorMessage(this, "An organism set needs an organism.");
				return false;
			}
		}
		return true;
	}

	protected boolean apply() {
		return true;
	}

	public String getOrganismSetName() {
		// Reads the editor rather than the selection, so typed text counts before it is committed
		// to the combo box; null becomes "".
		Object name = nameComboBox.getEditor().getItem();
		return name == null ? "" : name.toString().trim();
	}

	private boolean isExistName() {
		return OrganismSetGroup.getInstance().containsOrganismSet(getOrganismSetName());
	}

	/**
	 * @return true when a set of a new name is made
	 */
	public boolean isNew() {
		// The three flags exclude each other and are all false in edit mode; e.g. in create mode
		// with an existing name and the overwrite option off, only isAdd is true.
		return organismSet == null && !isExistName();
	}

	public boolean isOverwrite() {
		return organismSet == null && isExistName() && optionPanel.isOverwrite();
	}

	public boolean isAdd() {
		return organismSet == null && isExistName() && !optionPanel.isOverwrite();
	}

	/**
	 * @return the organisms left in the edited set
	 */
	public List getOrganismList() {
		return tableModel.getOrganismList();
	}
}
