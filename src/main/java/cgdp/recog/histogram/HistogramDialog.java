/*
 * A modal dialog, kept as one shared instance, for choosing what is shown beside the rows.
 * createInstance must run before getInstance, which otherwise returns null. updateValue loads the
 * controls from a condition. Its organism overload builds a value-type condition for one organism
 * and keeps the previous property and style. On OK, check validates the choices, and
 * createHistogramCondition reads the controls into a new condition. The organism list kept by
 * updateValue is what maps selected indices back to organism codes.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoType;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.Organism;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Asks what the Annot tab shows beside the rows: the description, the function category name,
 * or a gene property of the chosen organisms (values, or the difference of two), as bars or lines.
 */
public class HistogramDialog extends AbstractApplyDialog {

	/**
	 * Set only by createInstance.
	 */
	private static HistogramDialog instance;

	private JRadioButton descriptionButton = new JRadioButton("Description");
	private JRadioButton funcNameButton = new JRadioButton("Function category name");
	private JRadioButton valueButton = new JRadioButton("Property value");
	private JRadioButton diffButton = new JRadioButton("Difference of property values (first - second organism)");
	private InfoTitleComboBox titleComboBox = new InfoTitleComboBox();
	private JList organismList = new JList();
	/**
	 * Bar is the default style.
	 */
	private JRadioButton barButton = new JRadioButton("Bar", true);
	private JRadioButton lineButton = new JRadioButton("Line");
	private JCheckBox labelCheckBox = new JCheckBox("Show value");
	/**
	 * The list data of organismList is built from this list, so their indices match.
	 */
	private List viewOrganismList = new ArrayList();

