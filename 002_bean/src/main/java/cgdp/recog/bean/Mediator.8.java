package cgdp.recog.bean;
import cgdp.recog.align.GlobalAlignFrame;
import cgdp.recog.align.GlobalAlignOptionDialog;
import cgdp.recog.align.GlobalAlignPrintable;
import cgdp.recog.align.GlobalAlignViewModel;
import cgdp.recog.align.GlobalAlignmentCommand;
import cgdp.recog.color.ColorFacade;
import cgdp.recog.coregenome.CoreCommonParamDTO;
import cgdp.recog.coregenome.CoreGenomeExporter;
import cgdp.recog.coregenome.CoreGenomeFileFilter;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomePreviewDialog;
import cgdp.recog.coregenome.CoreGenomePrintable;
import cgdp.recog.coregenome.CoreGenomeViewModel;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterTblCreater;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.data.SpGroupTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.HistogramCondition;
import cgdp.recog.histogram.HistogramDataCreater;
import cgdp.recog.histogram.HistogramDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.neighbor.NeighborClustDialog;
import cgdp.recog.neighbor.NeighborClustGeneSortExecuter;
import cgdp.recog.neighbor.NeighboringClustCondition;
import cgdp.recog.option.OptionDialog;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.ppm.PPMLabelCondition;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ProjectEditDialog;
import cgdp.recog.project.ProjectListDialog;
import cgdp.recog.property.PropertyDialog;
import cgdp.recog.property.PropertyMapCreater;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.spgroup.SpGroup;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.statusbar.StatusBar;
import cgdp.recog.taxonomy.RankSelectPanel;
import cgdp.recog.util.AbstractPrintable;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.NameEditDialog;
import cgdp.recog.util.StringTool;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JFileChooser;

