/*
 * Coordinates the main window: its views, menus, tools and auxiliary frames call into this one
 * object, which updates the shared data tables, starts background jobs and refreshes each affected
 * view. Components hand themselves to register, which stores each one in a field chosen by its
 * runtime type, while the data tables are singletons fetched in clear. The loaded analysis lives
 * in m_clusterTbl, which is null until updateForLoadDomClust installs a table, and most actions
 * read it. Long tasks run inside a ProgressDialog whose executer receives this mediator; follow-up
 * steps such as drawFeatureMap2 and multipleAlignment2 finish the work and set m_stat, so the
 * matching third step can show the result. After a data change the views are rebuilt through
 * resetMainWindow, which also clears the selection, or resetMainWindowNotClearView, which keeps
 * it, and updateMemory refreshes the status bar.
 */
package cgdp.recog.bean;

import cgdp.recog.access.ExportMenu;
import cgdp.recog.access.ExportTool;
import cgdp.recog.access.FileAccessFacade;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.active.ColorActivation;
import cgdp.recog.active.FilterActivation;
import cgdp.recog.active.OrganismColumnActivation;
import cgdp.recog.align.CoreGenePropertyCreater;
import cgdp.recog.align.CoreGenePropertyDialog;
import cgdp.recog.align.CoreGeneSetAddDialog;
import cgdp.recog.align.CoreGeneSetCreater;
import cgdp.recog.align.CoreGeneTargetCondition;
import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.align.GlobalAlignOptionDialog;
import cgdp.recog.align.GlobalAlignPrintable;
import cgdp.recog.align.GlobalAlignViewModel;
import cgdp.recog.align.GlobalAlignmentCommand;
import cgdp.recog.calc.CoefCalcExecuter;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorDialog;
import cgdp.recog.color.geneinfo.GeneColorExecuter;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.coregenome.CoreGenomeAlignment;
import cgdp.recog.coregenome.CoreGenomeAlignmentCondition;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeExecuteDialog;
import cgdp.recog.coregenome.CoreGenomeExporter;
import cgdp.recog.coregenome.CoreGenomeFacade;
import cgdp.recog.coregenome.CoreGenomeFileFilter;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomePreviewDialog;
import cgdp.recog.coregenome.CoreGenomePrintable;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.coregenome.CoreGenomeUpdateDialog;
import cgdp.recog.coregenome.CoreGenomeUploadExecuter;
import cgdp.recog.coregenome.CoreGenomeUtil;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.coregenome.FullCoreGenomeAlignment;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.AminoCodeTbl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterId;
import cgdp.recog.data.ClusterIdTbl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.data.ColorTbl;
import cgdp.recog.data.DataClearExecuter;
import cgdp.recog.data.DataFileDownloader;
import cgdp.recog.data.DataManager;
import cgdp.recog.data.Gene;
import cgdp.recog.data.GenomeTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PatternTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClust;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustAnalysisListDownloadExecuter;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustDialog;
import cgdp.recog.domclust.DomClustExecuteValidator;
import cgdp.recog.domclust.DomClustFileOpenHelper;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.domclust.DomClustSaveExecuter;
import cgdp.recog.domclust.DomClustSaveServerItem;
import cgdp.recog.domclust.DomClustUploadExecuter;
import cgdp.recog.domclust.FileLoader;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.filefilter.FileExtension;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.filter.CountFilterCondition;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.FilterThresholdDialog;
import cgdp.recog.filter.GeneCountFilterCondition;
import cgdp.recog.filter.OrganismCountFilterCondition;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.funccat.FuncCatTbl;
import cgdp.recog.funccat.FuncCatTool;
import cgdp.recog.funccat.FunctionCategoryDialog;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.gmap.GenomeScrollPane;
import cgdp.recog.hcluster.HClustCondition;
import cgdp.recog.hcluster.HClustDialog;
import cgdp.recog.hcluster.HClustExecuter;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.hcluster.HClustTool;
import cgdp.recog.hcluster.HClustUtil;
import cgdp.recog.hcluster.MergeAllExecuteDialog;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollBar;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.histogram.CategoryScrollPane;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.histogram.HistogramDataCreater;
import cgdp.recog.histogram.HistogramDialog;
import cgdp.recog.histogram.HistogramItem;
import cgdp.recog.histogram.HistogramTool;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoConvertCondition;
import cgdp.recog.info.cluster.ClusterInfoConvertDialog;
import cgdp.recog.info.cluster.ClusterInfoConvertItem;
import cgdp.recog.info.cluster.ClusterInfoConverter;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ServerClusterListDialog;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoListCreater;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.ServerGeneListDialog;
import cgdp.recog.mapping.MapCondition;
import cgdp.recog.mapping.MapConf;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.mapping.MapExecuter;
import cgdp.recog.mapping.MapFacade;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.menu.AllClusterSelectItem;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.ColorDialog2;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.mgmap.DrawFeatureMap;
import cgdp.recog.mgmap.RGMCondition;
import cgdp.recog.multiplealign.MultipleAlignment;
import cgdp.recog.multiplealign.MultipleAlignmentExecuter;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.multiplealign.TreeCreater;
import cgdp.recog.neighbor.NeighborClustDialog;
import cgdp.recog.neighbor.NeighborClustGeneSortExecuter;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustTool;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.neighbor.NeighboringClustExecuter;
import cgdp.recog.option.OptionDialog;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.organism.MergeOrganismReleaseItem;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.OrganismMergeExecuter;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetDialog;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismSplitCondition;
import cgdp.recog.organism.OrganismSplitDialog2;
import cgdp.recog.organism.OrganismSplitExecuter;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.organism.SplitOrganismReleaseItem;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternEditDialog;
import cgdp.recog.pattern.PatternFactory;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.OrganismColumnDialog;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.ppm.PPMLabelType;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.process.ThreadManager;
import cgdp.recog.project.AnalysisUploadDialog;
import cgdp.recog.project.BaseClusterListDialog;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.MultiServerAnalysisDownloadExecuter;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectEditDialog;
import cgdp.recog.project.ProjectListDialog;
import cgdp.recog.project.PublicSpeciesDownloader;
import cgdp.recog.project.ServerProjectListDialog;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.property.PropertyMapCreater;
import cgdp.recog.ptree.bean.PtreeMainWindow;
import cgdp.recog.ptree.bean.Tree;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.search.ClusterSearchResultDialog;
import cgdp.recog.search.GeneSearchResultDialog;
import cgdp.recog.search.KeywordSearch;
import cgdp.recog.search.KeywordSearchDialog;
import cgdp.recog.search.KeywordSearchMainItem;
import cgdp.recog.search.KeywordSearchTool;
import cgdp.recog.search.SearchCondition;
import cgdp.recog.search.SearchResultGroup;
import cgdp.recog.seq.SeqDownloadCondition;
import cgdp.recog.seq.SeqDownloadDialog;
import cgdp.recog.seq.SeqDownloadExecuter;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.Server;
import cgdp.recog.server.ServerAccessCheckTask;
import cgdp.recog.server.ServerComparator;
import cgdp.recog.server.ServerEditDialog;
import cgdp.recog.server.ServerListDialog;
import cgdp.recog.server.ServerTbl;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCombinationDialog;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionUtil;
import cgdp.recog.set.SetFilterColorDialog;
import cgdp.recog.set.SetListDialog;
import cgdp.recog.set.SetType;
import cgdp.recog.set.SetUploadExecuter;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.cluster.ClusterSetConverter;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.cluster.ClusterSetImportDialog;
import cgdp.recog.set.cluster.ServerClusterSetDialog;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.ServerGeneSetListDialog;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.ClusterListSorter;
import cgdp.recog.sort.GeneInfoSortDialog;
import cgdp.recog.sort.PatternCoefClusteringExecuter;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.sort.SortException;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.system.property.ApplicationPropertySaveAsItem;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.system.property.ApplicationPropertySaveProcess;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxSearchCondition;
import cgdp.recog.taxonomy.TaxTreeSearchExecuter;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.taxonomy.map.TaxMapExecuter;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater2;
import cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater;
import cgdp.recog.taxonomy.map.TaxMapGenomeScoreCalculater;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.taxonomy.map.TaxMapPropertyCondition;
import cgdp.recog.taxonomy.map.TaxMapPropertyDialog;
import cgdp.recog.update.AbstractDataUpdater;
import cgdp.recog.update.DataUpdateDialog;
import cgdp.recog.update.SysInfo;
import cgdp.recog.update.UpdateCheckExecuter;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.util.AbstractFileFilter;
import cgdp.recog.util.AbstractPrintable;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.ColorUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.NameEditDialog;
import cgdp.recog.util.ResourceBandleWrapper;
import cgdp.recog.util.StringTool;
import com.centerkey.utils.BareBonesBrowserLaunch;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Mediates between the main window, its menus and tools, and the data tables.
 * Sets up and resets the views, and handles exit, new analysis and opening files.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	
	/**
	 * ロガー
	 */
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	
	/**
	 * Data tables are fetched as singletons in clear and written back to their files in exit.
	 * m_clusterTbl is the one exception: it holds the loaded analysis rather than a shared
	 * singleton, and it is null whenever nothing is loaded.
	 */
	OptionTbl m_optionTbl;
	FuncCatTbl m_funcCatTbl;
	ClusterIdTbl m_clusterIdTbl;
	ClusterTbl m_clusterTbl;
	OuterTbl m_outerTbl;
	InnerTbl m_innerTbl;
	PublicSpecTbl m_publicSpecTbl;
	/**
	 * Base analysis chosen in setBaseCluster. While it is set, domClust seeds its dialog from this
	 * analysis's command and stamps its DomClust ID as the base ID. A new load, a server change
	 * and a project change all reset it to null.
	 */
	DomClustAnalysis m_baseCluster=null;
	AminoCodeTbl m_aminoCodeTbl;
	PatternTbl m_patternTbl;
	ServerTbl m_serverTbl;
	ColorTbl m_colorTbl;

	/**
	 * The views, menus and tools from here on are filled in by register according to their type. A
	 * field stays null until its component registers, so the components must be registered before
	 * the actions that use them run.
	 */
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
	/**
	 * Created in clear and swapped on the main window and child frames around slow work; most
	 * callers restore the default cursor in a finally block so an exception cannot leave the wait
	 * cursor showing.
	 */
	Cursor m_defaultCursor;
	Cursor m_waitCursor;
	/**
	 * Set false before an alignment or DomClust job starts. drawFeatureMap2 and a successful
	 * multipleAlignment2 set it true, and drawFeatureMap3 and multipleAlignment3 show their frames
	 * only when it is true, so a frame is never shown before its drawing step has run.
	 */
	boolean m_stat;
	private HClustTool upgmaTool;
	private HClustItem upgmaItem;
	/**
	 * Null until initPage builds the printer's default page in landscape orientation; pageSetup
	 * replaces it with the user's choice, and clear resets it to null.
	 */
	private PageFormat m_pageFormat;
	/**
	 * Set by register and dropped to null by closeCoreGenomeFrame after it is disposed;
	 * showCoreGenomeFrame creates a new frame while the field is null and reuses the existing
	 * frame otherwise.
	 */
	private CoreGenomeFrame coreGenomeFrame;
	private CoreGenomeItem coreGenomeItem;
	private CoreGenomeTool coreGenomeTool;
	private SpGroupTree spGroupTree;
	private ModePanel modePanel;
	private SpGroupTbl spGroupTbl;
	private RankSelectPanel rankSelectPanel;
	/**
	 * Created by showGlobalAlignFrame, which first disposes any earlier frame, and disposed and
	 * set to null by closeGlobalAlignFrame. The select, zoom and update helpers do nothing while
	 * it is null or hidden.
	 */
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
	
	/**
	 * Enabled by setEnabledMenuButton only when the menus are being enabled and the selected
	 * project is a server project.
	 */
	private DomClustSaveServerItem domClustSaveServerItem;
	
	private ClusterInfoConvertItem clusterInfoConvertItem;

	/**
	 * コンストラクタ
	 */
	public Mediator() {
		// Runs clear so the singleton tables and cursors are ready as soon as the object exists;
		// the views are attached later, one by one, through register.
		clear();
	}

	/**
	 * 各テーブルの取得と状態の初期化
	 */
	private void clear(){
		// Each getInstance returns the shared table, so every caller sees the same data.
		// m_clusterTbl and m_baseCluster are reset to null instead, because they belong to one
		// loaded analysis.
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
		// Both cursors are created fresh; m_stat false means no alignment frame is ready to be
		// shown yet.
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
		// Empties dirPath depth first: plain files are deleted, each subdirectory is emptied by
		// the recursive call, and that call then removes the directory itself, because File.delete
		// only removes an empty directory.
		File [] files;
		files = (new File(dirPath)).listFiles();
		// listFiles returns null when the path is missing or is not a directory, so such a path
		// has nothing to empty.
		if (files != null) {
			for (int i=0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteWorkDir(files[i].getAbsolutePath());
				}else if (files[i].isFile()){
					files[i].delete();
				}
			}
		}
		// The root passed by exit is Const.WORK_DIR itself and is kept, e.g. WORK_DIR/a/b.txt and
		// WORK_DIR/a are deleted while WORK_DIR stays; each nested call receives an absolute path
		// and removes its own directory once it is empty.
		if (dirPath.equals(Const.WORK_DIR)==false) {
			(new File(dirPath)).delete();
		}
	}

	/**
	 * メインウィンドウの再描画
	 */
	private void resetMainWindow(){
		// View mode 0 with dialogs left open; the property dialog is refreshed instead of closed.
		resetMainWindow(0,false);
	}

	/**
	 * メインウィンドウの再描画
	 * @param closeDialogs ダイアログをクローズする場合はtrue、しない場合はfalse
	 */
	private void resetMainWindow(boolean closeDialogs){
		// View mode 0 again; passing true closes the frames and dialogs built for the previous
		// table, as updateForLoadDomClust does right after a new load.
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

		// The cursor is restored in finally, so an exception from any of the map rebuilds below
		// does not leave the wait cursor on the window.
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
				// With dialogs kept open, the property dialog is refilled from the current table
				// so its figures match the views just rebuilt.
				updatePropertyDialog();
			}

			// クラスタリングタブ有効／無効設定
			m_mainWindow.setEnableClusteringTab(m_clusterTbl.isExistHClustResult());
			// ヒストグラムタブ有効／無効設定
			m_mainWindow.setEnableHistogramTab(m_optionTbl.getOptionValues().isIntensive());
			// Needs a selected project; the base-cluster search panel is enabled only when that
			// project lives on a server.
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
		// Rebuilds the maps and the status bar like resetMainWindow, but keeps the selection and
		// the cluster, gene name and gene info lists, and calls the map builders without a view
		// mode. The search-highlight and merge paths use it so the user's selection survives the
		// redraw.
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
			// Same tab and panel rules as resetMainWindow: the clustering tab follows whether the
			// table holds a clustering result, the histogram tab follows the aggregate option.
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

		// The previous table is freed and dropped first, so isExistDomClustResult reports false
		// from here on and the views reset below find no table.
		if(m_clusterTbl != null){
			m_clusterTbl.free();
			m_clusterTbl = null;
		}

		// タクソノミ木再設定
		m_taxonomyTree.initTaxonomyTree();
		// タクソノミ木再設定
		m_taxonomyTreeEx.initTaxonomyTree();
		// Shows the first tree tab after a reset; updateForLoadDomClust switches to index 1 once a
		// table is loaded.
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
		// Runs after the scroll bars are hidden so the map is laid out without them; it does
		// nothing while the cluster viewport has zero width or height.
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
		m_mainWindow.setEnableBaseClustringSearchPanel(server);

		// メモリ情報更新
		updateMemory();
	}

	/**
	 * ダイアログクローズ
	 */
	private void closeDialog(){
		// Hides the alignment, genome map, gene, property and search windows; the multiple
		// alignment window also ends its tree window, and the core genome, global alignment and
		// taxonomy map frames are disposed or exited.
		closeAlignmentFrame();
		closeMultipleAlignmentFrame();
		closeGenomeMapFrame();
		closeGeneFrame();
		closeCoreGenomeFrame();
		closeGlobalAlignFrame();
		closePropertyDialog();
		closeKeywordSearchDialog();
		
		// Runs last; closeTaxMapFrame walks a copy of the frame set, so the set can change while
		// frames exit without breaking the iteration.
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
		// Cluster mode controls also need a loaded table, so they stay disabled when stat is true
		// but m_clusterTbl is null.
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
		// Builds the page format only once; later calls keep whatever pageSetup chose. The
		// printer's default page is switched to landscape before first use.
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
		
		// Stores every window's bounds and the divider positions in the options, writes each data
		// table, empties the work directory and ends the process with status 0.
		Rectangle bounds = null;

		// メインウィンドウ位置の保存
		bounds = m_mainWindow.getBounds();
		// Rectangle's getters return doubles, cast to int for the options, e.g. an x of 120.0 is
		// stored as 120.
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
		
		// All writes share one try block: the first failure skips the writes after it and is shown
		// to the user, and exit still goes on to clear the work directory and quit.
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

		// Reached after any save failure too, once the work directory has been emptied.
		System.exit(0);
	}

	/**
	 * 新規分析メニュー処理
	 */
	@Override
	public void newAnalysis(){
		// Saves the open table's conditions before initMainWindow frees it, then reloads both
		// taxonomy trees and the title.
		try {
			// 条件のセーブ
			ClusterTblCreater.saveCondition(m_clusterTbl);
			// タクソノミ木、フィルタ設定の初期化
			updateTaxonomyTreeAfterInitMainWindow();
			// Runs after initMainWindow has set m_clusterTbl to null, so the title shows only the
			// project name.
			setApplicationTitle();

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

			// The dialog is a shared instance refreshed before each use; its selection is read
			// right after setVisible returns, and a cancel disposes it and ends here.
			OpenDialog instance = OpenDialog.getInstance();

			instance.updateValue();

			instance.setVisible(true);
			if(instance.isCanceled()) { instance.dispose();  return; }

			Project selectedProject = instance.getSelectedProject();
			File selectedFile = instance.getSelectedFile();
			// The current project is captured before any switch, so settings saved below go to the
			// project that was open.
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
						// Reached only with a table open and when equalsConf reports that the
						// chosen file does not match the current settings; with no settings on the
						// table yet, defaults are built from its cluster ID and view ID so there
						// is something to save.
						applicationPropertyConf = ApplicationPropertyConf.createDefaultConf(
								m_clusterTbl.getClusterId(),
								m_clusterTbl.getClusterViewId());
					}
					ApplicationPropertyFacade.saveConf(currentProject, applicationPropertyConf);
				}
			}

			// 選択プロジェクトが異なる場合は、選択プロジェクトを保存する。
			if(selectedProject.equalsProject(currentProject) == false) {
				// Only the stored selection changes; unlike changeSelectProject, this does not
				// rebuild the taxonomy trees or reset the groups.
				ProjectAccesser.updateSelectProject(selectedProject);
			}


			// ファイルを読み込むローダの作成
			// 進捗ダイアログの生成 Progress dialog generate
			FileLoader loader = null;
			// Loader by extension: a DomClust file loads directly, while a core-genome file needs
			// the current table and its matching DomClust file, and a null core-genome loader
			// means that file was not found, which ends here with a message.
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
				if(loader == null){
					MessageManager.showErrorMessage(m_mainWindow, "There is no corresponding domclust file.");
					return;
				}
			}
			// Runs the loader under a one-step progress dialog; the loader receives this mediator
			// so the result can come back here.
			new ProgressDialog(m_mainWindow, this, 1, "Reading Cluster File...", false, loader);

		} catch (Exception e) {
			String message = "Fail to show open dialog.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	public void deleteFile() {
		try{
			// Shared delete dialog refreshed and shown; nothing is read back from it here, and it
			// is disposed after setVisible returns.
			DeleteDialog dialog = DeleteDialog.getInstance();
			dialog.updateValue();
			dialog.setVisible(true);
			dialog.dispose();
		}
		catch(Exception e){
			String message = "Fail to show delete dialog.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	public void readTaxonomyData(String path) {
		try{    
			// Only the extended taxonomy tree reads the file at path and is redrawn; the basic
			// tree keeps its current data.
			m_taxonomyTreeEx.readTaxonomyDat(path);	// read taxonomy data and create taxonomy tree data.
			m_taxonomyTreeEx.createTaxonomyTree();	// display taxonomy tree.
		}
		catch(Exception e){
			String message = "Fail to load taxonomy tree data.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	/**
	 * Installs a newly loaded table: species tables are taken from it, the base cluster and public
	 * species are dropped, the extended tree is rebuilt for it, each view is pointed at it and the
	 * window is reset with old dialogs closed.
	 */
	public void updateForLoadDomClust(ClusterTbl clusterTbl) {
		try{
			m_clusterTbl = clusterTbl;
			// The table's ingroup and outgroup lists replace the inner and outer tables, so the
			// trees mark the same species the analysis used.
			m_innerTbl.setInner(m_clusterTbl.getIngroupSpList());
			m_outerTbl.setOuter(m_clusterTbl.getOutgroupSpList());
			// A base cluster belongs to another analysis, so it and its public species are cleared
			// on each load.
			m_publicSpecTbl.clear();
			m_baseCluster = null;
			m_taxonomyTreeEx.setClusterTbl(m_clusterTbl);
			m_taxonomyTreeEx.readTaxonomyDat();	// read taxonomy data and create taxonomy tree data.
			m_taxonomyTreeEx.createTaxonomyTree();	// display taxonomy tree.
			spGroupTree.updateTree();
			m_treeTabbedPane.setSelectedIndex(1);	// force to select ingroup / outgroup tree panel.
			setClusterTbl(m_clusterTbl);
			setVisibleForSubTree();
			m_mainWindow.setEnableClusteringTab(false);	// forbid to clustering for base cluster.
			setApplicationTitle();
			// setClusterTbl has run above, so the reset redraws from the new table; true closes
			// frames left over from the previous one.
			resetMainWindow(true);
			if(m_clusterTbl != null)
				setEnabledMenuButton(true);
			// Cluster mode ends up on either way: a table with outgroups passes true here, and
			// setClusterMode forces true when there are none.
			setClusterMode(m_clusterTbl.isOutgroup());
			updateMemory();
		}
		catch(Exception e){
			String message = "Fail to update main window.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	
	/**
	 * Downloads the project's analysis list, lets the user choose a base cluster, then loads the
	 * public species and moves the base analysis's ingroup and outgroup organisms into the inner
	 * and outer tables.
	 */
	public void setBaseCluster(Project project) {
		List analysisList = null;
		MultiServerAnalysisDownloadExecuter executer = new MultiServerAnalysisDownloadExecuter(m_mainWindow, project);
		executer.addExeucuter(new DomClustAnalysisListDownloadExecuter(m_mainWindow, project, true));
		executer.execute(new ProgressDialog(m_mainWindow, this, 1, "Download from server...", false, executer));
		// The list is read right after execute returns with its progress dialog.
		analysisList = executer.getServerAnalysisList();
		
		BaseClusterListDialog dialog = BaseClusterListDialog.getInstance();
		dialog.updateValue(project, analysisList);
		dialog.setVisible(true);
		if(dialog.isCanceled()){
			dialog.dispose();
			return;	// no operation required when canceled.
		}
		
		DomClustAnalysis selectedBaseCluster = dialog.getSelectedBaseCluster();
		dialog.dispose();
		// Choosing nothing removes any earlier base cluster and its public species;
		// updateTaxonomyTree then rebuilds both trees and empties the inner and outer tables.
		if(selectedBaseCluster == null){	// no selection.
			m_baseCluster = null;
			m_publicSpecTbl.clear();
			updateTaxonomyTree();
			return;
		}
		
		try{
			PublicSpeciesDownloader downloader = new PublicSpeciesDownloader(project);
			downloader.execute();
			List publicSpecList = downloader.getPublicSpecList();
			m_publicSpecTbl.setPublicSprc(publicSpecList);
		}
		catch(Exception e){
			String message = "Fail to read public species.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
			// The earlier base cluster stays in place on failure, because m_baseCluster is
			// assigned only after this block succeeds.
			return;
		}
		
		m_baseCluster = selectedBaseCluster;
		// The trees are rebuilt first, as that clears the inner and outer tables.
		updateTaxonomyTree();
		// create and update outer table.
		DomClustCondition condition = DomClustQuery.createDomClustCondition(m_baseCluster.getCommand());
		// Ingroup codes are added to the inner table and removed from the outer one, outgroup
		// codes the reverse. A code listed in both sets is added and then removed from each table,
		// so it ends in neither.
		m_innerTbl.addInner(condition.getIngroupOrganismCodeSet());
		m_innerTbl.removeInner(condition.getOutgroupOrganismCodeSet());
		m_outerTbl.addOuter(condition.getOutgroupOrganismCodeSet());
		m_outerTbl.removeOuter(condition.getIngroupOrganismCodeSet());
	}
	
	public void importer(int type, String filepath) {
		try{
			// Failures in this facade call are logged and shown, not thrown back to the menu that
			// called it; the same pattern holds for the register and export methods below.
			FileAccessFacade.getInstance().executeImport(type, filepath, m_clusterTbl);
		}
		catch(Exception e){
			String message = "Fail to import file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	public void registerSetByClusterList(int type, String name) {
		try{
			// The table's selected organism code set is what the facade receives, along with the
			// set type and name.
			Set selectedClusterIdSet = m_clusterTbl.getSelectedOrganismCodeSet();
			FileAccessFacade.getInstance().executeByCluster(type, name, selectedClusterIdSet, m_clusterTbl);
		}
		catch(Exception e){
			String message = "Fail to register gene set / cluster set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void registerSetByClusterList(Component parent, int type, String name, List geneInfoList) {
		try{
			// Like the two-argument form, with a parent component for the facade's dialogs and an
			// explicit gene info list.
			Set selectedClusterIdSet = m_clusterTbl.getSelectedOrganismCodeSet();
			FileAccessFacade.getInstance().executeByCluster(parent, type, name, geneInfoList, selectedClusterIdSet, m_clusterTbl);
		}
		catch(Exception e){
			String message = "Fail to register gene set / cluster set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void addElementByClusterList(int type, AbstractElementSet set) {
		try{
			// Adds the current selection to an existing set instead of registering a new one.
			Set selectedClusterIdSet = m_clusterTbl.getSelectedOrganismCodeSet();
			FileAccessFacade.getInstance().executeByCluster(type, selectedClusterIdSet, m_clusterTbl, set);
		}
		catch(Exception e){
			String message = "Fail to register gene set / cluster set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	public void registerSetByGeneInfo(Component parent, int type, String name, List geneInfoList) {
		try{
			// Works from the gene info list alone; no cluster table or selection is involved.
			FileAccessFacade.getInstance().executeByGeneInfo(parent, type, name, geneInfoList);
		}
		catch(Exception e){
			String message = "Fail to register gene set / cluster set.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	
	public void export(int type) {
		try{
			// Type-driven export hands the facade both the table and the cluster map.
			FileAccessFacade.getInstance().executeExport(type, m_clusterTbl, m_clusterMap);
		}
		catch(Exception e){
			String message = "Fail to export file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void export(AbstractElementSet set) {
		try{
			// Writes a whole element set together with the current table.
			FileAccessFacade.getInstance().executeExport(m_clusterTbl, set);
		}
		catch(Exception e){
			String message = "Fail to export file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void export(AbstractElementSet set, Map elementInfoPropertyMap, Map clusterInfoPropertyMap) {
		try{
			// Also passes element and cluster property maps to the facade.
			FileAccessFacade.getInstance().executeExport(m_clusterTbl, set, elementInfoPropertyMap, clusterInfoPropertyMap);
		}
		catch(Exception e){
			String message = "Fail to export file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void export(int type, List geneClusterInfoList) {
		AbstractElementSet set;
		// A gene type builds a GeneSet and any other type a ClusterSet, so a plain list can go
		// through the set-based export above.
		if(SetType.isGeneSet(type))
			set = new GeneSet();
		else
			set = new ClusterSet();
		set.setElementList(geneClusterInfoList);
		export(set);
	}
	
	private void setClusterTbl(ClusterTbl clusterTbl){
		// Points each table-dependent view, menu and tree at clusterTbl, or at null to clear them
		// all, and keeps the cluster info facade's DomClust ID in step with it.
		m_clusterMap.setClusterTbl(clusterTbl);
		m_headerMap.setClusterTbl(clusterTbl);
		m_clusterTreeMap.setClusterTbl(clusterTbl);
		m_categoryMap.setClusterTbl(clusterTbl);
		m_clusterList.setClusterTbl(clusterTbl);
		m_geneNameList.setClusterTbl(clusterTbl);
		m_alignmentFrame.setClusterTbl(clusterTbl);
		ppmLabelMenu.setClusterTbl(clusterTbl);
		controlTree.setClusterTbl(clusterTbl);
		setTree.setClusterTbl(clusterTbl);
		importMenu.setClusterTbl(clusterTbl);
		importTool.setClusterTbl(clusterTbl);
		if(clusterTbl != null)
			ClusterInfoFacade.setDomClustId(clusterTbl.getClusterId());
		else
			ClusterInfoFacade.setDomClustId(null);
	}
	
	private String getUserLoadDir(){
		// The load directory is the selected project's folder, so a project must be selected.
		return ProjectAccesser.getSelectedProject().getDirectoryPath();
	}
	
	private String getUserSaveDir(){
		// The save directory is the last export location kept in the options.
		return OptionTbl.getInstance().getOptionValues().getUserExportDir();
	}
	
	public void save(boolean askName) {
		// Needs a loaded table. The name dialog appears when asked or when no settings exist yet;
		// a repeated name keeps the existing settings and updates only the comment after
		// confirmation, while any other name builds new local settings.
		ApplicationPropertyConf appConf = m_clusterTbl.getApplicationPropertyConf();
		if(appConf == null || askName){	// call name set dialog for no default info.
			ApplicationPropertyDialog dialog = ApplicationPropertyDialog.getInstance();
			// Empty name and comment are shown when there are no settings to prefill.
			dialog.updateValue((appConf == null) ? "" : appConf.getConfName(), (appConf == null) ? "" : appConf.getComment());
			dialog.show();
			if(dialog.isCanceled())
				return;
			
			String name = dialog.getName();
			String comment = dialog.getComment();
			
			// for confirmation for overwrite.
			if(appConf != null && appConf.equalsName(name)){
				// Declining the overwrite returns with nothing saved.
				if(MessageManager.showConfirmOverwriteMessage(m_mainWindow, name))
					appConf.setComment(comment);	// update comment.
				else
					return;	// cancel
			}
			else {	// is different name or no appconf.
				// New local settings take the table's cluster ID and view ID with the name and
				// comment just entered.
				appConf = ApplicationPropertyConf.createLocalConf(name, m_clusterTbl.getClusterId(), m_clusterTbl.getClusterViewId(), comment);
			}
		}
		
		// Runs the save on this thread with a dummy progress component, then done completes it.
		ApplicationPropertySaveProcess executer = new ApplicationPropertySaveProcess(m_mainWindow, m_clusterTbl, appConf);
		executer.execute(new DummyProgressComponent());
		executer.done();
	}
	
	public void saveFile() {
		// Copies the loaded DomClust file to a user-chosen path, starting the chooser in the last
		// export location.
		JFileChooser fileChooser = new JFileChooser(getUserSaveDir());
		fileChooser.setDialogTitle("Export DomClust file");
		fileChooser.setFileFilter(FileFilterFactory.createDomClustFileFilter());
		int returnVal = fileChooser.showSaveDialog(m_mainWindow);
		if(returnVal != JFileChooser.APPROVE_OPTION)
			return;
		
		File selectedFile = fileChooser.getSelectedFile();
		// FileUtil.addExtension applies the .dclst suffix before the existence check, so the
		// overwrite prompt concerns the name actually written.
		File domClustFile = new File(FileUtil.addExtension(selectedFile.getAbsolutePath(), ".dclst"));
		if(domClustFile.exists() && !MessageManager.showConfirmOverwriteMessage(m_mainWindow, domClustFile.getName()))
			return;

		// save current file to specified path.
		m_mainWindow.setCursor(m_waitCursor);
		try{
			// The source is the loaded table's own file path.
			DomClustSaveExecuter executer = new DomClustSaveExecuter(m_clusterTbl.getFilepath(), domClustFile.getAbsolutePath());
			executer.execute();
			// The full file path is stored as the export location; JFileChooser opens the parent
			// folder when handed a path that is not a directory.
			m_optionTbl.getOptionValues().setUserExportDir(domClustFile.getAbsolutePath());
		}
		catch(Exception e){
			String message = "Fail to export domclust file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
		catch(Error e){
			String message = "Fail to export domclust file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
		finally{
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}
	
	public void scrollCategoryMap(int value) {
		// Scrolls by whole unit increments, e.g. value -2 with a unit of 15 moves the bar up by
		// 30; nothing happens while the bar is hidden.
		if(isCategoryScrollBarVisible()){
			setCategoryScrollBarValue(m_categoryScrollBar.getValue() + (value * m_categoryScrollBar.getUnitIncrement()));
		}
	}
	
	public void updateSelectedClusterByLocusTag(Collection locusTags, boolean isAdd) {
		// The collection holds GeneInfo objects; the first one's organism code and locus tag
		// become the focus, and the shown clusters for all of them are selected.
		if(CollectionUtil.isNull(locusTags)){
			updateSelectedCluster(null, null, null, isAdd); // all selection to deselection.
		}
		else {
			Set viewClusterSet = new HashSet(m_clusterTbl.getViewClusterList(locusTags));
			GeneInfo geneInfo = (GeneInfo)locusTags.iterator().next();
			updateSelectedCluster((String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE), geneInfo.getLocusTag(), viewClusterSet, isAdd);
		}
	}
	
	/**
	 * Same as the four-argument form with no gene name.
	 */
	public void updateSelectedCluster(String organismCode, Collection viewClusterIdSet, boolean isAdd) {
		updateSelectedCluster(organismCode, null, viewClusterIdSet, isAdd);
	}
	
	public void updateSelectedCluster(String organismCode, String geneName, Collection viewClusterIdSet, boolean isAdd) {
		// With isAdd the given clusters are flipped in or out of the selection for the organism,
		// otherwise the selection is replaced; then the maps, cluster list and gene lists are
		// rebuilt from the resulting selection.
		m_mainWindow.setCursor(m_waitCursor);
		try{
			if(isAdd)
				m_clusterTbl.flipSelectedCluster(organismCode, viewClusterIdSet);
			else
				m_clusterTbl.setSelectedCluster(organismCode, viewClusterIdSet);
			
			m_clusterMap.updateSelection();
			m_categoryMap.updateSelection();
			
			List clusterList = m_clusterTbl.getSelectedClusterList();
			m_clusterList.createClusterList(organismCode, clusterList);
			// Gene names are listed only while something is still selected; an empty result clears
			// both gene lists.
			if(!CollectionUtil.isNull(clusterList))
				createGeneNameList(organismCode, geneName, new HashSet(clusterList), false);
			else {
				m_geneNameList.clearGeneNameList();	// clear gene names.
				m_geneInfoList.clearGeneInfoList();
			}
		}
		finally {
			m_mainWindow.setCursor(m_defaultCursor);
			// The memory display is refreshed in finally, even when a rebuild throws.
			updateMemory();
		}
	}
	
	public void changeAggregateMode(boolean isIntensive) {
		// The option is stored first because the cluster map's renderer and both mode controls
		// read it; the views are reset only when a table is loaded.
		m_optionTbl.getOptionValues().setIntensive(isIntensive);
		m_clusterMap.changePPMRenderer();
		aggregateModeTool.changeMode();
		aggregateModeItem.changeMode();
		if(m_clusterTbl != null)
			resetMainWindow();
		updateMemory();
	}
	
	public void selectTaxonomyTreePathBoth(Collection organismCodes) {
		// Same node selection in both taxonomy trees.
		m_taxonomyTree.setSelectNode(organismCodes);
		m_taxonomyTreeEx.setSelectNode(organismCodes);
	}

	public void selectOrganismOnTaxonomyTreeBoth(Collection organismCodes) {
		// Genome-node selection in both trees; the two methods below each touch only one tree.
		m_taxonomyTree.setSelectGenomeNode(organismCodes);
		m_taxonomyTreeEx.setSelectGenomeNode(organismCodes);
	}

	public void selectOrganismOnTaxonomyTree(Collection organismCodes) {
		m_taxonomyTree.setSelectGenomeNode(organismCodes);
	}

	public void selectOrganismOnTaxonomyTreeEx(Collection organismCodes) {
		m_taxonomyTreeEx.setSelectGenomeNode(organismCodes);
	}
	
	public void setFilterCondition(Map elementByValueMap, int decision, String filterName, long objectId) {
		// The facade's boolean result tells updateForFilter whether to reset the window. Exclude
		// decisions leave the control tree's selection alone.
		updateForFilter(FilterFacade.getInstance().setFilterCondition(m_mainWindow, elementByValueMap, decision, filterName, objectId));
		if(!TaxFilterCondition.isExclude(decision)){
			controlTree.updateSelection(decision, objectId);
		}
	}

	public void setAnyFilterCondition(Map elementByValueMap, String conditionName, double conditionValue, boolean rejectSmaller, boolean excludeExcludeObject) {
		// Applies a threshold filter, then brings the control tree forward and switches the mode
		// panel to filter mode.
		updateForFilter(FilterFacade.getInstance().setAnyFilterCondition(elementByValueMap, conditionName, conditionValue, rejectSmaller, excludeExcludeObject));
		treeOptionPanel.showControlTree(); // bring controltree to top.
		modePanel.setFilterMode();
		// Fixed decision 2 for this kind of filter; the control tree selection for object ID -1 is
		// updated only when isExclude rejects 2.
		int decision = 2;
		if(!TaxFilterCondition.isExclude(decision)){
			controlTree.updateSelection(decision, -1L);
		}
	}
	
	public ClusterSetCondition setFuncCatFilterCondition(String filterName, List posFuncCatList) {
		// Unites the clusters of each category, e.g. one category with {c1,c2} and another with
		// {c2,c3} give {c1,c2,c3}, and installs them as the function category filter; any
		// exception returns null instead of a condition.
		m_mainWindow.setCursor(m_waitCursor);
		try{
			// first, obtain cluster list for FuncCat.
			Set accessClusterIdSet = new HashSet();
			for(int i = 0 ; i<posFuncCatList.size() ; i++){
				FuncCat funcCat = (FuncCat)posFuncCatList.get(i);
				accessClusterIdSet.addAll(m_clusterTbl.getClusterSetByFuncCat(funcCat));
			}
			
			List posList = null;
			posList = new ArrayList(accessClusterIdSet);
			return setFuncCatFilter(posList);
		}
		catch(Exception e){
			return null;
		}
		finally{
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}
	
	public void updateForFilter(boolean needResetMainWindow) {
		// The extended tree and the filter tree refresh even without a table; the table's filter
		// update and the optional reset need one.
		try{
			m_taxonomyTreeEx.repaint();
			updateFilterTree();
			if(m_clusterTbl != null){
				m_clusterTbl.updateForFilter();
				if(needResetMainWindow)
					resetMainWindow();
			}
			updateMemory();
		}
		catch(SortException e){
			// Only SortException is caught here; other exceptions reach the caller.
			String message = "Fail to update main frame by filter.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void setAnyThreshold(boolean isUp, boolean isLoose, double filterValue, List filterConditionList) {
		// Needs a loaded table and always resets the window, unlike updateForFilter.
		try{
			FilterFacade.getInstance().setAnyThreshold(isUp, isLoose, filterValue, filterConditionList);
			m_clusterTbl.updateForFilter();
			updateFilterTree();
			resetMainWindow();
		}
		catch(SortException e){
			String message = "Fail to update main frame by filter.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	public void showAnyTresholdDialog(List filterConditionList) {
		// A new dialog per call, disposed when setVisible returns; it receives this mediator as
		// its callback target.
		FilterThresholdDialog dialog  = new FilterThresholdDialog(m_mainWindow, this);
		dialog.setFilterConditionList(filterConditionList);
		dialog.setVisible(true);
		dialog.dispose();
	}
	
	public void showFilterConditionNameEditDialog(TaxFilterCondition filterCondition) {
		// Renames only when confirmed; updateForFilter(false) refreshes the trees without
		// resetting the window.
		NameEditDialog editDialog = new NameEditDialog(m_mainWindow);
		editDialog.setEditName(filterCondition.getName());
		editDialog.setVisible(true);
		if(!editDialog.isCanceled()){
			filterCondition.setName(editDialog.getEditName());
			updateForFilter(false);
		}
		editDialog.dispose();
	}

	public void viewUrl(String url) {
		// Opens the URL in the desktop browser through BareBonesBrowserLaunch; the exception's own
		// message is shown to the user.
		try{
			BareBonesBrowserLaunch.openURL(url);
		}
		catch(Exception e){
			logger.warn("Fail to show browser." + url, e);
			MessageManager.showErrorMessage(m_mainWindow, e.getMessage());
		}
		catch(Error e){
			logger.warn("Fail to show browser." + url, e);
			MessageManager.showErrorMessage(m_mainWindow, e.getMessage());
		}
	}

    /** {@inheritDoc} */
    public void drawFeatureMap(Collection autoAddHomologGeneList)
    {
        // A null collection means the add-homolog step was canceled, so both alignment frames
        // close and nothing is drawn.
        if (autoAddHomologGeneList == null) {
            // キャンセルされたのでAllignmentViewを閉じる
            closeAlignmentFrame();
            closeMultipleAlignmentFrame();
            return;
        }

        // Cleared so drawFeatureMap3 cannot show the frame before drawFeatureMap2 has run.
        m_stat = false;

        // An open frame is redrawn with a total equal to its row count; a first open uses the
        // cluster count and two stages, building the alignment data and then drawing.
        if (m_alignmentFrame.isVisible()) {
            // リージョナルゲノムマップ表示済
            new ProgressDialog(m_alignmentFrame, this, m_alignmentFrame.getViewCount(), "Draw Regional Genome Map...", false, 
                    new DrawFeatureMap(this, autoAddHomologGeneList));
        } else {
            // はじめてのAdd 相同遺伝子のとき、もしくはResetで初期化したとき
            // リージョナルゲノムマップ初回起動
            String[] message = { "Create Alignment Data...", "Draw Regional Genome Map..." };
            new ProgressDialog(m_mainWindow, this, m_clusterTbl.getClusterList().size(), message, true, 
                    new DrawFeatureMap(this, autoAddHomologGeneList));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void drawFeatureMap2()
    {
        // Redraws with the genes the frame already holds and no progress reporting.
        drawFeatureMap2(null, new DummyProgressComponent());
    }

    /**
     * GeneInfoをセットして、アラインメントマップを作成するメソッド
     * @param geneInfoList セットするGeneInfoのリスト
     * @param impl　進捗状況用通知
     */
    public void drawFeatureMap2(Collection geneInfoList, ProgressImpl impl)
    {
        // Nothing to draw into before an alignment frame is registered.
        if (m_alignmentFrame == null) {
            return;
        }

        m_alignmentFrame.setCursor(m_waitCursor);
        try {
            // The progress link lets the frame report while drawing; finally unhooks it again.
            m_alignmentFrame.setProgressImpl(impl);

            m_alignmentFrame.updateValue(m_clusterTbl.getClusterId());
            // First open only: the gene class map is built, a cancel there ends early, and
            // otherwise the next stage starts with the cancel button disabled.
            if (m_alignmentFrame.isVisible() == false) {
                m_alignmentFrame.createGeneClassMap();
                if (impl.isCanceled()) {
                    return;
                }

                impl.nextProc();
                impl.setEnabledCancelButton(false);
            }
            
            // Null keeps the frame's current genes, as in redraws after a zoom or color change.
            if (geneInfoList != null) {
                m_alignmentFrame.setGeneInfoList(geneInfoList);
            }
            // The progress total is set from the frame's view count before drawing.
            impl.setTotal(m_alignmentFrame.getViewCount());
            m_alignmentFrame.createAlignmentMap();
        } finally {
            m_alignmentFrame.setCursor(m_defaultCursor);
            m_alignmentFrame.setProgressImpl(null);
            // Set true in finally, so after a cancel or an exception drawFeatureMap3 can still
            // show the frame.
            m_stat = true;
            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void drawFeatureMap3()
    {
        // Shows the alignment frame only once drawFeatureMap2 has run.
        if (m_stat) {
            m_alignmentFrame.setVisible(true);
        }
    }

    /** {@inheritDoc} */
    public Object getClusterIdColor(int clusterId)
    {
        // Unknown cluster IDs fall back to white; a known one's stored color string is converted
        // through ColorUtil.
        ClusterId obj = (ClusterId) m_clusterIdTbl.getClusterIdMap().get(new Integer(clusterId));
        Color color = Color.white;
        if (obj != null) {
            color = ColorUtil.str2Color(obj.getColor());
        }
        return color;
    }

    /** {@inheritDoc} */
    public void changeViewRange(int zoomRange, RGMCondition condition, List geneInfoList)
    {
        // An unchanged zoom does nothing. Otherwise the zoom is stored in the condition and saved
        // per DomClust ID; a save failure is only logged and the map is still redrawn with the
        // given genes.
        if (condition.getZoomRange() == zoomRange) {
            return;
        }
        try {
            condition.setZoomRange(zoomRange);
            ApplicationPropertyFacade.saveProperty(condition.getDomClustId(), condition);
        } catch (IOException e) {
            String message = "Fail to save regional genome map information.";
            message += " DomClust ID" + condition.getDomClustId();
            message += " zoomRange = " + zoomRange;
            logger.warn(message, e);
        }

        drawFeatureMap2(geneInfoList, new DummyProgressComponent());
    }

    /** {@inheritDoc} */
    public void setSelectClusterOnGenomeMap(Cluster cluster)
    {
        // Ignored with no table or a null cluster; otherwise the cluster is wrapped in a
        // one-element set for the collection-based highlight.
        if (isExistDomClustResult() == false) {
            return;
        }

        if (cluster == null) {
            return;
        }

        Set clusterSet = new HashSet();
        clusterSet.add(cluster);
        setHighlightClusterOnGenomeMap(clusterSet);
    }

    /** {@inheritDoc} */
    public void setHighlightClusterOnGenomeMap(Collection clusterList)
    {
        // Needs a table, and a hidden genome map is not updated.
        if (isExistDomClustResult() == false) {
            return;
        }
        // 条件の変更はゲノムマップ表示済でOK
        if (genomeMapFrame.isVisible() == false) {
            return;
        }

        genomeMapFrame.setHighlightCluster(clusterList);
    }

    /** {@inheritDoc} */
    public void setHighlightLocusTagOnGenomeMap(String organism, String locusTag)
    {
        // Unlike cluster highlighting there is no visibility check; the locus tag goes to the
        // genome map as a one-element set.
        if (isExistDomClustResult() == false) {
            return;
        }

        Set locusTagSet = new HashSet();
        locusTagSet.add(locusTag);
        genomeMapFrame.setHighlightLocusTag(organism, locusTagSet);
    }

    /** {@inheritDoc} */
    public void sortClusterList(BasicSortCondition condition)
    {
        // ClusterListSorter runs under a progress dialog whose total is 100.
        new ProgressDialog(m_mainWindow, this, 100, "Sort Phylogenetic Pattern Map...", false, new ClusterListSorter(
                this, condition));
    }

    /** {@inheritDoc} */
    public void sortClusterList2(BasicSortCondition condition, ProgressImpl impl)
    {
        try {
            // Sorts the table with progress reporting, then resets the views; the sort tree is
            // refreshed only after that reset.
            m_clusterTbl.sortClusterList(condition, impl);
            resetMainWindow();
            updateSortTree(); // MainWindow.reset後に実行すべし
            // Neighboring clustering is then rerun when the table holds one.
            updateMemory();

            // Execute neighboring clustering when this process is original neighboring clustering.
            NeighboringClustExecuter.reexecuteNeighborClustering(m_mainWindow, 
                    m_clusterTbl.isExistNeighboringCluster(), m_clusterTbl.getNeighboringClustCondition(), this);
        } catch (SortException e) {
            // ソート処理で例外発生
            logger.warn(e.getMessage(), e);
            // A SortException shows its own message; other failures show a generic message and log
            // the condition.
            MessageManager.showErrorMessage(m_mainWindow, e.getMessage());
        } catch (Exception e) {
            logger.warn("Fail to sort PPM. " + condition.toString(), e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to sort PPM");
        } catch (Error e) {
            logger.warn("Fail to sort PPM. " + condition.toString(), e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to sort PPM");
        }
    }

    /** {@inheritDoc} */
    public void showGeneInfoSortDialog(String selectedGeneInfoTitle, int row)
    {
        // The shared dialog is seeded with the chosen info title and the shown organism codes; on
        // OK its condition group is sorted through sortClusterList.
        GeneInfoSortDialog dialog = GeneInfoSortDialog.getInstance();
        dialog.updateValue(selectedGeneInfoTitle, m_clusterTbl.getViewOrganismCodeList(), m_clusterTbl);
        dialog.setVisible(true);

        if (dialog.isCanceled() == false) {
            sortClusterList(dialog.createGeneInfoSortConditionGroup());
        }
    }

    /** {@inheritDoc} */
    public void showGeneInfoColorDialog(Set destTagSet)
    {
        // The default condition is the one the target tags share in the table.
        GeneColorCondition defaultCondition = m_clusterTbl.getGeneColorCommonCondition(destTagSet);
        showGeneInfoColorDialog(m_mainWindow, destTagSet, defaultCondition);
    }

    /** {@inheritDoc} */
    public void showGeneInfoColorDialog(Component parent, Set tags, GeneColorCondition defaultCondition)
    {
        // Default condition of Gene info title "Comment" is null.
        // The dialog should be shown null.
        GeneColorDialog dialog = GeneColorDialog.getInstance(parent, this);
        // The dialog gets each cluster of the table, the shown organisms and the default
        // condition; on OK the color job runs with the chosen calculation method.
        dialog.updateValue(m_clusterTbl, tags, m_clusterTbl.getViewOrganismList(), m_clusterTbl.getClusterList(),
                defaultCondition);

        dialog.setVisible(true);

        if (dialog.isCanceled() == false) {
            executeGeneInfoColor(dialog.createGeneColorCondition(), dialog.getCalcMethodType());
        }
    }

    /** {@inheritDoc} */
    public void executeGeneInfoColor(GeneColorCondition condition, int calcMethodType)
    {
        // The executer covers every cluster in the table and runs under a one-step progress
        // dialog.
        GeneColorExecuter processor = new GeneColorExecuter(m_mainWindow, this, m_clusterTbl, m_clusterTbl
                .getClusterList(), condition, null, calcMethodType);

        new ProgressDialog(m_mainWindow, this, 1, "Color setting...", true, processor);
    }

    /** 
     * {@inheritDoc}
     */
    public void cancelGeneInfoColor(Set destTagSet)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // Removes the conditions for the given tags, then redraws and refreshes the memory
            // figure.
            m_clusterTbl.removeGeneColorCondition(destTagSet);
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public void updateForGeneColor(GeneColorCondition condition, int calcMethodType)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // 色計算の条件を設定する
            m_clusterTbl.setGeneColorConditionInfo(calcMethodType);
            // Calculation method, then condition, then the show flag, so the reset below draws
            // with coloring on.
            m_clusterTbl.addGeneColorCondition(condition);
            m_clusterTbl.setShowGeneColor(true);
            // Gene info coloring is added to the color facade's drawables before the color tree
            // refresh.
            ColorFacade.getInstance().addGeneInfoColorDrawable();
            updateColorTree();

            resetMainWindow();
            updateMemory();
            // The condition group is saved after the reset; a save failure is reported but the new
            // colors stay on screen.
            m_clusterTbl.saveGeneColorConditionGroup();
        } catch (Exception e) {
            String message = "Fail to save color condition by properties.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void updateForGeneColor(boolean isShowGeneInfoColor)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            m_clusterTbl.setShowGeneColor(isShowGeneInfoColor);
            repaintControlTree(); // これは単に色分け有効無効チェックボックスをrepaintするだけ。resetMainWindowで一応行うが。
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void removeGeneColor()
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // Drops every gene color condition and the drawable, then redraws.
            m_clusterTbl.clearGeneColorCondition();
            ColorFacade.getInstance().removeGeneInfoColorDrawable();
            updateColorTree();
            resetMainWindow();
            updateMemory();
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** {@inheritDoc} */
    public void showGeneUrlListDialog()
    {
        try {
            // The URL list is saved only when the dialog is accepted; a read or save failure is
            // shown.
            List geneUrlList = GeneUrlFacade.getGeneUrlList();
            GeneUrlListDialog dialog = GeneUrlListDialog.getInstance();
            dialog.updateValue(geneUrlList);

            dialog.setVisible(true);
            if (dialog.isCanceled() == false) {
                geneUrlList = dialog.getGeneUrlList();
                GeneUrlFacade.saveGeneUrlList(geneUrlList);
            }
        } catch (Exception e) {
            String message = "Fail to create url defined file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }

    /** {@inheritDoc} */
    public void showFunctionCategoryDialog()
    {
        // The dialog is created with this mediator as its callback target and shown.
        FunctionCategoryDialog dialog = FunctionCategoryDialog.createFunctionCategoryDialog(m_mainWindow, this);
        dialog.setVisible(true);
    }

    /** {@inheritDoc} */
    public void applyFunctionCategoryColor(String basePath, List funcCatList)
    {
        m_mainWindow.setCursor(m_waitCursor);
        try {
            // The table is emptied and refilled from the given list, keyed by category number.
            m_funcCatTbl.clear();
            for (Iterator itr = funcCatList.iterator(); itr.hasNext();) {
                FuncCat funcCat = (FuncCat) itr.next();
                m_funcCatTbl.put(funcCat.getFunctionCategoryNo(), funcCat);
            }

            // basePath is both the category type and the file written, and it is kept in the
            // options as the chosen type.
            m_funcCatTbl.setFunctionCategoryType(basePath);
            m_funcCatTbl.writeFuncCat(basePath);

            m_funcCatTbl.updateDefaultFuncCat();

            m_optionTbl.getOptionValues().setFunctionCategoryType(basePath);

            // ファンクションカテゴリーに依存する設定のみ変更する
            updateForFunctionCategoryColor();

            // Open taxonomy map frames rebuild their GUI so they show the new category colors.
            for (Iterator itr = taxMapFrameSet.iterator(); itr.hasNext();) {
                ((TaxMapFrame) itr.next()).updateGUI();
            }
        } catch (IOException e) {
            String message = "Fail to save function category file.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /** 
     * {@inheritDoc}
     */
    public void restoreFunctionCategoryColor(String functionCategoryType)
    {
        // サーバにアクセスできるかどうかのチェック
        if (AccessServer.getInstance().isEnableAccess() == false) {
            // リトライのメッセージを表示する
            do {
                // Each retry reruns the access check; declining the retry ends the restore.
                if (AccessServer.showAccessErrorMessageRetry(m_mainWindow) == false) {
                    return;
                }
                //サーバーアクセスチェック
                ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());
            } while (AccessServer.getInstance().isEnableAccess() == false);
        }

        // Confirmation is asked only once the server is reachable.
        if (MessageManager.showConfirmMessage(m_mainWindow, "Restore Default Color?") == false) {
            return;
        }

        m_mainWindow.setCursor(m_waitCursor);

        try {
            m_funcCatTbl.restore(functionCategoryType);
            updateForFunctionCategoryColor();
        } catch (ConnectException e) {
            // A ConnectException shows the localized server access message; other failures show a
            // generic one.
            String message = ResourceBandleWrapper.getMessage("error.access.server");
            logger.warn(message, e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        } catch (Exception e) {
            logger.warn("Fail to restore color.", e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to restore color.");
        } catch (Error e) {
            logger.warn("Fail to restore color.", e);
            MessageManager.showErrorMessage(m_mainWindow, "Fail to restore color.");
        } finally {
            m_mainWindow.setCursor(m_defaultCursor);
        }
    }

    /**
     * ファンクションカテゴリーに依存する設定のみ変更する
     *
     */
    private void updateForFunctionCategoryColor()
    {
        // With a table, the label area is redrawn in per-cluster mode only, then the category map
        // is redrawn. The cluster list and an open alignment frame are refreshed with or without a
        // table.
        if (m_clusterTbl != null) {
            if (m_optionTbl.getOptionValues().isIntensive() == false) {
                m_clusterMap.drawLabelArea();
            }
            m_categoryMap.draw();
            m_categoryMap.repaint();
        }
        m_clusterList.repaint();

        if (m_alignmentFrame.isVisible()) {
            drawFeatureMap2(null, new DummyProgressComponent());
        }

        updateMemory();
    }

    /** {@inheritDoc} */
    public void resizeHeaderMap()
    {
        Dimension viewportSize = m_headerScrollPane.getSize();
        // A zero-size viewport, as before layout, skips the resize.
        if (viewportSize.width > 0 && viewportSize.height > 0) {
            m_mainWindow.setCursor(m_waitCursor);
            m_headerMap.resizeHeaderMap(viewportSize);
            m_mainWindow.setCursor(m_defaultCursor);

            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void resizeClusterMap()
    {
        // The viewport size drives the cluster map first; the header, category and tree maps then
        // follow its size.
        Dimension viewportSize = m_clusterScrollPane.getSize();

        if (viewportSize.width > 0 && viewportSize.height > 0) {
            // クラスタ数によって処理時間が多く時間がかかるため待機カーソルを表示する
            m_mainWindow.setCursor(m_waitCursor);
            try {
                //クラスタマップのサイズを変更時にする
                m_clusterMap.resizeClusterMap(viewportSize);

                //ヘッダーマップとカテゴリマップをクラスタのサイズにあわせる
                m_headerMap.repaint();
                resizeCategoryMap();

                //クラスタツリーマップも同時にサイズ変更する
                resizeClusterTreeMap();
                updateMemory();
            } finally {
                m_mainWindow.setCursor(m_defaultCursor);
            }
        }
    }

    /** {@inheritDoc} */
    public void resizeCategoryMap()
    {
        Dimension viewportSize = m_categoryScrollPane.getSize();

        if (viewportSize.width > 0 && viewportSize.height > 0) {
            // カテゴリ数によって処理時間が多く時間がかかるため待機カーソルを表示する
            m_mainWindow.setCursor(m_waitCursor);
            // Width from the category viewport, height from the cluster viewport, e.g. 200x300 and
            // 800x600 give 200x600, so the category rows line up with the cluster rows.
            Dimension categoryMapSize = new Dimension(viewportSize.width, m_clusterScrollPane.getSize().height);
            m_categoryMap.resizeCategoryMap(categoryMapSize);
            m_mainWindow.setCursor(m_defaultCursor);

            updateMemory();
        }
    }

    /** {@inheritDoc} */
    public void setCategoryScrollBar(boolean stat, int value, int visible, int max)
    {
        // Values are set only when showing; hiding keeps the old ones for the next show.
        if (stat) {
            m_categoryScrollBar.setValues(value, visible, max);
        }
        m_categoryScrollBar.setVisible(stat);
    }

    /** {@inheritDoc} */
    public void setCategoryScrollBarValue(int row)
    {
        m_categoryScrollBar.setValue(row);
    }

    /** {@inheritDoc} */
    public void setCategoryRow(int row)
    {
        // Moving the category map moves the cluster and tree bars to the same row, keeping the
        // three maps in step.
        m_categoryMap.setRow(row);
        setClusterVScrollBarValue(row);
        setClusterTreeScrollBarValue(row);
    }

    /** {@inheritDoc} */
    public boolean isCategoryScrollBarVisible()
    {
        return m_categoryScrollBar.isVisible();
    }

    /** {@inheritDoc} */
    public Object getCategoryScrollBarModel()
    {
        return m_categoryScrollBar.getModel();
    }

    /** {@inheritDoc} */
    public void closeAlignmentFrame()
    {
        // Cleared before hiding, so the next drawFeatureMap sees a hidden frame and performs a
        // fresh first open.
        m_alignmentFrame.clear();
        m_alignmentFrame.setVisible(false);

        updateMemory();
    }

    /** {@inheritDoc} */
    public void updateMemory()
    {
        statusBar.updateMemory();
    }

    /** {@inheritDoc} */
    public void registerNewSystemInfo(Runnable runnable)
    {
        // Hands the task to the status bar.
        statusBar.addInfoRunTask(runnable);
    }

    /** {@inheritDoc} */
    public void setGroup(Map destGauge, int type)
    {
        // The map's values are TaxonomyTreeNode objects; each takes the group type, and both trees
        // repaint those nodes.
        updateGroup(type, destGauge.values());

        m_taxonomyTree.nodeChanged(destGauge.values());
        m_taxonomyTreeEx.nodeChanged(destGauge.values());

        updateMemory();
    }

    /** {@inheritDoc} */
    public void setAutoGroup(Map destGauge, int type)
    {
        // The rank from the rank panel and the map's keys as root taxon IDs pick, for each root,
        // the node at that rank with the greatest species weight.
        final String rank = rankSelectPanel.getSelectedRank();
        final Set rootTaxIdSet = destGauge.keySet();

        List taxNodeList = m_taxonomyTree.getTaxonomyTreeNodeListByMaxSpecweight(rank, rootTaxIdSet);

        // 元となる選択されたTaxonomy NodeS(アウトグループを取得した種に対応したTaxonomy Node)のgroupTypeをreset.
        updateGroup(0, destGauge.values());

        // 各スペックの重みが最大のTaxonomy NodeS に対してgroup type を更新する
        updateGroup(type, taxNodeList);

        m_taxonomyTree.nodeChanged(destGauge.values());
        m_taxonomyTreeEx.nodeChanged(destGauge.values());

        updateMemory();
    }

    /**
     * Group管理から削除されたPublic Spec.DBにあるAbbreviation code を削除する
     * @param destGauge
     * @return 削除された後のGauge Map
     */
    private Map removePublicOrganism(Map destGauge)
    {
        // Removes from destGauge, in place, every key also in the public species table and returns
        // the same map; an empty public table leaves it as it is.
        if (m_publicSpecTbl.size() > 0) {
            for (Iterator itr = m_publicSpecTbl.keySet().iterator(); itr.hasNext();) {
                String abbr = (String) itr.next();
                if (destGauge.containsKey(abbr)) {
                    destGauge.remove(abbr);
                }
            }
        }
        return destGauge;
    }

    /**
     * OuterTbl, InnerTblを更新する.
     * @param type 0: 解除, 1: 外群, それ以外: 内群
     * @param itr
     */
    private void updateGroup(int type, Collection itr)
    {
        // 選択されたTaxonomy node をまとめてOutgroup,Ingroupを編集する
        for (Iterator iter = itr.iterator(); iter.hasNext();) {
            // Type 0 removes the abbreviation from both tables, type 1 moves it to the outer table
            // and any other type to the inner table, so a node ends in at most one of them; the
            // stored value is the fixed string OK.
            TaxonomyTreeNode taxonomyTreeNode = (TaxonomyTreeNode) iter.next();
            if (type == 0) {
                m_outerTbl.remove(taxonomyTreeNode.getAbbreviation());
                m_innerTbl.remove(taxonomyTreeNode.getAbbreviation());
            } else if (type == 1) {
                //外群として追加
                m_outerTbl.put(taxonomyTreeNode.getAbbreviation(), "OK");
                m_innerTbl.remove(taxonomyTreeNode.getAbbreviation());
                //内群
            } else {
                m_outerTbl.remove(taxonomyTreeNode.getAbbreviation());
                m_innerTbl.put(taxonomyTreeNode.getAbbreviation(), "OK");
            }
        }

    }

    /**
     * 種名の取得
     * @param organismCode 種略号
     * @return 種名
     */
    public String getOrganismName(String organismCode)
    {
        // The name comes from the extended taxonomy tree.
        return m_taxonomyTreeEx.getOrganismName(organismCode);
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneNameList(String clusterInfo_GENE, Set organismCodeSet, boolean isTargetSearch)
    {
        // Same as the four-argument form with a null locus tag.
        createGeneNameList(clusterInfo_GENE, null, organismCodeSet, isTargetSearch);
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneNameList(String organismCode, String locusTag, Set organismCodeSet, boolean isExistOnTarget)
    {
        // Fills the gene name list, then shows details for the gene it selects, or clears the info
        // list when none is selected.
        m_geneNameList.createGeneNameList(organismCode, locusTag, organismCodeSet);
        Gene gene = m_geneNameList.getSelectedGene();

        if (gene != null) {
            // Gene選択
            createGeneInfoList(gene.getOrganism(), gene.getLocusTag());
        } else {
            //Gene未選択の場合は、遺伝子情報リストをクリアする
            m_geneInfoList.clearGeneInfoList();
        }
    }

    /**
     * 遺伝子名リストで選択された遺伝子情報のリストを取得する.
     * @return 選択された遺伝子情報のリスト
     */
    public List getSelectGeneInfoOnGeneNameList()
    {
        return m_geneNameList.getSelectedGeneInfoList();
    }

    /**
     * クラスタリストで選択されたクラスタのリストを取得する.
     * @return 選択されたクラスタのリスト
     */
    public List getSelectClusterOnClusterList()
    {
        return m_clusterList.getSelectedClusterList();
    }

    /** 
     * {@inheritDoc}
     */
    public void createGeneInfoList(String organismCode, String locusTag)
    {
        try {
            // The organism code title is put first so it heads the list; a read failure clears the
            // list and is only logged.
            List selectedTitleList = GeneInfoFacade.createSelectableGeneInfoTitleList(organismCode);
            selectedTitleList.add(0, GeneInfoTitle.TITLE_ORGANISM_CODE);
            GeneInfo geneInfo = GeneInfoFacade.createGeneInfo(organismCode, locusTag, selectedTitleList);
            m_geneInfoList.createGeneInfoList(selectedTitleList, geneInfo);
        } catch (Exception ex) {
            m_geneInfoList.clearGeneInfoList();
            logger.warn("Fail to read gene or chromosome info file.", ex);
        }
    }



    @Override
    public void multipleAlignment( Collection geneInfoC )
    {
        // Loops while access fails: each retry reruns the check, and declining ends the alignment.
        if ( !AccessServer.getInstance().isEnableAccess() )
        {
            do
            {
                if ( !AccessServer.showAccessErrorMessageRetry( m_mainWindow ) )
                {
                    return;
                }

                ServerAccessCheckTask.getInstance().checkAccessServer( AccessServer.getInstance().getServerUrl() );
            }
            while ( !AccessServer.getInstance().isEnableAccess() );
        }

        if ( !MessageManager.showConfirmMessage( m_mainWindow, "Multiple Alignment?" ) )
        {
            return;
        }

        // The ClustalW path comes from the options; when it is empty or the file is missing, a
        // chooser starting in the working directory asks for it and the choice is stored for later
        // runs.
        String clustalW = m_optionTbl.getOptionValues().getClustalW();
        if ( StringTool.isNull( clustalW ) || !new File( clustalW ).exists() )
        {
            JFileChooser fc = new JFileChooser( System.getProperty( "user.dir" ) );
            fc.setDialogTitle( "Select ClustalW Command" );
            if ( fc.showDialog( m_mainWindow, "OK" ) != JFileChooser.APPROVE_OPTION )
            {
                return;
            }
            clustalW = fc.getSelectedFile().getAbsolutePath();
            m_optionTbl.getOptionValues().setClustalW( clustalW );
        }

        m_stat = false;

        String[] title = new String[]{ "Get Amino Acid Sequence...", "Multiple Alignment..." };
        // The progress total is the number of genes, over two stages: fetching sequences and
        // aligning.
        new ProgressDialog( m_mainWindow, this, geneInfoC.size(), title, true,
                            new MultipleAlignment( this, geneInfoC ) );
    }

    @Override
    public void multipleAlignment2( Collection geneInfoC, ProgressImpl prog )
    {
        try
        {
            MultipleAlignmentExecuter executer = new MultipleAlignmentExecuter( this, m_clusterTbl, m_mainWindow );
            executer.setGeneInfoC( geneInfoC );
            int cnt = executer.executeMultipleAlignment( prog );
            // A returned count below 2 means there is nothing to align, e.g. three genes where
            // only one yields a sequence show this error.
            if ( cnt < 2 )
            {
                MessageManager.showErrorMessage( m_mainWindow,
                                                 "Two amino acid sequences or more are necessary to execute this processing." );
            }
            else if ( !executer.isExistAlnFile() )
            {
                // The alignment output file must exist; only then is it set on the frame and
                // m_stat raised, so multipleAlignment3 shows it.
                MessageManager.showErrorMessage( m_mainWindow, "Fail to execute multiple alignment." );
            }
            else
            {
                m_multipleAlignmentFrame.setFiles( executer.getAlnFilepath() );
                m_stat = true;
            }
        }
        catch ( ConnectException e )
        {
            // A ConnectException shows the localized server access message.
            String errorMes = ResourceBandleWrapper.getMessage( "error.access.server" );
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to execute multiple alignment.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to execute multiple alignment.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }

        
        // Runs after success and failure alike.
        updateMemory();
    }

    @Override
    public void multipleAlignment3()
    {
        // Shows the frame only after a successful alignment.
        if ( m_stat )
        {
            m_multipleAlignmentFrame.setVisible( true );
        }
    }

    @Override
    public void closeMultipleAlignmentFrame()
    {
        // Also ends a displayed tree window and drops it, so clustalTree builds a new one next
        // time.
        m_multipleAlignmentFrame.setVisible( false );

        if ( m_pTreeMainWindow != null )
        {
            if ( m_pTreeMainWindow.isDisplayable() )
            {
                m_pTreeMainWindow.done();
            }
        }

        m_pTreeMainWindow = null;
        
        updateMemory();
    }

    @Override
    public void clustalTree()
    {
        // The frame's alignment file must exist before the tree is built from it.
        File treeFile = new File( m_multipleAlignmentFrame.getAlnFile() );
        if ( !treeFile.isFile() )
        {
            MessageManager.showErrorMessage(m_multipleAlignmentFrame, "ClustalW tree file(ph or phb) is not found." );
            return;
        }

        String[] title;
        title = new String[]
                {
                        "Create Tree...", "Load Tree File..",
                };
        // Two stages over a total of 100: creating the tree, then loading the tree file.
        new ProgressDialog( m_multipleAlignmentFrame, this, 100, title, true, new TreeCreater( this ) );
    }

    @Override
    public void clustalTree2( final ProgressImpl progressImpl )
    {
        try
        {
            final MultipleAlignmentExecuter executer = new MultipleAlignmentExecuter( this, m_clusterTbl, m_mainWindow );

            // Writes the tree file from the frame's alignment file.
            executer.createTreeFile( progressImpl, m_multipleAlignmentFrame.getAlnFile() );

            progressImpl.nextProc();
            // Count 49 then increment marks the midpoint of the total of 100 set in clustalTree;
            // 99 then increment later marks the end.
            progressImpl.setCount( 49 );
            progressImpl.increment();

            if ( progressImpl.isCanceled() )
            {
                logger.info( "Cancel to create tree." );
                return;
            }

            // The tree viewer's own mediator parses the tree file; this object is passed as its
            // query interface, which this class implements as RecogQueryImpl.
            final cgdp.recog.ptree.bean.interfaces.MediatorImpl mediator =
                cgdp.recog.ptree.bean.Mediator.createInstance( null, this );
            final Tree tree = mediator.createTreeFromFile( executer.getTreeFilepath() );

            progressImpl.setCount( 99 );
            progressImpl.increment();

            if ( progressImpl.isCanceled() )
            {
                logger.info( "Cancel to create tree." );
                return;
            }

            // Window work moves to the event dispatch thread; the progress object is cast to
            // ProgressDialog so it can be hidden there.
            SwingUtilities.invokeLater( new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        ( (ProgressDialog)progressImpl ).setVisible( false );
                        // The tree window is reused while displayable; otherwise a new one is
                        // built with exit action 1.
                        if ( m_pTreeMainWindow == null || !m_pTreeMainWindow.isDisplayable() )
                        {
                            m_pTreeMainWindow = new PtreeMainWindow( mediator, Mediator.this );
                            m_pTreeMainWindow.setExitAction( 1 );
                        }

                        m_pTreeMainWindow.updateTreeArea( tree );
                    }
                    catch ( Exception e )
                    {
                        logger.warn( "Fail to update tree view.", e );
                    }

                    updateMemory();
                }
            } );
        }
        catch ( Exception e )
        {
            logger.warn( "Fail to create tree.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to create tree." );
        }
        catch ( Error e )
        {
            logger.warn( "Fail to create tree.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to create tree." );
        }
    }

    @Override
    public void colorDialog2()
    {
        // The new dialog is not kept here; applyColor2 and restoreColor2 use m_colorDialog2, which
        // only register sets.
        new ColorDialog2( m_multipleAlignmentFrame, this );
    }

    @Override
    public void applyColor2()
    {
        // Writes the dialog's amino code colors, disposes it, then recolors the multiple alignment
        // frame.
        m_colorDialog2.setAminoCodeColor();
        m_colorDialog2.dispose();

        m_multipleAlignmentFrame.setAminoCodeColor();

        updateMemory();
    }

    @Override
    public void updateForTaxonomySetting(boolean updateTax)
    {
        // Rebuilds both trees only when asked; repaints them either way.
        if ( updateTax )
        {
            m_taxonomyTree.createTaxonomyTree();
            m_taxonomyTreeEx.createTaxonomyTree();
        }

        m_taxonomyTree.repaint();
        m_taxonomyTreeEx.repaint();
        
        updateMemory();
    }

    @Override
    public void updateFromPPMSetting()
    {
        try
        {
            // Resizes the map for the new PPM settings, then redraws the color-dependent frames.
            resizeClusterMap();
            repaintFromColorChange();
        }
        catch ( Exception e )
        {
            logger.warn( "Fail to register PPM Options.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to register PPM Options." );
        }
        catch ( Error e )
        {
            logger.warn( "Fail to register PPM Options.", e );
            MessageManager.showErrorMessage( m_mainWindow, "Fail to register PPM Options." );
        }
        
        updateMemory();
    }

    @Override
    public void applyAlignmentListColor( RGMCondition rgmCondition, String functionCategoryFilepath, List funcCatList,
                                         List clusterIdColorList, List patternList )
    {
        m_mainWindow.setCursor( m_waitCursor );

        try
        {
            // Saved first; then the category file is read fresh so the incoming colors can be
            // copied onto its entries by category number before it is written back.
            ApplicationPropertyFacade.saveProperty( rgmCondition.getDomClustId(), rgmCondition );

            m_funcCatTbl.readFuncCat( functionCategoryFilepath );
            for ( Iterator it = funcCatList.iterator(); it.hasNext(); )
            {
                FuncCat funcCat = (FuncCat)it.next();
                // Each incoming category number must exist in the file just read, as the lookup
                // result is used directly.
                FuncCat funcCat2 = (FuncCat)m_funcCatTbl.get( funcCat.getFunctionCategoryNo() );
                funcCat2.setColor( funcCat.getColor() );
            }
            
            m_funcCatTbl.writeFuncCat( functionCategoryFilepath );

            m_optionTbl.getOptionValues().setFunctionCategoryType( functionCategoryFilepath );
            m_clusterIdTbl.setClusterIdColor( clusterIdColorList );
            // The pattern table is replaced wholesale by the given list.
            m_patternTbl.clear();
            m_patternTbl.addAll( patternList );

            updateForFunctionCategoryColor();
        }
        catch ( IOException e )
        {
            String errorMes = "Fail to save function category file.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        finally
        {
            m_mainWindow.setCursor( m_defaultCursor );
        }
    }

    @Override
    public void showGenomeMap( int genomeMapNo, String genomeName, boolean isCircular, int genomeLen )
    {
        try
        {
            // The frame is told the DomClust ID first, then the chromosome data.
            genomeMapFrame.updateValue( m_clusterTbl.getClusterId());
            genomeMapFrame.setChromosomeData( genomeMapNo, genomeName, isCircular, genomeLen, m_clusterTbl );
            // The initial range is 1 to the genome length capped at 10000, e.g. a 4,600,000 base
            // genome shows 1 to 10000 and a 3,000 base one shows 1 to 3000.
            genomeMapFrame.setRange( 1, ( genomeLen > 10000 ? 10000 : genomeLen ) );
            genomeMapFrame.showRange();
            // Clusters selected in the cluster map are highlighted on open.
            genomeMapFrame.setHighlightCluster( m_clusterMap.getSelectedClusterList() );
            genomeMapFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

    @Override
    public boolean isVisibleGenomeMap()
    {
        return genomeMapFrame.isVisible();
    }

    @Override
    public void updateGenomeMap( int genomeMapNo, String genomeName, boolean isCircular, int genomeLen )
    {
        try
        {
            genomeMapFrame.setChromosomeData( genomeMapNo, genomeName, isCircular, genomeLen, m_clusterTbl );
            // Keeps the current range through updateRange instead of jumping back to the start.
            genomeMapFrame.updateRange();
            genomeMapFrame.showRange();
            genomeMapFrame.setHighlightCluster( m_clusterMap.getSelectedClusterList() );
            genomeMapFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show the genome map.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

    @Override
    public void closeGenomeMapFrame()
    {
        genomeMapFrame.setVisible( false );
        
        updateMemory();
    }

    @Override
    public void resizeGenomeMap()
    {
        Dimension size = m_genomeScrollPane.getSize();
        // Either dimension at 0, as for a hidden pane, skips the resize.
        if ( size.width == 0 || size.height == 0 )
        {
            return;
        }

        genomeMapFrame.setCursor( m_waitCursor );
        try
        {
            genomeMapFrame.resizeGenomeMap( size );
            updateMemory();
        }
        finally
        {
            genomeMapFrame.setCursor( m_defaultCursor );
        }
    }

    @Override
    public void domClust()
    {
        // Clusters over the species currently marked ingroup and outgroup in the basic taxonomy
        // tree, with no preset condition.
        Set ingroupSet = m_taxonomyTree.getInnerSpSet();
        Set outgroupSet = m_taxonomyTree.getOuterSpSet();

        domClust( ingroupSet, outgroupSet, null );
    }

    @Override
    public void domClust( DomClustCondition condition )
    {
        // Clusters over the condition's own organism sets, with the condition as the dialog
        // default.
        Set ingroupSet = condition.getIngroupOrganismCodeSet();
        Set outgroupSet = condition.getOutgroupOrganismCodeSet();

        domClust( ingroupSet, outgroupSet, condition );
    }

    private void domClust( Set ingroupSet, Set outgroupSet, DomClustCondition condition )
    {
        // The validator checks the ingroup and outgroup counts and supplies the best-hit criteria
        // the dialog may offer.
        DomClustExecuteValidator validator = new DomClustExecuteValidator( m_mainWindow );
        boolean isExecute = validator.isEnableDomClust( ingroupSet.size(), outgroupSet.size() );
        if ( !isExecute )
        {
            return;
        }

        Set enableBestHitCriterion = validator.getEnableBestHitCriterion();

        DomClustDialog domClustDialog;
        // With a base cluster the dialog starts from the base analysis's command and ID; otherwise
        // from the passed condition, possibly null, with the best-hit criteria limited.
        if ( m_baseCluster != null )
        {
            DomClustCondition domClustCondition = DomClustQuery.createDomClustCondition( m_baseCluster.getCommand() );
            domClustCondition.setBaseDomClustId( m_baseCluster.getDomClustId() );
            domClustDialog = new DomClustDialog( m_mainWindow, domClustCondition );
            domClustDialog.setDefaultDomClustCondition( domClustCondition );
        }
        else
        {
            domClustDialog = new DomClustDialog( m_mainWindow );
            domClustDialog.setDefaultDomClustCondition( condition );
            domClustDialog.setEnableBestHitCriterion( enableBestHitCriterion );
        }

        domClustDialog.setVisible( true );

        if ( domClustDialog.isCanceled() )
        {
            domClustDialog.dispose();
            return;
        }

        DomClustCondition domClustCondition = domClustDialog.getDomClustCondition();
        // The caller's organism sets override those in the dialog's condition.
        domClustCondition.setIngroupOrganismCodeSet( ingroupSet );
        domClustCondition.setOutgroupOrganismCodeSet( outgroupSet );
        // A preset condition passes its view ID on to the new run.
        if( condition != null )
        {
            domClustCondition.setDomClustViewId( condition.getDomClustViewId() );
        }

        domClustCondition.setTaxMapOrganismCodeSet( domClustDialog.getTaxMapOrganismCodeSet() );

        // The base ID is set again on the condition read back from the dialog.
        if ( m_baseCluster != null )
        {
            domClustCondition.setBaseDomClustId( m_baseCluster.getDomClustId() );
        }

        domClustDialog.dispose();

        // Logs the query options built from the final condition.
        String domClustOption = DomClustQuery.getQueryOption( domClustCondition );
        logger.info( domClustOption );

        // Cleared before the job starts.
        m_stat = false;
        String[] title;

        title = new String[]
                {
                        "Update data...",
                        "Ortholog Clustering (DomClust): Reading...",
                        "Ortholog Clustering (DomClust): Sorting...",
                        "Ortholog Clustering (DomClust): Indexing...",
                        "Ortholog Clustering (DomClust): Clustering...",
                        "Ortholog Clustering (DomClust): Create Result Table...",
                        "Reading Cluster File...",
                };

        // Seven stages over 100: data update, the five clustering steps, then reading the result
        // file; DomClust receives the status bar and this mediator.
        new ProgressDialog( m_mainWindow, this, 100, title, true, true,
                            new DomClust( m_mainWindow, statusBar, this, domClustCondition ) );
    }

    @Override
    public boolean isExecuteUpgma()
    {
        // Hierarchical clustering needs only a loaded table.
        return isExistDomClustResult();
    }

    @Override
    public boolean isExistDomClustResult()
    {
        // A loaded table is the only test.
        return m_clusterTbl != null;
    }

    @Override
    public void upgma(int taxonomyType)
    {
        // Seeded with the shown organism codes, the outgroup flag and the table's last clustering
        // condition.
        HClustDialog dialog = HClustDialog.getInstance();
        dialog.updateValue( new HashSet( m_clusterTbl.getViewOrganismCodeList() ), m_clusterTbl.isOutgroup(),
                            m_clusterTbl.getHClustCondition() );
        dialog.setVisible( true );
        if ( dialog.isCanceled() )
        {
            return;
        }

        HClustCondition condition = dialog.createHClustCondition();
        condition.setDomClustId( m_clusterTbl.getClusterId() );
        condition.setDomClustName( m_clusterTbl.getDomClustName() );
        // Each new run is marked for restructuring and stamped with the DomClust ID and name.
        condition.setRestruct( true );
        // Only server runs need the access check and its retry loop.
        if ( condition.isServer() )
        {
            if ( !AccessServer.getInstance().isEnableAccess() )
            {
                do
                {
                    if ( !AccessServer.showAccessErrorMessageRetry( m_mainWindow ) )
                    {
                        return;
                    }

                    ServerAccessCheckTask.getInstance()
                        .checkAccessServer( AccessServer.getInstance().getServerUrl() );
                }
                while ( !AccessServer.getInstance().isEnableAccess() );
            }
        }

        final HClustExecuter executer =
            new HClustExecuter( m_mainWindow, this, m_clusterTbl, condition );
        String[] title;
        // Server runs have two stages; local runs add a first stage that loads property data.
        if ( condition.isServer() )
        {
            title = new String[]
                    {
                            "Phylogenetic Pattern Clustering (PhyloPatClust)...",
                            "Loading Phylogenetic Pattern Clustering Result...",
                    };
        }
        else
        {
            title = new String[]
                    {
                            "Loading Property Data...",
                            "Phylogenetic Pattern Clustering (PhyloPatClust)...",
                            "Loading Phylogenetic Pattern Clustering Result...",
                    };
        }
        // The total is the row count minus one, e.g. 50 rows give 49, matching the 49 pairwise
        // merges a hierarchical clustering of 50 items performs.
        new ProgressDialog( m_mainWindow, this, m_clusterTbl.getViewOrderList().size() - 1, title,
                            true, executer );

        try
        {
            // Saved once the progress dialog has been created; a failure is only logged.
            ApplicationPropertyFacade.saveProperty( condition.getDomClustId(), condition );
        }
        catch ( IOException e )
        {
            logger.warn( "Fail to save phylopat clustering condition.", e );
        }

        dialog.dispose();
    }

    @Override
    public void updateForPhylopat()
    {
        // Called after clustering: resets, fits the tree map, shows the clustering tab and
        // refreshes the sort tree.
        resetMainWindow();
        resizeClusterTreeMap();
        m_mainWindow.setSelectClusteringTab();
        updateSortTree();

        NeighboringClustExecuter.reexecuteNeighborClustering( m_mainWindow,
                                                              m_clusterTbl.isExistNeighboringCluster(), 
                                                              m_clusterTbl.getNeighboringClustCondition(), 
                                                              this );
    }


    @Override
    public int getViewCount()
    {
        if ( m_clusterTbl == null )
        {
            return 0;
        }

        // Aggregate mode counts view-order rows, per-cluster mode counts the shown clusters; 0
        // with no table.
        return ( m_optionTbl.getOptionValues().isIntensive() ? m_clusterTbl.getViewOrderList().size() : m_clusterTbl.getViewClusterList().size() );
    }
    
    
    @Override
    public int getTaxonomyCount()
    {
        return m_clusterTbl == null ? 0 : m_clusterTbl.getViewOrganismCount();
    }

    @Override
    public int getTabIndex( String mode )
    {
        // The literal Info selects the info tab pane; any other mode the tree tab pane.
        return ( mode == "Info" ? m_infoTabbedPane.getSelectedIndex() : m_treeTabbedPane.getSelectedIndex() );
    }

    @Override
    public ClusterTbl getCurrentClusterTbl()
    {
        return m_clusterTbl;
    }
    
    @Override
    public void restoreColor2()
    {
        if ( !MessageManager.showConfirmMessage( m_colorDialog2, "Restore Default Color?" ) )
        {
            return;
        }

        // Restores the table defaults, then the dialog's and the frame's colors.
        m_aminoCodeTbl.restore();
        m_colorDialog2.restoreAminoCodeColor();

        m_multipleAlignmentFrame.setAminoCodeColor();

        updateMemory();
    }

    @Override
    public void openGeneFrame( String clusterName )
    {
        // The gene list is built under a progress dialog over all clusters, for the named cluster.
        new ProgressDialog( m_mainWindow, this, 100, "Create Gene List...", true,
                            new GeneInfoListCreater( this, clusterName, m_clusterTbl.getClusterList() ) );
    }

    @Override
    public void showGeneListFrame( String warningMessage, List geneNameList, List geneTypeList )
    {
        try
        {
            geneFrame.createGeneList( warningMessage, geneNameList, geneTypeList );
            geneFrame.setVisible( true );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to show gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
        catch ( Error e )
        {
            String errorMes = "Fail to show gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }

        // Garbage collection is requested after the table is filled, then the memory figure is
        // refreshed.
        System.gc();
        
        updateMemory();
    } 

    @Override
    public void closeGeneFrame()
    {
        // The table is cleared after hiding so its rows can be freed.
        geneFrame.setVisible( false );
        geneFrame.clearTable();
        
        System.gc();
        
        updateMemory();
    }

    @Override
    public void saveGeneList()
    {
        // Nothing to save until the frame shows a table.
        if ( !geneFrame.isShowTable() )
        {
            return;
        }

        // The default file name is the DomClust name plus .txt, e.g. sample gives sample.txt.
        String defaultFileName = m_clusterTbl.getDomClustName() + ".txt";

        JFileChooser fc = new JFileChooser( getUserSaveDir() );
        fc.setDialogTitle( "Save gene list" );
        fc.setSelectedFile( new File( defaultFileName ) );
        if ( fc.showSaveDialog( geneFrame ) != JFileChooser.APPROVE_OPTION )
        {
            return;
        }

        File selectedFile = fc.getSelectedFile();
        if ( selectedFile.exists() )
        {
            if ( !MessageManager.showConfirmOverwriteMessage( geneFrame, selectedFile.getName() ) )
            {
                return;
            }
        }

        try
        {
            geneFrame.saveGeneList( selectedFile );
            // The parent folder becomes the next export location.
            OptionTbl.getInstance().getOptionValues().setUserExportDir( selectedFile.getParent() );
        }
        catch ( Exception e )
        {
            String errorMes = "Fail to save gene list.";
            logger.warn( errorMes, e );
            MessageManager.showErrorMessage( m_mainWindow, errorMes );
        }
    }

	@Override
	public void setLimitNoList(List list) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// The limit goes to aggregate or per-cluster rows according to the current mode.
			if (m_optionTbl.getOptionValues().isIntensive()) {
				// 集約型
				m_clusterTbl.setLimitNoListForAggregate(list);
			} else {
				// 分散型
				m_clusterTbl.setLimitNoListForDisaggregate(list);
			}

			// The offset accumulates: offset 10 plus a list starting at 5 gives start row 15, so a
			// limit inside a limit keeps absolute row numbers.
			int startRow = m_clusterTreeMap.getOffsetStartRow();
			startRow += ((Integer)list.get(0)).intValue(); // リストの先頭番号を開始行オフセットに加算
			m_clusterTreeMap.setOffsetStartRow(startRow);

			resetMainWindow();
			updateMemory();
		} catch (SortException e) {
			String message = "Fail to update main frame by limit.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public boolean isLimitNoListForAggregate() {
		return m_clusterTbl.isLimitNoListForAggregate();
	}

	@Override
	public boolean isLimitNoListForDisaggregate() {
		return m_clusterTbl.isLimitNoListForDisaggregate();
	}

	@Override
	public void limitRelease() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			if (m_optionTbl.getOptionValues().isIntensive()) {
				// 集約型
				m_clusterTbl.limitReleaseForAggregate();
			} else {
				// 分散型
				m_clusterTbl.limitReleaseForDisaggregate();
			}

			// The tree map's offset goes back to 0 with the limit lifted.
			m_clusterTreeMap.setOffsetStartRow(0);

			resetMainWindow();
		} catch (SortException e) {
			String message = "Fail to update main frame by limit.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void setSelectedOrganism(Set set, Object source) {
		if (m_clusterTbl == null)
			return;
		if (set == null)
			return;

		// The source view is skipped so it is not set again from its own event; the other views
		// follow.
		if (source != m_clusterMap)
			m_clusterMap.setSelectedOrganism(set);

		if (source != m_taxonomyTree)
			m_taxonomyTree.setSelectGenomeNode(set);

		if (source != m_taxonomyTreeEx)
			m_taxonomyTreeEx.setSelectGenomeNode(set);

		// The control tree's organism column selection follows only when syncing is on.
		if (!m_clusterTbl.isSyncOrganismSelect())
			return;

		controlTree.setSelectOrganismColumn(set);
	}

	@Override
	public void expandTaxonomyTree() {
		// Both trees expand one level together, as collapse does below.
		m_taxonomyTree.expandByOneStep();
		m_taxonomyTreeEx.expandByOneStep();
	}

	@Override
	public void collapseTaxonomyTree() {
		m_taxonomyTree.collapseByOneStep();
		m_taxonomyTreeEx.collapseByOneStep();
	}

	@Override
	public void setClusterMode(boolean clusterMode) {
		// Only tables with outgroups keep the requested mode; without outgroups cluster mode is
		// forced on, and the mode controls are enabled only with a table.
		boolean existClusterTbl = (m_clusterTbl != null);

		boolean isOutgroup = (m_clusterTbl != null && m_clusterTbl.isOutgroup());

		if (isOutgroup) {
			m_optionTbl.getOptionValues().setClusterMode(clusterMode); // ClusterModeを選択可能
		} else {
			m_optionTbl.getOptionValues().setClusterMode(true); // 常にClusterModeを選択
		}

		clusterModeItem.setEnabled(existClusterTbl);
		clusterModeTool.setEnabled(existClusterTbl);

		clusterModeItem.changeMode();
		clusterModeTool.changeMode();
		// The table's pattern cluster map is rebuilt for the new mode before the reset.
		m_clusterTbl.updatePatternClusterMap();
		resetMainWindow();
	}

	@Override
	public void showKeywordSearchDialog() {
		KeywordSearchDialog dialog = KeywordSearchDialog.getInstance();
		// The shared dialog is seeded with the table and the shown organism codes.
		dialog.updateValue(m_clusterTbl, null, m_clusterTbl.getViewOrganismCodeList());
		dialog.setVisible(true);
	}

	private void closeKeywordSearchDialog() {
		// Hides the search dialog and both result dialogs.
		KeywordSearchDialog.getInstance().setVisible(false);
		GeneSearchResultDialog.getInstance().setVisible(false);
		ClusterSearchResultDialog.getInstance().setVisible(false);
	}

	@Override
	public void executeKeywordSearch(KeywordSearch keywordSearch) {
		// The search gets the mediator, table and parent before running; the progress total is the
		// view count.
		keywordSearch.setMediator(this);
		keywordSearch.setClusterTbl(m_clusterTbl);
		keywordSearch.setParent(m_mainWindow);

		try {
			new ProgressDialog(m_mainWindow, (MediatorImpl)this, getViewCount(), "Keyword Search...", true, keywordSearch);
		} catch (Exception e) {
			logger.warn("Fail to execute keyword search.", e);
			MessageManager.showErrorMessage(m_mainWindow, "Fail to execute keyword search.");
		} catch (Error e) {
			logger.warn("Fail to execute keyword search.", e);
			MessageManager.showErrorMessage(m_mainWindow, "Fail to execute keyword search.");
		}
	}

	@Override
	public void setSearchResult(SearchCondition condition, List searchResultList) {
		// Stores the result in the table, registers search coloring and refreshes the color and
		// filter trees.
		m_clusterTbl.setSearchResultList(condition, searchResultList);

		ColorFacade.getInstance().addSearchColorDrawable();

		updateColorTree();

		updateFilterTree();
	}

	@Override
	public void showSearchResult() {
		SearchResultGroup searchResultGroup = m_clusterTbl.getSearchResultGroup();
		// No result or an empty one only shows a message; otherwise the cluster or gene result
		// dialog opens according to the result kind.
		if (searchResultGroup == null || !searchResultGroup.isExistSearchResult()) {
			MessageManager.showMessage(m_mainWindow, "There is no search result.");
			return;
		}

		if (searchResultGroup.isCluster()) {
			// ClusterSearch
			ClusterSearchResultDialog dialog = ClusterSearchResultDialog.getInstance();
			dialog.updateValue(m_clusterTbl.isOutgroup(), searchResultGroup);
			dialog.setVisible(true);
		} else {
			// GeneSearch
			GeneSearchResultDialog dialog = GeneSearchResultDialog.getInstance();
			dialog.updateValue(m_clusterTbl.isOutgroup(), searchResultGroup);
			dialog.setVisible(true);
		}
	}

	@Override
	public void showHighlightFilterSearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Visible result dialogs switch to the filtered and highlighted state; hidden ones are
			// not touched.
			m_clusterTbl.filterHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterHighlightSearchResult(true, true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterHighlightSearchResult(true, true);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearHighlightFilterSearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Reverses the above: clears filter and highlight in the table and in visible result
			// dialogs.
			m_clusterTbl.clearFilterHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterHighlightSearchResult(false, false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterHighlightSearchResult(false, false);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void highlightBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Marks search results in the table and tells visible result dialogs the highlight is
			// on.
			m_clusterTbl.highlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setHighlightSearchResult(true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setHighlightSearchResult(true);

			// ControlTree
			repaintControlTree();

			resetMainWindowNotClearView(); // 領域のクリアは不要

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearHighlightBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Removes the highlight from the table and tells visible result dialogs.
			m_clusterTbl.clearHighlightBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setHighlightSearchResult(false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setHighlightSearchResult(false);

			// ControlTree
			repaintControlTree();

			resetMainWindowNotClearView(); // 領域のクリアは不要

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void filterBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Filters the table down to the search result, with a full reset since rows change.
			m_clusterTbl.filterBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterSearchResult(true);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterSearchResult(true);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void clearFilterBySearchResult() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Lifts the search filter from the table and visible result dialogs.
			m_clusterTbl.clearFilterBySearchResult();

			GeneSearchResultDialog gsrd = GeneSearchResultDialog.getInstance();
			if (gsrd.isVisible())
				gsrd.setFilterSearchResult(false);
			ClusterSearchResultDialog csrd = ClusterSearchResultDialog.getInstance();
			if (csrd.isVisible())
				csrd.setFilterSearchResult(false);

			// ControlTree
			repaintControlTree();

			resetMainWindow();

			updateMemory();

		} catch (SortException e) {
			String message = "Fail to update main frame by search results.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void setClusterVScrollBar(boolean enable, int value, int extent, int max) {
		// Values are set only when showing.
		if (enable) {
			m_clusterVScrollBar.setValues(value, extent, max);
		}
		m_clusterVScrollBar.setVisible(enable);
	}

	@Override
	public void setClusterVScrollBarValue(int param) {
        m_clusterVScrollBar.setValue(param);
	}

	@Override
	public void setClusterHScrollBar(boolean enable, int value, int extent, int max) {
		// The area leaves a corner gap only when both bars show: with the horizontal bar on, the
		// gap follows the vertical bar; with it off, there is no gap.
		if (enable) {
			m_clusterHScrollBar.setValues(value, extent, max);

			m_clusterArea.setSpace(m_clusterVScrollBar.isVisible());
		} else {
			m_clusterArea.setSpace(false);
		}
		m_clusterHScrollBar.setVisible(enable);
	}

	@Override
	public void grabFocusOnClusterArea() {
		m_clusterArea.requestFocus();
	}

	@Override
	public void setClusterRow(int i) {
		// The category and tree bars move to the same row.
		m_clusterMap.setStartRow(i);

        setCategoryScrollBarValue(i);

        setClusterTreeScrollBarValue(i);
	}

	@Override
	public void setClusterColumn(int i) {
		// The header repaints so its column labels follow the new column.
		m_clusterMap.setColumn(i);

		m_headerMap.repaint();
	}

	@Override
	public boolean isClusterVScrollBarVisible() {
		return m_clusterVScrollBar.isVisible();
	}

	@Override
	public boolean isClusterHScrollBarVisible() {
		return m_clusterHScrollBar.isVisible();
	}

	@Override
	public Object getClusterVScrollBarModel() {
		return m_clusterVScrollBar.getModel();
	}

	@Override
	public Object getClusterHScrollBarModel() {
		return m_clusterHScrollBar.getModel();
	}

	@Override
	public void scrollClusterMap(int i) {
		if (isClusterVScrollBarVisible()) {
			// Moves by whole units, e.g. i=-3 with a unit increment of 2 moves up 6; a hidden bar
			// ignores it.
			m_clusterVScrollBar.setValue (m_clusterVScrollBar.getValue() + i * ((Integer)m_clusterVScrollBar.getUnitIncrement()).intValue());
		}
	}

	@Override
	public void scrollHClusterMap(int i) {
		if (isClusterHScrollBarVisible()) {
			m_clusterHScrollBar.setValue (m_clusterHScrollBar.getValue() + i * ((Integer)m_clusterHScrollBar.getUnitIncrement()).intValue());
        }
	}

	@Override
	public void pageUpClusterMap() {
		// Page step size comes from the options; page down uses the same size.
		scrollClusterMap(-m_optionTbl.getOptionValues().getClusterMapVPageStepSize());
	}

	@Override
	public void pageDownClusterMap() {
		scrollClusterMap(m_optionTbl.getOptionValues().getClusterMapVPageStepSize());
	}

	@Override
	public void halfPageUpClusterMap() {
		// Half the visible rows, truncated, e.g. 25 rows move 12.
		scrollClusterMap(-m_clusterMap.getRows() / 2);
	}

	@Override
	public void halfPageDownClusterMap() {
		scrollClusterMap(m_clusterMap.getRows() / 2);
	}

	@Override
	public void scrollUpClusterMap() {
		scrollClusterMap(-m_optionTbl.getOptionValues().getClusterMapVScrollStepSize());
	}

	@Override
	public void scrollDownClusterMap() {
		scrollClusterMap(m_optionTbl.getOptionValues().getClusterMapVScrollStepSize());
	}

	@Override
	public void scrollLeftClusterMap() {
		scrollHClusterMap(-m_optionTbl.getOptionValues().getClusterMapHScrollStepSize());
	}

	@Override
	public void scrollRightClusterMap() {
		scrollHClusterMap(m_optionTbl.getOptionValues().getClusterMapHScrollStepSize());
	}

	@Override
	public void moveToHomeClusterMap() {
		if (isClusterVScrollBarVisible()) {
			// Jumps to the top of the map.
			m_clusterVScrollBar.setValue(0);
        }
	}

	@Override
	public void moveToEndClusterMap() {
		if (isClusterVScrollBarVisible()) {
			// Jumps to the end of the map.
			m_clusterVScrollBar.setValue(m_clusterVScrollBar.getMaximum());
        }
	}

	@Override
	public void verticalZoomClusterMap(int d) {
		// Relative zoom: current minimum height plus d, e.g. 10 and -2 give 8.
		setVerticalZoomClusterMap(m_optionTbl.getOptionValues().getMinClusterH() + d);
	}

	@Override
	public void setVerticalZoomClusterMap(int d) {
		setMinClusterH(d);
		// The slider and category bar are synced after the height is set.
		m_mainWindow.getVZoomSlider().setValue(d);
		m_categoryScrollBar.setValue(m_clusterMap.getStartRow());
	}

	@Override
	public void horizontalZoomClusterMap(int d) {
		// Same for width, e.g. 6 and +1 give 7.
		int val = m_optionTbl.getOptionValues().getMinClusterW();
		int newVal = val + d;
		setMinClusterW(newVal);
		m_mainWindow.getHZoomSlider().setValue(newVal);
	}

	@Override
	public void updateDatasWithConfirm() {
		if (!AccessServer.getInstance().isEnableAccess()) {
			// Retries while the user accepts, leaving the loop once access works; still failing
			// afterwards ends the update.
			while (AccessServer.showAccessErrorMessageRetry(m_mainWindow)) {
				ServerAccessCheckTask.getInstance().checkAccessServer(AccessServer.getInstance().getServerUrl());
				if (AccessServer.getInstance().isEnableAccess()) {
					break;
				}
			}
			if (!AccessServer.getInstance().isEnableAccess()) {
				return;
			}
		}

		// The update type chosen in the dialog drives the updater.
		DataUpdateDialog dialog = DataUpdateDialog.getInstance();
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			updateDatas(dialog.getUpdateType());
		}
	}

	@Override
	public void updateDatas(int updateType) {

		// The updater type picks both the job and its stage messages.
		AbstractDataUpdater updater = AbstractDataUpdater.createDataUpdater(updateType, m_mainWindow, this);
		new ProgressDialog(m_mainWindow, (MediatorImpl)this, 1, updater.getProgressMessages(), true, updater);
	}

	@Override
	public void updateTaxonomyTreeAfterInitMainWindow() {
		try {
			// Both trees reread their data but only the basic tree is rebuilt here; the extended
			// one keeps what initMainWindow set.
			initMainWindow();

			m_taxonomyTree.readTaxonomyDat();
			m_taxonomyTreeEx.readTaxonomyDat();

			m_taxonomyTree.createTaxonomyTree();
		} catch (Exception e) {
			String message = "Fail to update taxonomy tree.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	@Override
	public void updateTaxonomyTree() {
		try {
			m_taxonomyTree.readTaxonomyDat();

			m_taxonomyTree.createTaxonomyTree();

			m_taxonomyTreeEx.readTaxonomyDat();

			m_taxonomyTreeEx.createTaxonomyTree();

			// Emptied after the rebuild; setBaseCluster relies on this order before filling them.
			m_innerTbl.clear();
			m_outerTbl.clear();
		} catch (Exception e) {
			String message = "Fail to update taxonomy tree.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	@Override
	public void selectClusterOnPPM(String spCode, String pCode) {
		// Looks up the shown cluster for the species and code pair.
		selectClusterOnPPM(spCode, pCode, m_clusterTbl.getViewCluster(spCode, pCode));
	}

	@Override
	public void selectClusterOnPPM(String spCode, String pCode, Cluster cluster) {
		Set clusters = new HashSet();
		clusters.add(cluster);

		// pCode goes on as the gene name argument.
		updateSelectedCluster(spCode, pCode, clusters, false);
	}

	@Override
	public void setMinClusterH(int i) {
		// The same value returns early; otherwise it is stored even with no table, so it applies
		// at the next load.
		if (m_optionTbl.getOptionValues().getMinClusterH() == i)
			return;

		m_optionTbl.getOptionValues().setMinClusterH(i);

		if (m_clusterTbl == null)
			return;

		resizeClusterMap();
		updateMemory();
	}

	@Override
	public void setMinClusterW(int i) {
		if (m_optionTbl.getOptionValues().getMinClusterW() == i)
			return;

		// Same rule for the minimum width.
		m_optionTbl.getOptionValues().setMinClusterW(i);

		if (m_clusterTbl == null)
			return;

		resizeClusterMap();
		updateMemory();
	}

	@Override
	public Object getClusterMapDrawInfo() {
		return m_clusterMap.getClusterMapDrawInfo();
	}

	@Override
	public void removeFilterConditions(Collection keyList) {
		boolean isChanged = false;

		// The window is reset only if a condition was removed.
		isChanged |= FilterFacade.getInstance().removeFilterConditions(keyList);

		updateForFilter(isChanged);
	}

	@Override
	public void removeSpFromCondition(Map conditionMap) {
		boolean isChanged = false;

		// Keys are filter IDs and values are sets of species codes; a reset follows if any
		// condition changed.
		for (Iterator ite = conditionMap.keySet().iterator(); ite.hasNext();) {
			long filterId = (Long) ite.next();
			Set spCodeSet = (Set) conditionMap.get(filterId);

			isChanged |= FilterFacade.getInstance().removeSpFromCondition(filterId, spCodeSet);
		}

		updateForFilter(isChanged);
	}

	@Override
	public boolean isViewUpper() {
		// True while the mode panel's select panel is chosen.
		return modePanel.isSelectedSelectPanel();
	}

	@Override
	public void taxonomyView() {
		// The taxonomy view follows the menu item's check state, as the function view does below.
		m_mainWindow.setTaxonomyView(m_taxonomyItem.getState(), true);
	}

	@Override
	public void functionView() {
		m_mainWindow.setFunctionView(m_functionItem.getState(), true);
	}

	@Override
	public void setPPMHeaderHeight(int pphHeight, int ptcHeight) {
		Dimension dim;

		// The header height is the sum of the two, e.g. 40 and 60 give 100.
		dim = m_headerScrollPane.getPreferredSize();
		m_headerScrollPane.setMinimumSize(new Dimension(dim.width, pphHeight + ptcHeight));
		m_headerScrollPane.setPreferredSize(new Dimension(dim.width, pphHeight + ptcHeight));

		// The third tree tab's component offset beyond pphHeight is subtracted from ptcHeight,
		// e.g. y 50 with pphHeight 40 gives 10, so the margin is 60 - 10 = 50.
		int categoryMapMarginTopAdjust = m_treeTabbedPane.getComponentAt(2).getY() - pphHeight;
		m_clusterTreeMap.setMarginTop(ptcHeight - categoryMapMarginTopAdjust);
		m_categoryMap.setMarginTop(ptcHeight - categoryMapMarginTopAdjust);
	}

    
    public Server showNewServerDialog()
    {
        // Returns null on cancel. The table is kept sorted by ServerComparator; a failed write is
        // shown but the server stays in memory.
        ServerEditDialog serverEdit = null;
        try
        {
            serverEdit = new ServerEditDialog(m_mainWindow);
            serverEdit.setVisible(true);
            Server server = null;
            if (!serverEdit.isCanceled())
            {
                server = serverEdit.getModifiedServer();
                ServerTbl serverTbl = ServerTbl.getInstance();
                serverTbl.add(server);
                Collections.sort(serverTbl, new ServerComparator());
                
                try {
                    serverTbl.writeServer();
                } catch (IOException ex) {
                    String msg = "Fail to save server.";
                    MessageManager.showErrorMessage(m_mainWindow, msg);
                    logger.warn(msg, ex);
                }
            }
            return server;
        }
        finally
        {
            serverEdit.dispose();
        }
    }
    
    public void registerServerUrl(String url)
        throws Exception
    {
        // Adds and saves the URL if new, then refreshes data: taxonomy always, genome and genome
        // parameter files only when missing, and all function categories.
        ServerTbl serverTbl = ServerTbl.getInstance();

        if (!serverTbl.containsServer(url))
        {
            serverTbl.addServer(url);
            serverTbl.writeServer();
        }
        
        DataFileDownloader fileDownloader = DataFileDownloader.getInstance();
        DataManager.createDataDirectory();
        fileDownloader.downloadTaxonomyData(false);
        if (!new File(DataManager.getGenomeDat()).isFile())
        {
            fileDownloader.downloadGenomeData();
        }
        if (!new File(DataManager.getGenomeParamDat()).isFile())
        {
            fileDownloader.downloadGenomeParamData();
        }
        FuncCatTbl.getInstance().restoreAll(false);
        
        // The data version is updated only when DataManager reports a version file path.
        if (DataManager.isDataversionFilepath())
        {
            AbstractDataUpdater.updateDataVersion();
        }
        try
        {
            // Groups and base cluster are reset for the new server; a failure is only logged.
            m_innerTbl.initInner();
            m_outerTbl.initOuter();
            this.spGroupTbl.init();
            m_publicSpecTbl.clear();
            m_baseCluster = null;
        }
        catch (IOException ex)
        {
            logger.warn("Fail to init Ingroup, Outgroup, SpGroup", ex);
        }
    }
    
    public void showServerListDialog()
    {
        ServerTbl serverTbl = ServerTbl.getInstance();
        // Marks the entry for the current server URL before showing.
        serverTbl.updateSelectState(AccessServer.getInstance().getServerUrl());
        
        ServerListDialog serverListDialog =
            new ServerListDialog(m_mainWindow, this, new ArrayList(serverTbl));
        serverListDialog.setVisible(true);
        if (!serverListDialog.isCanceled())
        {
            List newList = serverListDialog.getServerList();
            Collections.sort(newList, new ServerComparator());
            // On OK the table is replaced by the sorted list, written, and the target server
            // selected.
            serverTbl.clear();
            serverTbl.addAll(newList);

            try {
                serverTbl.writeServer();
            } catch (IOException ex) {
                String msg = "Fail to save server.";
                MessageManager.showErrorMessage(m_mainWindow, msg);
                logger.warn(msg, ex);
            }
            
            changeSelectServer(serverListDialog.getTargetServer());
        }
        serverListDialog.dispose();
    }
    
    public void changeSelectServer(final Server server)
    {
        try {
            AccessServer accessServer = AccessServer.getInstance();
            String orgServerUrl = accessServer.getServerUrl();
            // fChange records whether the URL differs before it is overwritten.
            boolean fChange = !accessServer.equalsServerUrl(server.getUrl());

            accessServer.setServerUrl(server.getUrl());

            //Register the server and download its data; restore the old URL on failure
            try
            {
                this.registerServerUrl(server.getUrl());
            }
            catch (Exception ex)
            {
                String msg = "Fail to change server. " + server.getUrl();
                logger.warn(msg, ex);
                accessServer.setServerUrl(orgServerUrl);
                MessageManager.showErrorMessage(m_mainWindow, msg);
                return;
            }

            // Stays empty with no table, so no organism data is refreshed then.
            HashSet<String> dataUpdateCodeSet = new HashSet<String>();
            if (m_clusterTbl != null)
            {
                // The loaded file's host and port and the table's URL are updated on a background
                // thread.
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try {
                            DomClustFileOpenHelper.changeServerUrl(
                                m_clusterTbl.getFilepath(),
                                server.getHost(),
                                server.getPort());
                            m_clusterTbl.setServerUrl(server.getUrl());
                        } catch (IOException ex) {
                            logger.warn(
                                "Fail to save server url to domclust file. " +
                                m_clusterTbl.getFilepath(), ex);
                        }
                    }
                };
                ThreadManager.getInstance().execute(runnable);
                
                dataUpdateCodeSet = new HashSet<String>(m_clusterTbl.getOrganismCodeList());
            }

            // The full refresh runs only when the server actually changed.
            if (fChange)
            {
                updateTaxonomyTree();
                updateDataForDomClustOpen(dataUpdateCodeSet);
                MapFacade.saveDefaultMap(dataUpdateCodeSet);
                checkVersionUp();
            }
        } catch (Exception ex) {
            String msg = "Fail to save server information.";
            logger.warn(msg, ex);
            MessageManager.showErrorMessage(m_mainWindow, msg);
        }        
    }

    public void updateDataForDomClustOpen(Set subjectSpeciesSet)
        throws Exception
    {
        // Returns quietly when every species already has its files or the user declines the
        // download.
        Set notExistSet = 
            DataManager.getOrganismCodeSetNotExistGeneChromosomeFile(subjectSpeciesSet);
        if (notExistSet.isEmpty())
        {
            return;
        }
        
        if (MessageManager.showConfirmMessage(
                m_mainWindow, "Download gene/chromosome data?") == false)
        {
            return;
        }
        
        AbstractDataUpdater updater =
            AbstractDataUpdater.createDomClustGeneInfoDataUpdater(
                m_mainWindow, this, subjectSpeciesSet);
        
        //update the gene data from the RECOG server.
        new ProgressDialog(m_mainWindow, this, 1,
                           updater.getProgressMessages(),
                           true, updater);        
    }

    public void checkVersionUp()
    {
        // Clears finished server data info and checks for updates on a background thread; an
        // IOException is only logged.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    SysInfo.getInstance().clearFinishServerDataInfo();
                    UpdateCheckExecuter executer =
                        UpdateCheckExecuter.createSimpleUpdateCheckExecuter(
                            m_mainWindow, Mediator.this);
                    executer.execute();
                }
                catch (IOException ex)
                {
                    logger.warn("Fail to get new versions from global server.", ex);
                }
            }
        };

        ThreadManager.getInstance().execute(runnable);            
    }
    
    public void setOrganismColor(Set organismCodeSet)
    {
        //Input a color
        String subjectSpeciesCode = (String) organismCodeSet.iterator().next();
        // The first code from the set's iterator seeds the chooser, black when it has no color;
        // the choice then goes to every code.
        String colorStr = (String) m_colorTbl.get(subjectSpeciesCode);
        Color defaultColor_atom = StringTool.isNull(colorStr)
            ? Color.black
            : ColorUtil.str2Color(colorStr);
        
        Color color = JColorChooser.showDialog(m_mainWindow, "Color palette", defaultColor_atom);
        // null means the chooser was canceled.
        if (color == null)
        {
            return;
        }

        String colorString = ColorUtil.color2Str(color);
        Iterator it = organismCodeSet.iterator();
        while (it.hasNext())
        {
            String organismCode = (String)it.next();
            m_colorTbl.put(organismCode, colorString);
        }
        // The header and any open tree window repaint with the new colors.
        m_headerMap.repaint();
        if (m_pTreeMainWindow != null
            && m_pTreeMainWindow.isDisplayable())
        {
            m_pTreeMainWindow.updateView();
        }
    }
    
    public void clearOrganismColor(Set organismCodeSet)
    {
        boolean fChange = false;
        Iterator it = organismCodeSet.iterator();
        while (it.hasNext())
        {
            String organismCode = (String)it.next();
            // fChange is true if any code had a color to remove; the repaint happens only then.
            fChange |= (m_colorTbl.remove(organismCode) != null);
        }
        if (fChange)
        {
            m_headerMap.repaint();
            if (m_pTreeMainWindow != null
                && m_pTreeMainWindow.isDisplayable())
            {
                m_pTreeMainWindow.updateView();
            }
        }
    }

    public void resizeClusterTreeMap()
    {
        Dimension dim = m_clusterTreeScrollPane.getSize();
        if (dim.width > 0 && dim.height > 0)
        {
            m_mainWindow.setCursor(m_waitCursor);
            try
            {
                // The height follows the cluster viewport so the rows match.
                Dimension hdim = m_clusterScrollPane.getSize();
                m_clusterTreeMap.resizeClusterTreeMap(
                    new Dimension(dim.width, hdim.height));
                updateMemory();
            }
            finally
            {
                m_mainWindow.setCursor(m_defaultCursor);
            }
        }
    }

    public void setClusterTreeScrollBar(
        boolean visible, int value, int extent, int max)
    {
        if (visible)
        {
            // Values are set only when showing.
            m_clusterTreeScrollBar.setValues(value, extent, max);
        }
        m_clusterTreeScrollBar.setVisible(visible);
    }

    public void setClusterTreeScrollBarValue(int value)
    {
        m_clusterTreeScrollBar.setValue(value);
    }

    public void setClusterTreeRow(int row)
    {
        // Moving the tree map moves the cluster and category bars to the same row.
        m_clusterTreeMap.setRow(row);
        setClusterVScrollBarValue(row);
        setCategoryScrollBarValue(row);
    }

    public boolean isClusterTreeScrollBarVisible()
    {
        return m_clusterTreeScrollBar.isVisible();
    }

    public Object getClusterTreeScrollBarModel()
    {
        return m_clusterTreeScrollBar.getModel();
    }

    public void scrollClusterTreeMap(int sign)
    {
        if (isClusterTreeScrollBarVisible())
        {
            // Moves by units, e.g. sign -1 with a unit of 20 moves up 20.
            setClusterTreeScrollBarValue(
                m_clusterTreeScrollBar.getValue()
                + sign * m_clusterTreeScrollBar.getUnitIncrement());
        }
    }

    public ClusterTreeMap getClusterTreeMap()
    {
        return m_clusterTreeMap;
    }

    public CategoryMap getCategoryMap()
    {
        return m_categoryMap;
    }

    public void pageSetup()
    {
        initPage();
        // pageDialog returns the passed format unchanged on cancel, so the previous setting stays.
        m_pageFormat = PrinterJob.getPrinterJob().pageDialog(m_pageFormat);
    }

    public PageFormat getPageFormat()
    {
        // Lazily creates the format on first use.
        initPage();
        return m_pageFormat;
    }

    public Dimension getHeaderMapSize()
    {
        return m_headerMap.getSize();
    }

	@Override
	public void register(Object obj){
		// Branches are tested in order and the first instanceof match wins; unknown types are only
		// logged.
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
			logger.warn("Can't register: "+obj.getClass());
		}
	}

	@Override
	public String getInGroupColor() {
		return m_optionTbl.getOptionValues().getIngroupFontColor();
	}
	
	@Override
	public String getOutGroupColor() {
		return m_optionTbl.getOptionValues().getOutgroupFontColor();
	}

	@Override
	public boolean isInGroup(String speciesNo) {
		if (m_clusterTbl == null) return false;
		
		return m_clusterTbl.isIngroup(speciesNo);
	}

	@Override
	public String getSpeciesColor(String sp) {
		// #000000 when no color is stored.
		String color = (String)m_colorTbl.get(sp);

		if(StringTool.isNull(color)){
			color = "#000000";
		}

		return color;
	}
	@Override
	public void setVisibleForSubTree() {
		// The sub-tree panel follows the mode panel's current mode.
		treeOptionPanel.updateComponents(modePanel.getMode());
	}

	@Override
	public void showCoreGenomeExecuteDialog( ) {
		// Loops while access fails; each retry reruns the check.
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
		List organismCodeList = m_clusterTbl.getOrganismCodeList();		// 全生物
		List viewOrganismCodeList = ModifiedOrganismManager.getInstance().convertSystemOrganismCodeList(organismCodeList);		// 全生物（変換済）
		List fullOrganismList = new GenomeTbl().createOrganismList(viewOrganismCodeList);
		
		// Marks each organism in or out of group from the table's species lists.
		CoreGenomeUtil.setInOutgroupForOrganims(fullOrganismList, m_clusterTbl.getIngroupSpList(), m_clusterTbl.getOutgroupSpList());

		// The dialog is seeded with the organisms, cluster and view IDs and the DomClust name.
		new CoreGenomeExecuteDialog(m_mainWindow, this, fullOrganismList, 
				m_clusterTbl.getClusterId(),
				m_clusterTbl.getClusterViewId(),
				m_clusterTbl.getDomClustName()).setVisible(true);
	}

	@Override
	public void alignCoreGenome(CoreGenomeAlignmentCondition condition) {
		List viewOrganismCodeList = m_clusterTbl.getViewOrganismCodeList();		// 表示生物（変換済）
		List fullOrganismList = new GenomeTbl().createOrganismList(viewOrganismCodeList);
		
		CoreGenomeUtil.setInOutgroupForOrganims(fullOrganismList, m_clusterTbl.getIngroupSpList(), m_clusterTbl.getOutgroupSpList());

		// The alignment is built for the shown organisms only.
		FullCoreGenomeAlignment updater = CoreGenomeAlignment.createFullCoreGenomeAlignment(this, m_mainWindow, m_clusterTbl, fullOrganismList, condition);
		new ProgressDialog(m_mainWindow, this, 100, updater.getProgressMessages(), true, updater);
	}
	
	@Override
	public void showCoreGenomeViewUpdateDialog(Frame parent, MediatorImpl mediator, CoreGenomeViewModel model) {
		new CoreGenomeUpdateDialog(parent, mediator, model).setVisible(true);
	}

	@Override
	public void updateCoreGenomeMap(CoreGenomeViewModel model, CoreGenomeAlignmentCondition condition, boolean isCommonParam) {
		// Both comparisons are made before the model takes the new condition.
		boolean isChangeReference = !model.equalsReferenceOrganism(condition.getReferenceOrganism());
		boolean isChangeOrthologGroupLabelType = !model.equalsOrthologGroupLabelType(condition.getOrthologGroupLabelType());
		
		// A reference or window size change reruns the connection update; otherwise the model
		// takes the condition and redraws.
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
			// Labels update only for types the cluster map can show.
			if (PPMLabelType.isSelectableClusterMap(condition.getOrthologGroupLabelType())) {
				updatePPMLabel(PPMLabelConditionFactory.createPpmLabelCondition(condition.getOrthologGroupLabelType(), m_clusterTbl.getClusterList(), m_clusterTbl.isOutgroup()), false);
			}
		}
	}
	
	@Override
	public void showCoreGenomeFrame(CoreGenomeViewModel model) {
		// A new frame while none exists; otherwise the existing frame takes the model.
		if (coreGenomeFrame == null) {
			new CoreGenomeFrame(m_mainWindow, this, model).setVisible(true);
		} else {
			coreGenomeFrame.fireUpadteCoreGenomeViewModel(model);
			coreGenomeFrame.setVisible(true);
		}
		
		// Global alignment is initialized on every show.
		initGlobalAlign(model);
	}
	
	@Override
	public void closeCoreGenomeFrame() {
		if (coreGenomeFrame == null) return;
		
		coreGenomeFrame.setVisible(false);
		// Observers are detached before dispose, then the field is dropped and garbage collection
		// requested.
		coreGenomeFrame.deleteObservers();
		coreGenomeFrame.dispose();
		coreGenomeFrame = null;
		
		System.gc();
		updateMemory();
	}

	@Override
	public void saveCoreGenomeFile(CoreGenomeViewModel model) {
		try {
			JFileChooser chooser = new JFileChooser(getUserSaveDir());
			chooser.setDialogTitle("Export Core Genome file");
			chooser.setFileFilter(new CoreGenomeFileFilter());
			int valid = chooser.showSaveDialog(coreGenomeFrame);
			if (valid != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = chooser.getSelectedFile();
			// The overwrite prompt appears only for an existing file.
			if (file.isFile()) {
				if (!MessageManager.showConfirmOverwriteMessage(coreGenomeFrame, file.getName())) {
					return;
				}
			}
			CoreGenomeExporter coreGenomeExporter = new CoreGenomeExporter();
			// The base file is the model's alignment file.
			coreGenomeExporter.setBaseFile(new File(model.getGenomeAlign().getFilepath()));
			coreGenomeExporter.setFile(file);
			coreGenomeExporter.setCoreGenomeViewModel(model);
			coreGenomeExporter.write();

			// The parent folder is kept for the next export.
			m_optionTbl.getOptionValues().setUserExportDir(file.getParentFile().getAbsolutePath());

		} catch (IOException e) {
			String msg = "Fail to export core genome file.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(coreGenomeFrame, msg);
		}
	}

	@Override
	public void zoomCoreGenomeView(double zoom) {
		// Needs an existing frame.
		coreGenomeFrame.zoom(zoom);
	}

	@Override
	public void showCoreGenomePreviewDialog(CoreGenomeViewModel model) {
		// The page format is built on first use.
		initPage();
		CoreGenomePreviewDialog previewDialog = new CoreGenomePreviewDialog(coreGenomeFrame, this, m_pageFormat,
				model);
		previewDialog.setVisible(true);
		previewDialog.dispose();
	}

	@Override
	public void printCoreGenomeAlignment(CoreGenomeViewModel model) {
		initPage();
		print(new CoreGenomePrintable(m_pageFormat, model));
	}
	
	private void print(final AbstractPrintable printable) {
		// Prints on a low-priority background thread. The book holds the printable once per page
		// with its format, and printing starts only if the print dialog is accepted.
		Thread printThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Book book = new Book();
				for (int i = 0; i < printable.getPageCount(); i++) {
					book.append(printable, printable.getPageFormat());
				}
				PrinterJob printJob = PrinterJob.getPrinterJob();
				printJob.setPageable(book);
				if (printJob.printDialog()) {
					try {
						printJob.print();
					} catch (PrinterException e) {
						String msg = "Failed to print.";
						logger.warn(msg, e);
						MessageManager.showErrorMessage(m_mainWindow, msg);
					}
				}
			}
		});
		printThread.setPriority(Thread.MIN_PRIORITY);
		printThread.start();
	}

	/**
	 * @param groupName
	 *            選択するオーソロググループの名前
	 */
	@Override
	public void selectOrthologGroupOnCoreGenome(String groupName) {
		// Ignored unless the core genome frame exists and is shown, as for the other select
		// helpers below.
		if (!isShowCoreGenomeView()) {
			return;
		}
		coreGenomeFrame.selectOrthologGroup(groupName);
	}

	@Override
	public void selectOrthologGroupOnCoreGenome(Cluster cluster) {
		if (!isShowCoreGenomeView()) {
			return;
		}
		List<Cluster> coreGroupList = new ArrayList<Cluster>();
		coreGroupList.add(cluster);
		coreGenomeFrame.selectOrthologGroup(coreGroupList);
	}

	@Override
	public void selectOrthologGroupOnCoreGenome(List list) {
		if (!isShowCoreGenomeView()) {
			return;
		}
		coreGenomeFrame.selectOrthologGroup(list);
	}

	@Override
	public void changeCentralPositionOnCoreGenome(String groupName) {
		if (!isShowCoreGenomeView()) {
			return;
		}
		coreGenomeFrame.changeCentralPosition(groupName);
	}

	@Override
	public void setCoreParamToGlobalAlign(CoreCommonParamDTO param) {
		// Does nothing while no global alignment frame exists.
		if (globalAlignFrame == null) {
			return;
		}
		globalAlignFrame.setCoreParam(param);
	}

	@Override
	public void setCoreParamToCoreGenome(CoreCommonParamDTO param) {
		// Needs an existing core genome frame.
		coreGenomeFrame.setCoreParam(param);
	}

	/**
	 * @return whether the core genome frame exists and is visible
	 */
	private boolean isShowCoreGenomeView() {
		return coreGenomeFrame != null && coreGenomeFrame.isVisible();
	}

	@Override
	public void addNewSpGroup(String name, Map spMap) {
		// Species leave any existing group first, so each is in at most one.
		spGroupTbl.getSpGroups().removeSp(spMap.keySet());
		spGroupTbl.getSpGroups().createNewSpGroup(name, spMap);
		spGroupTree.updateTree();
		treeOptionPanel.showSpGroupTree();
		modePanel.setSpGroupMode();
	}

	@Override
	public void showSpGroupNameEditDialog(SpGroup spGroup) {
		NameEditDialog dialog = new NameEditDialog(m_mainWindow);
		dialog.setEditName(spGroup.getName());
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			spGroup.setName(dialog.getEditName());
			// The tree refreshes only after a rename.
			spGroupTree.updateTree();
		}
		dialog.dispose();
	}

	@Override
	public void removeSpGroups(Set spGroupSet) {
		spGroupTbl.getSpGroups().removeSpGroup(spGroupSet);
		spGroupTree.updateTree();
	}

	@Override
	public void removeSpFromSpGroup(Map spMap) {
		// The tree refreshes only when something was removed.
		if (spGroupTbl.getSpGroups().removeSpFromSpGroup(spMap)) {
			spGroupTree.updateTree();
		}
	}

	@Override
	public void addSpToSpGroup(Map spMap, SpGroup spGroup) {
		// The non-short-circuit | runs both the removal and the addition; the tree refreshes if
		// either changed.
		if (spGroupTbl.getSpGroups().removeSp(spMap.keySet()) | spGroup.addSpMap(spMap)) {
			spGroupTree.updateTree();
			treeOptionPanel.showSpGroupTree();
			modePanel.setSpGroupMode();
		}
	}

	@Override
	public void initGlobalAlign(CoreGenomeViewModel model) {
		// The progress dialog is parented on the global frame field, which may still be null here.
		GlobalAlignmentCommand command = new GlobalAlignmentCommand(this, m_mainWindow, m_clusterTbl, model);
		new ProgressDialog(globalAlignFrame, this, 100,
				command.getProgressMessages(), true, command);
	}

	@Override
	public void showGlobalAlignFrame(GlobalAlignViewModel model) {
		// An earlier frame is disposed first, so only one exists at a time.
		if (globalAlignFrame != null) {
			closeGlobalAlignFrame();
		}
		globalAlignFrame = new GlobalAlignFrame(m_mainWindow, this, m_clusterTbl, model);
		globalAlignFrame.setVisible(true);
	}
	
	@Override
	public void showGlobalAlignViewUpdateDialog(Frame parent, MediatorImpl recog, GlobalAlignViewModel model) {
		new GlobalAlignOptionDialog(parent, recog, model).setVisible(true);
	}

	@Override
	public void printGlobalAlign(GlobalAlignViewModel model) {
		initPage();
		print(new GlobalAlignPrintable(m_pageFormat, model));
	}
	
	@Override
	public void updateGlobalAlignMap(boolean resetPosition) {
		// Ignored unless the global frame exists and is shown.
		if (!isShowGlobalAlignView()) {
			return;
		}
		globalAlignFrame.updateGlobalAlign(resetPosition);
	}

	@Override
	public void zoomGlobalAlignView(double zoom) {
		if (!isShowGlobalAlignView()) {
			return;
		}
		globalAlignFrame.zoom(zoom);
	}

	/**
	 * @param groupName
	 *            選択するオーソロググループの名前
	 */
	@Override
	public void selectOrthologGroupOnGlobalAlign(String groupName) {
		if (!isShowGlobalAlignView()) {
			return;
		}
		globalAlignFrame.selectOrthologGroup(groupName);
	}

	@Override
	public void selectOrthologGroupOnGlobalAlign(Cluster cluster) {
		if (!isShowGlobalAlignView()) {
			return;
		}
		List<Cluster> coreGroupList = new ArrayList<Cluster>();
		coreGroupList.add(cluster);
		selectOrthologGroupOnGlobalAlign(coreGroupList);
	}

	@Override
	public void selectOrthologGroupOnGlobalAlign(List list) {
		if (!isShowGlobalAlignView()) {
			return;
		}
		globalAlignFrame.selectOrthologGroup(list);
	}

	@Override
	public void changeCentralPositionOnGlobalAlign(String groupName) {
		if (!isShowGlobalAlignView()) {
			return;
		}
		globalAlignFrame.changeCentralPosition(groupName);
	}

	@Override
	public void closeGlobalAlignFrame() {
		if (globalAlignFrame == null) {
			return;
		}
		globalAlignFrame.setVisible(false);
		globalAlignFrame.dispose();
		globalAlignFrame = null;
		System.gc();
		updateMemory();
	}

	/**
	 * @return whether the global alignment frame exists and is visible
	 */
	private boolean isShowGlobalAlignView() {
		return globalAlignFrame != null && globalAlignFrame.isVisible();
	}

	@Override
	public void showNewProjectDialog() {
		ProjectEditDialog projectEdit = null;
		try {
			projectEdit = new ProjectEditDialog(m_mainWindow, this);
			projectEdit.setVisible(true);
			if (projectEdit.isCanceled()) {
				return;
			}

			Project modifiedProject = projectEdit.getModifiedProject();
			// Saves the project, then selects it.
			ProjectAccesser.updateProjectInfo(modifiedProject);

			changeSelectProject(modifiedProject);
		} catch (Exception e) {
			String msg = "Fail to save project information.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(m_mainWindow, msg);
		} finally {
			if (projectEdit != null) {
				projectEdit.dispose();
			}
		}
	}

	@Override
	public void showEditProjectDialog() {
		ProjectEditDialog projectEdit = null;
		try {
			Project project = ProjectAccesser.getSelectedProject();
			projectEdit = new ProjectEditDialog(m_mainWindow, this, project);
			projectEdit.setVisible(true);
			if (projectEdit.isCanceled()) {
				return;
			}

			Project modifiedProject = projectEdit.getModifiedProject();
			// The title is refreshed in case the name changed.
			ProjectAccesser.updateProjectInfo(modifiedProject);
			setApplicationTitle();

		} catch (Exception e) {
			String msg = "Fail to save project information.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(m_mainWindow, msg);
		} finally {
			if (projectEdit != null) {
				projectEdit.dispose();
			}
		}
	}

	@Override
	public void showProjectListDialog() {
		List<Project> projectList = ProjectAccesser.loadProject();
		ProjectListDialog dialog = new ProjectListDialog(m_mainWindow, this, projectList);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		List<Project> modifiedProjectList = dialog.getProjectList();
		// Compared against the list loaded before editing, ahead of saving.
		boolean isSame = ProjectAccesser.isSameSelectedProject(projectList);

		ProjectAccesser.updateProjectInfo(modifiedProjectList);
		if (!isSame) {
			Project selectedProject = ProjectAccesser.getSelectedProject();
			// Only a changed selection reloads the project data.
			afterChangeSelectProjectCore(selectedProject);
		}
		setApplicationTitle();
	}

	@Override
	public void changeSelectProject(Project project) {
		// Selecting the same project does nothing.
		if (project.equalsProject(ProjectAccesser.getSelectedProject())) {
			return;
		}

		// 設定だけ保存
		try {
			// Only the settings are saved; a failure is logged.
			ClusterTblCreater.saveCondition(m_clusterTbl);
		} catch (IOException e) {
			logger.warn("Fail to save the application property information.", e);
		}

		ProjectAccesser.updateSelectProject(project);

		afterChangeSelectProjectCore(project);
	}

	private void afterChangeSelectProjectCore(Project project) {
		try {
			AccessServer accessServer = AccessServer.getInstance();
			// A different server is switched to, registered and checked for versions; the same
			// server only gets its groups and base cluster reset. Either way the window
			// reinitializes.
			if (!accessServer.equalsServerUrl(project.getServerUrl())) {
				accessServer.setServerUrl(project.getServerUrl());
				this.registerServerUrl(project.getServerUrl());
				this.checkVersionUp();
			} else {
				try {
					m_innerTbl.initInner();
					m_outerTbl.initOuter();
					spGroupTbl.init();
					m_publicSpecTbl.clear();
					m_baseCluster = null;
				} catch (IOException e) {
					logger.warn("Fail to init Ingroup, Outgroup, SpGroup", e);
				}
			}
		} catch (Exception e) {
			logger.warn("Fail to change project", e);
		}
		// Runs even after a failure above.
		updateTaxonomyTreeAfterInitMainWindow();
		this.setApplicationTitle();
	}

	@Override
	public void showOptionDialog() {
		// A new dialog each time, disposed after close.
		OptionDialog dialog = new OptionDialog(m_mainWindow, this);
		dialog.setVisible(true);
		dialog.dispose();
	}

	@Override
	public void showOptionDialog(String tabTitle) {
		OptionDialog dialog = new OptionDialog(m_mainWindow, this);
		dialog.setSelectedTab(tabTitle);
		dialog.setVisible(true);
		dialog.dispose();
	}

	@Override
	public void updateRankSelectPanel() {
		rankSelectPanel.updateRankItem();
	}

	@Override
	public void showBackgroundProgressBar(boolean show) {
		statusBar.setVisibledProgressLabel(show);
	}

	/**
	 * 画面タイトルを設定する
	 */
	@Override
	public void setApplicationTitle() {
		String appName = "RECOG version 1.1.32";
		String title = "";
		Project selectedProject = ProjectAccesser.getSelectedProject();
		// The title is the app name plus the project or a placeholder, then the displayed DomClust
		// name when loaded.
		if (selectedProject == null || StringTool.isNull(selectedProject.getProjectName())) {
			title += appName + " - (no select project)";
		} else {
			title += appName + " - " + selectedProject.getProjectName();
		}
		if (m_clusterTbl != null && !StringTool.isNull(m_clusterTbl.getDisplayDomClustName())) {
			title += " / " + m_clusterTbl.getDisplayDomClustName();
		}
		m_mainWindow.setTitle(title);
	}

	@Override
	public void showNeighboringClusterDialog() {
		NeighborClustDialog dialog = null;
		try {
			// The dialog is disposed in finally, also after cancel.
			dialog = new NeighborClustDialog(m_mainWindow, m_clusterTbl);
			dialog.setVisible(true);
			if (dialog.isCanceled()) {
				return;
			}
			NeighboringClustCondition neighboringClustCondition = dialog.createNeighboringClustCondition();
			// false keeps the existing base clusters.
			executeNeighboringCluster(neighboringClustCondition, false);
		} finally {
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}

	@Override
	public void executeNeighboringCluster(NeighboringClustCondition neighboringClustCondition, boolean changeBaseClust) {
		NeighborClustGeneSortExecuter neighboringClust = new NeighborClustGeneSortExecuter(m_mainWindow, this,
				m_clusterTbl, neighboringClustCondition);
		neighboringClust.setRecalc(changeBaseClust);
		// The total is the shown organism count.
		@SuppressWarnings("unused")
		ProgressDialog progress = new ProgressDialog(m_mainWindow, this, m_clusterTbl.getViewOrganismCodeList()
				.size(), "Neighboring clusters...", true, neighboringClust);
	}

	@Override
	public void clearNeighboringCluster() {
		m_clusterTbl.clearNeighboringCluster();
		resetMainWindow();
		updateMemory();
	}

	@Override
	public void updateForNeighboringCluster(NeighboringClustCondition condition, Map neighboringClusterMap,
			boolean changeColor) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			// Condition, map and show flag are stored before the reset.
			m_clusterTbl.setNeighboringClustCondition(condition);
			m_clusterTbl.setNeighboringClusterMap(neighboringClusterMap);
			m_clusterTbl.setShowNeighboringCluster(true);
			// The color drawable is added only when changeColor is false.
			if (!changeColor) {
				ColorFacade.getInstance().addNeighboringColorDrawable();
				updateColorTree();
			}
			resetMainWindow();
			updateMemory();
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void setVisibleNeighboringCluster(boolean visible) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setShowNeighboringCluster(visible);
			resetMainWindow();
			updateMemory();
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}


	}

	@Override
	public void setHilightNeighboringGene(boolean hilightNeighboringGene) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setHilightNeighboringGene(hilightNeighboringGene);
			resetMainWindow();
			updateMemory();
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void showPropertyDialog() {
		// Refreshed before showing.
		updatePropertyDialog();
		PropertyDialog.getInstance().setVisible(true);
	}

	private void updatePropertyDialog() {
		// Built from the current table.
		PropertyMapCreater propMapCreater = new PropertyMapCreater(m_clusterTbl);
		Map attrMap = propMapCreater.createPropertyMap();
		PropertyDialog.getInstance().updateValue(attrMap);
	}

	private void closePropertyDialog() {
		PropertyDialog.getInstance().setVisible(false);
	}

	@Override
	public void showPropertyListDialog(int type) {
		InfoListDialog dialog = null;
		try {
			dialog = new InfoListDialog(m_mainWindow, this);
			dialog.updateValue(type, m_clusterTbl);
			dialog.setVisible(true);
		} finally {
			if (dialog != null) {
				dialog.dispose();
			}
		}
	}

	@Override
	public void showHistgramDialog() {
		if (m_clusterTbl == null) {
			return;
		}
		// Uses the table's stored condition.
		HistogramCondition histogramCondition = m_clusterTbl.getHistogramCondition();
		showHistgramDialog(histogramCondition);
	}

	@Override
	public void showHistgramDialog(HistogramCondition histogramCondition) {
		if (m_clusterTbl == null) {
			return;
		}
		HistogramDialog dialog = HistogramDialog.getInstance();
		dialog.updateValue(histogramCondition, m_clusterTbl.getViewOrganismList(), m_clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		HistogramCondition condition = dialog.createHistogramCondition();
		executeHistogramProcess(condition);
	}

	@Override
	public void showHistgramDialog(String selectedOrgCode) {
		// The dialog is seeded with the chosen organism.
		HistogramDialog dialog = HistogramDialog.getInstance();
		dialog.updateValue(selectedOrgCode, m_clusterTbl.getViewOrganismList(), m_clusterTbl);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		HistogramCondition condition = dialog.createHistogramCondition();
		executeHistogramProcess(condition);
	}

	/**
	 * histogram用の処理を実行する
	 */
	private void executeHistogramProcess(HistogramCondition condition) {
		// The condition is stored before loading; the start row is passed so loading starts from
		// the visible row.
		m_clusterTbl.setHistogramCondition(condition);
		List clusterList = m_clusterTbl.getClusterList();
		HistogramDataCreater creater = new HistogramDataCreater(m_mainWindow, this, m_clusterTbl, clusterList, condition);
		creater.setStartRow(m_clusterMap.getStartRow());
		@SuppressWarnings("unused")
		ProgressDialog progress = new ProgressDialog(m_mainWindow, this, 100, "Load histogram data...", false, creater);
	}

	@Override
	public void updateForHistogram(HistogramCondition condition, int selectedColNo) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setHistogramCondition(condition);
			// Info tab index 1 shows the histogram.
			m_categoryMap.createCategoryMap(selectedColNo);
			m_infoTabbedPane.setSelectedIndex(1);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void updateForHistogram() {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_categoryMap.createCategoryMap();
			m_infoTabbedPane.setSelectedIndex(1);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

	@Override
	public void registerPPMLabel(PPMLabelCondition labelCondition) {
		// Stored, then shown.
		m_clusterTbl.setPPMLabelCondition(labelCondition);
		updatePPMLabel(labelCondition, false);
	}

	@Override
	public void updatePPMLabel() {
		// The label area is redrawn only in per-cluster mode.
		m_clusterTbl.initPPMLabel();
		if (!m_optionTbl.getOptionValues().isIntensive()) {
			m_clusterMap.drawLabelArea();
			m_clusterMap.repaint();
		}
	}

	@Override
	public void updatePPMLabel(PPMLabelCondition labelCondition, boolean isRepaintProteinWindow) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setSelectedPpmLabelCondition(labelCondition);
			if (!m_optionTbl.getOptionValues().isIntensive()) {
				m_clusterMap.drawLabelArea();
				m_clusterMap.repaint();
			}
			// Core genome labels change only when asked and the frame is shown.
			if (isShowCoreGenomeView() && isRepaintProteinWindow) {
				coreGenomeFrame.changeOrthologGroupLabel(labelCondition.getPpmLabelType());
			}
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}

    
    public void showSetListDialog(int setElementType) {
        // Nothing is read back after close.
        SetListDialog dlg = new SetListDialog(m_mainWindow,this);
        dlg.updateValue(setElementType, m_clusterTbl);
        dlg.setVisible(true);

        if (dlg.isCanceled()) {
            return;
        } 
    }
    
    public void removeGeneSet(Collection geneSet) {
        try {
            // An empty or null selection ends here.
            if(CollectionUtil.isNull(geneSet)) {
                return;
            }
            String message[] = { "Delete the following gene sets?",
                    AbstractElementSetFacade.getElementSetNameString(geneSet)};

            if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
                return;
            }

            // 消す前に影響を調査
            Set invalidSetCondition = new HashSet();
            if (m_clusterTbl != null) {
                invalidSetCondition = AbstractElementSetFacade
                        .removeElementSetFromSetCondition(m_clusterTbl.getSetConditionGroup(), geneSet);
                m_clusterTbl.saveSetCondition();
            }
            updateColorTree();
            updateFilterTree();
            // No invalid condition: a resize repaints; otherwise a full reset.
            if (CollectionUtil.isNull(invalidSetCondition) == true ) {
                resizeClusterMap();
            } else {
                resetMainWindow();
            }
            // Deleted after the conditions are cleaned.
            GeneSetFacade.getInstance().deleteElementSet(geneSet);
            updateGeneSetTree();
        } catch (Exception e) {
            String message = "Fail to delete gene set.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }    
    
    public void removeClusterSet(Collection clusterSet) {
        try {
            if(CollectionUtil.isNull(clusterSet)) {
                return;
            }
            String message[] = { "Delete the following cluster sets?",
                    AbstractElementSetFacade.getElementSetNameString(clusterSet)};

            if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
                return;
            }

            // 消す前に影響を調査
            Set invalidSetCondition = new HashSet();
            if (m_clusterTbl != null) {
                invalidSetCondition = AbstractElementSetFacade
                        .removeElementSetFromSetCondition(m_clusterTbl.getSetConditionGroup(), clusterSet);
                m_clusterTbl.saveSetCondition();
            }
            updateColorTree();
            updateFilterTree();

            // Same rule as for gene sets.
            if (CollectionUtil.isNull(invalidSetCondition) == true) {
                resizeClusterMap();
            } else {
                resetMainWindow();
            }

            ClusterSetFacade.getInstance().deleteElementSet(clusterSet);
            updateClusterSetTree();
        } catch (Exception e) {
            String message = "Fail to delete cluster set.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
    }
    

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeColor(cgdp.recog.active.ColorActivation)
     */
    public void activeColor(ColorActivation colorActivation) {
        try{
            // Flips the state, then redraws.
            colorActivation.flipColorActive();
            
            updateForActiveColor();
            // Sync-enabled colors also refresh filters.
            if (colorActivation.isSyncEnable()) {
                updateForActiveFilter();
            }
            
        }catch(Exception e){
            logger.warn("Fail to enable/disable color.",e);
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeColor(java.util.List, boolean)
     */
    public void activeColor(List colorActivationList, boolean isActive) {
        try{
            boolean isSync = false;
            for(Iterator ite= colorActivationList.iterator();ite.hasNext();){
                ColorActivation colorActivation = (ColorActivation)ite.next();
                
                colorActivation.setColorActive(isActive);
                // isSync becomes true if any activation is sync-enabled.
                isSync |= colorActivation.isSyncEnable();
            }
            
            updateForActiveColor();
            if (isSync) {
                updateForActiveFilter();
            }
            
            
        }catch(Exception e){
            logger.warn("Fail to enable/disable color.",e);
        }
        
    }
    
    /**
     * Repaints the control tree, resizes the map, redraws color frames and saves colors.
     */
    private void updateForActiveColor() throws Exception {
        controlTree.repaint();
        resizeClusterMap();
        repaintFromColorChange();
        // save
        ColorFacade.getInstance().saveColor();
    }
    
	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#repaintControlTree()
     */
    public void repaintControlTree() {
        controlTree.repaint();
    }

    public void updateFilterTree() {
        controlTree.updateFilterTree();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateOrganismColumnTree()
     */
    public void updateOrganismColumnTree() {
        controlTree.updateOrganismColumnTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateSortTree()
     */
    public void updateSortTree() {
        controlTree.updateSortTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateColorTree()
     */
    public void updateColorTree() {
        controlTree.updateColorTree();
        repaintFromColorChange();
    }
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateGeneSetCombinationTree()
     */
    public void updateGeneSetCombinationTree() {
        setTree.updateGeneSetCombinationTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateClusterSetCombinationTree()
     */
    public void updateClusterSetCombinationTree() {
        setTree.updateClusterSetCombinationTree();
    }

    /**
     * The genome map, an open alignment frame and a shown global alignment frame redraw; the
     * drawing order is updated in between.
     */
    private void repaintFromColorChange() {
        genomeMapFrame.repaintFromColorTree();
        if (m_alignmentFrame != null && m_alignmentFrame.isVisible()) {
            // redraw
            drawFeatureMap2();
        }
        ColorFacade.getInstance().updateOrder();
        if ((globalAlignFrame != null) && globalAlignFrame.isVisible()) {
            // redraw
        	this.updateGlobalAlignMap(true);
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateGeneSetTree()
     */
    public void updateGeneSetTree() {
        setTree.updateGeneSetTree();
    }

	/* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateClusterSetTree()
     */
    public void updateClusterSetTree() {
        setTree.updateClusterSetTree();
    }
	
	public void showCountFilterDialog() {
        try {
		    int organismCount = m_clusterTbl.getOrganismCount();
		    int maxGeneCount = m_clusterTbl.getMaxGeneCount();
		    
		    GeneCountFilterCondition condition1 = new GeneCountFilterCondition();
		    OrganismCountFilterCondition condition2 = new OrganismCountFilterCondition();
		    
		    List filterConditionList = new ArrayList();
		    filterConditionList.add(condition1);
		    filterConditionList.add(condition2);
		    // The two blank conditions are passed with the DomClust ID before they prefill the
		    // dialog.
		    ApplicationPropertyFacade.updateDomClustAccessable(
                    m_clusterTbl.getClusterId(), filterConditionList);        
		    
		    
		    
		    CountFilterDialog countFilterDialog = CountFilterDialog.getInstance();
		    countFilterDialog.updateValue(maxGeneCount,organismCount,condition1,condition2);
		    countFilterDialog.setVisible(true);
		    if (!countFilterDialog.isCanceled()) {
		        // プロパティファイルに保存
		        CountFilterCondition organismCountFilterCondition = countFilterDialog.createOrganismCondition();
		        CountFilterCondition geneCountFilterCondition = countFilterDialog.createGeneCondition();
		        FilterFacade facade = FilterFacade.getInstance();
		        facade.setOrganismCountFilterCondition(organismCountFilterCondition);
		        facade.setGeneCountFilterCondition(geneCountFilterCondition);
		        // Filters are applied before saving.
		        updateForFilter(true);
		        facade.saveOrganismGeneFilterCondition();
		    }
        } catch (Exception e) {
            String message = "Fail to filter by gene/organism count.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
	    
	}

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeFilter(cgdp.recog.active.FilterActivation)
     */
    public void activeFilter(FilterActivation filterActivation) {
        List filterActivationList = new ArrayList();
        filterActivationList.add(filterActivation);
        
        // A single toggle inverts its state.
        activeFilter(filterActivationList,!filterActivation.isFilterActive());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeFilter(java.util.List, boolean)
     */
    public void activeFilter(List filterActivationList, boolean isActive) {
        try {
            boolean isSync = false;
            for (Iterator ite = filterActivationList.iterator(); ite.hasNext();) {
                FilterActivation filterActivation = (FilterActivation) ite.next();
                filterActivation.setFilterActive(isActive);
                isSync |= filterActivation.isSyncEnable();
            }
            
            updateForActiveFilter();
            // Sync-enabled filters also refresh colors.
            if (isSync) {
                updateForActiveColor();                
            }
        } catch (Exception e) {
            logger.warn("Fail to enable/disable filter.", e);
        }
    }
    
    /**
     * Saves, repaints the control tree, then refilters with a reset.
     */
    private void updateForActiveFilter() {
        // save
        FilterFacade.getInstance().saveFilterCondition();
        // 再描画
        controlTree.repaint();
        updateForFilter(true);
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeOrganismColumn(cgdp.recog.active.OrganismColumnActivation)
     */
    public void activeOrganismColumn(OrganismColumnActivation organismColumnActivation) {
        List organismColumnActivationLsit = new ArrayList();
        organismColumnActivationLsit.add(organismColumnActivation);
        // A single toggle inverts its state.
        activeOrganismColumn(organismColumnActivationLsit,!organismColumnActivation.isOrganismColumnActive());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#activeOrganismColumn(java.util.List, boolean)
     */
    public void activeOrganismColumn(List organismColumnActivationLsit, boolean isActivation) {
        for(Iterator ite= organismColumnActivationLsit.iterator();ite.hasNext();) {
            OrganismColumnActivation organismColumnActivation = (OrganismColumnActivation)ite.next();
            organismColumnActivation.setOrganismColumnActive(isActivation);
        }
        // organism列の更新
        m_clusterTbl.updateViewOrganismList();
        // Runs after the shown organism list is rebuilt.
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#chnageOrderOrganismColumn(java.util.List)
     */
    public void chnageOrderOrganismColumn(List organismCodeList) {
        // 1.propertyの変更
        m_clusterTbl.changeOrderOrganismList(organismCodeList);
        // 2.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addOrganismColumn(java.util.Set)
     */
    public void addOrganismColumn(Set organismCodeSet) {
        // 1.propertyの修正
        m_clusterTbl.addOrganismColumn(organismCodeSet);
        // 2.updateOrganimList
        m_clusterTbl.updateViewOrganismList();
        // 3.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeOrganismColumn(java.util.Set)
     */
    public void removeOrganismColumn(Set organismCodeSet) {
        // 1.propertyの修正
        m_clusterTbl.removeOrganismColumn(organismCodeSet);
        // 2.updateOrganimList
        m_clusterTbl.updateViewOrganismList();
        // 3.update
        updateForOrganismColumn();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showOrganismColumnDialog()
     */
    public void showOrganismColumnDialog() {
        OrganismColumnDialog organismColumnDialog = OrganismColumnDialog.getInstance();
        organismColumnDialog.updateValue(m_clusterTbl.getOrganismList(),m_clusterTbl.getViewOrganismList());
        organismColumnDialog.setVisible(true);
        if(!organismColumnDialog.isCanceled()){            
            // 削除
            m_clusterTbl.removeOrganismColumn(organismColumnDialog.getRemoveOrganismCodeList());
            // 追加
            m_clusterTbl.addOrganismColumn(organismColumnDialog.getSelectedOrganismCodeList());
            // 順序
            List sortOrganismCodeList = new ArrayList(organismColumnDialog.getSelectedOrganismCodeList());
            // The order lists selected codes then removed ones, e.g. selected [a,c] and removed
            // [b] give [a,c,b].
            sortOrganismCodeList.addAll(organismColumnDialog.getRemoveOrganismCodeList());
            m_clusterTbl.changeOrderOrganismList(sortOrganismCodeList);
            updateForOrganismColumn();
        }
    }
    
    public void restoreOrganismColumn() {
        try {
            AbstractDomClustImporter importer = AbstractDomClustImporter
                    .createDomClustImporter(m_clusterTbl.getFilepath());
            // Only the parameters are read to get the original organism order, mapped through
            // merged or split organisms.
            importer.setParameterOnly(true);
            importer.execute();
            List organismCodeList = importer.getOrganismCodeList();
            // 順序の変更
            chnageOrderOrganismColumn(ModifiedOrganismManager.getInstance().convertModifiedOrganismCodeList(organismCodeList));            
        } catch (IOException e) {
            String message = "Fail to resotr default organism order.";
            logger.warn(message,e);
            MessageManager.showErrorMessage(m_mainWindow, message);
        }
        
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#setSyncOrganismSelect(boolean)
     */
    public void setSyncOrganismSelect(boolean isSelected) {
        // 1.organism選択の同期を設定
        m_clusterTbl.setSyncOrganismSelect(isSelected);
        // 2.保存
        m_clusterTbl.saveOrganismColumn();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateForOrganismColumn()
     */
    public void updateForOrganismColumn() {
        // Saved, histogram rebuilt, map resized, tree refreshed.
        m_clusterTbl.saveOrganismColumn();
        updateForHistogram();
        resizeClusterMap();
        updateOrganismColumnTree();
        updateMemory();
    }
    
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSeqDownloadDialog(java.util.Collection)
     */
    public void showSeqDownloadDialog(Collection clusterC) {
        showSeqDownloadDialog(clusterC,null);
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSeqDownloadDialog(java.util.Collection, java.util.Collection)
     */
    public void showSeqDownloadDialog(Collection clusterC, Collection geneInfoC) {
        if (m_clusterTbl == null) {
            return;
        }
        SeqDownloadDialog dlg = SeqDownloadDialog.getInstance();
        // The dialog is told whether no gene infos were given.
        dlg.updateValue(CollectionUtil.isNull(geneInfoC));
        dlg.setVisible(true);
        if (dlg.isCanceled()) {
            return;
        }


        JFileChooser chooser = SeqDownloadDialog.getChooser();
        chooser.setCurrentDirectory(new File(OptionTbl.getInstance().getOptionValues().getUserExportDir()));
        int ret = chooser.showSaveDialog(m_mainWindow);
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File outfile = chooser.getSelectedFile();
        AbstractFileFilter af = (AbstractFileFilter) chooser.getFileFilter();
        // The chosen filter fixes the extension before the overwrite check.
        String outFilepath = af.modifiedExtension(outfile);
        File file = new File(outFilepath);
        if (file.isFile()) {
            if (!MessageManager.showConfirmOverwriteMessage(m_mainWindow, file.getName())) {
                return;
            }
        }

        // 条件の取得
        SeqDownloadCondition condition = dlg.createCondition();
        condition.setOutputFilepath(outFilepath);
        condition.setDomClustId(m_clusterTbl.getClusterId());
        // A whole-map target uses all shown clusters.
        if (condition.isTargetPPM()) {
            condition.setClusterC(m_clusterTbl.getViewClusterList());
        } else {
            condition.setClusterC(clusterC);
        }
        condition.setGeneInfoC(geneInfoC);

        SeqDownloadExecuter seqDownloadExecuter = new SeqDownloadExecuter(condition);

        // A two-step total.
        int total = 2;
        new ProgressDialog(m_mainWindow, this, total, "Download Sequence File...",
                false, seqDownloadExecuter);
        // The parent folder is kept.
        OptionTbl.getInstance().getOptionValues().setUserExportDir(file.getParent());
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#setShowHomClustLabel(boolean)
     */
    public void setShowHomClustLabel(boolean isChecked) {
        m_clusterMap.setShowHomClustLabel(isChecked);
        // The resize draws with or without the labels.
        resizeClusterMap();
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#isShowHomClustLabel()
     */
    public boolean isShowHomClustLabel() {
        return m_clusterMap.isShowHomClustLabel();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(int, java.util.List)
     */
    public void showSetFilterColorDialog(int setElementType, List targetSetList) {        
        // Needs a table.
        if (m_clusterTbl == null) {
            return;
        }
        SetCombinationDialog setCombinationDlg = SetCombinationDialog.getInstance(m_mainWindow,this);
        setCombinationDlg.updateValue(targetSetList,m_clusterTbl.getSetConditionGroup(),m_clusterTbl);
        setCombinationDlg.setVisible(true);
        if(!setCombinationDlg.isCanceled()){
            SetCondition setCondition = setCombinationDlg.createSetCondition();
            // filter/colorに追加
            updateNewSetCondition(setCondition,setCombinationDlg.isAddFilter(),setCombinationDlg.isAddColor());
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(cgdp.recog.set.SetCondition)
     */
    public void showSetFilterColorDialog(SetCondition edittingSetCondition) {
        SetCombinationDialog setCombinationDlg = SetCombinationDialog.getInstance(m_mainWindow,this);
        setCombinationDlg.updateValue(edittingSetCondition,m_clusterTbl.getSetConditionGroup(),m_clusterTbl);
        setCombinationDlg.setVisible(true);
        if(!setCombinationDlg.isCanceled()){
            SetCondition setCondition = setCombinationDlg.createSetCondition();
            // filter/colorに追加
            updateEditSetCondition(edittingSetCondition, setCondition,setCombinationDlg.isAddFilter(),setCombinationDlg.isAddColor());
        }
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#showSetFilterColorDialog(cgdp.recog.set.AbstractElementSet, int)
     */
    public void showSetFilterColorDialog(AbstractElementSet elementSet, int elementSetRule) {
        SetFilterColorDialog dlg = SetFilterColorDialog.getInstance();
        dlg.updateValue(elementSet,m_clusterTbl.getSetConditionGroup(),elementSetRule);
        dlg.setVisible(true);
        
        if(!dlg.isCanceled()){
            
            SetCondition setCondition = dlg.createSetCondition();
            // filter/colorに追加
            updateNewSetCondition(setCondition, dlg.isAddFilter(), dlg.isAddColor());
        }
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateNewSetCondition(cgdp.recog.set.SetCondition, boolean, boolean)
     */
    public void updateNewSetCondition(SetCondition setCondition,boolean addFilter,boolean addColor){
        // Added, then saved; then the filter, color and set trees are refreshed.
        AbstractElementSetFacade.addSetCondition(
                m_clusterTbl.getSetConditionGroup(), setCondition,
                addFilter, addColor);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();        
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#updateEditSetCondition(cgdp.recog.set.SetCondition, cgdp.recog.set.SetCondition, boolean, boolean)
     */
    public void updateEditSetCondition(SetCondition edittingSetCondition, SetCondition editedSetCondition,boolean addFilter,boolean addColor){
        // Edited in place, with the same refreshes as adding.
        AbstractElementSetFacade.editSetCondition(
                m_clusterTbl.getSetConditionGroup(),edittingSetCondition,editedSetCondition,
                addFilter, addColor);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();        
    }

    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addColorSetCondition(java.util.Collection)
     */
    public void addColorSetCondition(Collection setConditionCollection) {
        // Colors saved and the map resized.
        ColorFacade.getInstance().addSetColorDrawable(setConditionCollection);
        m_clusterTbl.saveSetCondition();
        resizeClusterMap();
        updateColorTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeColorSetCondition(cgdp.recog.set.SetCondition)
     */
    public void removeColorSetCondition(SetCondition setCondition) {
        String message = "Delete ["+setCondition.getDisplayName()+"]?";
        if (MessageManager.showConfirmMessage(m_mainWindow, message)==false){
            return;
        }
        ColorFacade.getInstance().removeSetColorDrawable(setCondition);
        // filterでも使われていない単一集合の条件を削除
        if (setCondition.isCombination() == false) {
            // A single-set condition that no filter uses leaves the group too; combinations stay.
            if (FilterFacade.getInstance().containsSetCondition(setCondition) == false) {                
                m_clusterTbl.getSetConditionGroup().removeSetCondition(setCondition);
                updateGeneSetCombinationTree();
                updateClusterSetCombinationTree();
            }
        }
        m_clusterTbl.saveSetCondition();
        resizeClusterMap();
        updateColorTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#addFilterSetCondition(java.util.Collection)
     */
    public void addFilterSetCondition(Collection setConditionCollection) {
        FilterFacade.getInstance().addSetCondition(setConditionCollection);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateFilterTree();
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeFilterSetCondition(cgdp.recog.set.SetCondition)
     */
    public void removeFilterSetCondition(SetCondition setCondition) {
        String message = "Delete ["+setCondition.getDisplayName()+"]?";
        if (MessageManager.showConfirmMessage(m_mainWindow, message)==false){
            return;
        }
        FilterFacade.getInstance().removeSetCondition(setCondition);
        // colorでも使われていない単一集合の条件を削除
        if (setCondition.isCombination() == false) {
            // Mirror rule: a single-set condition that no color uses leaves the group.
            if (ColorFacade.getInstance().containsSetCondition(setCondition) == false) {                
                m_clusterTbl.getSetConditionGroup().removeSetCondition(setCondition);
                updateGeneSetCombinationTree();
                updateClusterSetCombinationTree();                
            }
        }

        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateFilterTree();
    }

    
    public void removeSetCondition(Collection setConditionCollection){
        String message[] = { "Delete set combinations?",
                SetConditionUtil.createSetNameString(setConditionCollection)};
        
        // Removal happens only after confirmation.
        if(MessageManager.showConfirmMessage(m_mainWindow,message)){
            AbstractElementSetFacade.removeSetCondition(m_clusterTbl.getSetConditionGroup(), setConditionCollection);
            m_clusterTbl.saveSetCondition();
            updateForFilter(true);
            updateColorTree();
            updateFilterTree();
            updateGeneSetCombinationTree();
            updateClusterSetCombinationTree();
        }
    }
    
    /* (非 Javadoc)
     * @see cgdp.recog.bean.MediatorImpl#removeElementGroupFromSetCondition(cgdp.recog.set.SetCondition, java.util.List)
     */
    public void removeElementGroupFromSetCondition(SetCondition setCondition,List pathElemGroupList) {
        String message = "Delete condition?";
        
        // Removal happens only after confirmation.
        if(MessageManager.showConfirmMessage(m_mainWindow,message)==false) {
            return;
        }
        AbstractElementSetFacade.removeElementSetGroup(m_clusterTbl.getSetConditionGroup(),setCondition,pathElemGroupList);
        m_clusterTbl.saveSetCondition();
        updateForFilter(true);
        updateColorTree();
        updateFilterTree();
        updateGeneSetCombinationTree();
        updateClusterSetCombinationTree();
    }

    public void updateSelectedAllCluster(){
        // Selects every shown cluster with no organism or gene focus.
        updateSelectedCluster(null, null, m_clusterTbl.getViewClusterList(),false);
    }
    
    public void showPatternRegisterDialog(Pattern pattern) {
        PatternEditDialog patternEditDlg = PatternEditDialog.getInstance();
        patternEditDlg.updateValue(pattern, m_clusterTbl.getOrganismList(), m_clusterTbl
                .getClusterId());
        patternEditDlg.setVisible(true);
        if (!patternEditDlg.isCanceled()) {
            Pattern newPattern = patternEditDlg.getPattern();
            // The new pattern is added, saved and the tree refreshed.
            m_clusterTbl.addPatern(newPattern);
            m_clusterTbl.savePattern();
            updatePatternTree();
        }
    }
    
    public void removePattern(Set patternNameSet) {
        String message[] = { "Delete the patterns?",
                PatternUtil.getPatternNames(patternNameSet)};
        if (MessageManager.showConfirmMessage(m_mainWindow, message) == false) {
            return;
        }
        // The patterns are removed, saved and the tree refreshed.
        m_clusterTbl.removePattern(patternNameSet);
        m_clusterTbl.savePattern();
        updatePatternTree();
    }
    
    public void updatePatternTree() {
        controlTree.updatePatternTree();
    }

    public void showCoefCalcDialog(Pattern pattern) {
        CoefDialog coefDialog = CoefDialog.getInstance();
        coefDialog.updateValue(pattern.getName(), new HashSet(m_clusterTbl.getOrganismCodeList()));
        coefDialog.setVisible(true);
        if (coefDialog.isCanceled()) {
            return;
        }
        CoefCondition coefCondition = coefDialog.createCoefCondition();
        // No base cluster for a pattern-based calculation.
        coefCondition.addInfo(m_clusterTbl, pattern,null);        
        CoefCalcExecuter coefCalcExecuter = new CoefCalcExecuter(m_mainWindow, this,
                m_clusterTbl.getClusterList(), coefCondition);
        new ProgressDialog(m_mainWindow, this, coefCalcExecuter.getPrograssTotal(),
                "Calculate " + coefCondition.getDistName() + "...", false, coefCalcExecuter);
    }
    
    public void showPatternEditDialog(Pattern pattern) {
        PatternEditDialog patternEditDlg = PatternEditDialog.getInstance();
        patternEditDlg.updateValue(pattern, m_clusterTbl.getOrganismList(), m_clusterTbl.getClusterId());
        patternEditDlg.setVisible(true);
        if (!patternEditDlg.isCanceled()) {
            Pattern newPattern = patternEditDlg.getPattern();
            // The old pattern is replaced by the edited one.
            m_clusterTbl.replacePattern(pattern,newPattern);
            m_clusterTbl.savePattern();
            updatePatternTree();
        }
    }

	/**
	 * show organism set handle dialog
	 *
	 * @param selectedOrganismCodeSet
	 *            already selected organismCode
	 *
	 */
	@Override
	public void showOrganismSetDialog(Set selectedOrganismCodeSet) {
		OrganismSetDialog dialog = new OrganismSetDialog(m_mainWindow);
		dialog.updateValue(m_clusterTbl.getClusterId());
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			// create new organism List
			List organismList = m_clusterTbl
					.getOrganismList(selectedOrganismCodeSet);
			String organismSetName = dialog.getOrganismSetName();
			// New, overwrite or add decides what happens to the named set; the group is saved per
			// cluster ID.
			if (dialog.isNew()) {
				OrganismSet organismSet = OrganismSetGroup
						.createOrgansmSet(organismSetName, organismList);
				OrganismSetGroup.getInstance().addOrganismSet(organismSet);
			} else if (dialog.isOverwrite()) {
				OrganismSetGroup.getInstance().getOrganismSet(organismSetName)
						.setOrganismList(organismList);
			} else if (dialog.isAdd()) {
				OrganismSetGroup.getInstance().getOrganismSet(organismSetName)
						.addAllOrganism(organismList);
			}
			OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());
			updateOrganismSetTree();
		}
	}

	/**
	 * show organism set dialog.
	 *
	 * @param organismSet
	 */
	@Override
	public void showOrganismSetDialog(OrganismSet organismSet) {
		OrganismSetDialog dialog = new OrganismSetDialog(m_mainWindow);
		dialog.updateValue(organismSet, m_clusterTbl.getClusterId());
		dialog.setVisible(true);
		if (!dialog.isCanceled()) {
			organismSet.setName(dialog.getOrganismSetName());
			organismSet.setOrganismList(dialog.getOrganismList());
			OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());

			//tree
			updateOrganismSetTree();
		}
	}

	/**
	 * create new organism set.
	 *
	 * @param selectedOrganismCodeSet
	 * @param name
	 * @param actionType
	 *            1: new, 2: overwrite, 3: add
	 */
	@Override
	public void createOrganismSet(Set selectedOrganismCodeSet, String name, int actionType) {
		List organismList = m_clusterTbl.getOrganismList(selectedOrganismCodeSet);

        // 1 means new, 2 overwrite, 3 add; other values return without saving.
        switch (actionType)
        {
            case 1:
                OrganismSet organismSet = OrganismSetGroup.createOrgansmSet(name, organismList);
                OrganismSetGroup.getInstance().addOrganismSet(organismSet);
                break;

            case 2:
                OrganismSetGroup.getInstance().getOrganismSet(name).setOrganismList(organismList);
                break;

            case 3:
                OrganismSetGroup.getInstance().getOrganismSet(name).addAllOrganism(organismList);
                break;

            default:
                return;
        }

		OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());

		//tree
		updateOrganismSetTree();
	}

	/**
	 * remove organism from organismSet.
	 *
	 * @param organismSet
	 * @param organismCodes
	 */
	@Override
	public void removeOrganismFromOrganismSet(OrganismSet organismSet,
			Collection organismCodes) {
		// The group is saved per cluster ID after the change.
		OrganismSetGroup.getInstance().removeOrganismFromOrganismSet(organismSet, organismCodes);
		OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());

		//tree
		updateOrganismSetTree();
	}

	/**
	 * remove organism set.
	 */
	@Override
	public void removeOrganismSet(Collection organismSetList) {
		String[] messageArray = { "Delete organism set?",
								  OrganismUtil.getOrganismSetNameString(organismSetList)};

        // Removal happens only after confirmation.
        if (!MessageManager.showConfirmMessage(m_mainWindow, messageArray)) {
            return;
        }

		OrganismSetGroup.getInstance().removeOrganism(organismSetList);
		OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());

		//tree
		updateOrganismSetTree();
	}

	/**
	 * add organism to organismSet
	 *
	 * @param organismSet
	 * @param selectedOrganismCodeSet
	 */
	@Override
	public void addOrganismToOrganismSet(OrganismSet organismSet, Collection selectedOrganismCodeSet) {
		// The group is saved per cluster ID.
		organismSet.addAllOrganism(m_clusterTbl
				.getOrganismList(selectedOrganismCodeSet));
		OrganismSetGroup.getInstance().save(m_clusterTbl.getClusterId());
		//tree
		updateOrganismSetTree();
	}

	/**
	 * update orgnismSetTree.
	 */
	@Override
	public void updateOrganismSetTree() {
		setTree.updateOrganismSetTree();
	}

	// ****************************************************
	// mapping
	// ****************************************************

	/**
	 * Show MappingEdit Dialog
	 *
	 * @param clusterId
	 */
	@Override
	public void showMappingEditDialog(String clusterId) {
		// The mapping directory is ensured before the dialog.
		MapFacade.createDataDirectory();

		MapEditDialog mapEditDialog = MapEditDialog.getInstance();
		// false means new, true means edit.
		mapEditDialog.updateValue(clusterId, false);
		mapEditDialog.setVisible(true);

		if (!mapEditDialog.isCanceled()) {
			MapCondition condition = mapEditDialog.createMapCondition();
			MapExecuter executer = new MapExecuter(condition);
			new ProgressDialog(m_mainWindow, this, 2,
					"Create the mapping information file...", false, executer);
		}
	}

	/**
	 * Edit MappingEdit Dialog
	 *
	 * @param clusterId
	 */
	@Override
	public void editMappingEditDialog(String clusterId) {
		MapFacade.createDataDirectory();

		MapEditDialog mapEditDialog = MapEditDialog.getInstance();
		mapEditDialog.updateValue(clusterId, true);
		mapEditDialog.setVisible(true);

		if (!mapEditDialog.isCanceled()) {
			MapCondition condition = mapEditDialog.createMapCondition();
			MapExecuter executer = new MapExecuter(condition);
			new ProgressDialog(m_mainWindow, this, 2,
					"Create the mapping information file...", false, executer);
		}
	}

	/**
	 * save the selected state of the mapping information
	 *
	 * @param selectedMapConf
	 */
	@Override
	public void selectMaping(MapConf selectedMapConf) {
		try {
			// A failure is shown and logged.
			MapFacade.selectMapping(selectedMapConf);
		} catch (Exception ex) {
			String message = "Fail to save the selected state of the mapping information.";
			MessageManager.showErrorMessage(m_mainWindow, message);
			logger.warn(message, ex);
		}
	}

	//****************************************************
	// Taxonomy Mapping
	//****************************************************
	/**
	 * add TaxMapFrame to close
	 */
	private void addTaxMapFrame(TaxMapFrame taxMapFrame) {
		// Added so closeDialog can exit it.
		taxMapFrameSet.add(taxMapFrame);
	}

	/**
	 * remove TaxMapFrame to close
	 */
	@Override
	public void removeTaxMapFrame(TaxMapFrame taxMapFrame) {
		taxMapFrameSet.remove(taxMapFrame);
	}

	/**
	 * close TaxMapFrame
	 */
	private void closeTaxMapFrame() {
		// A copy, so frames can leave the set while exiting.
		Set tmpSet = new HashSet(taxMapFrameSet);

		Iterator itr = tmpSet.iterator();
		while (itr.hasNext()) {
			TaxMapFrame taxMapFrame = (TaxMapFrame)itr.next();
			taxMapFrame.exit();
		}
	}

	/**
	 * show Taxonomy Mapping Dialog
	 *
	 * @param filteredOrganismCodeSet
	 */
	@Override
	public void showTaxMapDialog(Set filteredOrganismCodeSet) {
		try {
			TaxMapFrame taxMapFrame = TaxMapFrame.getInstance(m_mainWindow, this);
			// The frame is added to the set so closeDialog can exit it.
			addTaxMapFrame(taxMapFrame);

			taxMapFrame.updateValue(filteredOrganismCodeSet,
									m_clusterTbl.getViewOrganismCodeList(),
									m_clusterTbl);
			taxMapFrame.setVisible(true);
		} catch (Exception ex) {
			String message = "Fail to show the taxonomy mapping dialog.";
			MessageManager.showErrorMessage(m_mainWindow, message);
			logger.warn(message, ex);
		}
	}

	/**
	 * set Taxonomy Mapping Filter
	 *
	 * @param taxMapFilteredGeneList
	 */
	@Override
	public void setTaxMapFilter(List taxMapFilteredGeneList) {
		// A named gene set holds the filtered genes, in one element group under one condition.
		GeneSet geneSetByExecuter = new GeneSet("Taxonomy Mapping Filter",
												ProjectAccesser.getSelectedProject().getProjectName(),
												taxMapFilteredGeneList.size());
		geneSetByExecuter.setElementList(taxMapFilteredGeneList);

		// wrap the gene set in a group for the filter condition
		ElementSetGroup elementSetGroup = new ElementSetGroup();
		elementSetGroup.addElementSet(geneSetByExecuter, false);

		GeneSetCondition condition = new GeneSetCondition();
		condition.setName("Taxonomy Mapping Filter");
		condition.addElementSetGroup(elementSetGroup);

		FilterFacade.getInstance().setTaxMapSetCondition(condition);
		updateForFilter(true);
		updateFilterTree();
	}

	/**
	 *
	 * @param condition
	 */
	@Override
	public void removeTaxMapFilter(SetCondition condition) {
		FilterFacade.getInstance().removeTaxMapSetCondition(condition);
		updateForFilter(true);
		updateFilterTree();
	}

	/**
	 *
	 * @param viewOrganismCodeSet
	 */
	@Override
	public void showTaxMapExecuteDialog(Set viewOrganismCodeSet) {
		// The selected codes are converted to organisms.
		List viewOrganismCodeList = m_clusterTbl.getOrganismList(new ArrayList(viewOrganismCodeSet));
		TaxMapExecuteDialog dialog = TaxMapExecuteDialog.getInstance();
		dialog.updateValue(m_clusterTbl.getOrganismList(), viewOrganismCodeList);
		dialog.setVisible(true);

		if (!dialog.isCanceled()) {
			TaxMapExecuter executer = new TaxMapExecuter(m_mainWindow,
														 this,
														 m_clusterTbl.getClusterId(),
														 dialog.getSelectedOrganismCodeSet());

			String[] strArray = {"Ortholog Clustering (DomClust): Reading...",
								 "Ortholog Clustering (DomClust): Sorting...",
								 "Ortholog Clustering (DomClust): Indexing...",
								 "Ortholog Clustering (DomClust): Clustering...",
								 "Ortholog Clustering (DomClust): Create Result Table...",
			};
			// Five clustering stages over 100.
			new ProgressDialog(m_mainWindow, this, 100, strArray, true, executer);
		}
	}

	@Override
	public void executeTaxMapScoreCalculation(Set viewOrganismCodeSet) {
		// cell type of the score information: 1 with outgroup, 2 otherwise
		int filterCellType = m_clusterTbl.isOutgroup() ? 1 : 2;

		TaxMapGenomeScoreCalculater executer = new TaxMapGenomeScoreCalculater(m_mainWindow,
																				this,
																				m_clusterTbl,
																				m_clusterTbl.getClusterId(),
																				viewOrganismCodeSet,
																				new HashSet(m_clusterTbl.getOrganismCodeList()),
																				CellInfoFacade.getCellInfoTitle("tax_map_score", filterCellType),
																				m_clusterTbl.getClusterList());

		String[] progressNameArr = {"Calculate score..."};
		ProgressDialog dialog = new ProgressDialog(m_mainWindow, this,
												   100, progressNameArr,
												   false, executer);
	}

	/**
	 * show gene property dialog
	 *
	 */
	@Override
	public void showTaxMapGenePropertyDialog(Component targetComponent,
											 List filterGeneList,
											 TaxMapModel taxMapModel) {
		Project selectedProject = ProjectAccesser.getSelectedProject();

		TaxMapPropertyDialog propertyDialog = TaxMapPropertyDialog.getInstance(targetComponent);
        // Name of currently selected node only
		String defaultSelectedNodeName = "";
		// A node name prefills only for exactly one element; the elements are taxonomy nodes.
		if (!CollectionUtil.isNull(filterGeneList) && filterGeneList.size() == 1) {
			defaultSelectedNodeName = ((TaxonomyTreeNode)filterGeneList.get(0)).getName();
		}
		GeneInfoTitle title = TaxMapGenePropertyCreater2.createTaxMapGeneInfoTitle(defaultSelectedNodeName);
		propertyDialog.updateValue(title,
								   selectedProject.getProjectName(),
								   taxMapModel.isLower());
		propertyDialog.setVisible(true);

		if (propertyDialog.isCanceled()) {
			return;
		}

		TaxMapPropertyCondition condition = propertyDialog.createCondition();
		TaxMapGenePropertyCreater taxMapGenePropertyCreater = new TaxMapGenePropertyCreater(m_mainWindow, condition, taxMapModel);
		String strArray[] = {"Register gene property..."};
		// Runs on the target component.
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, taxMapGenePropertyCreater);
	}

	//******************************************************
	//　Method administering filter
	//******************************************************
	/**
	 *
	 * @param filterClusterList
	 */
	@Override
	public ClusterSetCondition setFuncCatFilter(List filterClusterList) {
		// The cluster list is wrapped the same way as the taxonomy map filter.
		ClusterSet clusterSetByExecuter = new ClusterSet();
		clusterSetByExecuter.setElementList(filterClusterList);

		ElementSetGroup elementSetGroup = new ElementSetGroup();
		elementSetGroup.addElementSet(clusterSetByExecuter, false);

		ClusterSetCondition condition = new ClusterSetCondition();
		condition.setName("Function Category Filter");
		condition.addElementSetGroup(elementSetGroup);

		FilterFacade.getInstance().setFuncCatSetCondition(condition);
		updateForFilter(true);
        // No need to change Color Pattern Map
        updateFilterTree();
		return condition;
	}

	/**
	 *
	 * @param condition
	 */
	@Override
	public void removeFuncCatFilter(SetCondition condition) {
		FilterFacade.getInstance().removeFuncCatSetCondition(condition);
		updateForFilter(true);
        // No need to change Color Pattern Map
        updateFilterTree();
	}

	// ****************************************************
	// Data Delete
	// ****************************************************
	/**
	 * Clear Cache
	 */
	@Override
	public void clearDataCache() {
		// The server name appears in the confirmation.
		String message = "Clear gene data? [" + AccessServer.getServerName() + "]";
		if (!MessageManager.showConfirmMessage(m_mainWindow, message)) {
			return;
		}

		DataClearExecuter executer = new DataClearExecuter(this);
		ProgressDialog dialog = new ProgressDialog(m_mainWindow,
				this,
				1,
				"Clear data file...",
				false,
				executer);
	}

	/**
	 * Clear Phylogenetic Pattern Data
	 */
	@Override
	public void clearPhyloPatternData() {
		Project selectedProject = ProjectAccesser.getSelectedProject();
		String message = "Is it OK to clear phylogenetic pattern analysis results data files in this project "
				+ selectedProject.getProjectName();
		if (!MessageManager.showConfirmMessage(m_mainWindow, message)) {
			return;
		}

		// null is passed as the cluster ID; the returned count is reported.
		int deletedFileNum = HClustUtil.deleteFilesByClusterId(selectedProject, null);
		message = deletedFileNum + " file(s) was deleted.";

		MessageManager.showMessage(m_mainWindow, message);
	}

	// ****************************************************
	// Information operation
	// ****************************************************
	/**
	 * update the column information in ClusterTblModel
	 *
	 * @param infoTitleColl
	 *            A list of information name that added
	 */
	@Override
	public void updateInfoTitle(Collection infoTitleColl) {
		boolean isUpdate = false;

		// Nothing happens with no table.
		if (m_clusterTbl == null) return;

		for (Iterator itr = infoTitleColl.iterator(); itr.hasNext(); ) {
			AbstractInfoTitle infoTitle = (AbstractInfoTitle) itr.next();

            // isUpdate becomes true if any title was added.
            isUpdate |= m_clusterTbl.updateInfoTitle(infoTitle);  // Information addition
		}

		// Only changed titles trigger the reset.
		if (isUpdate) {
			closeDialog();
			resetMainWindow();

			updateFilterTree();
			updateColorTree();
		}
	}


	// **************************************************
	// Start for pattern comparison
	// **************************************************
	/**
	 * Show the Pattern Coefficient Dialog
	 *
	 * @param selectedCellRow
	 *            Cell to be a standard for the sort
	 * @param selectedCluster
	 */
	@Override
	public void showPatternCoefDialog(int selectedCellRow, Cluster selectedCluster) {
		PatternCoefDialog dialog = PatternCoefDialog.getInstance();
		// Seeded with the shown organism codes.
		dialog.updateValue(new HashSet(m_clusterTbl.getViewOrganismCodeList()));
		dialog.setVisible(true);

		if (!dialog.isCanceled()) {
			CoefCondition condition = dialog.createCoefCondition();

			executePatternCoefClustering(selectedCellRow,
										 selectedCluster,
										 condition);
		}
	}

	/**
	 * execute clustering based on Cell similarity for the purpose of pattern comparasion
	 */
	@Override
	public void executePatternCoefClustering(int basePatternIndex, Cluster basecluster, CoefCondition condition) {
		// A base pattern from the shown organisms and the base cluster, then a sort condition.
		List orgList = m_clusterTbl.getViewOrganismCodeList();

		// Create base pattern
		Pattern basePattern = PatternFactory.createBasePattern(orgList, basecluster);

		// Addition of each cluster information is done
		condition.addInfo(m_clusterTbl, basePattern, basecluster);

		// Distance calculation → sort
		BasicSortCondition sortCondition = SortConditionFactory.createPatternCoefClusteringCondition(basePatternIndex,
																								basecluster,
																								m_clusterTbl.getViewOrganismCodeList(),
                                                                                                condition,
                                                                                                m_clusterTbl.isOutgroup());

		// ProgressDialog taking over of the processing of Executer
		PatternCoefClusteringExecuter executer = new PatternCoefClusteringExecuter(m_mainWindow,
																				   this,
																				   condition,
																				   sortCondition,
																				   m_clusterTbl.getClusterList());
		// Two stages: distance, then sort.
		String[] progressNameArr = {"Caluculating distance...", "Sorting..."};
		ProgressDialog dialog = new ProgressDialog(m_mainWindow, this,
												   1, progressNameArr,
												   false, executer);
	}

	// **************************************************
	// Cluster set importation dialog
	// **************************************************
	/**
	 * show cluster set importation dialog
	 *
	 */
	@Override
	public void showClusterSetConvertDialog(Collection alreadyExsistClusterSetCollection) {
		Project selectedProject = ProjectAccesser.getSelectedProject();
		ClusterSetImportDialog dialog = ClusterSetImportDialog.getInstanse(m_mainWindow);

		// Seeded with the project and table.
		dialog.updateValue(selectedProject.getProjectName(), m_clusterTbl, false, true);
		dialog.setVisible(true);

		if (!dialog.isCanceled()) {
			ClusterSetConverter executer = new ClusterSetConverter(m_mainWindow,
																   this,
																   m_clusterTbl,
																   alreadyExsistClusterSetCollection,
																   m_clusterTbl.getViewClusterList(),
																   dialog.createClusterSet(),
																   dialog.getMatchOption());

			String[] strArray = { "Convert cluster set...", "Register cluster set..." };
			ProgressDialog progress = new ProgressDialog(m_mainWindow, this, 1, strArray, true, executer);
		}
	}

	/**
	 * show cluster property conversion dialog
	 */
	@Override
	public void showClusterInfoConvertDialog() {
		// 3: cluster, 4: with outgroup
		int convertType = 3;
		// 3 or 4 according to the outgroup flag.
		if (m_clusterTbl.isOutgroup()) {
			convertType = 4;
		}

		ClusterInfoConvertDialog dialog = ClusterInfoConvertDialog.getInstance();
		dialog.updateValue(m_clusterTbl.getViewOrganismCodeList(),
						   m_clusterTbl.getClusterId(),
						   convertType);
		dialog.setVisible(true);

		if (!dialog.isCanceled()) {
			ClusterInfoConvertCondition condition = dialog.createCondition();

			ClusterInfoConverter clusterInfoConverter = new ClusterInfoConverter(m_mainWindow,
																				 this,
																				 condition,
																				 m_clusterTbl.getClusterList());
			String strArray[] = {"Calculate the cluster property..."};
			new ProgressDialog(m_mainWindow, this, 1,
										   strArray, true, clusterInfoConverter);
		}
	}

	@Override
	public void showCoreGenePropertyDialog(Component targetComponent, List alignClusterList, GenomeAlign genomeAlign) {
		// The dialog starts from a core gene title with an empty name.
		Project selectedProject = ProjectAccesser.getSelectedProject();

		CoreGenePropertyDialog propertyDialog = CoreGenePropertyDialog.getInstance(targetComponent);

		// Core gene information text
		GeneInfoTitle geneInfoTitle = CoreGenePropertyCreater.createCoreGeneGeneInfoTitle("");
		propertyDialog.updateValue(geneInfoTitle, selectedProject.getProjectName());
		propertyDialog.setVisible(true);

		if (propertyDialog.isCanceled()) {
			return;
		}

		geneInfoTitle = propertyDialog.getGeneInfoTitle();
		CoreGeneTargetCondition condition = propertyDialog.createCondition();

        // Create a core gene property
		CoreGenePropertyCreater coreGenePropertyCreater = new CoreGenePropertyCreater(m_mainWindow, this, m_clusterTbl, geneInfoTitle, condition, alignClusterList, genomeAlign);
		String strArray[] = {"Prepare...", "Create gene property...", "Save..."};
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, coreGenePropertyCreater);
	}

	/**
	 * Same flow as above, but the creator gets one alignment's cluster list and all alignments'
	 * lists instead of a genome alignment.
	 */
	@Override
	public void showCoreGenePropertyDialog(Component targetComponent, List oneAlignClusterList, List allAlignClusterList) {
		Project selectedProject = ProjectAccesser.getSelectedProject();

		CoreGenePropertyDialog propertyDialog = CoreGenePropertyDialog.getInstance(targetComponent);

		// Core gene information text
		GeneInfoTitle geneInfoTitle = CoreGenePropertyCreater.createCoreGeneGeneInfoTitle("");
		propertyDialog.updateValue(geneInfoTitle, selectedProject.getProjectName());
		propertyDialog.setVisible(true);

		if (propertyDialog.isCanceled()) {
			return;
		}

		geneInfoTitle = propertyDialog.getGeneInfoTitle();
		CoreGeneTargetCondition condition = propertyDialog.createCondition();

        // Create a core gene property
		CoreGenePropertyCreater coreGenePropertyCreater = new CoreGenePropertyCreater(m_mainWindow, this, m_clusterTbl, geneInfoTitle, condition, oneAlignClusterList, allAlignClusterList);
		String strArray[] = {"Prepare...", "Create gene property...", "Save..."};
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, coreGenePropertyCreater);
	}

	/**
	 * show core gene term dialog.
	 */
	@Override
	public void showCoreGeneSetDialog(Component targetComponent, List oneAlignListForCoreGeneTarget, GenomeAlign genomeAlign) {
		// The dialog is seeded with the project name.
		Project selectedProject = ProjectAccesser.getSelectedProject();

		CoreGeneSetAddDialog coreGeneAlignSetandConditionDialog =
							CoreGeneSetAddDialog.getInstanse(targetComponent);
		coreGeneAlignSetandConditionDialog.updateValue(selectedProject.getProjectName());
		coreGeneAlignSetandConditionDialog.setVisible(true);

		if (coreGeneAlignSetandConditionDialog.isCanceled()) {
			return;
		}

		GeneSet geneSet = coreGeneAlignSetandConditionDialog.createGeneSet();
		CoreGeneTargetCondition condition = coreGeneAlignSetandConditionDialog.createCondition();

		//create core gene
		CoreGeneSetCreater coreGeneSetCreater = new CoreGeneSetCreater(m_mainWindow, this, m_clusterTbl, geneSet, condition, oneAlignListForCoreGeneTarget, genomeAlign);
		String strArray[] = {"Prepare...", "Create gene set...", "Save..."};
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, coreGeneSetCreater);
	}

	/**
	 * Same flow as above, with one alignment's list and all alignments' lists.
	 */
	@Override
	public void showCoreGeneSetDialog(Component targetComponent, List oneAlignListForCoreGeneTarget, List allAlignListForCoreGeneTarget) {
		Project selectedProject = ProjectAccesser.getSelectedProject();

		CoreGeneSetAddDialog coreGeneAlignSetandConditionDialog =
							CoreGeneSetAddDialog.getInstanse(targetComponent);
		coreGeneAlignSetandConditionDialog.updateValue(selectedProject.getProjectName());
		coreGeneAlignSetandConditionDialog.setVisible(true);

		if (coreGeneAlignSetandConditionDialog.isCanceled()) {
			return;
		}

		GeneSet geneSet = coreGeneAlignSetandConditionDialog.createGeneSet();
		CoreGeneTargetCondition condition = coreGeneAlignSetandConditionDialog.createCondition();

		//create core gene
		CoreGeneSetCreater coreGeneSetCreater = new CoreGeneSetCreater(m_mainWindow, this, m_clusterTbl, geneSet, condition, oneAlignListForCoreGeneTarget, allAlignListForCoreGeneTarget);
		String strArray[] = {"Prepare...", "Create gene set...", "Save..."};
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, coreGeneSetCreater);
	}

	/**
	 * execute taxonomy tree search.
	 */
	@Override
	public void searchTaxonomyTreePath(TaxSearchCondition condition) {
		// Search starts at the root and runs on this thread.
		TaxonomyTreeNode rootNode = (TaxonomyTreeNode) m_taxonomyTree.getModel().getRoot();
		TaxTreeSearchExecuter executer = new TaxTreeSearchExecuter(this, m_mainWindow, condition, rootNode);

		executer.execute(new DummyProgressComponent());
		executer.done();
	}

	/**
	 * merge selected cluster
	 */
	@Override
	public void mergeCluster(Collection selectedClusterCollection) {
		try {
			 //Merging the cluster and change the display cluster
            Cluster mergeCluster = m_clusterTbl.mergeCluster(selectedClusterCollection);

			// Keeps the view, then selects the merged cluster in the selected organism's row.
			resetMainWindowNotClearView();
			selectClusterOnPPM(m_clusterTbl.getSelectedOrganismCode(), null, mergeCluster);

		} catch (Exception ex) {
			String message = "Fail to merge cluster.";
			logger.warn(message, ex);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
	/**
	 * クラスタの結合解除
	 */
	public void releaseMergeCluster(Collection mergeClusterList) {
		try {
			// Cluster sets holding these clusters must be deleted first; a decline stops the
			// release.
			if (!removeClusterSetRelatedCluster(mergeClusterList)) {
				return;
			}
			Set selectedClusterList = m_clusterTbl.releaseMergeCluster(mergeClusterList);
			
			resetMainWindowNotClearView();
			
			updateSelectedCluster(m_clusterTbl.getSelectedOrganismCode(), null
					, selectedClusterList, false);
		} catch (Exception e) {
			String errorMsg = "Fail to relase merge cluster.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	/**
	 * 全クラスタの結合に使用する閾値を指定する
	 */
	public void showMergeDialog() {
		if (!m_clusterTbl.isExistHClustResult()) {
			MessageManager.showMessage(m_mainWindow, "There is no PhyloPatClust");
			return;
		}
		
		// The threshold range runs from 0 to the table's largest clustering distance.
		double minDist = 0.0;
		double maxDist = m_clusterTbl.get_hClustMaxDist();
		MergeAllExecuteDialog dialog = new MergeAllExecuteDialog(m_mainWindow, this
				, m_clusterTbl, minDist, maxDist);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		
		double mergeThreshold = dialog.getThreshold();
		try {
			m_mainWindow.setCursor(m_waitCursor);
			m_clusterTbl.mergeAllCluster(mergeThreshold);
			resetMainWindowNotClearView();
		} catch (Exception e) {
			String errorMsg = "Fail to merge all clusters.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}
	
	public void releasePPCMergeCluster() {
		try {
			m_mainWindow.setCursor(m_waitCursor);
			
			// Releases every merge; no cluster set check or reselection follows.
			m_clusterTbl.releaseMergeCluster4All();
			resetMainWindowNotClearView();
		} catch (Exception e) {
			String errorMsg = "Fail to relase merge clusters.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}
	
	public void releaseAllMergeCluster() {
		try {
			// Same set check as a single release, applied to all merged clusters.
			if (!removeClusterSetRelatedCluster(m_clusterTbl.getMergeClusterList())) {
				return;
			}
			Set selectedClusterList = m_clusterTbl.releaseAllMergeCluster();
			resetMainWindowNotClearView();
			updateSelectedCluster(m_clusterTbl.getSelectedOrganismCode(), null
					, selectedClusterList, false);
		} catch (Exception e) {
			String errorMsg = "Fail to relase merge clusters.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	/**
	 * 指定したクラスタを含むクラスタセットがある場合は、その削除を行なう。
	 * @param clusterList 処理対象のクラスタ
	 * @return クラスタの操作を継続する場合はtrue、キャンセルする場合はfalse
	 * @throws Exception
	 */
	private boolean removeClusterSetRelatedCluster(Collection clusterList) throws Exception {
		// Cluster sets containing any given cluster are found; if any, the user confirms deleting
		// them, and a refusal returns false.
		Set belongsClusterSetList = ClusterSetFacade.getClusterSetIncludeCluster(clusterList);
		if (!CollectionUtil.isNull(belongsClusterSetList)) {
			String nameListStr = AbstractElementSetFacade.createElementSetNameString(belongsClusterSetList);
			String[] message = new String [] {"Remove cluster set included merge/split clusters as follow?"
					, nameListStr};
			if (!MessageManager.showConfirmMessage(m_mainWindow, message)) {
				return false;
			}
			ClusterSetFacade cluterSetFacade = ClusterSetFacade.getInstance();
			cluterSetFacade.deleteElementSet(belongsClusterSetList);
			updateClusterSetTree();
		}
		return true;
	}
	
	/**
	 * クラスタの分割
	 */
	public void splitCluster(Cluster cluster, Collection splitPosList) {
		try {
			// The split's result clusters become the selection.
			List resultClusterList = m_clusterTbl.splitCluster(cluster, splitPosList);
			resetMainWindowNotClearView();
			updateSelectedCluster(m_clusterTbl.getSelectedOrganismCode()
					, resultClusterList, false);
		} catch (Exception e) {
			String errorMsg = "Fail to split cluster.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}

	public void releaseSplitCluster(Collection splitClusterList) {
		try {
			if (!removeClusterSetRelatedCluster(splitClusterList)) {
				return;
			}
			Set originalClusterList = m_clusterTbl.releaseSplitCluster(splitClusterList);
			resetMainWindowNotClearView();
			updateSelectedCluster(m_clusterTbl.getSelectedOrganismCode()
					, originalClusterList, false);
		} catch (Exception e) {
			String errorMsg = "Fail to relase split cluster.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}

	public void releaseAllSplitCluster() {
		try {
			if (!removeClusterSetRelatedCluster(m_clusterTbl.getSplitClusterList())) {
				return;
			}
			Set originalClusterList = m_clusterTbl.releaseAllSplitCluster();
			resetMainWindowNotClearView();
			updateSelectedCluster(m_clusterTbl.getSelectedOrganismCode()
					, originalClusterList, false);
		} catch (Exception e) {
			String errorMsg = "Fail to relase split cluster.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	public void mergeOrganism(Collection organismList) {
		try {
			// Merging runs under a progress dialog with a total of 100; a failure message lists
			// the organism codes.
			OrganismMergeExecuter executer 
				= new OrganismMergeExecuter(m_mainWindow, this, m_clusterTbl, organismList);
			String dialogTitle = "Merge organism...";
			
			String[] dialogTitleList = new String [] {dialogTitle};
			ProgressDialog.executeProgress(m_mainWindow, this, 100, dialogTitleList, true, executer);
		} catch (Exception e) {
			String errorMsg = "Fail to merge organisms. " + OrganismUtil.getOrganismCodeList(organismList);
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}

	public void releaseMergeOrganism(Collection releaseOrganismList) {
		try {
			// Released, then the view, taxonomy, column, pattern and organism set trees are
			// refreshed.
			m_clusterTbl.releaseMergeOrganism(releaseOrganismList);
			
			resetMainWindowNotClearView();
			
			updateTaxonomyTree();
			updateOrganismColumnTree();
			updatePatternTree();
			updateOrganismSetTree();
		} catch (Exception e) {
			String errorMsg = "Fail to relase merge organism. " 
				+ OrganismUtil.getOrganismCodeList(releaseOrganismList);
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	public void releaseAllMergeOrganism() {
		try {
			ModifiedOrganismManager modifiedOrganismManager = ModifiedOrganismManager.getInstance();
			// Releases every merged organism recorded by the manager.
			Collection releaseOrganismList = modifiedOrganismManager.getMergeOrganismList();
			
			releaseMergeOrganism(releaseOrganismList);
			
			resetMainWindowNotClearView();
			
			updateTaxonomyTree();
			updateOrganismColumnTree();
			updatePatternTree();
			updateOrganismSetTree();
		} catch (Exception e) {
			String errorMsg = "Fail to relase merge organism.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	/**
	 * 生物種の分割
	 * @param originalOrganismCode
	 */
	public void splitOrganism(String originalOrganismCode) {
		OrganismSplitDialog2 dialog = new OrganismSplitDialog2(m_mainWindow);
		// The dialog is seeded with the organism, the shown organisms and all clusters; its search
		// conditions go into the split condition.
		dialog.updateValue(m_clusterTbl.getOrganism(originalOrganismCode)
				, m_clusterTbl.getViewOrganismList(), m_clusterTbl.getClusterList());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		
		List searchConditionList = dialog.getSearchConditionList();
		
		OrganismSplitCondition condition = new OrganismSplitCondition();
		condition.setOrganism(m_clusterTbl.getOrganism(originalOrganismCode));
		condition.setSearchConditionList(searchConditionList);
		
		OrganismSplitExecuter executer = new OrganismSplitExecuter(m_mainWindow, this, m_clusterTbl, condition);
		String dialogTitle = "Split organism...";
		
		String[] dialogTitleList = new String [] {dialogTitle};
		ProgressDialog.executeProgress(m_mainWindow, this, 100, dialogTitleList, true, executer);
	}
	
	public void releaseSplitOrganism(Collection splitOrganismList) {
		try {
			m_clusterTbl.releaseSplitOrganism(splitOrganismList);
			
			resetMainWindowNotClearView();
			
			updateTaxonomyTree();
			updateOrganismColumnTree();
			updatePatternTree();
			updateOrganismSetTree();
		} catch (Exception e) {
			String errorMsg = "Fail to relase split organisms. " 
				+ OrganismUtil.getOrganismCodeList(splitOrganismList);
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	public void releaseAllSplitOrganisms() {
		try {
			ModifiedOrganismManager modifiedOrganismManager = ModifiedOrganismManager.getInstance();
			// Releases every split organism recorded by the manager.
			Collection releaseOrganismList = modifiedOrganismManager.getSplitOrganismList();
			
			releaseSplitOrganism(releaseOrganismList);
		} catch (Exception e) {
			String errorMsg = "Fail to relase split organisms.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}

	
	public void showServerGeneInfoListDialog(Component parent) {
		try {
			// Organism codes come from the loaded table converted to system codes, or stay empty
			// with no table; an empty title list only shows a message.
			Set organismCodeList = new HashSet();
			if (m_clusterTbl != null) {
				ModifiedOrganismManager modifiedOrganismManager = ModifiedOrganismManager.getInstance();
				Collection tmpOrganismCodeList 
				= modifiedOrganismManager.convertSystemOrganismCodeList(m_clusterTbl.getOrganismCodeList());
				organismCodeList.addAll(tmpOrganismCodeList);
			}
			Project project = ProjectAccesser.getSelectedProject();
			List geneInfoTitleList = GeneInfoFacade.downloadGeneInfoTitleList(organismCodeList, project);
			if (CollectionUtil.isNull(geneInfoTitleList)) {
				MessageManager.showMessage(parent, "There is no gene property on server.");
				return;
			}
			
			ServerGeneListDialog dialog = ServerGeneListDialog.createInstance(parent, this, organismCodeList);
			dialog.updateValue(geneInfoTitleList);
			dialog.setVisible(true);
		} catch (Exception e) {
			String errorMsg = "Fail to download gene property list from server.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(parent, errorMsg);
		}
	}
	
	public void showServerClusterInfoListDialog(Component parent) {
		try {
			Project project = ProjectAccesser.getSelectedProject();
			
			// Needs a loaded table for its cluster ID.
			List clusterInfoTitleList = ClusterInfoFacade.downloadClusterInfoTitleList(m_clusterTbl.getClusterId(), project);
			if (CollectionUtil.isNull(clusterInfoTitleList)) {
				MessageManager.showMessage(parent, "There is no cluster property on server.");
				return;
			}
			
			ServerClusterListDialog dialog = ServerClusterListDialog.createInstance(parent, this);
			dialog.updateValue(clusterInfoTitleList, m_clusterTbl);
			dialog.setVisible(true);
		} catch (Exception e) {
			String errorMsg = "Fail to download cluster property list from server.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(parent, errorMsg);
		}
	}
	
	public void showServerGeneSetListDialog(Component component) {
		try {			
			Project project = ProjectAccesser.getSelectedProject();
			// Sets come from the selected project.
			List geneSetList = GeneSetFacade.downloadGeneSetList(project);
			if (CollectionUtil.isNull(geneSetList)) {
				MessageManager.showMessage(component, "There is no gene set on server.");
				return;
			}
			
			ServerGeneSetListDialog dialog = ServerGeneSetListDialog.getInstance(component, this);
			dialog.updateValue(geneSetList);
			dialog.setVisible(true);
		} catch (Exception e) {
			String errorMsg = "Fail to download gene set list from server.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(component, errorMsg);
		}
	}
	
	public void showServerClusterSetListDialog(Component parent) {
		try {
			// Nothing happens without a table.
			if (m_clusterTbl == null) {
				return;
			}
			Project project = ProjectAccesser.getSelectedProject();
			List clusterSetList = ClusterSetFacade.downloadClusterSetList(m_clusterTbl, project);
			if (CollectionUtil.isNull(clusterSetList)) {
				MessageManager.showMessage(parent, "There is no cluster set on server.");
				return;
			}
			ServerClusterSetDialog dialog = ServerClusterSetDialog.createInstance(parent, this);
			dialog.updateValue(clusterSetList, m_clusterTbl);
			dialog.setVisible(true);
		} catch (Exception e) {
			String errorMsg = "Fail to download cluster set list from server.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(parent, errorMsg);
		}
	}
	
	public void uploadGeneSet(Component component, Collection elementSetList, Runnable afterRunnable) {
		// Empty input ends here; the upload dialog lists the set names and must be confirmed.
		if (CollectionUtil.isNull(elementSetList)) {
			return;
		}
		List nameList = AbstractElementSetFacade.getElementSetNameList(elementSetList);
		UploadDialog dialog = UploadDialog.createInstance(component);
		dialog.updateValue("gene set", nameList);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		
		Project project = ProjectAccesser.getSelectedProject();
		
		SetUploadExecuter executer = new SetUploadExecuter(component, elementSetList, project);
		executer.setAfterRunnable(afterRunnable);

		// The progress dialog's parent type follows the component; a component that is neither a
		// Dialog nor a Frame gets no progress dialog here.
		if (component instanceof Dialog) {
			new ProgressDialog((Dialog)component, this, 1, "Upload gene set...", false, executer);
		} else if (component instanceof Frame) {
			new ProgressDialog((Frame)component, this, 1, "Upload gene set...", false, executer);
		}
	}
	
	public void uploadClusterSet(Component component, Collection allClusterSetList, Runnable afterRunnable) {
		List uploadClusterSetList = new ArrayList();
		try {
			// Only cluster sets the facade selects for the server are offered; a read failure or
			// an empty result ends here.
			uploadClusterSetList = ClusterSetFacade.filterClusterSetListByServer(allClusterSetList);
		} catch (Exception e) {
			String errorMsg = "Fail to read cluster set information.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(component, errorMsg);
			return;
		}
		
		if (CollectionUtil.isNull(uploadClusterSetList)) {
			return;
		}
		
		List nameList = AbstractElementSetFacade.getElementSetNameList(uploadClusterSetList);
		UploadDialog dialog = UploadDialog.createInstance(component);
		dialog.updateValue("cluster set", nameList);
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		
		Project project = ProjectAccesser.getSelectedProject();
		
		SetUploadExecuter executer = new SetUploadExecuter(component, uploadClusterSetList, project);
		executer.setAfterRunnable(afterRunnable);
		
		if (component instanceof Dialog) {
			new ProgressDialog((Dialog)component, this, 1, "Upload cluster set...", false, executer);
		} else if (component instanceof Frame){
			new ProgressDialog((Frame)component, this, 1, "Upload cluster set...", false, executer);
		}
	}
	
	public void showServerProjectList() {
		try {
			// An empty list names the current server in its message.
			List projectList = ProjectAccesser.downloadProjectList();
			if (CollectionUtil.isNull(projectList)) {
				String errorMsg = "There is no project on server. [" + AccessServer.getInstance().getServerUrl() + "]";
				MessageManager.showMessage(m_mainWindow, errorMsg);
				return;
			}
			
			ServerProjectListDialog dialog = new ServerProjectListDialog(m_mainWindow);
			dialog.updateValue(projectList);
			dialog.setVisible(true);
			if (dialog.isCanceled()) {
				return;
			}
			
			Project serverProject = dialog.getSelectedProject();
			String serverUrl = AccessServer.getInstance().getServerUrl();
			
			// A local project with the server project's ID counts as a match only when it has no
			// server URL or the current server's URL.
			Project serverIdProject = ProjectAccesser.getProjectById(serverProject.getProjectId());
			if (serverIdProject != null && serverIdProject.getServerUrl() != null) {
				if (!serverIdProject.getServerUrl().equals(serverUrl)) {
					serverIdProject = null;
				}
			}
			Project serverPathProject = ProjectAccesser.getProject(serverProject.getProjectName());
			
			Project writeProject = null;
			// Cases: an ID match under another name asks to overwrite that renamed project; no ID
			// match but a same-name local project asks to overwrite it; an ID match with the same
			// name asks too; with no match writeProject stays null.
			if (serverIdProject != null && !serverProject.getProjectName().equals(serverIdProject.getProjectName())) {
				String warnMsg = "The project [#Id " + serverProject.getProjectId4Server() 
					+ "] name was changed from ["
					+ serverIdProject.getProjectName() + "] to ["
					+ serverProject.getProjectName() + "]";
				String[] confirmMessage = new String [] {warnMsg, "Overwrite this project?"};
				if (!MessageManager.showConfirmMessage(m_mainWindow, confirmMessage)) {
					return;
				}
				writeProject = serverIdProject;
			} else if (serverIdProject == null && serverPathProject != null) {
				String confirmMessage = "Overwrite project [" + serverProject.getProjectName() + "]?";
				if (!MessageManager.showConfirmMessage(m_mainWindow, confirmMessage)) {
					return;
				}
				writeProject = serverPathProject;
			} else if (serverIdProject != null) {
				String confirmMessage = "Overwrite project [" + serverProject.getProjectName() + "]?";
				if (!MessageManager.showConfirmMessage(m_mainWindow, confirmMessage)) {
					return;
				}
				writeProject = serverIdProject;
			}
			// The local project is updated, then the server project is selected.
			ProjectAccesser.updateProjectInfo(writeProject, serverProject);
			
			this.changeSelectProject(serverProject);
		} catch (Exception e) {
			String errorMsg = "Fail to download project list from server. "
				+ AccessServer.getInstance().getServerUrl();
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}
	
	public void uploadDomClust() {
		try {
			AnalysisUploadDialog dialog 
				= AnalysisUploadDialog.createInstance(m_mainWindow, true);
			
			String title = "Upload domclust results on server";
			dialog.updateValue(m_clusterTbl.getDomClustName(), "", title);
			
			dialog.setVisible(true);
			
			if (dialog.isCanceled()) {
				return;
			}
			
			boolean isOverwrite = dialog.isOverwrite();
			boolean isUploadAnalysisParam = dialog.isViewParameters();
			String analysisName = dialog.getAnalysisName();
			String analysisDesc = dialog.getDescription();
			
			// The upload record is built from the table, then named and described from the dialog.
			DomClustAnalysis analysis = m_clusterTbl.createDomClustProperty();
			analysis.setName(analysisName);
			analysis.setDescription(analysisDesc);
			
			DomClustUploadExecuter executer 
				= new DomClustUploadExecuter(m_mainWindow, m_clusterTbl, analysis, isOverwrite, isUploadAnalysisParam);
			String dialogTitle = "Upload domclust on server...";
			new ProgressDialog(m_mainWindow, this, 1, dialogTitle, false, executer);
		} catch (Exception e) {
			logger.warn("Fail to register the domclust file on this project.", e);
		}
	}
	
	public void uploadCoreGenome(Component parent, GenomeAlign genomeAlign) {
		try {
			final CoreGenomeAnalysis oldCoreGenomeAnalysis = genomeAlign.getCoreGenomeAnalysis();
			
			AnalysisUploadDialog dialog 
				= AnalysisUploadDialog.createInstance(parent, false);
			
			String title = "Upload core genome alignment results on server";
			dialog.updateValue(oldCoreGenomeAnalysis.getName(), oldCoreGenomeAnalysis.getDescription(), title);
			
			dialog.setVisible(true);
			
			if (dialog.isCanceled()) {
				return;
			}
			
			boolean isOverwrite = dialog.isOverwrite();
			String analysisName = dialog.getAnalysisName();
			String analysisDesc = dialog.getDescription();
			
			final Project project = ProjectAccesser.getSelectedProject();
			
			final CoreGenomeAnalysis newCoreGenomeAnalysis = 
				CoreGenomeFacade.createCoreGenomeAnalysis(analysisName, analysisDesc, m_clusterTbl.getClusterId()
																						, genomeAlign.getCoreGenomeId());
			newCoreGenomeAnalysis.setProject(project);
			
			CoreGenomeUploadExecuter executer 
				= new CoreGenomeUploadExecuter(parent, newCoreGenomeAnalysis, isOverwrite);
			// Runs after the upload executer finishes: saves the analysis record, renames the
			// local file to the new name, and points the alignment at the new analysis and path.
			executer.setAfterRunnable(new Runnable () {
				public void run() {
					try {
						CoreGenomeFacade.saveCoreGenomeAnalysis(project, oldCoreGenomeAnalysis, newCoreGenomeAnalysis);
						String filepath = CoreGenomeFacade.renameCoreGenomeFile(project, oldCoreGenomeAnalysis.getName(), newCoreGenomeAnalysis.getName());
						
						genomeAlign.setCoreGenomeAnalysis(newCoreGenomeAnalysis);
						genomeAlign.setFilepath(filepath);
					} catch (IOException e) {
						String errorMsg = "Fail to upload core genome alignment.";
						logger.warn(errorMsg, e);
						MessageManager.showErrorMessage(parent, errorMsg);
					}		
				}
			});
			String dialogTitle = "Uplod core genome alignment on server...";
			new ProgressDialog((Frame)parent, this, 1, dialogTitle, false, executer);
		} catch (Exception e) {
			String errorMsg = "Fail to upload core genome alignment result.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(parent, errorMsg);
		}
	}
	
	public boolean isOpenedDomClust(Project serverProject, File file) throws IOException {
		Project selectedProject = ProjectAccesser.getSelectedProject();
		String selectedProjectName = selectedProject.getProjectName();
		// Different project names mean the file is not open.
		if (serverProject.getProjectName().compareTo(selectedProjectName) != 0) {
			return false;
		}
		
		if (m_clusterTbl != null) {
			String domClustFilepath = m_clusterTbl.getFilepath();
			// A match is the table's file path compared case-insensitively with the canonical
			// path, or the display name equal to the file name without its extension.
			if (domClustFilepath != null && file.getCanonicalPath().compareToIgnoreCase(domClustFilepath) == 0) {
				return true;
			}
			String displayDomClustName = m_clusterTbl.getDisplayDomClustName();
			if (FileUtil.removeExtension(file.getName()).compareTo(displayDomClustName) == 0) {
				return true;
			}
		}
		
		// A core genome frame whose alignment has no file path gives false.
		if (coreGenomeFrame != null) {
			String filepath = coreGenomeFrame.getCoreGenomeViewModel().getGenomeAlign().getFilepath();
			if (filepath == null) {
				return false;
			}
			if (file.getAbsolutePath().compareTo(filepath) == 0) {
				return true;
			}
		}
		
		return false;
	}

}