	private HistogramDialog(Frame parent) {
		super(parent);
		setTitle("Histogram");
		setModal(true);
		setApplyButtonName("OK");
		setCloseButtonName("Cancel");
		ButtonGroup typeGroup = new ButtonGroup();
		ButtonGroup styleGroup = new ButtonGroup();
		JRadioButton[] types = {descriptionButton, funcNameButton, valueButton, diffButton};
		// A single listener for all four type buttons, so any change of type updates which
		// controls are enabled.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEnabledByType();
			}
		};
		for (int i = 0; i < types.length; i++) {
			typeGroup.add(types[i]);
			types[i].addActionListener(listener);
		}
		styleGroup.add(barButton);
		styleGroup.add(lineButton);

		getContentPane().setLayout(new GridBagLayout());
		int row = 0;
		// Each type button gets a row of its own, spanning both columns.
		for (int i = 0; i < types.length; i++) {
			add(types[i], row++, 0, 2);
		}
		add(new JLabel("Property"), row, 0, 1);
		add(titleComboBox, row++, 1, 1);
		add(new JLabel("Organism"), row, 0, 1);
		JScrollPane scrollPane = new JScrollPane(organismList);
		scrollPane.setPreferredSize(new Dimension(300, 150));
		add(scrollPane, row++, 1, 1);
		add(barButton, row, 0, 1);
		add(lineButton, row++, 1, 1);
		add(labelCheckBox, row++, 0, 2);
		// The OK and Cancel panel goes in the last row, centred across both columns.
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, row, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		pack();
		setLocationRelativeTo(parent);
	}

	private void add(JComponent component, int row, int column, int width) {
		// The column number is also the x weight, so column 0 takes no extra width and column 1
		// takes all of it.
		getContentPane().add(component, new GridBagConstraints(column, row, width, 1, column, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
	}

	public static void createInstance(Frame parent, MediatorImpl mediator) {
		instance = new HistogramDialog(parent);
	}

	public static HistogramDialog getInstance() {
		return instance;
	}

	/**
	 * @param condition the condition shown, null for the default
	 * @param viewOrganismList the organisms shown (Organism)
	 */
	public void updateValue(HistogramCondition condition, List viewOrganismList,
			ClusterTbl clusterTbl) {
		setCancel();
		if (condition == null) {
			condition = new HistogramCondition();
		}
		this.viewOrganismList = viewOrganismList;
		List codes = new ArrayList();
		for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
			codes.add(((Organism) it.next()).getOrganismCode());
		}
		// Only numeric gene properties of the shown organisms are offered.
		titleComboBox.updateInfoTitleItems(InfoUtil.filterByType(GeneInfoFacade
				.getGeneInfoTitleList(codes), InfoType.NUMERIC));
		// The previous property is restored by its key.
		if (condition.getInfoTitle() != null) {
			titleComboBox.setSelectedItem(condition.getInfoTitle().getKey());
		}
		organismList.setListData(viewOrganismList.toArray());
		List indexList = new ArrayList();
		for (Iterator it = condition.getOrganismCodeList().iterator(); it.hasNext();) {
			// Codes of organisms no longer shown are dropped, so fewer may be selected than the
			// condition lists.
			int index = codes.indexOf(it.next());
			if (index >= 0) {
				indexList.add(new Integer(index));
			}
		}
		int[] indices = new int[indexList.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = ((Integer) indexList.get(i)).intValue();
		}
		organismList.setSelectedIndices(indices);
		JRadioButton[] types = {descriptionButton, funcNameButton, valueButton, diffButton};
		// Indexing by type relies on the constants 0 to 3 following this button order.
		types[condition.getType()].setSelected(true);
		// Only the button set to true changes the group's selection; setting the other to false
		// does not deselect it.
		lineButton.setSelected(condition.isLine());
		barButton.setSelected(!condition.isLine());
		labelCheckBox.setSelected(condition.isShowDataLable());
		// Needed because setSelected does not fire the action listener.
		setEnabledByType();
	}

	/**
	 * Shows the property values of the organism.
	 */
	public void updateValue(String organismCode, List viewOrganismList, ClusterTbl clusterTbl) {
		// The property, style and label choice carry over from the current condition, while the
		// type becomes value with only this organism.
		HistogramCondition condition = clusterTbl.getHistogramCondition();
		HistogramCondition newCondition = new HistogramCondition();
		if (condition != null) {
			newCondition.setInfoTitle(condition.getInfoTitle());
			newCondition.setLine(condition.isLine());
			newCondition.setShowLable(condition.isShowDataLable());
		}
		newCondition.setType(HistogramCondition.TYPE_VALUE);
		List codes = new ArrayList();
		codes.add(organismCode);
		newCondition.setOrganismCodeList(codes);
		updateValue(newCondition, viewOrganismList, clusterTbl);
	}

	private void setEnabledByType() {
		// The property, organism, style and label controls apply only to the value and difference
		// types.
		boolean value = valueButton.isSelected() || diffButton.isSelected();
		titleComboBox.setEnabled(value);
		organismList.setEnabled(value);
		barButton.setEnabled(value);
		lineButton.setEnabled(value);
		labelCheckBox.setEnabled(value);
	}

	protected boolean check() {
		// Description and function name need no further input.
		if (!valueButton.isSelected() && !diffButton.isSelected()) {
			return true;
		}
		if (titleComboBox.getSelectedInfoTitle() == null) {
			MessageManager.showErrorMessage(this, "Select a property.");
			return false;
		}
		int count = organismList.getSelectedIndices().length;
		if (valueButton.isSelected() && count == 0) {
			MessageManager.showErrorMessage(this, "Select organisms.");
			return false;
		}
		// The difference is first minus second in list order, because selected indices come in
		// ascending order: organisms at rows 3 and 1 give row 1 minus row 3.
		if (diffButton.isSelected() && count != 2) {
			MessageManager.showErrorMessage(this, "Select two organisms.");
			return false;
		}
		return true;
	}

	/**
	 * Nothing is stored here; the choices stay in the controls until createHistogramCondition
	 * reads them.
	 */
	protected boolean apply() {
		return true;
	}

	public HistogramCondition createHistogramCondition() {
		// With no other type chosen, the type stays at description. The property and organisms are
		// copied whatever the type.
		HistogramCondition condition = new HistogramCondition();
		if (funcNameButton.isSelected()) {
			condition.setType(HistogramCondition.TYPE_FUNC_NAME);
		} else if (valueButton.isSelected()) {
			condition.setType(HistogramCondition.TYPE_VALUE);
		} else if (diffButton.isSelected()) {
			condition.setType(HistogramCondition.TYPE_DIFF);
		}
		condition.setInfoTitle(titleComboBox.getSelectedInfoTitle());
		List codes = new ArrayList();
		int[] indices = organismList.getSelectedIndices();
		for (int i = 0; i < indices.length; i++) {
			codes.add(((Organism) viewOrganismList.get(indices[i])).getOrganismCode());
		}
		condition.setOrganismCodeList(codes);
		condition.setLine(lineButton.isSelected());
		condition.setShowLable(labelCheckBox.isSelected());
		return condition;
	}
}
