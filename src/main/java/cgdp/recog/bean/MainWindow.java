/*
 * Builds and wires the application's main frame: a menu bar, a toolbar, a nested arrangement of
 * split panes and tabbed panes holding tree, cluster, gene and category views, a status bar, and
 * the secondary frames and dialogs that share one mediator. The constructor's order matters:
 * clear() creates the mediator and facades that later steps use, the data area must exist before
 * pack() measures it, and saved window bounds and divider positions are applied only after
 * packing. After the frame is shown, a low-priority thread waits for it to appear and repaints it,
 * and an application update check runs. Afterwards, the public setters let other components show
 * or hide side panes, enable tabs and switch the selected tree tab.
 */
package cgdp.recog.bean;

import cgdp.recog.access.ExportMenu;
import cgdp.recog.access.ExportTool;
import cgdp.recog.access.FileAccessFacade;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.calc.CoefDialog;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.color.geneinfo.GeneColorItem;
import cgdp.recog.color.geneinfo.GeneColorTool;
import cgdp.recog.coregenome.CoreGenomeItem;
import cgdp.recog.coregenome.CoreGenomeTool;
import cgdp.recog.domclust.DomClustItem;
import cgdp.recog.domclust.DomClustSaveServerItem;
import cgdp.recog.domclust.DomClustTool;
import cgdp.recog.domclust.FileDeleteItem;
import cgdp.recog.domclust.FileOpenItem;
import cgdp.recog.domclust.FileOpenTool;
import cgdp.recog.domclust.FileSaveItem;
import cgdp.recog.domclust.FileSaveTool;
import cgdp.recog.domclust.NewMenu;
import cgdp.recog.filter.CountFilterDialog;
import cgdp.recog.filter.CountFilterItem;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.funccat.FuncCatItem;
import cgdp.recog.funccat.FuncCatTool;
import cgdp.recog.gmap.GenomeMapFrame;
import cgdp.recog.hcluster.HClustDialog;
import cgdp.recog.hcluster.HClustItem;
import cgdp.recog.hcluster.HClustTool;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.hcluster.tree.ClusterTreeScrollBar;
import cgdp.recog.hcluster.tree.ClusterTreeScrollPane;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.histogram.CategoryScrollPane;
import cgdp.recog.histogram.HistogramDialog;
import cgdp.recog.histogram.HistogramItem;
import cgdp.recog.histogram.HistogramTool;
import cgdp.recog.info.InfoListItem;
import cgdp.recog.info.cluster.ClusterInfoConvertDialog;
import cgdp.recog.info.cluster.ClusterInfoConvertItem;
import cgdp.recog.info.gene.GeneFrame;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.mapping.MapMenu;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.menu.AllClusterSelectItem;
import cgdp.recog.menu.CacheClearItem;
import cgdp.recog.menu.ClearPhyloPatCacheItem;
import cgdp.recog.menu.ClusterModeItem;
import cgdp.recog.menu.ClusterModeTool;
import cgdp.recog.menu.ExitItem;
import cgdp.recog.menu.FunctionItem;
import cgdp.recog.menu.HZoomSlider;
import cgdp.recog.menu.PageSetupItem;
import cgdp.recog.menu.TaxonomyItem;
import cgdp.recog.menu.TreeCollapseItem;
import cgdp.recog.menu.TreeCollapseTool;
import cgdp.recog.menu.TreeExpandItem;
import cgdp.recog.menu.TreeExpandTool;
import cgdp.recog.menu.VZoomSlider;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.multiplealign.MultipleAlignmentFrame;
import cgdp.recog.neighbor.NeighborClustItem;
import cgdp.recog.neighbor.NeighborClustTool;
import cgdp.recog.option.OptionItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionTool;
import cgdp.recog.option.OptionValues;
import cgdp.recog.organism.MergeOrganismReleaseItem;
import cgdp.recog.organism.OrganismSplitDialog;
import cgdp.recog.organism.SplitOrganismReleaseItem;
import cgdp.recog.pattern.PatternEditDialog;
import cgdp.recog.ppm.MergeClusterReleaseItem;
import cgdp.recog.ppm.OrganismColumnDialog;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.ppm.SplitClusterReleaseItem;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.project.BaseClusterListDialog;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.OpenDialog;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectOpenMenu;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.property.PropertyItem;
import cgdp.recog.search.ClusterSearchResultDialog;
import cgdp.recog.search.GeneSearchResultDialog;
import cgdp.recog.search.KeywordSearchDialog;
import cgdp.recog.search.KeywordSearchMainItem;
import cgdp.recog.search.KeywordSearchTool;
import cgdp.recog.seq.SeqDownloadDialog;
import cgdp.recog.server.ServerChangeMenu;
import cgdp.recog.set.SetFilterColorDialog;
import cgdp.recog.set.SetListItem;
import cgdp.recog.set.cluster.ClusterSetEditDialog;
import cgdp.recog.set.gene.GeneSetEditDialog;
import cgdp.recog.sort.GeneInfoSortDialog;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.system.KeyBindUtil;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertySaveAsItem;
import cgdp.recog.system.property.ApplicationPropertySaveItem;
import cgdp.recog.taxonomy.BaseClusterSearchPanel;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.taxonomy.TaxSearchPanel;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuteItem;
import cgdp.recog.taxonomy.map.TaxMapExecuteTool;
import cgdp.recog.update.DataUpdateDialog;
import cgdp.recog.update.UpdateCheckExecuter;
import cgdp.recog.update.UpdateDatasItem;
import cgdp.recog.url.GeneUrlListDialog;
import cgdp.recog.url.GeneUrlSetItem;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.JLicenserTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Serves as the single owning frame for the menus, tools, panes, frames and dialogs built below;
 * each of them receives this frame and the shared mediator at construction.
 */
