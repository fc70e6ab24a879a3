/*
 * Modal, application-wide dialog in which the user picks a name, organism set, source property and
 * rule for deriving a cluster property. createIntance must run before getInstance, which otherwise
 * returns null. updateValue stores the cluster id and type and fills both combo boxes; changing
 * the organism set refills the property list. check validates the name, then builds a
 * ClusterInfoConvertCondition from the current inputs and validates the ClusterInfoTitle it would
 * create. createCondition reads the same inputs for other code.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.calc.CalculateType;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoOptionLinkLabel;
import cgdp.recog.info.InfoTitleComboBox;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetComboBox;
import cgdp.recog.organism.OrganismSetFactory;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ClusterInfoConvertDialog class.
 */
public class ClusterInfoConvertDialog extends AbstractApplyDialog implements ItemListener {
	/** ClusterInfoConvertDialog instance. */
	private static ClusterInfoConvertDialog CLUSTER_INFO_CONVERT_DIALOG;
	/** Dialog title. */
	private static final String TITLE									= "Convert into gene property to cluster property";
		
	/** Name text field. */
	private FocusTextField nameTextField;
	/** OrganismSet combo box. */
	private OrganismSetComboBox organismSetComboBox;
	/** InfoTitle combo box. */
	private InfoTitleComboBox infoTitleComboBox;
	/** InfoTitleConfig label. */
	private JLabel infoOptionLinkLabel;
	/** rule combo box. */
	private JComboBox ruleComboBox;

	/** ClusterID. */
	private String domClustId;
	/** ClusterInfoType. */
	private int clusterInfoType						= -1;
	
	/**
	 * ClusterInfoConvertDialog instance.
	 * @param owner
	 */
	public ClusterInfoConvertDialog(Frame owner) {
		// The owner frame must exist before the components are built and positioned against it.
		super(owner);
		createComponents();
	}

	/**
	 * ClusterInfoConvertDialogのインスタンスを生成します。
	 * @param frame
	 */
	public static void createIntance(Frame frame){
		// Each call replaces the single shared instance; earlier references keep the old dialog.
		CLUSTER_INFO_CONVERT_DIALOG = new ClusterInfoConvertDialog(frame);
	}
	
	/**
	 * ClusterInfoConvertDialogのインスタンスを返します。
	 * @return
	 */
	public static ClusterInfoConvertDialog getInstance(){
		return CLUSTER_INFO_CONVERT_DIALOG;
	}
	
