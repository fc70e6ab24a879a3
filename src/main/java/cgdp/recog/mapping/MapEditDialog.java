/*
 * A modal dialog, held as one shared instance, that edits an existing contig mapping of an
 * organism or makes a new one. updateValue fills the organism combo. loadOrganism then reads that
 * organism's contigs and mappings, and loadMapConf builds groupMap (chromosome number to
 * ContigGapGroup) and lists the contigs no group holds. The buttons move contigs between that list
 * and the table of the current chromosome. showGroup writes the end gap field back into the group
 * it leaves before it shows the next one. On OK, check validates the input, and the caller reads
 * the result through createMapCondition.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ListSelectUtil;
import cgdp.recog.util.ListTable;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edits a contig mapping of an incomplete genome: the contigs of each built chromosome in order,
 * their direction and the gaps between them; an existing mapping can be renamed or deleted.
 */
public class MapEditDialog extends AbstractApplyDialog implements ActionListener {

	private static final ApplicationLogger logger = new ApplicationLogger(MapEditDialog.class);

	/**
	 * Null until createInstance runs, so getInstance returns null before then.
	 */
	private static MapEditDialog instance;

	private JComboBox organismComboBox = new JComboBox();
	private JComboBox mapConfComboBox = new JComboBox();
	private JCheckBox deleteCheckBox = new JCheckBox("Delete this mapping");
	private JTextField nameField = new JTextField(20);
	private JComboBox chromosomeComboBox = new JComboBox();
	private JButton addChromosomeButton = new JButton("Add");
	private JButton removeChromosomeButton = new JButton("Remove");
	private DefaultListModel contigListModel = new DefaultListModel();
	private JList contigList = new JList(contigListModel);
	private ContigGapTableModel contigGapTableModel = new ContigGapTableModel();
	private ListTable contigGapTable = new ListTable(contigGapTableModel);
	private JButton addButton = new JButton(">");
	private JButton removeButton = new JButton("<");
	private JButton upButton = new JButton("Up");
	private JButton downButton = new JButton("Down");
	private JTextField endGapField = new JTextField(8);

	/**
	 * When false the mapping combo stays empty, so loadMapConf and createMapCondition take the
	 * new-mapping path.
	 */
	private boolean edit;
	/**
	 * True while code refills a combo; actionPerformed ignores combo events then, so
	 * removeAllItems and addItem do not start a reload halfway through a fill.
	 */
	private boolean loading = false;
	/**
	 * Contig id to {sequence name, length}, as built by MappingUtil.createContigMap.
	 */
	private Map contigMap = new HashMap();
	private List mapConfList = new ArrayList();
	/** chromosome number -> ContigGapGroup */
	private Map groupMap = new LinkedHashMap();
	/**
	 * The group shown in the table; null means showGroup has no end gap to write back.
	 */
	private ContigGapGroup currentGroup;