public class MainWindow extends JFrame implements ActionListener, Runnable {

	private static final ApplicationLogger logger = new ApplicationLogger(MainWindow.class);

	/**
	 * Created in clear() and handed to every menu item, tool, panel and dialog, so it has to exist
	 * before any of them are built.
	 */
	private MediatorImpl m_mediator;

	/*
	 * Global Ini.
	 */
	private OptionTbl m_optionTbl;

	/**
	 * Panes nest as follows: pane 1 splits the tree tabs from pane 2; pane 2 splits the cluster
	 * area from the info tabs; pane 3 splits the cluster list from pane 4; pane 4 splits gene
	 * names from gene info; pane 5 sits in the Selected tab, splitting the selected-taxonomy tree
	 * from the mode and tree-option panels.
	 */
	private JSplitPane m_splitPane1;
	private JSplitPane m_splitPane2;
	private JSplitPane m_splitPane3;
	private JSplitPane m_splitPane4;
	private JSplitPane m_splitPane5;

	/**
	 * Tab indices are fixed by the order tabs are added in createDataArea: 0 is All, 1 is
	 * Selected, 2 is Clustering; the setters below rely on these indices.
	 */
	private TreeTabbedPane m_treeTabbedPane;
	/**
	 * Holds two tabs, Info at index 0 and Annot at index 1.
	 */
	private InfoTabbedPane m_infoTabbedPane;
	private HZoomSlider m_hZoomSlider;
	private VZoomSlider m_vZoomSlider;
	/**
	 * Kept as a field so setEnableBaseClustringSearchPanel can toggle it after construction.
	 */
	private BaseClusterSearchPanel m_bcSearchPanel;

