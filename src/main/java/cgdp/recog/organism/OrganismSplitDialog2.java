/*
 * A modal dialog that lets the user choose one gene property of an organism and builds one gene
 * search condition for each distinct value of that property. updateValue must be called before the
 * dialog is shown. It stores the organism and clusters, refills the property combo box with the
 * organism's gene info titles minus the excluded keys, and loads the values. Each later combo box
 * change reloads the values, ordered by how many genes carry them. When the user confirms,
 * getSearchConditionList turns the values in the target table model into conditions, and check
 * requires at least two values.
 */
package cgdp.recog.organism;

import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.search.GeneSearchCondition;
import cgdp.recog.search.SearchConditionItem;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.AbstractListSelectTableModel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.ListControlTableModel;
import cgdp.recog.util.ListSelectPanel;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

/**
 * 属性値単位で生物を分ける。
 */
public class OrganismSplitDialog2 extends AbstractApplyDialog implements ItemListener {

	private static final ApplicationLogger logger = new ApplicationLogger(OrganismSplitDialog2.class);

	/**
	 * Marker value that the target table's value column shows as OTHER_NAME instead of the raw
	 * string.
	 */
	private static final String OTHER_ITEM = "##OTHER";

	private static final String OTHER_NAME = "Other";

	private static final String TITLE = "Split Organism";

	/** 分割用の属性として選択できない遺伝子属性キー。 */
	private static final String[] EXCLUDE_GENE_INFO_KEYS = new String[] {
		"aalen",
		"protid",
		"chrid",
		"descr",
		"to1",
		"gene",
		"locustag",
		"name",
		"sp",
		"gi",
		"geneid",
		"type",
		"from1"
	};

	/**
	 * Copy of the clusters given to updateValue; property values are collected from them through
	 * GeneInfoFacade.createValueList.
	 */
	private List clusterList;
	
	private JLabel organismLabel;

	/**
	 * 分割対象となる生物。
	 */
	private Organism organism;

	private InfoTitleComboBox infoTitleComboBox;

	/**
	 * 分割属性値の選択パネル。
	 */
	private ListSelectPanel valueSelectPanel;

	private SourceValueTableModel sourceValueTableModel;

	private TargetValueTableModel targetValueTableModel;

	/**
	 * Distinct values of the selected property, sorted so the most frequent comes first; this list
	 * becomes the target table model's data.
	 */
	private List valueList;

	public OrganismSplitDialog2(Frame frame) {
		super(frame);
		// Components are built once here; nothing is filled until updateValue supplies an
		// organism.
		createComponents();
	}