	/**
	 * GUIを作成します。
	 */
	private void createComponents(){
		setTitle(TITLE);
		setModal(true);
		setResizable(false);
		
		/* 変換名を指定。 */
		JLabel clusterListLabel = new JLabel("Name");
		nameTextField = new FocusTextField(30);

		/* organism組み合わせ。 */
		JLabel organismSetLabel = new JLabel("Organism");
		organismSetComboBox	= new OrganismSetComboBox();
		// This dialog is the listener, and itemStateChanged reacts only to this combo.
		organismSetComboBox.addItemListener(this);
		
		/* 変換対象のプロパティー。 */
		JLabel infoTitleComoBoxLabel = new JLabel("Property");
		infoTitleComboBox = new InfoTitleComboBox();
		infoOptionLinkLabel	= new InfoOptionLinkLabel("Option...", this, infoTitleComboBox);
		
		JPanel infoTitleComboPanel = new JPanel();
		infoTitleComboPanel.setLayout(new GridBagLayout());
		infoTitleComboPanel.add(infoTitleComboBox	, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		infoTitleComboPanel.add(infoOptionLinkLabel	, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	
		/* ルール。 */
		JLabel ruleLabel	= new JLabel("Rule");
		// The rule names come from CalculateType.NAME_RULES, and getCalcType maps the chosen name
		// back through name2Type.
		ruleComboBox		= new JComboBox(CalculateType.NAME_RULES);
		
		// 初期化
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(clusterListLabel		, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 0), 0, 0));
		getContentPane().add(nameTextField				, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 15), 0, 0));
		getContentPane().add(organismSetLabel  		, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 0), 0, 0));
		getContentPane().add(organismSetComboBox		, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 15), 0, 0));
		getContentPane().add(infoTitleComoBoxLabel	, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 0), 0, 0));
		getContentPane().add(infoTitleComboPanel		, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 15), 0, 0));
		getContentPane().add(ruleLabel					, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 15, 5, 0), 0, 0));
		getContentPane().add(ruleComboBox				, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 15), 0, 0));
		// The button panel spans both columns of the last row.
		getContentPane().add(getButtonPanel(), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 15, 10, 15), 0, 0));
			
		// The size is fixed by pack before the dialog is centred, since it is not resizable.
		pack();
		setLocationRelativeTo(getParent());
	}
	
	/**
	 * 表示内容を更新します。
	 * @param organismCodeList
	 * @param domClustId
	 * @param clusterInfoType
	 */
	public void updateValue(List organismCodeList, String domClustId, int clusterInfoType){
		// These are kept only for createCondition; clusterInfoType stays -1 until the first call.
		this.domClustId 		= domClustId;
		this.clusterInfoType = clusterInfoType;
		// Selecting the first organism set may fire itemStateChanged and refill the properties.
		// Either way, the next call fills them from organismCodeList.
		updateOrganismSet(organismCodeList);
		updateInfoTitle(organismCodeList);
	}
		
	/**
	 * OrganismSetのItemを更新します。
	 */
	private void updateOrganismSet(List organismCodeList){
		List organismSetList = OrganismSetGroup.getInstance().getOrganismSetList();
		List items = new ArrayList();
		// The first item is an all-organism set built from the given codes, followed by the saved
		// sets; index 0 is then selected as the default.
		items.add(OrganismSetFactory.createAllOrganismSet(organismCodeList));
		items.addAll(organismSetList);
		
		organismSetComboBox.updateOrganismSetItem(items);
		
		organismSetComboBox.setSelectedIndex(0);
	}

	/**
	 * InfoTitleを更新します。
	 * @param organismCodeCollection オーガニズムコード。
	 */
	private void updateInfoTitle(Collection organismCodeCollection){
		// Gene titles for the organisms are merged with the cell titles under the "UseAllAnalysis"
		// key, then kept through InfoUtil.filterByType with type 1.
		List infoTitleList = GeneInfoFacade.getGeneInfoTitleList(organismCodeCollection);
		infoTitleList.addAll(CellInfoFacade.getInfoTitleListByAnalysisKey("UseAllAnalysis"));
		List filterdInfoTitleList = InfoUtil.filterByType(infoTitleList, 1);

		infoTitleComboBox.updateInfoTitleItems(filterdInfoTitleList);
	}
	
	/**
	 * クラスター名まを取得します。
	 * @return
	 */
	private String getClusterInfoName(){
		return nameTextField.getText();
	}

	/**
	 * OrganismSetを取得します。
	 * @return
	 */
	public OrganismSet getOrganismSet(){
		return organismSetComboBox.getOrganismSet();
	}
	
	/**
	 * 生物コードリストを返します。
	 * @return
	 */
	private List getOrganismCodeList(){
		OrganismSet organismSet = getOrganismSet();
		// No selected set yields an empty list rather than null.
		if (organismSet == null){
			return new ArrayList();
		}else{
			return organismSet.getOrganismCodeList();
		}
	}

	/**
	 * InfoTitleを取得します。
	 * @return
	 */
	private AbstractInfoTitle getInfoTitle(){
		return infoTitleComboBox.getSelectedInfoTitle();
	}
	
	/**
	 * CalculateTypeを取得します。
	 * @return
	 */
	private int getCalcType(){
		// The selected item is taken as one of the rule-name strings.
		return CalculateType.name2Type((String)ruleComboBox.getSelectedItem());
	}
	
	/**
	 * ClusterInfoConvertConditionを作成します。
	 * @return
	 */
	public ClusterInfoConvertCondition createCondition(){
		Project project = ProjectAccesser.getSelectedProject();
		ClusterInfoConvertCondition condition = new ClusterInfoConvertCondition();
		condition.setName(getClusterInfoName());
		condition.setProject(project);
		condition.setClusterInfoType(clusterInfoType);
		condition.setDomClustId(domClustId);
		condition.setOrganismCodeC(getOrganismCodeList());
		condition.setCalcType(getCalcType());
		condition.setInfoTitle(getInfoTitle());
		// A property must be selected here, because getInfoTitle() is dereferenced without a
		// check. Its multi-value types and calculation options are copied onto the condition.
		condition.setMultiElementType(getInfoTitle().getMultiElementType());
		condition.setMultiInfoType(getInfoTitle().getMultiInfoType());
		condition.updateCalcOption(getInfoTitle());
		
		return condition;
	}
	
	/**
	 * 入力内容をチェックします。
	 * @return
	 */
	protected boolean check(){
		// The name is checked first, so no condition is built while it is blank.
		if (StringTool.isNull(getClusterInfoName())){
			MessageManager.showErrorMessage(this, "Input name.");
			return false;
		}
		
		// Only the ClusterInfoTitle built from this condition is validated. That title uses the
		// name as both of its first two arguments, along with the project name and cluster type,
		// and it carries domClustId.
		ClusterInfoConvertCondition condition = createCondition();
		
		if (!ClusterInfoFacade.validateInfoTitle(this, condition.createClusterInfoTitle())){
			return false;
		}
		
		return true;
	}
	
	protected boolean apply() {
		return true;
	}

	public void itemStateChanged(ItemEvent e) {
		// JComboBox fires both a deselect and a select event for one change, so the property list
		// can be refilled twice; a null set leaves it unchanged.
		if (e.getSource() == organismSetComboBox){
			OrganismSet organismSet = organismSetComboBox.getOrganismSet();
			if (organismSet == null) return;
			updateInfoTitle(organismSet.getOrganismCodeList());
		}
	}
}
