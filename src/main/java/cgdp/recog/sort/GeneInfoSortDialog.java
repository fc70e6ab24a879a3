/*
 * Builds and runs a modal dialog that turns up to any number of "key plus Asc/Desc" rows into a
 * GeneInfoSortConditionGroup. One shared instance is built by createInstance; callers then feed it
 * data through updateValue and show what getInstance returns. The choice of organism decides the
 * list of sort keys, which is pushed into every row's key combo box. Rows whose key is still the
 * NO_SORT placeholder are ignored when the group is built, and they are pruned each time the
 * dialog is fetched again.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.option.ClusterMode;
import cgdp.recog.organism.OrganismComboBox;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class GeneInfoSortDialog extends AbstractApplyDialog
	implements ItemListener {

	private static final ApplicationLogger logger =
			new ApplicationLogger(GeneInfoSortDialog.class);

	/**
	 * Stays null until createInstance runs, so calling getInstance first throws a
	 * NullPointerException.
	 */
	private static GeneInfoSortDialog GENE_INFO_SORT_DIALOG = null;

	private static final String TITLE = "Sort by gene/cluster/cell properties";

	private static final int DEFAULT_CONDITION_COUNT = 3;

	/**
	 * Placeholder key that marks a row as unset; NO_SORT is always the first item of every row's
	 * key list.
	 */
	private static final String NO_SORT_KEY = "#NONE#";
	private static final AbstractInfoTitle NO_SORT
		= new GeneInfoTitle(NO_SORT_KEY, "", -1);

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;

	/**
	 * Holds the key choices for the current organism and cluster table; new rows reuse it so they
	 * match the existing ones.
	 */
	private List sortKeyList;

	private OrganismComboBox organismComboBox;
	
	/* List<SortConditionComponent> */
	private List sortConditionComponentList = new ArrayList();
	
	private JButton addConditionButton;
	
	private GeneInfoSortDialog(
			Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;
		createComponents();
	}

	public static void createInstance(
			Frame parent, MediatorImpl mediator) {
		GENE_INFO_SORT_DIALOG = new GeneInfoSortDialog(parent, mediator);
	}

	/**
	 * Prunes the empty rows and rebuilds the layout before returning, so each showing starts from
	 * the conditions set last time.
	 */
	public static GeneInfoSortDialog getInstance() {
		GENE_INFO_SORT_DIALOG.removeNoSetCondition();
		GENE_INFO_SORT_DIALOG.updateComponents();
		return GENE_INFO_SORT_DIALOG;
	}

	private void createComponents() {

		setTitle(TITLE);
		setModal(true);
		setResizable(false);

		organismComboBox = new OrganismComboBox();
		// Changing the organism rebuilds the key lists through itemStateChanged.
		organismComboBox.addItemListener(this);
		
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(
				organismComboBox,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10,10,5,10),0,0));

		// The three starting rows take grid rows 1 to 3, below the organism selector in row 0.
		for (int i = 0; i < DEFAULT_CONDITION_COUNT; i++) {
			SortConditionComponent component = new SortConditionComponent();
			sortConditionComponentList.add(component);

			this.getContentPane().add(
					component,
					new GridBagConstraints(0, i + 1, 2, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5,10,5,10),0,0));
		}

		addConditionButton = new JButton("Add Condition");
		addConditionButton.addActionListener(this);

		// Row 6 matches size + 3 in updateComponents when size is 3; empty grid rows in
		// GridBagLayout take no height.
		this.getContentPane().add(
				addConditionButton,
				new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5,10,5,10),0,0));

		this.getContentPane().add(
				getButtonPanel(),
				new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5,10,5,10),0,0));
		
		// clusterTbl has not been set yet at this point, so the cluster and cell keys come from a
		// null table until updateValue runs.
		updateSortKeyItems();

		this.pack();
		this.setLocationRelativeTo(this.getParent());
	}

	public void updateValue(
			String organismCode, List organismCodeList,
			ClusterTbl clusterTbl) {

		this.clusterTbl = clusterTbl;

		// The item listener is detached while the organism combo is refilled, so no key rebuild
		// runs while the box only holds part of its items; one explicit rebuild follows.
		if (!StringTool.isNull(organismCode)) {
			organismComboBox.removeItemListener(this);
			organismComboBox.updateValueByOrganismCode(organismCodeList);
			organismComboBox.setSelectedOrganismCode(organismCode);
			organismComboBox.addItemListener(this);
		}

		// Runs even when the organism is left unchanged, because the new clusterTbl changes the
		// cluster and cell keys.
		updateSortKeyItems();
	}

	/* Drops unset conditions, but keeps at least DEFAULT_CONDITION_COUNT rows. */
	private void removeNoSetCondition() {

		List list = new ArrayList();

		for (SortConditionComponent component
				: (List<SortConditionComponent>) sortConditionComponentList) {

			if (!component.isSetCondition())
				list.add(component);
		}

		// With 5 rows of which 1 is set, 4 are marked for removal; two pass take 5-4 and then 5-3
		// up to 3, so only 2 are removed and 3 rows remain.
		while (sortConditionComponentList.size() - list.size()
				< DEFAULT_CONDITION_COUNT) {
			list.remove(0);
		}

		sortConditionComponentList.removeAll(list);
	}

	private List getSortKeyList(String organismCode) {

		List list = new ArrayList();
		// The placeholder goes first so a new or reset row can show "no sort"; after it come the
		// gene, cluster and cell titles marked for sorting.
		list.add(NO_SORT);

		list.addAll(
				GeneInfoFacade.createSelectableGeneInfoTitleList(organismCode));
		list.addAll(ClusterInfoFacade.getInfoTitleListByAnalysisKey(
				"UseSort", clusterTbl));
		list.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey(
				"UseSort", clusterTbl));

		return list;
	}

	protected boolean check() {

		GeneInfoSortConditionGroup geneInfoSortConditionGroup
			= createGeneInfoSortConditionGroup();

		// Refuses to close the dialog when every row is still on the placeholder.
		if (!geneInfoSortConditionGroup.isExistCondition()) {
			MessageManager.showErrorMessage(this, "Input condition.");
			return false;
		}

		return true;
	}

	protected boolean apply() {
		return true;
	}

	public GeneInfoSortConditionGroup createGeneInfoSortConditionGroup() {

		GeneInfoSortConditionGroup geneInfoSortGroup
			= new GeneInfoSortConditionGroup();

		geneInfoSortGroup.setSortName("Gene properties");
		geneInfoSortGroup.setInoutType(ClusterMode.getClusterMode());
		geneInfoSortGroup.setOrganismCode(
				organismComboBox.getSelectedOrganismCode());
		geneInfoSortGroup.setClusterInfoCalcCondition(
				ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl));

		// Conditions are added in row order, top to bottom, skipping unset rows.
		for (SortConditionComponent component
				: (List<SortConditionComponent>) sortConditionComponentList) {

			if (!component.isSetCondition())
				continue;

			geneInfoSortGroup.addCondition(
					component.createGeneInfoSortCondition());
		}

		return geneInfoSortGroup;
	}

	public void actionPerformed(ActionEvent e) {

		super.actionPerformed(e);

		// The base class handles its own buttons first; this branch handles only the add button.
		if (e.getSource() == addConditionButton) {

			SortConditionComponent component = new SortConditionComponent();
			// Filled with the current shared key list so the new row offers the same keys as the
			// others.
			component.updateSortKeyItem(sortKeyList);
			sortConditionComponentList.add(component);

			updateComponents();
		}
	}

	private void updateComponents() {

		// Clears and lays out everything again, because the number of rows may have changed
		// through an added or pruned row.
		getContentPane().removeAll();

		this.getContentPane().add(
				organismComboBox,
				new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10,10,5,10),0,0));

		for (int i = 0; i < sortConditionComponentList.size(); i++) {

			SortConditionComponent component
				= (SortConditionComponent) sortConditionComponentList.get(i);

			this.getContentPane().add(
					component,
					new GridBagConstraints(0, i + 1, 2, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(5,10,5,10),0,0));
		}

		int size = sortConditionComponentList.size();

		// Puts the buttons below the last condition: with 4 rows they sit at grid row 7, leaving
		// empty rows that take no height.
		this.getContentPane().add(
				addConditionButton,
				new GridBagConstraints(0, size + 3, 1, 1, 1.0, 0.0, 
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5,10,5,10),0,0));

		this.getContentPane().add(
				getButtonPanel(),
				new GridBagConstraints(1, size + 3, 1, 1, 1.0, 0.0, 
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5,10,5,10),0,0));

		this.getContentPane().validate();

		// Resizes the window so that added or removed rows fit.
		this.pack();
	}

	public void itemStateChanged(ItemEvent e) {

		if (e.getSource() == organismComboBox)
			updateSortKeyItems();
	}

	private void updateSortKeyItems() {

		sortKeyList = getSortKeyList(
			organismComboBox.getSelectedOrganismCode());

		for (SortConditionComponent component
				: (List<SortConditionComponent>) sortConditionComponentList) {
			component.updateSortKeyItem(sortKeyList);
		}
	}

	/**
	 * One sort row, with an Asc/Desc choice on the left and a key chooser that takes the spare
	 * width on the right.
	 */
	private class SortConditionComponent extends JPanel {

		private JComboBox orderComboBox;

		private InfoTitleComboBox keyComboBox;
		
		public SortConditionComponent () {
			init();
		}

		private void init() {

			keyComboBox = new InfoTitleComboBox();
			keyComboBox.setSelectedItem(NO_SORT_KEY);
			orderComboBox = new JComboBox(createOrderItems());

			this.setLayout(new GridBagLayout());

			this.add(orderComboBox,
					 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
					 GridBagConstraints.WEST, GridBagConstraints.NONE,
					 new Insets(0,5,0,0),0,0));

			this.add(keyComboBox,
					 new GridBagConstraints(1, 0, 1, 1, 3.0, 1.0, 
					 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					 new Insets(0,5,0,0),0,0));
		}

		private String[] createOrderItems() {
			return new String[] { "Asc", "Desc" };
		}

		public void updateSortKeyItem(List sortKeyList) {
			keyComboBox.updateInfoTitleItems(sortKeyList);
		}

		private AbstractInfoTitle getKey() {
			return keyComboBox.getSelectedInfoTitle();
		}

		private int getOrder() {
			// Maps the visible "Asc" or "Desc" text to its SortOrder code.
			return SortOrder.name2Type((String)
					orderComboBox.getSelectedItem());
		}

		public boolean isSetCondition() {
			// A row counts as set once its selected key is anything but the placeholder.
			return !getKey().equalsKey(NO_SORT_KEY);
		}

		private GeneInfoSortCondition createGeneInfoSortCondition() {

			GeneInfoSortCondition condition
				= new GeneInfoSortCondition();

			condition.setInfoTitle(getKey());
			condition.setOrder(getOrder());
			// The multi-element and multi-info types are copied from the chosen title, so each
			// condition carries everything it needs from its key.
			condition.setMultiElementType(getKey().getMultiElementType());
			condition.setMultiInfoType(getKey().getMultiInfoType());

			return condition;
		}
	}
}