/**
 * Connects the main window, its panels, the secondary frames and the shared tables. Each request
 * checks, where it needs to, whether the target frame is open, and then forwards to it.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	static private final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	OptionTbl m_optionTbl;
	ClusterTbl m_clusterTbl;
	OuterTbl m_outerTbl;
	InnerTbl m_innerTbl;
	PublicSpecTbl m_publicSpecTbl;
	MainWindow m_mainWindow;
	InfoTabbedPane m_infoTabbedPane;
	DomClustAnalysis m_baseCluster = null;
	private TreeOptionPanel treeOptionPanel;
	ClusterMap m_clusterMap;
	CategoryMap m_categoryMap;
	private StatusBar statusBar;
	Cursor m_defaultCursor, m_waitCursor;
	private PageFormat m_pageFormat;
	private CoreGenomeFrame coreGenomeFrame;
	private SpGroupTree spGroupTree;
	private ModePanel modePanel;
	private SpGroupTbl spGroupTbl;
	private RankSelectPanel rankSelectPanel;
	private GlobalAlignFrame globalAlignFrame;

	@Override
	public void saveCoreGenomeFile(CoreGenomeViewModel model) {
		try {
			JFileChooser chooser = new JFileChooser(getUserSaveDir());
			chooser.setDialogTitle("Export Core Genome file");
			chooser.setFileFilter(new CoreGenomeFileFilter());
			int valid = chooser.showSaveDialog(coreGenomeFrame);
			// Cancel or a chooser error returns without writing anything.
			if (valid != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = chooser.getSelectedFile();
			// Confirmation is asked only when the target already exists as a regular file.
			// Declining leaves the file untouched.
			if (file.isFile()) {
				if (!MessageManager.showConfirmOverwriteMessage(coreGenomeFrame, file.getName())) {
					return;
				}
			}
			CoreGenomeExporter coreGenomeExporter = new CoreGenomeExporter();
			// The exporter reads from the genome alignment's own file and writes the selected
			// file.
			coreGenomeExporter.setBaseFile(new File(model.getGenomeAlign().getFilepath()));
			coreGenomeExporter.setFile(file);
			coreGenomeExporter.setCoreGenomeViewModel(model);
			coreGenomeExporter.write();

			// The export directory is remembered only after write() returns without an
			// IOException.
			m_optionTbl.getOptionValues().setUserExportDir(file.getParentFile().getAbsolutePath());

		} catch (IOException e) {
			String msg = "Fail to export core genome file.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(coreGenomeFrame, msg);
		}
	}

	@Override
	public void zoomCoreGenomeView(double zoom) {
		coreGenomeFrame.zoom(zoom);
	}

	@Override
	public void showCoreGenomePreviewDialog(CoreGenomeViewModel model) {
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
		// Printing runs on its own minimum-priority thread, so the print dialog and the job do not
		// hold up the caller. A PrinterException is logged and reported from that thread.
		Thread printThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Book book = new Book();
				// The same printable and page format are appended once per page. With a page count
				// of 0 the book is empty.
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
		// The frame's selection takes a list, so the single cluster is wrapped in one.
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
		if (globalAlignFrame == null) {
			return;
		}
		globalAlignFrame.setCoreParam(param);
	}

	@Override
	public void setCoreParamToCoreGenome(CoreCommonParamDTO param) {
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
		// The species are first taken out of whatever groups hold them, and only then is the new
		// group created from the same map.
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
		// The name changes only when the dialog is confirmed. It is disposed either way.
		if (!dialog.isCanceled()) {
			spGroup.setName(dialog.getEditName());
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
		// The tree is redrawn only when some species was actually removed.
		if (spGroupTbl.getSpGroups().removeSpFromSpGroup(spMap)) {
			spGroupTree.updateTree();
		}
	}

	@Override
	public void addSpToSpGroup(Map spMap, SpGroup spGroup) {
		// The single "|" is deliberate: both removeSp and addSpMap always run, and the tree is
		// refreshed if either one changed something. With "||", addSpMap would be skipped whenever
		// the removal succeeded.
		if (spGroupTbl.getSpGroups().removeSp(spMap.keySet()) | spGroup.addSpMap(spMap)) {
			spGroupTree.updateTree();
			treeOptionPanel.showSpGroupTree();
			modePanel.setSpGroupMode();
		}
	}

	@Override
	public void initGlobalAlign(CoreGenomeViewModel model) {
		GlobalAlignmentCommand command = new GlobalAlignmentCommand(this, m_mainWindow, m_clusterTbl, model);
		// The progress dialog is parented to the current global alignment frame, which is null
		// when none is open. Its maximum is 100.
		new ProgressDialog(globalAlignFrame, this, 100,
				command.getProgressMessages(), true, command);
	}

	@Override
	public void showGlobalAlignFrame(GlobalAlignViewModel model) {
		// Only one global alignment frame exists at a time, so an open one is closed and disposed
		// before the new one is built.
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
		// Delegates to the List overload, which repeats the visibility check.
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
		// Collection is requested after the frame and its reference are released, so that
		// updateMemory can report the freed memory.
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
			ProjectAccesser.updateProjectInfo(modifiedProject);

			// The new project is selected only after its info was saved. If saving throws, the
			// selection stays as it was.
			changeSelectProject(modifiedProject);
		} catch (Exception e) {
			String msg = "Fail to save project information.";
			logger.warn(msg, e);
			MessageManager.showErrorMessage(m_mainWindow, msg);
		} finally {
			// Dispose also runs on the cancel return and after an exception.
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
			ProjectAccesser.updateProjectInfo(modifiedProject);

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
		// Compute isSame before updateProjectInfo. It compares against the selection stored before
		// the list is written back, and after the update that earlier selection can no longer be
		// checked.
		boolean isSame = ProjectAccesser.isSameSelectedProject(projectList);

		ProjectAccesser.updateProjectInfo(modifiedProjectList);
		if (!isSame) {
			Project selectedProject = ProjectAccesser.getSelectedProject();
			afterChangeSelectProjectCore(selectedProject);
		}
	}

	@Override
	public void changeSelectProject(Project project) {
		// Selecting the project that is already selected does nothing: no condition save, no
		// reload, no title change.
		if (project.equalsProject(ProjectAccesser.getSelectedProject())) {
			return;
		}

		// 設定だけ保存
		try {
			// The current cluster conditions are saved before the selection moves to the new
			// project. A failed save is only logged, and the switch still goes ahead.
			ClusterTblCreater.saveCondition(m_clusterTbl);
		} catch (IOException e) {
			logger.warn("Fail to save the application property information.", e);
		}

		ProjectAccesser.updateSelectProject(project);

		afterChangeSelectProjectCore(project);
	}

	/**
	 * Reloads state for a newly selected project. If the server URL differs, it switches server,
	 * registers the URL and runs the version check. Otherwise it resets the in, out and
	 * species-group tables, clears the public spec table and drops the base cluster.
	 */
	private void afterChangeSelectProjectCore(Project project) {
		try {
			AccessServer accessServer = AccessServer.getInstance();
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
		// Runs even when the steps above failed, so the taxonomy tree and title always follow the
		// new selection.
		updateTaxonomyTreeAfterInitMainWindow();
		this.setApplicationTitle();
	}

	@Override
	public void showOptionDialog() {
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
		// A missing project or an empty project name gives "RECOG version 1.1.32 - (no select
		// project)".
		if (selectedProject == null || StringTool.isNull(selectedProject.getProjectName())) {
			title += appName + " - (no select project)";
		} else {
			title += appName + " - " + selectedProject.getProjectName();
		}
		// With a project "P1" and display name "D", the title becomes "RECOG version 1.1.32 - P1 /
		// D".
		if (m_clusterTbl != null && !StringTool.isNull(m_clusterTbl.getDisplayDomClustName())) {
			title += " / " + m_clusterTbl.getDisplayDomClustName();
		}
		m_mainWindow.setTitle(title);
	}

	@Override
	public void showNeighboringClusterDialog() {
		NeighborClustDialog dialog = null;
		try {
			dialog = new NeighborClustDialog(m_mainWindow, m_clusterTbl);
			dialog.setVisible(true);
			if (dialog.isCanceled()) {
				return;
			}
			NeighboringClustCondition neighboringClustCondition = dialog.createNeighboringClustCondition();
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
		// When changeBaseClust is true, the executer is told to recalculate.
		neighboringClust.setRecalc(changeBaseClust);
		// The progress maximum is the number of displayed organisms. The dialog is only
		// constructed, and nothing else is called on it here.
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
		// The wait cursor is always restored in finally, even if an update throws.
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setNeighboringClustCondition(condition);
			m_clusterTbl.setNeighboringClusterMap(neighboringClusterMap);
			m_clusterTbl.setShowNeighboringCluster(true);
			// The neighboring color drawable is added and the color tree refreshed only when
			// changeColor is false.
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
		updatePropertyDialog();
		PropertyDialog.getInstance().setVisible(true);
	}

	private void updatePropertyDialog() {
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
		// Without a cluster table there is nothing to plot, so no dialog is shown.
		if (m_clusterTbl == null) {
			return;
		}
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
		// On cancel the stored histogram condition is left as it was.
		if (dialog.isCanceled()) {
			return;
		}
		HistogramCondition condition = dialog.createHistogramCondition();
		executeHistogramProcess(condition);
	}

	@Override
	public void showHistgramDialog(String selectedOrgCode) {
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
		// The new condition is stored in the cluster table before the data is created.
		m_clusterTbl.setHistogramCondition(condition);
		List clusterList = m_clusterTbl.getClusterList();
		HistogramDataCreater creater = new HistogramDataCreater(m_mainWindow, this, m_clusterTbl, clusterList, condition);
		// Histogram data is created from the cluster map's current start row.
		creater.setStartRow(m_clusterMap.getStartRow());
		@SuppressWarnings("unused")
		ProgressDialog progress = new ProgressDialog(m_mainWindow, this, 100, "Load histogram data...", false, creater);
	}

	@Override
	public void updateForHistogram(HistogramCondition condition, int selectedColNo) {
		m_mainWindow.setCursor(m_waitCursor);
		try {
			m_clusterTbl.setHistogramCondition(condition);
			m_categoryMap.createCategoryMap(selectedColNo);
			// After the category map is rebuilt, the info pane switches to tab index 1.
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
		m_clusterTbl.setPPMLabelCondition(labelCondition);
		// Passing false keeps the core genome view's ortholog labels unchanged.
		updatePPMLabel(labelCondition, false);
	}

	@Override
	public void updatePPMLabel() {
		m_clusterTbl.initPPMLabel();
		// In intensive mode the PPM label is reinitialised, but the label area is not redrawn.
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
			// Core genome labels change only when that view is shown and the caller asks for it.
			if (isShowCoreGenomeView() && isRepaintProteinWindow) {
				coreGenomeFrame.changeOrthologGroupLabel(labelCondition.getPpmLabelType());
			}
		} finally {
			m_mainWindow.setCursor(m_defaultCursor);
		}
	}
}