	private void createComponents() {

		this.setTitle(TITLE);
		this.setModal(true);

		JLabel organismTitleLabel = new JLabel("Organism");
		this.organismLabel = new JLabel();
		JLabel propertyLabel = new JLabel("Property");
		this.infoTitleComboBox = new InfoTitleComboBox();
		infoTitleComboBox.addItemListener(this);
		this.sourceValueTableModel = new SourceValueTableModel();
		this.targetValueTableModel = new TargetValueTableModel();
		// After each value load the target model holds every value and the source model is empty.
		this.valueSelectPanel = new ListSelectPanel(sourceValueTableModel, targetValueTableModel, true);

		valueSelectPanel.setSelectColumnWidth(0, 60);
		valueSelectPanel.setSelectSize(300,200);
		valueSelectPanel.setCandidateSize(300,200);

		// Four grid rows: organism, property, the value panel spanning both columns and taking all
		// extra height (weighty 1.0), then the buttons.
		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(organismTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 5), 0, 0));
		this.getContentPane().add(organismLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));
		this.getContentPane().add(propertyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 0, 5), 0, 0));
		this.getContentPane().add(infoTitleComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 15), 0, 0));
		this.getContentPane().add(valueSelectPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 15, 0, 15), 0, 0));
		this.getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 15, 15), 0, 0));

		this.pack();
		this.setLocationRelativeTo(getParent());
	}

	/**
	 * The genelist argument is not read; only the organism and clusterList are used.
	 */
	public void updateValue(Organism organism, List genelist, List clusterList) {
		this.clusterList = new ArrayList(clusterList);
		this.organism = organism;
		this.organismLabel.setText(organism.getNameForTaxonomy());
		// The listener is detached while the combo box is refilled, so repopulating it does not
		// trigger a reload for each item change; the values are then loaded exactly once below.
		infoTitleComboBox.removeItemListener(this);
		updateInfoTitle(organism.getOrganismCode());
		infoTitleComboBox.addItemListener(this);
		updateValueList();
	}

	private void updateInfoTitle(String organismCode) {
		// Only titles whose key is not in EXCLUDE_GENE_INFO_KEYS reach the combo box, in the
		// facade's order.
		List infoTitles = GeneInfoFacade.getGeneInfoTitleList(organismCode);
		List list = new ArrayList();
		for(Iterator iter2 = infoTitles.iterator(); iter2.hasNext();){
			AbstractInfoTitle title = (AbstractInfoTitle)iter2.next();
			if(isIncludeTitle(title)){
				list.add(title);
			}
		}
		infoTitleComboBox.updateInfoTitleItems((List)list);
	}

	/**
	 * コンボボックスに含めてよいかを返す。
	 */
	private boolean isIncludeTitle(AbstractInfoTitle title) {
		for (int i = 0; i < EXCLUDE_GENE_INFO_KEYS.length; i++) {
			// Exact, case-sensitive key match.
			if (EXCLUDE_GENE_INFO_KEYS[i].equals(title.getKey())) {
				return false;
			}
		}
		return true;
	}

	private void updateValueList() {
		try {
			// Duplicates are kept on purpose so each value can be counted before the list is
			// reduced to distinct values.
			List allValues = new ArrayList(GeneInfoFacade.createValueList(this.clusterList, getOrganism().getOrganismCode(), (GeneInfoTitle)getInfoTitle()));
			Map map = createValueCountMap(allValues);
			// The HashSet removes duplicates, so values with equal counts keep an unspecified
			// order after the sort.
			this.valueList = new ArrayList(new HashSet(allValues));
			Collections.sort(valueList, new ValueCountComparator(map));
			targetValueTableModel.setDataList(valueList);
			sourceValueTableModel.setDataList(new ArrayList());
		} catch (Exception e) {
			String message = "Fail to load gene property. " + getInfoTitle().getName();
			logger.warn(message, e);
			MessageManager.showErrorMessage(this, message);
		}
	}

	/**
	 * Counts the occurrences of each value; for [a, b, a] the map is {a=2, b=1}.
	 */
	private Map createValueCountMap(List valueList) {
		Map map = new HashMap();
		for (Iterator iter = valueList.iterator(); iter.hasNext();) {
			Object value = iter.next();
			int count = 0;
			Integer countInt = (Integer)map.get(value);
			if (countInt != null) {
				count = countInt.intValue();
			}
			count++;
			map.put(value, new Integer(count));
		}
		return map;
	}

	private Organism getOrganism() {
		return this.organism;
	}

	private AbstractInfoTitle getInfoTitle() {
		return this.infoTitleComboBox.getSelectedInfoTitle();
	}

	/**
	 * Builds one condition per value in the target model, each searching only this dialog's
	 * organism with a single "or" item for the selected property. For values [x, y] the result is
	 * two conditions, one matching x and one matching y, in table order.
	 */
	public List getSearchConditionList() {
		List list = new ArrayList();
		for (Iterator iter = getValueList().iterator(); iter.hasNext();) {
			Object obj = iter.next();
			SearchConditionItem conditionItem = new SearchConditionItem();
			conditionItem.setJoinKey("or");
			conditionItem.setInfoTitle(getInfoTitle());
			// String.valueOf turns a null value into the text "null".
			conditionItem.setValue(String.valueOf(obj));
			conditionItem.setMultiInfoType(6);
			List itemList = new ArrayList();
			itemList.add(conditionItem);
			Set set = new HashSet();
			set.add(getOrganism().getOrganismCode());
			GeneSearchCondition condition = new GeneSearchCondition();
			condition.setOrganismCodeSet(set);
			// Every condition is marked for local execution, not server execution.
			condition.setExecServer(false);
			condition.setConditionItemList(itemList);
			list.add(condition);
		}
		return list;
	}

	private List getValueList() {
		return targetValueTableModel.getDataList();
	}

	protected boolean check() {
		// Zero or one value is rejected, because a split needs at least two groups.
		if (getValueList().size() <= 1) {
			MessageManager.showErrorMessage(this, "Input value.");
			return false;
		}
		return true;
	}

	protected boolean apply() {
		// Nothing is applied here; the caller reads the result through getSearchConditionList.
		return true;
	}

	public void itemStateChanged(ItemEvent e) {
		// Only changes from the property combo box reload the values; while updateValue refills
		// it, no events reach here.
		if (e.getSource() == infoTitleComboBox) {
			updateValueList();
		}
	}

	/**
	 * Orders values by descending count from the map; a value missing from the map counts as 0.
	 * With {a=2, b=1}, compare(a, b) returns 1 - 2 = -1, so a sorts first.
	 */
	private class ValueCountComparator implements Comparator {

		private Map valueCountMap = new HashMap();

		public ValueCountComparator(Map valueCountMap) {
			this.valueCountMap = valueCountMap;
		}

		public int compare(Object o1, Object o2) {
			Integer i1 = ((Integer)valueCountMap.get(o1));
			Integer i2 = ((Integer)valueCountMap.get(o2));
			int c1 = 0;
			if (i1 != null) {
				c1 = i1.intValue();
			}
			int c2 = 0;
			if (i2 != null) {
				c2 = i2.intValue();
			}
			return c2 - c1;
		}
	}

	/**
	 * Two-column model for the values that become split conditions: a row label and the value
	 * itself.
	 */
	private class TargetValueTableModel extends AbstractListSelectTableModel implements ListControlTableModel {

		private List valueList = new ArrayList();

		public int indexOf(Object target) {
			return valueList.indexOf(target);
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int column) {
			Object data = this.getData(row);
			if (column == 0) {
				// The label joins the organism code and the row index, for example row 2 shows the
				// code followed by "-2".
				return getOrganism().getOrganismCode() + "-" + row;
			} else if (column == 1) {
				// The null check allows null data, which is returned unchanged.
				if (data != null && data.equals(OTHER_ITEM)) {
					return OTHER_NAME;
				} else {
					return data;
				}
			} else {
				return null;
			}
		}

		/**
		 * Hooks left empty: no extra work after rows are removed or selected.
		 */
		protected void removeAfter() {
		}

		protected void selectAfter() {
		}
	}

	/**
	 * Model for the candidate side of the select panel; it is emptied on every value load.
	 */
	private class SourceValueTableModel extends AbstractListSelectTableModel {

		private List valueList = new ArrayList();

		public int indexOf(Object target) {
			return valueList.indexOf(target);
		}

		protected void removeAfter() {
		}

		protected void selectAfter() {
		}
	}

}
