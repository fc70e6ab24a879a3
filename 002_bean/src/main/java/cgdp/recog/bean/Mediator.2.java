package cgdp.recog.bean;
import cgdp.recog.access.FileAccessFacade;
import cgdp.recog.access.ImportMenu;
import cgdp.recog.access.ImportTool;
import cgdp.recog.controltree.ControlTree;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.InnerTbl;
import cgdp.recog.data.OuterTbl;
import cgdp.recog.data.PublicSpecTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustAnalysisListDownloadExecuter;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.domclust.DomClustSaveExecuter;
import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.filter.FilterThresholdDialog;
import cgdp.recog.filter.TaxFilterCondition;
import cgdp.recog.funccat.FuncCat;
import cgdp.recog.hcluster.tree.ClusterTreeMap;
import cgdp.recog.histogram.CategoryMap;
import cgdp.recog.histogram.CategoryScrollBar;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.menu.AggregateModeItem;
import cgdp.recog.menu.AggregateModeTool;
import cgdp.recog.mgmap.AlignmentFrame;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.ppm.PPMLabelMenu;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.BaseClusterListDialog;
import cgdp.recog.project.DeleteDialog;
import cgdp.recog.project.MultiServerAnalysisDownloadExecuter;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.PublicSpeciesDownloader;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.SetType;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.sort.SortException;
import cgdp.recog.spgroup.SpGroupTree;
import cgdp.recog.system.property.ApplicationPropertyConf;
import cgdp.recog.system.property.ApplicationPropertyDialog;
import cgdp.recog.system.property.ApplicationPropertySaveProcess;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeEx;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.NameEditDialog;

import com.centerkey.utils.BareBonesBrowserLaunch;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JFileChooser;