	public MainWindow() throws Exception {
		super();
		// Must run first, because the window listener and every later step dereference m_mediator,
		// which is only assigned here.
		clear();

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window hands control to the mediator; with DO_NOTHING_ON_CLOSE the
				// frame itself does not dispose or hide, so whether the application exits depends
				// on the mediator.
				m_mediator.exit();
			}
		});

		m_mediator.setApplicationTitle();

		// Closing is handled by the window listener
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Menu
		createMenu();

		// ToolBar
		createToolBar();

		// Data Area
		createDataArea();

		// pack() lays out the components so that getY() below returns the real vertical offset of
		// the info tabs; before packing it would be zero.
		pack();
		int y = m_infoTabbedPane.getY();
		// Passes the info pane's top offset and a fixed 40 to the mediator as the header height of
		// the PPM view.
		m_mediator.setPPMHeaderHeight(y, 40); 

		// Set bounds by ini.
		OptionValues optionValues = m_optionTbl.getOptionValues();
		// Saved bounds are applied only when both saved width and height are non-zero; otherwise
		// the packed size and default divider positions stay.
		if (optionValues.getMainWindowW() != 0 && optionValues.getMainWindowH() != 0) {
			setBounds(optionValues.getMainWindowX(), optionValues.getMainWindowY(), optionValues.getMainWindowW(),
					optionValues.getMainWindowH());
			// Integer.MIN_VALUE marks a divider position that was never saved; such dividers keep
			// their packed position, except pane 5, which gets a default.
			if (optionValues.getDividerLocation5() != Integer.MIN_VALUE) {
				m_splitPane5.setDividerLocation(optionValues.getDividerLocation5());
			} else {
				// Integer division runs first, so the default lies near half the saved window
				// height: a height of 768 gives 768/10 = 76, times 5 = 380.
				m_splitPane5.setDividerLocation(optionValues.getMainWindowH() / 10 * 5);
			}
			if (optionValues.getDividerLocation4() != Integer.MIN_VALUE) {
				m_splitPane4.setDividerLocation(optionValues.getDividerLocation4());
			}
			if (optionValues.getDividerLocation3() != Integer.MIN_VALUE) {
				m_splitPane3.setDividerLocation(optionValues.getDividerLocation3());
			}
			if (optionValues.getDividerLocation2() != Integer.MIN_VALUE) {
				m_splitPane2.setDividerLocation(optionValues.getDividerLocation2());
			}
			if (optionValues.getDividerLocation1() != Integer.MIN_VALUE) {
				m_splitPane1.setDividerLocation(optionValues.getDividerLocation1());
			}
		}

		// applyLayout is false here, so only visibility and divider size are set; saved
		// last-divider locations are not restored at startup.
		setTaxonomyView(m_optionTbl.getOptionValues().isTaxonomyView(), false);
		setFunctionView(m_optionTbl.getOptionValues().isFunctionView(), false);

		// Icon setting
		setIconImage(new ImageIcon(JLicenserTool.getResource(
				"cgdp.recog.startup.Startup", "images/frameicon.png")).getImage());

		// The window is made visible before the repaint thread starts, so run() normally stops
		// polling after its first 200 ms sleep.
		setVisible(true);
		Thread t = new Thread(this);
		// Minimum priority keeps the polling thread from competing with startup work.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

		// Runs after the frame is visible, so any dialog the update check opens has a showing
		// owner.
		checkUpdateApplication();
	}

	/**
	 * Builds a continuation-style update checker with stock mode switched off and runs it; an
	 * IOException is logged as a warning and swallowed so the constructor still completes, while
	 * other exceptions propagate.
	 */
	private void checkUpdateApplication(){
		try {
			UpdateCheckExecuter executer = UpdateCheckExecuter .createContinuationUpdateCheckExecuter(this, m_mediator);
			executer.setStock(false);
			executer.execute();
		} catch (IOException e) {
			logger.warn("Fail to check application update.", e);
		}
	}

	/**
	 * Creates the mediator, fetches the shared option table, registers this frame with the
	 * mediator, and then creates the color and filter facade singletons bound to that mediator;
	 * FilterFacade must exist here because createDataArea later calls FilterFacade.getInstance().
	 */
	private void clear() {

		m_mediator = new Mediator();
		m_optionTbl = OptionTbl.getInstance();
		m_mediator.register(this);

		// Preparation.
		ColorFacade.createInstance(m_mediator);
		FilterFacade.createInstance(m_mediator);
	}

	/**
	 * Builds six top-level menus in bar order (File, View, Property, Tool, Run, Option); each
	 * entry is a self-contained item constructed with this frame or the mediator and receives no
	 * further wiring here, except the release items and the select-all accelerator.
	 */
	private void createMenu() {

		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		// FILE MENU
		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);

		// New Sub Menu
		fileMenu.add(new NewMenu(this, m_mediator));

		// Server Change
		fileMenu.add(new ServerChangeMenu(m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new ProjectOpenMenu(m_mediator));
		fileMenu.add(new FileOpenItem(this, m_mediator));
		fileMenu.add(new FileSaveItem(this, m_mediator));
		fileMenu.add(new ApplicationPropertySaveItem(this, m_mediator));
		fileMenu.add(new ApplicationPropertySaveAsItem(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new DomClustSaveServerItem(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new FileDeleteItem(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new ImportMenu(m_mediator));
		fileMenu.add(new ExportMenu(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new MapMenu(this, m_mediator, null));
		fileMenu.addSeparator();
		fileMenu.add(new PageSetupItem(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new UpdateDatasItem(this, m_mediator));
		fileMenu.addSeparator();
		fileMenu.add(new ExitItem(this, m_mediator));

		// VIEW MENU
		JMenu viewMenu = new JMenu("View");
		menuBar.add(viewMenu);
		viewMenu.add(new AggregateModeItem(this, m_mediator));
		viewMenu.add(new ClusterModeItem(this, m_mediator));
		viewMenu.add(new TreeExpandItem(this, m_mediator));
		viewMenu.add(new TreeCollapseItem(this, m_mediator));
		viewMenu.addSeparator();
		JMenuItem allClusterSelectItem = new AllClusterSelectItem(this, m_mediator);
		// Select-all gets Ctrl+A, or the platform's command-key equivalent via KeyBindUtil's mask.
		allClusterSelectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyBindUtil
				.getCtrlMetaMask()));
		viewMenu.add(allClusterSelectItem);
		viewMenu.addSeparator();
		viewMenu.add(new PPMLabelMenu(this, m_mediator));
		viewMenu.addSeparator();
		viewMenu.add(new GeneColorItem(this, m_mediator));
		viewMenu.add(new FuncCatItem(this, m_mediator));
		viewMenu.add(new HistogramItem(this, m_mediator));
		viewMenu.addSeparator();

		// Merge Release Item
		MergeClusterReleaseItem mergeClusterReleaseItem = new MergeClusterReleaseItem(this, m_mediator);
		// Each of the four release items is registered with the mediator so it can be reached
		// later, and each starts disabled; nothing in this class enables them again.
		m_mediator.register(mergeClusterReleaseItem);
		mergeClusterReleaseItem.setEnabled(false);
		
		// Split Release Item
		SplitClusterReleaseItem splitClusterReleaseItem = new SplitClusterReleaseItem(this, m_mediator);
		m_mediator.register(splitClusterReleaseItem);
		splitClusterReleaseItem.setEnabled(false);
		
		// Merge Organism Release Item
		MergeOrganismReleaseItem mergeOrganismReleaseItem = new MergeOrganismReleaseItem(this, m_mediator);
		m_mediator.register(mergeOrganismReleaseItem);
		mergeOrganismReleaseItem.setEnabled(false);
		
		// Split Organism Release Item
		SplitOrganismReleaseItem splitOrganismReleaseItem = new SplitOrganismReleaseItem(this, m_mediator);
		m_mediator.register(splitOrganismReleaseItem);
		splitOrganismReleaseItem.setEnabled(false);

		viewMenu.add(mergeClusterReleaseItem);
		viewMenu.add(splitClusterReleaseItem);
		viewMenu.add(mergeOrganismReleaseItem);
		viewMenu.add(splitOrganismReleaseItem);

		viewMenu.addSeparator();
		viewMenu.add(new TaxonomyItem(this, m_mediator));
		viewMenu.add(new FunctionItem(this, m_mediator));

		// PROPERTY MENU
		JMenu propertyMenu = new JMenu("Property");
		menuBar.add(propertyMenu);
		// The int passed to each InfoListItem is not in menu order (Gene 1, Cell 3, Cluster 2), so
		// moving a line must keep its label and number together.
		propertyMenu.add(new InfoListItem(this, m_mediator, "Gene Property...",
				1));
		propertyMenu.add(new InfoListItem(this, m_mediator, "Cell Property...",
				3));
		propertyMenu.add(new InfoListItem(this, m_mediator, "Cluster Property...",
				2));

		propertyMenu.addSeparator();
		propertyMenu.add(new ClusterInfoConvertItem(this, m_mediator));
		propertyMenu.addSeparator();
		
		// Gene / Cluster sets
		propertyMenu.add(new SetListItem(this,m_mediator,"Gene Set...",1));
		propertyMenu.add(new SetListItem(this,m_mediator,"Cluster Set...",2));

		// TOOL MENU
		JMenu toolMenu = new JMenu("Tool");
		menuBar.add(toolMenu);
		toolMenu.add(new KeywordSearchMainItem(this, m_mediator));
		toolMenu.add(new CountFilterItem(this, m_mediator));

		// RUN MENU
		JMenu runMenu = new JMenu("Run");
		menuBar.add(runMenu);
		runMenu.add(new DomClustItem(this, m_mediator));
		// HClustItem is the only run item given an extra boolean, passed as true.
		runMenu.add(new HClustItem(this, m_mediator, true));
		runMenu.add(new CoreGenomeItem(this, m_mediator));
		runMenu.add(new NeighborClustItem(this, m_mediator));
		runMenu.add(new TaxMapExecuteItem(this, m_mediator));

		// OPTION MENU
		JMenu optionMenu = new JMenu("Option");
		menuBar.add(optionMenu);
		optionMenu.add(new OptionItem(this, m_mediator));
		optionMenu.addSeparator();
		optionMenu.add(new GeneUrlSetItem(this, m_mediator));
		optionMenu.addSeparator();
		optionMenu.add(new CacheClearItem(this, m_mediator));
		optionMenu.add(new ClearPhyloPatCacheItem(this, m_mediator));

		// Property item
		optionMenu.addSeparator();
		optionMenu.add(new PropertyItem(this, m_mediator));
	}

	/**
	 * Places the toolbar at the content pane's NORTH, leaving CENTER for the data area and SOUTH
	 * for the status bar; most tools mirror a menu item built in createMenu and take the same
	 * frame and mediator.
	 */
	private void createToolBar() {

		JToolBar toolBar = new JToolBar();
		this.getContentPane().add(toolBar, BorderLayout.NORTH);
		toolBar.add(new FileOpenTool(this, m_mediator));
		toolBar.add(new FileSaveTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new ImportTool(this, m_mediator));
		toolBar.add(new ExportTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new AggregateModeTool(this, m_mediator));
		toolBar.add(new ClusterModeTool(this, m_mediator));
		toolBar.add(new TreeExpandTool(this, m_mediator));
		toolBar.add(new TreeCollapseTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new GeneColorTool(this, m_mediator));
		toolBar.add(new FuncCatTool(this, m_mediator));
		toolBar.add(new HistogramTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new KeywordSearchTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new DomClustTool(this, m_mediator));
		toolBar.add(new HClustTool(this, m_mediator));
		toolBar.add(new CoreGenomeTool(this, m_mediator));
		toolBar.add(new NeighborClustTool(this, m_mediator));
		toolBar.add(new TaxMapExecuteTool(this, m_mediator));
		toolBar.addSeparator();
		toolBar.add(new OptionTool(this, m_mediator));
	}

	/**
	 * Builds the central views from the inside out, since each split pane needs its children at
	 * construction: gene lists go into pane 4, then pane 3, the info tabs, pane 2 and finally pane
	 * 1. It then adds the status bar, creates the secondary frames and singleton dialogs, and
	 * hands the selected-taxonomy tree to the filter facade.
	 */
	private void createDataArea() throws Exception {
		/*
		 * Main Panel
		 */
		JPanel mainPanel = new JPanel(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		/*
		 * Zoom Bar
		 */
		JPanel zoomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mainPanel.add(zoomPanel, BorderLayout.NORTH);
		zoomPanel.add(new JLabel("Vertical Zoom:"));
		// The sliders are kept in fields so other components can reach them through getVZoomSlider
		// and getHZoomSlider.
		m_vZoomSlider = new VZoomSlider(m_mediator);
		zoomPanel.add(m_vZoomSlider);

		zoomPanel.add(new JLabel("Horizontal Zoom:"));
		m_hZoomSlider = new HZoomSlider(m_mediator);
		zoomPanel.add(m_hZoomSlider);

		/*
		 * Cluster Attribute // Information Area
		 */
		// Gene Attribute Area
		GeneNameList geneNameList = new GeneNameList(m_mediator);
		GeneInfoList geneInfoList = new GeneInfoList(m_mediator);
		m_splitPane4 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, geneNameList, geneInfoList);

		// Cluster Area
		// All Area
		ClusterList clusterList = new ClusterList(m_mediator);
		m_splitPane3 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, clusterList, m_splitPane4);

		JPanel categoryPanel = new JPanel(new BorderLayout());
		CategoryMap categoryMap = new CategoryMap(m_mediator);
		categoryPanel.add(new CategoryScrollPane(m_mediator, categoryMap), BorderLayout.CENTER);
		categoryPanel.add(new CategoryScrollBar(m_mediator), BorderLayout.EAST);

		m_infoTabbedPane = new InfoTabbedPane(m_mediator);
		m_infoTabbedPane.add("Info", m_splitPane3);
		m_infoTabbedPane.add("Annot", categoryPanel);
		// Must follow the two add calls above, because the method enables tab index 1, which only
		// exists once Annot is added.
		setEnableHistogramTab(m_optionTbl.getOptionValues().isIntensive());

		/*
		 * Cluster Area // PPM Area
		 */
		ClusterArea clusterArea = new ClusterArea(m_mediator);
		m_splitPane2 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, clusterArea, m_infoTabbedPane);
		// A resize weight of 1.0 gives all extra width to the cluster area on the left; the info
		// tabs keep their width when the frame grows.
		m_splitPane2.setResizeWeight(1.0);

		/*
		 * Tree Panel // Taxonomy Area
		 */
		TaxSearchPanel taxSearchPanel = new TaxSearchPanel(m_mediator);
		RankSelectPanel rankSelectPanel = new RankSelectPanel(m_mediator);
		TaxonomyTree taxonomyTree = new TaxonomyTree(m_mediator);
		JScrollPane allTaxPanel = new JScrollPane(taxonomyTree);
		allTaxPanel.setBorder(null);
		// Preferred and minimum sizes stop the split panes from squeezing the tree below 200
		// pixels in either direction.
		allTaxPanel.setPreferredSize(new Dimension(200, 546));
		allTaxPanel.setMinimumSize(new Dimension(200, 200));

		JPanel allTreePanel = new JPanel();
		allTreePanel.setLayout(new GridBagLayout());

		m_bcSearchPanel = new BaseClusterSearchPanel(m_mediator);
		// GridBag rows 0 to 2 take only their preferred height (weighty 0.0) and fill
		// horizontally; row 3, the scrolled taxonomy tree, has weighty 1.0 and takes all remaining
		// vertical space.
		allTreePanel.add(m_bcSearchPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));

		// Must come after m_bcSearchPanel is assigned above; the panel is enabled only when the
		// currently selected project reports isServer().
		setEnableBaseClustringSearchPanel(ProjectAccesser.getSelectedProject().isServer());

		allTreePanel.add(taxSearchPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));
		allTreePanel.add(rankSelectPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
				0, 0));
		allTreePanel.add(allTaxPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		JPanel selectTaxPanel = new JPanel(new BorderLayout());
		TaxonomyTreeEx TaxonomyTreeEx = new TaxonomyTreeEx(m_mediator);
		JScrollPane selectedTaxPanel = new JScrollPane(TaxonomyTreeEx);
		selectedTaxPanel.setBorder(null);
		selectedTaxPanel.setPreferredSize(new Dimension(200, 546));
		selectedTaxPanel.setMinimumSize(new Dimension(200, 200));

		ModePanel modePanel = new ModePanel(m_mediator);
		TreeOptionPanel treeOptionPanel = new TreeOptionPanel(this, m_mediator);
		// Called after ModePanel and TreeOptionPanel are constructed, so the mediator can act on
		// both panels.
		m_mediator.setVisibleForSubTree();

		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(modePanel, BorderLayout.NORTH);
		treePanel.add(treeOptionPanel, BorderLayout.CENTER);

		m_splitPane5 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, selectedTaxPanel, treePanel);
		selectTaxPanel.add(m_splitPane5, BorderLayout.CENTER);

		/*
		 * Trash
		 */
		JPanel trashCanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));
		selectTaxPanel.add(trashCanPanel, BorderLayout.SOUTH);
		JLabel trashCanLabel = new JLabel();
		
		// If the trash icon cannot be loaded, the label falls back to the text "[Trash]", so it
		// stays visible and still carries its transfer handler.
		try {
			// Icon loaded through JLicenserTool
			trashCanLabel.setIcon(new ImageIcon(JLicenserTool.getResource(
					"cgdp.recog.startup.Startup", "images/trash.png")));
		} catch (Exception e) {
			trashCanLabel.setText("[Trash]");
		}
		// The transfer handler makes the label a transfer target linked to the mediator.
		trashCanLabel.setTransferHandler(new LabelTransferHandler(m_mediator));
		trashCanPanel.add(trashCanLabel);

		/*
		 * Cluster Tree Panel // Clustering Tree Panel
		 */
		JPanel csPanel = new JPanel(new BorderLayout());

		ClusterTreeMap clusterTreeMap = new ClusterTreeMap(m_mediator);
		csPanel.add(new ClusterTreeScrollPane(m_mediator, clusterTreeMap), BorderLayout.CENTER);
		csPanel.add(new ClusterTreeScrollBar(m_mediator), BorderLayout.EAST);

		m_treeTabbedPane = new TreeTabbedPane(m_mediator);
		m_treeTabbedPane.add("All", allTreePanel);
		m_treeTabbedPane.add("Selected", selectTaxPanel);
		m_treeTabbedPane.add("Clustering", csPanel);
		// The Clustering tab starts disabled; setEnableClusteringTab turns it on when clustering
		// data is available.
		m_treeTabbedPane.setEnabledAt(2, false);

		m_splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_treeTabbedPane, m_splitPane2);
		mainPanel.add(m_splitPane1, BorderLayout.CENTER);

		/*
		 * StatusBar Area
		 */
		getContentPane().add(new StatusBar(m_mediator), BorderLayout.SOUTH);

		// Window
		new AlignmentFrame(this, m_mediator);
		new MultipleAlignmentFrame(this, m_mediator);
		new GenomeMapFrame(this, m_mediator);
		new GeneFrame(this, m_mediator);

		// dialog
		OpenDialog.createOpenDialog(this, m_mediator);
		DeleteDialog.createDeleteDialog(this, m_mediator);
		PropertyDialog.createInstance(this, m_mediator);
		GeneInfoSortDialog.createInstance(this, m_mediator);
		GeneUrlListDialog.createInstance(this);
		KeywordSearchDialog.createInstance(this, m_mediator);
		GeneSearchResultDialog.createInstance(this, m_mediator);
		ClusterSearchResultDialog.createInstance(this, m_mediator);
		HistogramDialog.createInstance(this, m_mediator);
		DataUpdateDialog.createInstance(this);

		GeneSetEditDialog.createInstance(this, m_mediator);
		ClusterSetEditDialog.createInstance(this, m_mediator);
		CountFilterDialog.creasteInstance(this);
		SeqDownloadDialog.createInstance(this);
		SetFilterColorDialog.createInstance(this);

		FileAccessFacade.createInstance(this, m_mediator);

		CoefDialog.createInstance(this, m_mediator);

		// Pattern Edit Dialog
		PatternEditDialog.createInstance(this);

		// Mapping Edit Dialog
		MapEditDialog.createInstance(this);

		// Organism Column Setting
		OrganismColumnDialog.createInstance(this);

		PatternCoefDialog.createInstance(this, m_mediator);

		HClustDialog.createInstance(this, m_mediator);

		ApplicationPropertyDialog.createInstance(this);

		// Cluster Info Convert
		ClusterInfoConvertDialog.createIntance(this);
		
		OrganismSplitDialog.createInstance(this);
		
		TaxMapExecuteDialog.createInstance(this, m_mediator);
		
		BaseClusterListDialog.createBaseClusterListDialog(this, m_mediator);

		// Facade - TaxTree
		FilterFacade.getInstance().setTaxTree(TaxonomyTreeEx);

	}

	/**
	 * For Tree Tabbed Pane.
	 */
	public void setTaxonomyView(boolean visible, boolean applyLayout) {
		// With applyLayout true, hiding stores the current divider position and showing restores
		// it if one was stored; with false, only visibility and divider size change. In every case
		// the visibility flag is written back to the option values.
		if (applyLayout) {
			if (visible) {
				m_treeTabbedPane.setVisible(true);
				// A divider size of 5 shows the divider and 0 hides it, so the hidden tree pane
				// leaves no draggable gap.
				m_splitPane1.setDividerSize(5);
				int m_dividerLocation = m_optionTbl.getOptionValues().getLastDividerLocation1();
				if (m_dividerLocation != Integer.MIN_VALUE) {
					m_splitPane1.setDividerLocation(m_dividerLocation);
				}
			} else {
				m_optionTbl.getOptionValues().setLastDividerLocation1(m_splitPane1.getDividerLocation());
				m_treeTabbedPane.setVisible(false);
				m_splitPane1.setDividerSize(0);
			}
		} else {
			m_treeTabbedPane.setVisible(visible);
			m_splitPane1.setDividerSize(visible ? 5 : 0);
		}
		m_optionTbl.getOptionValues().setTaxonomyView(visible);
	}

	/**
	 * For Info Tabbed Pane.
	 */
	public void setFunctionView(boolean visible, boolean applyLayout) {
		// Follows the same show/hide and save/restore scheme as setTaxonomyView, but for the info
		// tabs on the right of pane 2.
		if (applyLayout) {
			if (visible) {
				m_infoTabbedPane.setVisible(true);
				m_splitPane2.setDividerSize(5);
				int m_dividerLocation = m_optionTbl.getOptionValues().getLastDividerLocation2();
				if (m_dividerLocation != Integer.MIN_VALUE) {
					Insets insets = m_splitPane2.getInsets();
					// The restored position is clamped so the right component keeps its minimum
					// width: with width 1000, divider size 5, a right minimum of 200 and right
					// inset 2, the maximum is 793, so a stored 850 becomes 793 while a stored 600
					// is kept.
					int dividerMax = m_splitPane2.getSize().width - 5
							- m_splitPane2.getRightComponent().getMinimumSize().width;
					if (insets != null) {
						dividerMax -= insets.right;
					}
					m_dividerLocation = m_dividerLocation < dividerMax ? m_dividerLocation : dividerMax;
					m_splitPane2.setDividerLocation(m_dividerLocation);
				}
			} else {
				m_optionTbl.getOptionValues().setLastDividerLocation2(m_splitPane2.getDividerLocation());
				m_infoTabbedPane.setVisible(false);
				m_splitPane2.setDividerSize(0);
			}
		} else {
			m_infoTabbedPane.setVisible(visible);
			m_splitPane2.setDividerSize(visible ? 5 : 0);
		}
		m_optionTbl.getOptionValues().setFunctionView(visible);
	}

	public void setEnableClusteringTab(boolean enable) {
		// If the Clustering tab is being disabled while it is selected, selection moves first: to
		// All when no taxonomy is present, otherwise to Selected, so a disabled tab is not left
		// selected.
		if (!enable && m_treeTabbedPane.getSelectedIndex() == 2) {
			if (m_mediator.getTaxonomyCount() == 0) {
				m_treeTabbedPane.setSelectedIndex(0);
			} else {
				m_treeTabbedPane.setSelectedIndex(1);
			}
		}
		m_treeTabbedPane.setEnabledAt(2, enable);
	}

	public void setEnableHistogramTab(boolean enable) {
		// The tab is always enabled regardless of the argument
		m_infoTabbedPane.setEnabledAt(1, true);
	}

	public void setEnableBaseClustringSearchPanel(boolean enable) {
		// Only the panel's own enabled flag is set; whether its child components follow depends on
		// BaseClusterSearchPanel.
		m_bcSearchPanel.setEnabled(enable);
	}

	public void setSelectClusteringTab() {
		// Selects the Clustering tab by its fixed index 2 and does not change whether that tab is
		// enabled.
		m_treeTabbedPane.setSelectedIndex(2);
	}

	/**
	 * The split pane getters expose the live panes, so callers can read or move divider positions,
	 * for example to save them with the window bounds.
	 */
	public JSplitPane getSplitPane1() {
		return m_splitPane1;
	}

	public JSplitPane getSplitPane2() {
		return m_splitPane2;
	}

	public JSplitPane getSplitPane3() {
		return m_splitPane3;
	}

	public JSplitPane getSplitPane4() {
		return m_splitPane4;
	}
	
	public JSplitPane getSplitPane5() {
		return m_splitPane5;
	}

	public void actionPerformed(ActionEvent e) {

		// Every event source routed here must be a CommandImpl; any other source makes the cast
		// throw ClassCastException.
		CommandImpl cmd = (CommandImpl) e.getSource();
		cmd.execute();
	}

	public MediatorImpl getMediator() {
		return m_mediator;
	}

	/**
	 * Returns the slider typed as a plain JSlider, so callers only see the standard slider API.
	 */
	public JSlider getVZoomSlider() {
		return m_vZoomSlider;
	}

	public JSlider getHZoomSlider() {
		return m_hZoomSlider;
	}

	/**
	 * Waits until the window is showing, then repaints it.
	 */
	public void run() {
		try {
			// Polls every 200 ms until the frame is showing; an interruption or any other
			// exception ends the loop, prints a stack trace and still falls through to repaint.
			while (true) {
				Thread.sleep(200);
				if (isShowing()) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Swing's repaint only queues a paint request, so it can be called from this non-event
		// thread.
		repaint();
	}

}
