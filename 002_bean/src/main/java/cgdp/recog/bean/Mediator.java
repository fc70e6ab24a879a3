package cgdp.recog.bean;

import cgdp.recog.access.ExportMenu;
import cgdp.recog.access.ExportTool;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustSaveServerItem;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.filefilter.FileExtension;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.funccat.FuncCatTbl;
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
import cgdp.recog.organism.SplitOrganismReleaseItem;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.search.KeywordSearchMainItem;
import cgdp.recog.search.KeywordSearchTool;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertySaveAsItem;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Mediates between the main window, its menus and tools, and the data tables.
 * Sets up and resets the views, and handles exit, new analysis and opening files.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	
	/**
	 * ロガー
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	
	OptionTbl m_optionTbl;
	FuncCatTbl m_funcCatTbl;
	ClusterIdTbl m_clusterIdTbl;
	ClusterTbl m_clusterTbl;
	OuterTbl m_outerTbl;
	InnerTbl m_innerTbl;
	PublicSpecTbl m_publicSpecTbl;
	DomClustAnalysis m_baseCluster=null;
	AminoCodeTbl m_aminoCodeTbl;
	PatternTbl m_patternTbl;
	ServerTbl m_serverTbl;
	ColorTbl m_colorTbl;

	MainWindow m_mainWindow;
	InfoTabbedPane m_infoTabbedPane;
	TreeTabbedPane m_treeTabbedPane;
	TaxonomyTree m_taxonomyTree;
	TaxonomyTreeEx m_taxonomyTreeEx;
	private ControlTree controlTree;
	private SetTree setTree;
	private TreeOptionPanel treeOptionPanel;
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
	PtreeMainWindow m_pTreeMainWindow;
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
	Cursor m_defaultCursor;
	Cursor m_waitCursor;
	boolean m_stat;
	private HClustTool upgmaTool;
	private HClustItem upgmaItem;
	private PageFormat m_pageFormat;
	private CoreGenomeFrame coreGenomeFrame;
	private CoreGenomeItem coreGenomeItem;
	private CoreGenomeTool coreGenomeTool;
	private SpGroupTree spGroupTree;
	private ModePanel modePanel;
	private SpGroupTbl spGroupTbl;
	private RankSelectPanel rankSelectPanel;
	private GlobalAlignFrame globalAlignFrame;
	
	private NeighborClustItem neighborClustItem;
	private NeighborClustTool neighborClustTool;
	
	private TaxMapExecuteTool taxMapExecuteTool;
	
	private FuncCatTool funcCatTool;

	private PropertyItem propertyItem;		// プロパティダイアログ
	private GeneColorItem geneColorItem;	// 遺伝子色決定メニュー
	private GeneColorTool geneColorTool;	// 遺伝子色決定ツール
	private HistogramItem histogramItem;	// ヒストグラムメニュー
	private HistogramTool histogramTool;	// ヒストグラムツール
	
	private PPMLabelMenu ppmLabelMenu;		// PPMラベルメニュー
	
	private AllClusterSelectItem allClusterSelectItem;	// すべてのクラスタを選択メニュー

	private ImportMenu importMenu;
	private ImportTool importTool;
	
	private TaxMapExecuteItem taxMapExecuteItem;
	private MergeClusterReleaseItem mergeClusterReleaseItem;		// クラスタ再結合メニュー
	private SplitClusterReleaseItem splitClusterReleaseItem;		// クラスタ分離メニュー
	private MergeOrganismReleaseItem mergeOrganismReleaseItem;	// タクソノミ再結合メニュー
	private SplitOrganismReleaseItem splitOrganismReleaseItem;	// タクソノミ分離メニュー

	/**
	 * タクソノミMapフレームを管理するセット
	 */
	private Set taxMapFrameSet = new HashSet();

	/**
	 * アプリケーション設定保存メニュー
	 */
	private ApplicationPropertySaveItem applicationPropertySaveItem;

	/**
	 * アプリケーション設定名前を付けて保存メニュー
	 */
	private ApplicationPropertySaveAsItem applicationPropertySaveAsItem;
	
	private DomClustSaveServerItem domClustSaveServerItem;
	
	private ClusterInfoConvertItem clusterInfoConvertItem;

	/**
	 * コンストラクタ
	 */
	public Mediator() {
		// Table references and cursors are set here. Window components are not touched.
		clear();
	}

	/**
	 * 各テーブルの取得と状態の初期化
	 */
	private void clear(){
		// The data tables come from their getInstance methods, while the cluster table stays null
		// until a file is loaded.
		m_optionTbl = OptionTbl.getInstance();
		m_funcCatTbl = FuncCatTbl.getInstance();
		m_clusterIdTbl = ClusterIdTbl.getInstance();
		m_clusterTbl = null;
		m_outerTbl = OuterTbl.getInstance();
		m_innerTbl = InnerTbl.getInstance();
		m_publicSpecTbl = PublicSpecTbl.getInstance();
		m_baseCluster = null;
		m_aminoCodeTbl = AminoCodeTbl.getInstance();
		m_patternTbl = PatternTbl.getInstance();
		m_serverTbl = ServerTbl.getInstance();
		m_colorTbl = ColorTbl.getInstance();
		spGroupTbl = SpGroupTbl.getInstance();
		m_pTreeMainWindow = null;
		m_colorDialog2 = null;
		// Both cursors are built once and reused by every reset, so a wait cursor can always be
		// swapped back to the default.
		m_defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		m_waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		m_stat = false;
		m_pageFormat = null;
	}
	
	/**
	 * ディレクトリ削除
	 * 作業ディレクトリ自体は残す
	 * @param dirPath ディレクトリのパス
	 */
	private void deleteWorkDir(String dirPath) {
		File [] files;
		files = (new File(dirPath)).listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, so nothing
		// inside is touched. A failed delete is ignored and the walk goes on.
		if (files != null) {
			for (int i=0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					// Contents are cleared first because File.delete does not remove a directory
					// that still holds entries.
					deleteWorkDir(files[i].getAbsolutePath());
				}else if (files[i].isFile()){
					files[i].delete();
				}
			}
		}
		// Only subdirectories are removed here. The top-level call passes Const.WORK_DIR itself,
		// which is kept, while recursive calls pass absolute paths that are then deleted once
		// emptied.
		if (dirPath.equals(Const.WORK_DIR)==false) {
			(new File(dirPath)).delete();
		}
	}

	/**
	 * メインウィンドウの再描画
	 */
	private void resetMainWindow(){
		// View mode 0 is passed, and open dialogs are kept.
		resetMainWindow(0,false);
	}

	/**
	 * メインウィンドウの再描画
	 * @param closeDialogs ダイアログをクローズする場合はtrue、しない場合はfalse
	 */
	private void resetMainWindow(boolean closeDialogs){
		resetMainWindow(0,closeDialogs);
	}

	/**
	 * メインウィンドウ再表示
	 * @param viewMode 表示モード
	 * @param closeDialogs ダイアログをクローズする場合はtrue、しない場合はfalse
	 */
	private void resetMainWindow(int viewMode,boolean closeDialogs){
		// 砂時計
		m_mainWindow.setCursor(m_waitCursor);

		// The finally block restores the arrow cursor even when one of the refresh steps throws.
		// m_clusterTbl is used without a null check, so this needs a loaded table.
		try {
			// 選択されているものを解除
			m_clusterTbl.clearSelection();
			// クラスタ表
			m_clusterMap.createClusterMap(viewMode);
			// top clutser
			m_headerMap.repaint();
			// クラスタ樹形図
			m_clusterTreeMap.createClusterTreeMap(viewMode);
			// ヒストグラム表
			m_categoryMap.createCategoryMap(viewMode);
			// クラスタリスト初期化
			m_clusterList.clearClusterList();
			// 遺伝子名リスト初期化
			m_geneNameList.clearGeneNameList();
			// 遺伝子情報リスト初期化
			m_geneInfoList.clearGeneInfoList();
			// タクソノミ数表示
			statusBar.showTaxonomyCount();
			// パターン数表示
			statusBar.showPatternCount();
			// プロパティ更新
			if(closeDialogs == true){
				// ダイアログクローズ
				closeDialog();
			} else {
				// When dialogs stay open, the property dialog is refreshed so it matches the
				// rebuilt views.
				updatePropertyDialog();
			}

			// クラスタリングタブ有効／無効設定
			m_mainWindow.setEnableClusteringTab(m_clusterTbl.isExistHClustResult());
			// ヒストグラムタブ有効／無効設定
			m_mainWindow.setEnableHistogramTab(m_optionTbl.getOptionValues().isIntensive());
			// The base cluster search panel is available only for server projects.
			boolean server = ProjectAccesser.getSelectedProject().isServer();
			// 基底クラスタ検索パネル有効／無効設定
			m_mainWindow.setEnableBaseClustringSearchPanel(server);

		}finally{
		// 矢印
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	/**
	 * 表示中の選択を解除せずにメインウィンドウを再表示する
	 */
	@Override
	public void resetMainWindowNotClearView(){
		// 砂時計
		m_mainWindow.setCursor(m_waitCursor);
		// Unlike resetMainWindow, the selection and the cluster, gene name and gene info lists are
		// left as they are. Only the maps, counts and dialogs are refreshed.
		try {
			// クラスタ表
			m_clusterMap.createClusterMap();
			// top clutser
			m_headerMap.repaint();
			// クラスタ樹形図
			m_clusterTreeMap.createClusterTreeMap();
			// ヒストグラム表
			m_categoryMap.createCategoryMap();
			// タクソノミ数表示
			statusBar.showTaxonomyCount();
			// パターン数表示
			statusBar.showPatternCount();
			// プロパティ更新
			updatePropertyDialog();

			// クラスタリングタブ有効／無効設定
			m_mainWindow.setEnableClusteringTab(m_clusterTbl.isExistHClustResult());
			// ヒストグラムタブ有効／無効設定
			m_mainWindow.setEnableHistogramTab(m_optionTbl.getOptionValues().isIntensive());
			boolean server = ProjectAccesser.getSelectedProject().isServer();
			// 基底クラスタ検索パネル有効／無効設定
			m_mainWindow.setEnableBaseClustringSearchPanel(server);

		}finally{
			// 矢印
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	/**
	 * メインウィンドウ初期化
	 * @throws IOException 入出力例外
	 */
	private void initMainWindow() throws IOException{

		// The previous cluster table is freed and cleared first, so the views reset below see no
		// table.
		if(m_clusterTbl != null){
			m_clusterTbl.free();
			m_clusterTbl = null;
		}

		// タクソノミ木再設定
		m_taxonomyTree.initTaxonomyTree();
		// タクソノミ木再設定
		m_taxonomyTreeEx.initTaxonomyTree();
		// The first tree tab is shown again after the taxonomy trees are rebuilt.
		m_treeTabbedPane.setSelectedIndex(0);
		// クラスタ表初期化
		setClusterTbl(null);
		// クラスタ表垂直スクロールバー
		m_clusterVScrollBar.setVisible(false);
		// クラスタ表、水平スクロールバー
		m_clusterHScrollBar.setVisible(false);
		// クラスタ樹形図垂直スクロールバー
		m_clusterTreeScrollBar.setVisible(false);
		// ヒストグラム表垂直スクロールバー
		m_categoryScrollBar.setVisible(false);
		// Runs after the scroll bars are hidden, so the map is laid out without them.
		resizeClusterMap();
		// クラスタリスト初期化
		m_clusterList.clearClusterList();
		// 遺伝子名リスト初期化
		m_geneNameList.clearGeneNameList();
		// 遺伝子情報リスト初期化
		m_geneInfoList.clearGeneInfoList();
		// status line初期化
		statusBar.clearInfo();
		// サブツリー表示設定
		setVisibleForSubTree();
		// ダイアログクローズ
		closeDialog();
		// メニューボタン有効／無効設定
		setEnabledMenuButton(false);
		// クラスタリングタブ有効／無効
		m_mainWindow.setEnableClusteringTab(false);
		// 基底クラスタ検索パネル有効／無効設定
		boolean server = ProjectAccesser.getSelectedProject().isServer();
		// Set from the selected project, as in resetMainWindow.
		m_mainWindow.setEnableBaseClustringSearchPanel(server);

		// メモリ情報更新
		updateMemory();
	}

	/**
	 * ダイアログクローズ
	 */
	private void closeDialog(){
		// Every secondary frame and dialog is closed, including the taxonomy map frames, so none
		// keeps showing data from the previous table.
		closeAlignmentFrame();
		closeMultipleAlignmentFrame();
		closeGenomeMapFrame();
		closeGeneFrame();
		closeCoreGenomeFrame();
		closeGlobalAlignFrame();
		closePropertyDialog();
		closeKeywordSearchDialog();
		
		closeTaxMapFrame(); 
	}

	/**
	 * メニューボタン有効無効設定
	 * @param stat 有効にする場合はtrue、無効にする場合はfalse
	 */
	private void setEnabledMenuButton(boolean stat){

		// キーワード検索
		m_keywordSearchItem.setEnabled(stat);
		m_keywordSearchTool.setEnabled(stat);

		countFilterItem.setEnabled(stat);

		// ファイル保存
		m_fileSaveItem.setEnabled(stat);
		m_fileSaveTool.setEnabled(stat);
		// エクスポート
		exportMenu.setEnabled(stat);
		exportTool.setEnabled(stat);

		// コアゲノム
		coreGenomeItem.setEnabled(stat);
		coreGenomeTool.setEnabled(stat);

		// 階層クラスタリング
		upgmaTool.setEnabled(stat);
		upgmaItem.setEnabled(stat);
		
		// 近隣遺伝子クラスタ起動メニュー・ツール
		neighborClustItem.setEnabled(stat);
		neighborClustTool.setEnabled(stat);

		// クラスタ・表選択モード
		aggregateModeItem.setEnabled(stat);
		aggregateModeTool.setEnabled(stat);
		// Cluster mode needs a loaded cluster table, so it stays disabled while m_clusterTbl is
		// null even when stat is true.
		clusterModeItem.setEnabled(stat && m_clusterTbl != null);
		clusterModeTool.setEnabled(stat && m_clusterTbl != null);

		// プロパティ
		propertyItem.setEnabled(stat);

		// 遺伝子色設定
		geneColorItem.setEnabled(stat);
		geneColorTool.setEnabled(stat);

		// ヒストグラム
		histogramItem.setEnabled(stat);
		histogramTool.setEnabled(stat);
		
		// PPMラベルメニュー
		ppmLabelMenu.setEnabled(stat);

		// 全てのクラスタを選択
		allClusterSelectItem.setEnabled(stat);
		
		// クラスタ情報変換
		clusterInfoConvertItem.setEnabled(stat);

		// ペア・クラスター再結合
		mergeClusterReleaseItem.setEnabled(stat);
		// ペア・クラスター分離
		splitClusterReleaseItem.setEnabled(stat);
		// 生物種(系統樹)再結合
		mergeOrganismReleaseItem.setEnabled(stat);
		// 生物種(系統樹)分離
		splitOrganismReleaseItem.setEnabled(stat);

		// タクソノミMapツール
		taxMapExecuteItem.setEnabled(stat);
		taxMapExecuteTool.setEnabled(stat);

		// リモートサーバーへファイル出力
		// 有効化指定で、サーバプロジェクトが選択されている時のみ有効にする。
		if(ProjectAccesser.getSelectedProject().isServer() && stat) {
			domClustSaveServerItem.setEnabled(true);
		} else {
			domClustSaveServerItem.setEnabled(false);
		}
		
	}

	/**
	 * page format 初期化
	 */
	private void initPage(){
		// The page format is created once, in landscape, from the printer's default page. clear()
		// sets it back to null so the next call builds it again.
		if(m_pageFormat == null){
			m_pageFormat = PrinterJob.getPrinterJob().defaultPage();
			m_pageFormat.setOrientation(PageFormat.LANDSCAPE);
		}
	}



	// ////////////////////////////////////////////////
	// Listener インタフェース
	// ////////////////////////////////////////////////

	/**
	 * 終了メニュー処理
	 */
	@Override
	public void exit(){
		
		Rectangle bounds = null;

		// メインウィンドウ位置の保存
		bounds = m_mainWindow.getBounds();
		// Window bounds are copied into the option values before writeOption runs, so the saved
		// options hold the current layout.
		m_optionTbl.getOptionValues().setMainWindowX((int)bounds.getX());
		m_optionTbl.getOptionValues().setMainWindowY((int)bounds.getY());
		m_optionTbl.getOptionValues().setMainWindowW((int)bounds.getWidth());
		m_optionTbl.getOptionValues().setMainWindowH((int)bounds.getHeight());
		// アライメントウィンドウ位置の保存
		bounds = m_alignmentFrame.getBounds();
		m_optionTbl.getOptionValues().setAlignmentFrameX((int)bounds.getX());
		m_optionTbl.getOptionValues().setAlignmentFrameY((int)bounds.getY());
		m_optionTbl.getOptionValues().setAlignmentFrameW((int)bounds.getWidth());
		m_optionTbl.getOptionValues().setAlignmentFrameH((int)bounds.getHeight());
		// マルチプルアライメントウィンドウ位置の保存
		bounds = m_multipleAlignmentFrame.getBounds();
		m_optionTbl.getOptionValues().setMultiFrameX((int)bounds.getX());
		m_optionTbl.getOptionValues().setMultiFrameY((int)bounds.getY());
		m_optionTbl.getOptionValues().setMultiFrameW((int)bounds.getWidth());
		m_optionTbl.getOptionValues().setMultiFrameH((int)bounds.getHeight());
		// ゲノムマップウィンドウ位置の保存
		bounds = genomeMapFrame.getBounds();
		m_optionTbl.getOptionValues().setGenomeMapX((int)bounds.getX());
		m_optionTbl.getOptionValues().setGenomeMapY((int)bounds.getY());
		m_optionTbl.getOptionValues().setGenomeMapW((int)bounds.getWidth());
		m_optionTbl.getOptionValues().setGenomeMapH((int)bounds.getHeight());
		// 遺伝子情報ウィンドウ位置の保存
		bounds = geneFrame.getBounds();
		m_optionTbl.getOptionValues().setGeneFrameX((int)bounds.getX());
		m_optionTbl.getOptionValues().setGeneFrameY((int)bounds.getY());
		m_optionTbl.getOptionValues().setGeneFrameW((int)bounds.getWidth());
		m_optionTbl.getOptionValues().setGeneFrameH((int)bounds.getHeight());
		// 分割ラインの位置保存
		m_optionTbl.getOptionValues().setDividerLocation1(m_mainWindow.getSplitPane1().getDividerLocation());
		m_optionTbl.getOptionValues().setDividerLocation2( m_mainWindow.getSplitPane2().getDividerLocation());
		m_optionTbl.getOptionValues().setDividerLocation3( m_mainWindow.getSplitPane3().getDividerLocation());
		m_optionTbl.getOptionValues().setDividerLocation4( m_mainWindow.getSplitPane4().getDividerLocation());
		m_optionTbl.getOptionValues().setDividerLocation5( m_mainWindow.getSplitPane5().getDividerLocation());
		
		// Writes run in sequence, so the first one that throws skips all the later ones, including
		// saving the selected project and the species groups.
		try{
			// 条件の保存
			ClusterTblCreater.saveCondition(m_clusterTbl);
			// option情報書き込み
			m_optionTbl.writeOption();
			m_clusterIdTbl.writeClusterId();

			m_innerTbl.writeInner();
			m_outerTbl.writeOuter();
			m_aminoCodeTbl.writeAminoCode();
			m_patternTbl.writePattern();
			m_serverTbl.writeServer();
			m_colorTbl.writeColor();
			ProjectAccesser.saveSelectProject();
			spGroupTbl.write();
		} catch(Exception e){
			String message = "Fail to save configuration files.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} catch(Error e){
			String message = "Fail to save configuration files.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
		
		// 作業ディレクトリ以下削除
		deleteWorkDir(Const.WORK_DIR);

		// Reached whether or not saving succeeded, so the application always ends here once the
		// message is dismissed.
		System.exit(0);
	}

	/**
	 * 新規分析メニュー処理
	 */
	@Override
	public void newAnalysis(){
		// The current conditions are saved before the window is reset. A failure is logged and
		// shown, not rethrown.
		try {
			// 条件のセーブ
			ClusterTblCreater.saveCondition(m_clusterTbl);
			// タクソノミ木、フィルタ設定の初期化
			updateTaxonomyTreeAfterInitMainWindow();

		} catch (Exception e) {
			String message = "Fail to initialize main window.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	/**
	 * オープンメニュー処理
	 */
	@Override
	public void openFile(){
		try {

			OpenDialog instance = OpenDialog.getInstance();

			instance.updateValue();

			instance.setVisible(true);
			// Canceling disposes the dialog and returns before any condition or setting is saved.
			if(instance.isCanceled()) { instance.dispose();  return; }

			Project selectedProject = instance.getSelectedProject();
			File selectedFile = instance.getSelectedFile();
			Project currentProject = ProjectAccesser.getSelectedProject();

			// 条件のセーブ
			ClusterTblCreater.saveCondition(m_clusterTbl);
			// 現在開いているクラスタ表がある場合は、アプリケーション設定を保存する。
			if(m_clusterTbl != null) {
				// 現在開かれているクラスタ情報を取得
				ApplicationPropertyConf applicationPropertyConf = m_clusterTbl.getApplicationPropertyConf();

				// 次に開こうとしているファイルが、現在のアプリケーション設定と一致しないか
				if(  ApplicationPropertyFacade.equalsConf(selectedFile, applicationPropertyConf) == false) {
					// アプリケーション設定を保存する。
					if(applicationPropertyConf == null) {
						// If the open table has no settings yet, defaults are built from its
						// cluster id and view id so something is still saved.
						applicationPropertyConf = ApplicationPropertyConf.createDefaultConf(
								m_clusterTbl.getClusterId(),
								m_clusterTbl.getClusterViewId());
					}
					ApplicationPropertyFacade.saveConf(currentProject, applicationPropertyConf);
				}
			}

			// 選択プロジェクトが異なる場合は、選択プロジェクトを保存する。
			if(selectedProject.equalsProject(currentProject) == false) {
				ProjectAccesser.updateSelectProject(selectedProject);
			}


			// ファイルを読み込むローダの作成
			// 進捗ダイアログの生成 Progress dialog generate
			FileLoader loader = null;
			if(FileExtension.isDomClustFile(selectedFile)){
				loader = FileLoader.createDomClustLoader(m_mainWindow,
														 this,
														 selectedFile
														 );
			} else if(FileExtension.isCoreGenomeFile(selectedFile)){
				loader = FileLoader.createCoreGenomeLoader(m_mainWindow,
						this,
						m_clusterTbl,
						selectedFile.getAbsolutePath());
				// A core genome file needs its matching domclust file. With none, the user is told
				// and loading is not started.
				if(loader == null){
					MessageManager.showErrorMessage(m_mainWindow, "There is no corresponding domclust file.");
					return;
				}
			}
			// Loading runs through the progress dialog with the loader chosen above, so the new
			// table arrives after this method returns.
			new ProgressDialog(m_mainWindow, this, 1, "Reading Cluster File...", false, loader);

		} catch (Exception e) {
			String message = "Fail to show open dialog.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

}