	private MapEditDialog(Frame parent) {
		super(parent);
		setTitle("Contig mapping");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		// Column 1 holds the direction, so its editor offers only the two direction constants.
		contigGapTable.setEditor(1, new DefaultCellEditor(new JComboBox(new String[] {
				ContigGap.DIRECTION_PLUS, ContigGap.DIRECTION_MINUS})));
		contigGapTable.setViewPortPreferredSize(new Dimension(300, 250));
		JScrollPane contigScrollPane = new JScrollPane(contigList);
		contigScrollPane.setPreferredSize(new Dimension(200, 250));
		JComponent[] buttons = {organismComboBox, mapConfComboBox, chromosomeComboBox,
				addChromosomeButton, removeChromosomeButton, addButton, removeButton, upButton,
				downButton};
		// Both kinds need this dialog as listener, but addActionListener is not declared on
		// JComponent, hence the cast by type.
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] instanceof JButton) {
				((JButton) buttons[i]).addActionListener(this);
			} else {
				((JComboBox) buttons[i]).addActionListener(this);
			}
		}
		JPanel buttonPanel = new JPanel(new GridLayout(4, 1, 0, 5));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		buttonPanel.add(upButton);
		buttonPanel.add(downButton);

		getContentPane().setLayout(new GridBagLayout());
		addRow(0, new JLabel("Organism"), organismComboBox, null);
		addRow(1, new JLabel("Mapping"), mapConfComboBox, deleteCheckBox);
		addRow(2, new JLabel("Name"), nameField, null);
		JPanel chromosomePanel = new JPanel();
		chromosomePanel.add(chromosomeComboBox);
		chromosomePanel.add(addChromosomeButton);
		chromosomePanel.add(removeChromosomeButton);
		addRow(3, new JLabel("Chromosome"), chromosomePanel, null);
		addRow(4, new JLabel("Contigs not placed"), new JLabel("Contigs of the chromosome"), null);
		JPanel listPanel = new JPanel(new GridBagLayout());
		listPanel.add(contigScrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		listPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		listPanel.add(contigGapTable, new GridBagConstraints(2, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(listPanel, new GridBagConstraints(0, 5, 3, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10), 0, 0));
		addRow(6, new JLabel("Gap after the last contig"), endGapField, null);
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 7, 3, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(parent);
	}

	private void addRow(int row, JComponent c1, JComponent c2, JComponent c3) {
		getContentPane().add(c1, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
		// Without a third component, c2 spans columns 1 and 2.
		getContentPane().add(c2, new GridBagConstraints(1, row, c3 == null ? 2 : 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		if (c3 != null) {
			getContentPane().add(c3, new GridBagConstraints(2, row, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
		}
	}

	public static void createInstance(Frame parent) {
		instance = new MapEditDialog(parent);
	}

	public static MapEditDialog getInstance() {
		return instance;
	}

	/**
	 * @param organismCode the organism, null to choose one of the incomplete genomes
	 * @param edit true to edit an existing mapping, false to make a new one
	 */
	public void updateValue(String organismCode, boolean edit) {
		setCancel();
		this.edit = edit;
		loading = true;
		organismComboBox.removeAllItems();
		// Either just the given organism, or every organism whose contig file is non-empty.
		List codes = organismCode != null ? Collections.singletonList(organismCode) : MappingUtil
				.getIncompleteOrganismCodeList();
		for (Iterator it = codes.iterator(); it.hasNext();) {
			organismComboBox.addItem(it.next());
		}
		loading = false;
		// Called directly, because the combo events fired during the fill were suppressed by
		// loading.
		loadOrganism();
	}

	private void loadOrganism() {
		String organismCode = (String) organismComboBox.getSelectedItem();
		loading = true;
		mapConfComboBox.removeAllItems();
		try {
			// An empty combo gives empty maps; on IOException the previous contigMap and
			// mapConfList are kept and an error is shown.
			contigMap = organismCode == null ? new HashMap() : MappingUtil
					.createContigMap(organismCode);
			mapConfList = organismCode == null ? new ArrayList() : MapFacade
					.getMapConfList(organismCode);
		} catch (IOException e) {
			logger.warn("Fail to read the contigs of " + organismCode, e);
			MessageManager.showErrorMessage(getParent(), "Fail to read the contigs.");
		}
		// For a new mapping the combo is left empty, so its selected item is null.
		if (edit) {
			for (Iterator it = mapConfList.iterator(); it.hasNext();) {
				mapConfComboBox.addItem(it.next());
			}
		}
		loading = false;
		mapConfComboBox.setEnabled(mapConfComboBox.getItemCount() > 0);
		deleteCheckBox.setEnabled(mapConfComboBox.getItemCount() > 0);
		deleteCheckBox.setSelected(false);
		loadMapConf();
	}

	private void loadMapConf() {
		MapConf mapConf = (MapConf) mapConfComboBox.getSelectedItem();
		// A fresh map each time; if reading the file fails, it stays empty and gets the default
		// chromosome below.
		groupMap = new LinkedHashMap();
		if (mapConf != null) {
			nameField.setText(mapConf.getName());
			try {
				groupMap = MapFacade.createMapCondition(mapConf).getContigGapGroupMap();
			} catch (IOException e) {
				logger.warn("Fail to read the mapping " + mapConf.getFilename(), e);
			}
		} else {
			// For example, with two existing mappings the default name is "Mapping 3".
			nameField.setText("Mapping " + (mapConfList.size() + 1));
		}
		// Guarantees at least one chromosome, so the keySet().iterator().next() call below has an
		// element.
		if (groupMap.isEmpty()) {
			groupMap.put("1", new ContigGapGroup("1"));
		}
		contigListModel.clear();
		for (Iterator it = contigMap.keySet().iterator(); it.hasNext();) {
			Integer id = (Integer) it.next();
			if (!isPlaced(id.intValue())) {
				// Unplaced contigs get a null group; the group is set when they are added to a
				// chromosome.
				contigListModel.addElement(MapFacade.createContigGap(null, id.intValue(), contigMap));
			}
		}
		// Cleared so that showGroup does not write the end gap field, still showing the previous
		// mapping's value, into a group of this one.
		currentGroup = null;
		updateChromosomeComboBox((String) groupMap.keySet().iterator().next());
	}

	/**
	 * Scans every contig of every group, so loading costs contigs times placed contigs.
	 */
	private boolean isPlaced(int contigId) {
		for (Iterator it = groupMap.values().iterator(); it.hasNext();) {
			for (Iterator gaps = ((ContigGapGroup) it.next()).getContigGapList().iterator(); gaps
					.hasNext();) {
				if (((ContigGap) gaps.next()).getContigId() == contigId) {
					return true;
				}
			}
		}
		return false;
	}

	private void updateChromosomeComboBox(String selectedNo) {
		loading = true;
		chromosomeComboBox.removeAllItems();
		List noList = new ArrayList(groupMap.keySet());
		// Only the combo is sorted; groupMap keeps insertion order.
		Collections.sort(noList, new ChromosomeNoComparator());
		for (Iterator it = noList.iterator(); it.hasNext();) {
			chromosomeComboBox.addItem(it.next());
		}
		loading = false;
		chromosomeComboBox.setSelectedItem(selectedNo);
		// Called directly so the table follows the new selection whether or not the combo's own
		// event reached showGroup.
		showGroup();
	}

	/** Keeps the end gap of the group shown, then shows the selected chromosome. */
	private boolean showGroup() {
		if (currentGroup != null) {
			try {
				// A failed parse returns false before currentGroup changes; check relies on this
				// to block OK.
				currentGroup.getEndGap().setGapLength(Integer.parseInt(endGapField.getText().trim()));
			} catch (NumberFormatException e) {
				MessageManager.showErrorMessage(this, "Input an integer as the gap after the last contig.");
				return false;
			}
		}
		// Null when the combo is empty.
		currentGroup = (ContigGapGroup) groupMap.get(chromosomeComboBox.getSelectedItem());
		if (currentGroup != null) {
			contigGapTableModel.setContigGapList(currentGroup.getContigGapList());
			endGapField.setText(String.valueOf(currentGroup.getEndGap().getGapLength()));
		}
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == organismComboBox || source == mapConfComboBox) {
			if (!loading) {
				// Switching organism or mapping drops unsaved edits, and clearing currentGroup
				// keeps the end gap field out of the discarded groups.
				currentGroup = null;
				if (source == organismComboBox) {
					loadOrganism();
				} else {
					loadMapConf();
				}
			}
		} else if (source == chromosomeComboBox) {
			if (!loading) {
				showGroup();
			}
		} else if (source == addChromosomeButton) {
			// Picks the smallest unused number: with "1" and "3" present the new chromosome is
			// "2".
			int no = 1;
			while (groupMap.containsKey(String.valueOf(no))) {
				no++;
			}
			groupMap.put(String.valueOf(no), new ContigGapGroup(String.valueOf(no)));
			updateChromosomeComboBox(String.valueOf(no));
		} else if (source == removeChromosomeButton) {
			// The last chromosome cannot be removed; the contigs of a removed one return to the
			// unplaced list.
			if (currentGroup != null && groupMap.size() > 1) {
				for (Iterator it = currentGroup.getContigGapList().iterator(); it.hasNext();) {
					contigListModel.addElement(it.next());
				}
				groupMap.remove(currentGroup.getChromosomeNo());
				currentGroup = null;
				// Shows the first remaining chromosome in insertion order.
				updateChromosomeComboBox((String) groupMap.keySet().iterator().next());
			}
		} else if (source == addButton && currentGroup != null) {
			// Each selected contig is bound to the current group and leaves the unplaced list,
			// then the contigs are appended to the table together.
			Object[] values = contigList.getSelectedValues();
			for (int i = 0; i < values.length; i++) {
				((ContigGap) values[i]).setGroup(currentGroup);
				contigListModel.removeElement(values[i]);
			}
			List list = new ArrayList();
			Collections.addAll(list, values);
			ListSelectUtil.add(contigGapTable, list);
		} else if (source == removeButton) {
			// The rows taken out of the table go back to the unplaced list.
			for (Iterator it = ListSelectUtil.remove(contigGapTable).iterator(); it.hasNext();) {
				contigListModel.addElement(it.next());
			}
		} else if (source == upButton) {
			ListSelectUtil.up(contigGapTable);
			// The table is repainted after a move so the new order shows.
			contigGapTable.getTable().repaint();
		} else if (source == downButton) {
			ListSelectUtil.down(contigGapTable);
			contigGapTable.getTable().repaint();
		} else {
			// Any other source, such as the base dialog's own buttons, is handled by the
			// superclass.
			super.actionPerformed(e);
		}
	}

	protected boolean check() {
		if (contigGapTable.getTable().isEditing()) {
			// Commits a pending direction edit before anything is read.
			contigGapTable.getTable().getCellEditor().stopCellEditing();
		}
		// showGroup here also saves the end gap of the shown chromosome and rejects a non-integer.
		if (organismComboBox.getSelectedItem() == null || !showGroup()) {
			return false;
		}
		// Deleting needs no name or contigs.
		if (deleteCheckBox.isSelected()) {
			return true;
		}
		String name = nameField.getText().trim();
		// Names are stored in a tab-separated file, so a tab is refused.
		if (StringTool.isNull(name) || name.indexOf('\t') >= 0) {
			MessageManager.showErrorMessage(this, "Input the name.");
			return false;
		}
		for (Iterator it = mapConfList.iterator(); it.hasNext();) {
			MapConf conf = (MapConf) it.next();
			// Compared by identity, so the mapping being edited may keep its own name.
			if (conf != mapConfComboBox.getSelectedItem() && conf.getName().equals(name)) {
				MessageManager.showErrorMessage(this, "The name is already used.");
				return false;
			}
		}
		// At least one chromosome must hold a contig.
		if (getChromosomeNoList().isEmpty()) {
			MessageManager.showErrorMessage(this, "Place contigs on a chromosome.");
			return false;
		}
		return true;
	}

	/** @return the numbers of the chromosomes with contigs, in order */
	private List getChromosomeNoList() {
		List list = new ArrayList();
		for (Iterator it = groupMap.values().iterator(); it.hasNext();) {
			ContigGapGroup group = (ContigGapGroup) it.next();
			// Empty chromosomes are left out, so they are neither checked nor saved.
			if (!group.getContigGapList().isEmpty()) {
				list.add(group.getChromosomeNo());
			}
		}
		Collections.sort(list, new ChromosomeNoComparator());
		return list;
	}

	protected boolean apply() {
		// Nothing is written here; the caller builds the result through createMapCondition.
		return true;
	}

	public MapCondition createMapCondition() {
		String organismCode = (String) organismComboBox.getSelectedItem();
		MapConf mapConf = (MapConf) mapConfComboBox.getSelectedItem();
		if (mapConf == null) {
			// A new mapping gets a file name from the organism code and the current time in
			// milliseconds.
			mapConf = new MapConf(organismCode, null, organismCode + "_" + System.currentTimeMillis());
		}
		// Sets the name on the selected MapConf object itself, the same object held in
		// mapConfList.
		mapConf.setName(nameField.getText().trim());
		List noList = getChromosomeNoList();
		Map map = new LinkedHashMap();
		// Only chromosomes with contigs go in, in sorted number order.
		for (Iterator it = noList.iterator(); it.hasNext();) {
			Object no = it.next();
			map.put(no, groupMap.get(no));
		}
		MapCondition condition = new MapCondition(organismCode, mapConf, map, noList);
		if (deleteCheckBox.isSelected()) {
			// Deleting marks this mapping for removal and sets allDelete, so no chromosomes are
			// built.
			condition.getRemoveMapConfSet().add(mapConf);
			condition.setAllDelete(true);
		}
		return condition;
	}
}