/**
 * This class is used as a mediator for view control.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	OptionTbl m_optionTbl;	//option table for setting.
	ClusterTbl m_clusterTbl;
	
	OuterTbl m_outerTbl;
	InnerTbl m_innerTbl;
	PublicSpecTbl m_publicSpecTbl;
	MainWindow m_mainWindow;
	TreeTabbedPane m_treeTabbedPane;
	TaxonomyTree m_taxonomyTree;	// tree of ingroup and outgroup.
	TaxonomyTreeEx m_taxonomyTreeEx;
	
	DomClustAnalysis m_baseCluster = null;	// null when no base cluster is selected.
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
	
	CategoryScrollBar m_categoryScrollBar;
	AlignmentFrame m_alignmentFrame;
	ClusterTreeMap m_clusterTreeMap;
	Cursor m_defaultCursor;
	Cursor m_waitCursor;
	private SpGroupTree spGroupTree;
	private ModePanel modePanel;
	private PPMLabelMenu ppmLabelMenu;
	private ImportMenu importMenu;
	private ImportTool importTool;
	
	public void deleteFile() {
		try{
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
	 * The order matters here: the new table is stored and the inner and outer tables are reset
	 * from it, then the taxonomy tree is rebuilt before the views receive the table. If any step
	 * throws, the error is shown and the steps already done stay applied.
	 */
	public void updateForLoadDomClust(ClusterTbl clusterTbl) {
		try{
			m_clusterTbl = clusterTbl;
			m_innerTbl.setInner(m_clusterTbl.getIngroupSpList());
			m_outerTbl.setOuter(m_clusterTbl.getOutgroupSpList());
			m_publicSpecTbl.clear();
			// Loading a table drops any earlier base cluster and its public species, so the groups
			// come only from the loaded table.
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
			resetMainWindow(true);
			if(m_clusterTbl != null)
				setEnabledMenuButton(true);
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
	 * The base cluster is chosen in three stages: download the analysis list behind a progress
	 * dialog, let the user pick, then load public species. Cancel leaves every table unchanged,
	 * while confirming with no selection clears the base cluster and the public species.
	 */
	public void setBaseCluster(Project project) {
		List analysisList = null;
		MultiServerAnalysisDownloadExecuter executer = new MultiServerAnalysisDownloadExecuter(m_mainWindow, project);
		executer.addExeucuter(new DomClustAnalysisListDownloadExecuter(m_mainWindow, project, true));
		executer.execute(new ProgressDialog(m_mainWindow, this, 1, "Download from server...", false, executer));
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
			return;
		}
		
		// This is assigned only after the public species loaded, so a download failure keeps the
		// previous base cluster.
		m_baseCluster = selectedBaseCluster;
		// create and update outer table.
		DomClustCondition condition = DomClustQuery.createDomClustCondition(m_baseCluster.getCommand());
		// The base cluster's command decides the group of each organism it names. Ingroup codes
		// are added to the inner table and removed from the outer one, and outgroup codes the
		// reverse, so the two tables do not both keep a code the command places.
		m_innerTbl.addInner(condition.getIngroupOrganismCodeSet());
		m_innerTbl.removeInner(condition.getOutgroupOrganismCodeSet());
		m_outerTbl.addOuter(condition.getOutgroupOrganismCodeSet());
		m_outerTbl.removeOuter(condition.getIngroupOrganismCodeSet());
		
		updateTaxonomyTree();
	}
	
	public void importer(int type, String filepath) {
		try{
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
			FileAccessFacade.getInstance().executeExport(m_clusterTbl, set, elementInfoPropertyMap, clusterInfoPropertyMap);
		}
		catch(Exception e){
			String message = "Fail to export file.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	/**
	 * The list is wrapped in a new set whose kind follows type. Any type that is not a gene set
	 * type becomes a cluster set.
	 */
	public void export(int type, List geneClusterInfoList) {
		AbstractElementSet set;
		if(SetType.isGeneSet(type))
			set = new GeneSet();
		else
			set = new ClusterSet();
		set.setElementList(geneClusterInfoList);
		export(set);
	}
	
	/**
	 * A null table is accepted, and it also clears the domclust id used for cluster info.
	 */
	private void setClusterTbl(ClusterTbl clusterTbl){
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
	
	/**
	 * Load paths come from the selected project, while save paths come from the export directory
	 * option.
	 */
	private String getUserLoadDir(){
		return ProjectAccesser.getSelectedProject().getDirectoryPath();
	}
	
	private String getUserSaveDir(){
		return OptionTbl.getInstance().getOptionValues().getUserExportDir();
	}
	
	/**
	 * The name dialog appears when there is no stored conf or askName is set, prefilled with empty
	 * text when there is no conf. Reusing the stored name asks before overwriting and then changes
	 * only its comment. Any other name builds a new local conf, leaving the stored one untouched.
	 */
	public void save(boolean askName) {
		ApplicationPropertyConf appConf = m_clusterTbl.getApplicationPropertyConf();
		if(appConf == null || askName){	// call name set dialog for no default info.
			ApplicationPropertyDialog dialog = ApplicationPropertyDialog.getInstance();
			dialog.updateValue((appConf == null) ? "" : appConf.getConfName(), (appConf == null) ? "" : appConf.getComment());
			dialog.show();
			if(dialog.isCanceled())
				return;
			
			String name = dialog.getName();
			String comment = dialog.getComment();
			
			// for confirmation for overwrite.
			if(appConf != null && appConf.equalsName(name)){
				if(MessageManager.showConfirmOverwriteMessage(m_mainWindow, name))
					appConf.setComment(comment);	// update comment.
				else
					return;	// cancel
			}
			else {	// is different name or no appconf.
				appConf = ApplicationPropertyConf.createLocalConf(name, m_clusterTbl.getClusterId(), m_clusterTbl.getClusterViewId(), comment);
			}
		}
		
		ApplicationPropertySaveProcess executer = new ApplicationPropertySaveProcess(m_mainWindow, m_clusterTbl, appConf);
		// This runs with a progress component that shows nothing, and done() is called directly
		// once execute returns.
		executer.execute(new DummyProgressComponent());
		executer.done();
	}
	
	public void saveFile() {
		JFileChooser fileChooser = new JFileChooser(getUserSaveDir());
		fileChooser.setDialogTitle("Export DomClust file");
		fileChooser.setFileFilter(FileFilterFactory.createDomClustFileFilter());
		int returnVal = fileChooser.showSaveDialog(m_mainWindow);
		if(returnVal != JFileChooser.APPROVE_OPTION)
			return;
		
		File selectedFile = fileChooser.getSelectedFile();
		// The overwrite check uses the path after the extension is applied, which is the same path
		// the save writes to.
		File domClustFile = new File(FileUtil.addExtension(selectedFile.getAbsolutePath(), ".dclst"));
		if(domClustFile.exists() && !MessageManager.showConfirmOverwriteMessage(m_mainWindow, domClustFile.getName()))
			return;

		// save current file to specified path.
		m_mainWindow.setCursor(m_waitCursor);
		try{
			DomClustSaveExecuter executer = new DomClustSaveExecuter(m_clusterTbl.getFilepath(), domClustFile.getAbsolutePath());
			executer.execute();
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
	
	/**
	 * The value is a signed number of unit steps. For example, -3 with a unit increment of 10
	 * moves the bar back by 30. Nothing happens while the bar is hidden.
	 */
	public void scrollCategoryMap(int value) {
		if(isCategoryScrollBarVisible()){
			setCategoryScrollBarValue(m_categoryScrollBar.getValue() + (value * m_categoryScrollBar.getUnitIncrement()));
		}
	}
	
	/**
	 * The elements must be GeneInfo objects. The organism code and locus tag come from the first
	 * element only, while the clusters come from all elements.
	 */
	public void updateSelectedClusterByLocusTag(Collection locusTags, boolean isAdd) {
		if(CollectionUtil.isNull(locusTags)){
			updateSelectedCluster(null, null, null, isAdd); // all selection to deselection.
		}
		else {
			Set viewClusterSet = new HashSet(m_clusterTbl.getViewClusterList(locusTags));
			GeneInfo geneInfo = (GeneInfo)locusTags.iterator().next();
			updateSelectedCluster((String)geneInfo.getInfo(GeneInfoTitle.TITLE_ORGANISM_CODE), geneInfo.getLocusTag(), viewClusterSet, isAdd);
		}
	}
	
	public void updateSelectedCluster(String organismCode, Collection viewClusterIdSet, boolean isAdd) {
		updateSelectedCluster(organismCode, null, viewClusterIdSet, isAdd);
	}
	
	/**
	 * When isAdd is set, the given clusters are flipped in the current selection; otherwise they
	 * replace it. The cursor and memory display are restored even if the update throws.
	 */
	public void updateSelectedCluster(String organismCode, String geneName, Collection viewClusterIdSet, boolean isAdd) {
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
			// With no selected clusters, both gene lists are cleared so they do not show genes
			// from an earlier selection.
			if(!CollectionUtil.isNull(clusterList))
				createGeneNameList(organismCode, geneName, new HashSet(clusterList), false);
			else {
				m_geneNameList.clearGeneNameList();	// clear gene names.
				m_geneInfoList.clearGeneInfoList();
			}
		}
		finally {
			m_mainWindow.setCursor(m_defaultCursor);
			updateMemory();
		}
	}
	
	/**
	 * The option is stored first so the renderer and both mode widgets read the new value. The
	 * main window is reset only when a table is loaded.
	 */
	public void changeAggregateMode(boolean isIntensive) {
		m_optionTbl.getOptionValues().setIntensive(isIntensive);
		m_clusterMap.changePPMRenderer();
		aggregateModeTool.changeMode();
		aggregateModeItem.changeMode();
		if(m_clusterTbl != null)
			resetMainWindow();
		updateMemory();
	}
	
	public void selectTaxonomyTreePathBoth(Collection organismCodes) {
		m_taxonomyTree.setSelectNode(organismCodes);
		m_taxonomyTreeEx.setSelectNode(organismCodes);
	}

	public void selectOrganismOnTaxonomyTreeBoth(Collection organismCodes) {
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
		updateForFilter(FilterFacade.getInstance().setFilterCondition(m_mainWindow, elementByValueMap, decision, filterName, objectId));
		// The control tree selection is updated only for decisions that are not exclusions.
		if(!TaxFilterCondition.isExclude(decision)){
			controlTree.updateSelection(decision, objectId);
		}
	}

	public void setAnyFilterCondition(Map elementByValueMap, String conditionName, double conditionValue, boolean rejectSmaller, boolean excludeExcludeObject) {
		updateForFilter(FilterFacade.getInstance().setAnyFilterCondition(elementByValueMap, conditionName, conditionValue, rejectSmaller, excludeExcludeObject));
		treeOptionPanel.showControlTree(); // bring controltree to top.
		modePanel.setFilterMode();
		// This decision is fixed, so the control tree check below always uses it with no object id
		// (-1).
		int decision = 2;
		if(!TaxFilterCondition.isExclude(decision)){
			controlTree.updateSelection(decision, -1L);
		}
	}
	
	/**
	 * This returns the result for the union of clusters from all the given categories. A cluster
	 * shared by several categories appears once, and the list follows set iteration order, not
	 * category order. Any exception returns null, so callers must handle null.
	 */
	public ClusterSetCondition setFuncCatFilterCondition(String filterName, List posFuncCatList) {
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
	
	/**
	 * The taxonomy and filter trees are refreshed even with no table loaded. Filtering the table
	 * and resetting the window happen only when one is loaded. Only SortException is caught here.
	 */
	public void updateForFilter(boolean needResetMainWindow) {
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
			String message = "Fail to update main frame by filter.";
			logger.warn(message, e);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}

	/**
	 * This needs a loaded table, because the filtered table is updated right after the threshold
	 * is set.
	 */
	public void setAnyThreshold(boolean isUp, boolean isLoose, double filterValue, List filterConditionList) {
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
		FilterThresholdDialog dialog  = new FilterThresholdDialog(m_mainWindow, this);
		dialog.setFilterConditionList(filterConditionList);
		dialog.setVisible(true);
		dialog.dispose();
	}
	
	public void showFilterConditionNameEditDialog(TaxFilterCondition filterCondition) {
		NameEditDialog editDialog = new NameEditDialog(m_mainWindow);
		editDialog.setEditName(filterCondition.getName());
		editDialog.setVisible(true);
		// A new name is applied only when the dialog is confirmed. The refresh passes false, so
		// the trees update without resetting the main window.
		if(!editDialog.isCanceled()){
			filterCondition.setName(editDialog.getEditName());
			updateForFilter(false);
		}
		editDialog.dispose();
	}

	/**
	 * Browser launch failures are caught as both Exception and Error, and the user sees the
	 * exception's own message.
	 */
	public void viewUrl(String url) {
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
}
