package cgdp.recog.bean;

import cgdp.recog.access.ExportMenu;
import cgdp.recog.access.ExportTool;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.CoreGenomeAlignment;
import cgdp.recog.coregenome.CoreGenomeAlignmentCondition;
import cgdp.recog.coregenome.CoreGenomeExecuteDialog;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.coregenome.CoreGenomeUpdateDialog;
import cgdp.recog.coregenome.CoreGenomeUtil;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.coregenome.FullCoreGenomeAlignment;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.domclust.DomClustSaveServerItem;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.funccat.FuncCatTool;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.gmap.GenomeScrollPane;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.hcluster.HClustTool;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollBar;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.histogram.CategoryScrollPane;
import cgdp.recog.histogram.HistogramItem;
import cgdp.recog.histogram.HistogramTool;
import cgdp.recog.info.cluster.ClusterInfoConvertItem;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.menu.AllClusterSelectItem;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustTool;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.MergeOrganismReleaseItem;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.SplitOrganismReleaseItem;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.ppm.PPMLabelType;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.search.KeywordSearchMainItem;
import cgdp.recog.search.KeywordSearchTool;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertySaveAsItem;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;
import java.awt.Frame;
import java.util.List;

/**
 * Central mediator. Components hand themselves to register(), and calls between them go through
 * the fields stored here instead of direct references. Registering the same type again replaces
 * the earlier reference.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	
	///////////////////////////////////////////
	// フレーム・ウィンドウについて
	///////////////////////////////////////////
	MainWindow m_mainWindow;
	InfoTabbedPane m_infoTabbedPane;
	TreeTabbedPane m_treeTabbedPane;
	private ControlTree controlTree;
	private SetTree setTree;
	TaxonomyTree m_taxonomyTree;
	TaxonomyTreeEx m_taxonomyTreeEx;

	HeaderMap m_headerMap;
	ClusterMap m_clusterMap;
	CategoryMap m_categoryMap;

	ClusterList m_clusterList;
	GeneNameList m_geneNameList;
	GeneInfoList m_geneInfoList;

	private AggregateModeItem aggregateModeItem;
	private AggregateModeTool aggregateModeTool;

	HeaderScrollPane m_headerScrollPane;
	ClusterScrollPane m_clusterScrollPane;
	CategoryScrollPane m_categoryScrollPane;
	CategoryScrollBar m_categoryScrollBar;

	AlignmentFrame m_alignmentFrame;

	private StatusBar statusBar;
	private ClusterModeItem clusterModeItem;
	private ClusterModeTool clusterModeTool;
	MultipleAlignmentFrame m_multipleAlignmentFrame;
	ColorDialog2 m_colorDialog2;
	private GenomeMapFrame genomeMapFrame;
	GenomeScrollPane m_genomeScrollPane;
	private GeneFrame geneFrame;

	private KeywordSearchMainItem m_keywordSearchItem;
	private KeywordSearchTool m_keywordSearchTool;

	private CountFilterItem countFilterItem;

	ClusterVScrollBar m_clusterVScrollBar;
	ClusterHScrollBar m_clusterHScrollBar;

	FileSaveItem m_fileSaveItem;
	FileSaveTool m_fileSaveTool;

	private ExportMenu exportMenu;
	private ExportTool exportTool;
	
	TaxonomyItem m_taxonomyItem;
	FunctionItem m_functionItem;

	ClusterArea m_clusterArea;

	ClusterTreeMap m_clusterTreeMap;
	ClusterTreeScrollPane m_clusterTreeScrollPane;
	ClusterTreeScrollBar m_clusterTreeScrollBar;

	private HClustTool upgmaTool;
	private HClustItem upgmaItem;

	private CoreGenomeFrame coreGenomeFrame;
	private CoreGenomeItem coreGenomeItem;
	private CoreGenomeTool coreGenomeTool;

	private SpGroupTree spGroupTree;
	private ModePanel modePanel;
	private RankSelectPanel rankSelectPanel;
	private NeighborClustItem neighborClustItem;
	private NeighborClustTool neighborClustTool;
	private TaxMapExecuteTool taxMapExecuteTool;
	private FuncCatTool funcCatTool;
	private PropertyItem propertyItem;
	private GeneColorItem geneColorItem;
	private GeneColorTool geneColorTool;
	private HistogramItem histogramItem;
	private HistogramTool histogramTool;
	private PPMLabelMenu ppmLabelMenu;
	private AllClusterSelectItem allClusterSelectItem;
	private ImportMenu importMenu;
	private ImportTool importTool;
	private TaxMapExecuteItem taxMapExecuteItem;
	private MergeClusterReleaseItem mergeClusterReleaseItem;
	private SplitClusterReleaseItem splitClusterReleaseItem;
	private MergeOrganismReleaseItem mergeOrganismReleaseItem;
	private SplitOrganismReleaseItem splitOrganismReleaseItem;
	private ApplicationPropertySaveItem applicationPropertySaveItem;
	private ApplicationPropertySaveAsItem applicationPropertySaveAsItem;
	private DomClustSaveServerItem domClustSaveServerItem;
	private ClusterInfoConvertItem clusterInfoConvertItem;
	
	///////////////////////////////////////////
	// データについて
	///////////////////////////////////////////

	OptionTbl m_optionTbl;
	ClusterTbl m_clusterTbl;
	ColorTbl m_colorTbl;

	@Override
	public void register(Object obj){
		// The first matching instanceof branch wins, so an object that is an instance of two
		// listed types is stored only in the field of the branch that appears first. Reordering
		// branches can therefore change which field a component lands in.
		if(obj instanceof MainWindow){
			m_mainWindow = (MainWindow)obj;
		}else if(obj instanceof InfoTabbedPane){
			m_infoTabbedPane = (InfoTabbedPane)obj;
		}else if(obj instanceof TreeTabbedPane){
			m_treeTabbedPane = (TreeTabbedPane)obj;
		}else if(obj instanceof SetTree){
			setTree = (SetTree)obj;
		}else if(obj instanceof TaxonomyTreeEx){
			m_taxonomyTreeEx = (TaxonomyTreeEx)obj;
		}else if(obj instanceof TaxonomyTree){
			m_taxonomyTree = (TaxonomyTree)obj;
		}else if(obj instanceof HeaderMap){
			m_headerMap = (HeaderMap)obj;
		}else if(obj instanceof ClusterMap){
			m_clusterMap = (ClusterMap)obj;
		}else if(obj instanceof CategoryMap){
			m_categoryMap = (CategoryMap)obj;
		}else if(obj instanceof ClusterList){
			m_clusterList = (ClusterList)obj;
		}else if(obj instanceof GeneNameList){
			m_geneNameList = (GeneNameList)obj;
		}else if(obj instanceof GeneInfoList){
			m_geneInfoList = (GeneInfoList)obj;
		}else if(obj instanceof AggregateModeItem){
			aggregateModeItem = (AggregateModeItem)obj;
		}else if(obj instanceof AggregateModeTool){
			aggregateModeTool = (AggregateModeTool)obj;
		}else if(obj instanceof HeaderScrollPane){
			m_headerScrollPane = (HeaderScrollPane)obj;
		}else if(obj instanceof ClusterScrollPane){
			m_clusterScrollPane = (ClusterScrollPane)obj;
		}else if(obj instanceof CategoryScrollPane){
			m_categoryScrollPane = (CategoryScrollPane)obj;
		}else if(obj instanceof CategoryScrollBar){
			m_categoryScrollBar = (CategoryScrollBar)obj;
		}else if(obj instanceof AlignmentFrame){
			
			m_alignmentFrame = (AlignmentFrame)obj;
		}else if(obj instanceof StatusBar){
			statusBar = (StatusBar)obj;
		}else if(obj instanceof ClusterModeItem){
			clusterModeItem = (ClusterModeItem)obj;
		}else if(obj instanceof ClusterModeTool){
			clusterModeTool = (ClusterModeTool)obj;
		}else if(obj instanceof MultipleAlignmentFrame){
			m_multipleAlignmentFrame = (MultipleAlignmentFrame)obj;
		}else if(obj instanceof ColorDialog2){
			m_colorDialog2 = (ColorDialog2)obj;
		}else if(obj instanceof GenomeMapFrame){
			genomeMapFrame = (GenomeMapFrame)obj;
		}else if(obj instanceof GenomeScrollPane){
			m_genomeScrollPane = (GenomeScrollPane)obj;
		}else if(obj instanceof GeneFrame){
			geneFrame = (GeneFrame)obj;
		}else if(obj instanceof KeywordSearchMainItem){
			m_keywordSearchItem = (KeywordSearchMainItem)obj;
		}else if(obj instanceof KeywordSearchTool){
			m_keywordSearchTool = (KeywordSearchTool)obj;
		}else if(obj instanceof CountFilterItem){
			countFilterItem = (CountFilterItem)obj;
		}else if(obj instanceof ClusterVScrollBar){
			m_clusterVScrollBar = (ClusterVScrollBar)obj;
		}else if(obj instanceof ClusterHScrollBar){
			m_clusterHScrollBar = (ClusterHScrollBar)obj;
		}else if(obj instanceof FileSaveItem){
			m_fileSaveItem = (FileSaveItem)obj;
		}else if(obj instanceof FileSaveTool){
			m_fileSaveTool = (FileSaveTool)obj;
		}else if(obj instanceof ExportMenu){
			exportMenu = (ExportMenu)obj;
		}else if(obj instanceof ExportTool){
			exportTool = (ExportTool)obj;
		}else if(obj instanceof TaxonomyItem){
			m_taxonomyItem = (TaxonomyItem)obj;
		}else if(obj instanceof FunctionItem){
			m_functionItem = (FunctionItem)obj;
		}else if(obj instanceof ClusterArea){
			m_clusterArea = (ClusterArea)obj;
		}else if(obj instanceof ClusterTreeMap){
			m_clusterTreeMap = (ClusterTreeMap)obj;
		}else if(obj instanceof ClusterTreeScrollPane){
			m_clusterTreeScrollPane = (ClusterTreeScrollPane)obj;
		}else if(obj instanceof ClusterTreeScrollBar){
			m_clusterTreeScrollBar = (ClusterTreeScrollBar)obj;
		}else if (obj instanceof ControlTree) {
			controlTree = (ControlTree)obj;
		}else if (obj instanceof SetTree) {
			setTree = (SetTree)obj;
		}else if (obj instanceof TreeOptionPanel) {
			treeOptionPanel = (TreeOptionPanel)obj;
		}else if (obj instanceof CoreGenomeFrame) {
			coreGenomeFrame = (CoreGenomeFrame)obj;
		}else if (obj instanceof CoreGenomeItem) {
			coreGenomeItem = (CoreGenomeItem)obj;
		}else if (obj instanceof CoreGenomeTool) {
			coreGenomeTool = (CoreGenomeTool)obj;
		}else if (obj instanceof SpGroupTree) {
			spGroupTree = (SpGroupTree)obj;
		}else if (obj instanceof ModePanel) {
			modePanel = (ModePanel)obj;
		}else if (obj instanceof RankSelectPanel) {
			rankSelectPanel = (RankSelectPanel)obj;
		}else if (obj instanceof HClustTool) {
			upgmaTool = (HClustTool)obj;
		}else if (obj instanceof HClustItem) {
			upgmaItem = (HClustItem)obj;
		}else if (obj instanceof NeighborClustItem) {
			neighborClustItem = (NeighborClustItem)obj;
		}else if (obj instanceof NeighborClustTool) {
			neighborClustTool = (NeighborClustTool)obj;
		}else if (obj instanceof TaxMapExecuteTool) {
			taxMapExecuteTool = (TaxMapExecuteTool)obj;
		}else if (obj instanceof FuncCatTool) {
			funcCatTool = (FuncCatTool)obj;
		}else if (obj instanceof PropertyItem) {
			propertyItem = (PropertyItem)obj;
		}else if (obj instanceof GeneColorItem) {
			geneColorItem = (GeneColorItem)obj;
		}else if (obj instanceof GeneColorTool) {
			geneColorTool = (GeneColorTool)obj;
		}else if (obj instanceof HistogramItem) {
			histogramItem = (HistogramItem)obj;
		}else if (obj instanceof HistogramTool) {
			histogramTool = (HistogramTool)obj;
		}else if (obj instanceof PPMLabelMenu) {
			ppmLabelMenu = (PPMLabelMenu)obj;
		}else if (obj instanceof AllClusterSelectItem) {
			allClusterSelectItem = (AllClusterSelectItem)obj;
		}else if (obj instanceof ImportMenu) {
			importMenu = (ImportMenu)obj;
		}else if (obj instanceof ImportTool) {
			importTool = (ImportTool)obj;
		}else if (obj instanceof TaxMapExecuteItem) {
			taxMapExecuteItem = (TaxMapExecuteItem)obj;
		}else if (obj instanceof ApplicationPropertySaveAsItem) {
			applicationPropertySaveAsItem = (ApplicationPropertySaveAsItem)obj;
		}else if (obj instanceof ApplicationPropertySaveItem) {
			applicationPropertySaveItem = (ApplicationPropertySaveItem)obj;
		}else if (obj instanceof ClusterInfoConvertItem) {
			clusterInfoConvertItem = (ClusterInfoConvertItem)obj;
		}else if (obj instanceof MergeClusterReleaseItem) {
			mergeClusterReleaseItem = (MergeClusterReleaseItem)obj;
		}else if (obj instanceof SplitClusterReleaseItem) {
			splitClusterReleaseItem = (SplitClusterReleaseItem)obj;
		}else if (obj instanceof MergeOrganismReleaseItem) {
			mergeOrganismReleaseItem = (MergeOrganismReleaseItem)obj;
		}else if (obj instanceof SplitOrganismReleaseItem) {
			splitOrganismReleaseItem = (SplitOrganismReleaseItem)obj;
		}else if (obj instanceof DomClustSaveServerItem) {
			domClustSaveServerItem = (DomClustSaveServerItem)obj;
		}else{
			// An unknown type is only logged and otherwise ignored. A null argument fails every
			// instanceof test and reaches this line, where getClass() throws a
			// NullPointerException.
			logger.warn("Can't register: "+obj.getClass());
		}
	}

	@Override
	public String getInGroupColor() {
		// Reads from m_optionTbl, which register() never sets. It must be assigned elsewhere
		// before these color getters are used.
		return m_optionTbl.getOptionValues().getIngroupFontColor();
	}
	
	@Override
	public String getOutGroupColor() {
		return m_optionTbl.getOptionValues().getOutgroupFontColor();
	}

	@Override
	public boolean isInGroup(String speciesNo) {
		// Reports false until a cluster table is present, instead of failing.
		if (m_clusterTbl == null) return false;
		
		return m_clusterTbl.isIngroup(speciesNo);
	}

	@Override
	public String getSpeciesColor(String sp) {
		// The color table is keyed by species and its values are cast to String.
		String color = (String)m_colorTbl.get(sp);

		// Falls back to black whenever StringTool.isNull reports the looked-up color as missing,
		// for example when the species has no entry.
		if(StringTool.isNull(color)){
			color = "#000000";
		}

		return color;
	}

	/**
	 * Set through register(), not in this declaration.
	 */
	private TreeOptionPanel treeOptionPanel;
	@Override
	public void setVisibleForSubTree() {
		// Needs both treeOptionPanel and modePanel to be registered before this is called.
		// Otherwise this line throws a NullPointerException.
		treeOptionPanel.updateComponents(modePanel.getMode());
	}

	@Override
	public void showCoreGenomeExecuteDialog( ) {
		// While the server is unreachable, the user is asked whether to retry. Declining returns
		// without opening the dialog. Accepting re-runs the access check, and the loop ends only
		// once access is enabled.
		if (!AccessServer.getInstance().isEnableAccess()) {
			// アクセスエラーのメッセージを表示し、処理を中断
			do {
				if (!AccessServer.showAccessErrorMessageRetry(m_mainWindow)) {
					// リトライを行わないので処理を抜ける
					return;
				}
				// リトライを行う場合は再度サーバー接続
				ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());

				// 再接続しても接続できない場合はループを繰り返す
			} while (!AccessServer.getInstance().isEnableAccess());
		}
		// Starts from every organism in the cluster table, converted to view codes.
		// alignCoreGenome instead starts from the view organism list, so the dialog can offer
		// organisms that are not currently shown.
		List organismCodeList = m_clusterTbl.getOrganismCodeList();		// 全生物
		List viewOrganismCodeList = ModifiedOrganismManager.getInstance().convertSystemOrganismCodeList(organismCodeList);		// 全生物（変換済）
		List fullOrganismList = new GenomeTbl().createOrganismList(viewOrganismCodeList);
		
		// In-group and out-group flags must be set on the organism list before the dialog is
		// built, because the dialog receives this list.
		CoreGenomeUtil.setInOutgroupForOrganims(fullOrganismList, m_clusterTbl.getIngroupSpList(), m_clusterTbl.getOutgroupSpList());

		new CoreGenomeExecuteDialog(m_mainWindow, this, fullOrganismList, 
				m_clusterTbl.getClusterId(),
				m_clusterTbl.getClusterViewId(),
				m_clusterTbl.getDomClustName()).setVisible(true);
	}

	@Override
	public void alignCoreGenome(CoreGenomeAlignmentCondition condition) {
		// Uses only the displayed organisms, already converted, so no conversion step is needed
		// here.
		List viewOrganismCodeList = m_clusterTbl.getViewOrganismCodeList();		// 表示生物（変換済）
		List fullOrganismList = new GenomeTbl().createOrganismList(viewOrganismCodeList);
		
		CoreGenomeUtil.setInOutgroupForOrganims(fullOrganismList, m_clusterTbl.getIngroupSpList(), m_clusterTbl.getOutgroupSpList());

		FullCoreGenomeAlignment updater = CoreGenomeAlignment.createFullCoreGenomeAlignment(this, m_mainWindow, m_clusterTbl, fullOrganismList, condition);
		new ProgressDialog(m_mainWindow, this, 100, updater.getProgressMessages(), true, updater);
	}
	
	@Override
	public void showCoreGenomeViewUpdateDialog(Frame parent, MediatorImpl mediator, CoreGenomeViewModel model) {
		// Uses the parent frame and mediator passed in rather than this instance's main window.
		new CoreGenomeUpdateDialog(parent, mediator, model).setVisible(true);
	}

	@Override
	public void updateCoreGenomeMap(CoreGenomeViewModel model, CoreGenomeAlignmentCondition condition, boolean isCommonParam) {
		// Both change flags are computed before setCondition or the updater can modify the model.
		// Computing them later would compare the condition against itself and always report no
		// change.
		boolean isChangeReference = !model.equalsReferenceOrganism(condition.getReferenceOrganism());
		boolean isChangeOrthologGroupLabelType = !model.equalsOrthologGroupLabelType(condition.getOrthologGroupLabelType());
		
		// Only a new reference organism or window size needs the alignment rebuilt under a
		// progress dialog. Any other change just stores the condition on the model and redraws.
		if (isChangeReference || !model.equalsWindowSize(condition.getWindowSize())) {
			// 更新
			CoreGenomeAlignment updater = CoreGenomeAlignment.createConnectionUpdater(this, m_mainWindow, m_clusterTbl, coreGenomeFrame, model, condition);
			new ProgressDialog(coreGenomeFrame, this, 100, updater.getProgressMessages(), true, updater);
		} else {
			// 再描写
			model.setCondition(condition);
			coreGenomeFrame.fireUpadteCoreGenomeViewModel();
		}
		
		// 一括置換
		if (isCommonParam) {
			setCoreParamToGlobalAlign(condition.createCoreCommonParamDTO());
		}
		
		// ラベル種別が変わった場合はPPMラベルを更新
		if (isChangeOrthologGroupLabelType) {
			// The PPM label is refreshed only for label types usable on the cluster map. For other
			// types it keeps its previous state even though the label type changed.
			if (PPMLabelType.isSelectableClusterMap(condition.getOrthologGroupLabelType())) {
				updatePPMLabel(PPMLabelConditionFactory.createPpmLabelCondition(condition.getOrthologGroupLabelType(), m_clusterTbl.getClusterList(), m_clusterTbl.isOutgroup()), false);
			}
		}
	}
	
	@Override
	public void showCoreGenomeFrame(CoreGenomeViewModel model) {
		// The frame created here is not assigned to coreGenomeFrame. That field is set only
		// through register(), so later updates reach the frame only after it has been registered.
		if (coreGenomeFrame == null) {
			new CoreGenomeFrame(m_mainWindow, this, model).setVisible(true);
		} else {
			coreGenomeFrame.fireUpadteCoreGenomeViewModel(model);
			coreGenomeFrame.setVisible(true);
		}
		
		// Runs for both a new and a reused frame, so the global alignment always follows the model
		// just shown.
		initGlobalAlign(model);
	}
	
	@Override
	public void closeCoreGenomeFrame() {
		// Returning on null lets close be called repeatedly or before any frame exists.
		if (coreGenomeFrame == null) return;
		
		coreGenomeFrame.setVisible(false);
		// Observers are removed before dispose, and the field is cleared last. The next
		// showCoreGenomeFrame then builds a fresh frame instead of reusing the disposed one.
		coreGenomeFrame.deleteObservers();
		coreGenomeFrame.dispose();
		coreGenomeFrame = null;
		
		// System.gc is only a request to the JVM. The memory figure updated afterwards may not yet
		// reflect the released frame.
		System.gc();
		updateMemory();
	}
}
