package cgdp.recog.bean;
import cgdp.recog.align.CoreGenePropertyCreater;
import cgdp.recog.align.CoreGenePropertyDialog;
import cgdp.recog.align.CoreGeneSetAddDialog;
import cgdp.recog.align.CoreGeneSetCreater;
import cgdp.recog.align.CoreGeneTargetCondition;
import cgdp.recog.calc.CoefCondition;
import cgdp.recog.controltree.SetTree;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.DataClearExecuter;
import cgdp.recog.filter.FilterFacade;
import cgdp.recog.hcluster.HClustUtil;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoConvertCondition;
import cgdp.recog.info.cluster.ClusterInfoConvertDialog;
import cgdp.recog.info.cluster.ClusterInfoConverter;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.mapping.MapCondition;
import cgdp.recog.mapping.MapConf;
import cgdp.recog.mapping.MapEditDialog;
import cgdp.recog.mapping.MapExecuter;
import cgdp.recog.mapping.MapFacade;
import cgdp.recog.organism.OrganismSet;
import cgdp.recog.organism.OrganismSetDialog;
import cgdp.recog.organism.OrganismSetGroup;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternFactory;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.cluster.ClusterSetCondition;
import cgdp.recog.set.cluster.ClusterSetConverter;
import cgdp.recog.set.cluster.ClusterSetImportDialog;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetCondition;
import cgdp.recog.sort.BasicSortCondition;
import cgdp.recog.sort.PatternCoefClusteringExecuter;
import cgdp.recog.sort.PatternCoefDialog;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.taxonomy.TaxSearchCondition;
import cgdp.recog.taxonomy.TaxTreeSearchExecuter;
import cgdp.recog.taxonomy.TaxonomyTree;
import cgdp.recog.taxonomy.TaxonomyTreeNode;
import cgdp.recog.taxonomy.map.TaxMapExecuteDialog;
import cgdp.recog.taxonomy.map.TaxMapExecuter;
import cgdp.recog.taxonomy.map.TaxMapFrame;
import cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater;
import cgdp.recog.taxonomy.map.TaxMapGenePropertyCreater2;
import cgdp.recog.taxonomy.map.TaxMapGenomeScoreCalculater;
import cgdp.recog.taxonomy.map.TaxMapModel;
import cgdp.recog.taxonomy.map.TaxMapPropertyCondition;
import cgdp.recog.taxonomy.map.TaxMapPropertyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class routes user actions to dialogs, facades and executers run under ProgressDialog. After
 * every organism set change it saves the set group under the current cluster id and refreshes the
 * set tree.
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {

	//***************************************
	// class fields
	//***************************************
	// application
	private static final ApplicationLogger logger = new ApplicationLogger(
			Mediator.class);

	//***************************************
	// instance fields
	//***************************************
	// Cluster Table
	ClusterTbl m_clusterTbl;
	// Main Window
	MainWindow m_mainWindow;
	//taxnomia tree
	TaxonomyTree m_taxonomyTree;
	//control tree view
	private SetTree setTree;

	// Set of TaxMapFrame
	private Set taxMapFrameSet = new HashSet(); 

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
		// Unlike createOrganismSet, a confirmed dialog with none of new, overwrite or add set
		// still saves and refreshes the tree.
		if (!dialog.isCanceled()) {
			// create new organism List
			List organismList = m_clusterTbl
					.getOrganismList(selectedOrganismCodeSet);
			String organismSetName = dialog.getOrganismSetName();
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
			// The whole group is persisted under the current cluster id after the change. The tree
			// is refreshed only after the save.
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
			// The passed set is renamed and its list replaced in place, so every holder of this
			// instance sees the edit.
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

        // Only 1 (new), 2 (overwrite) and 3 (add) change anything. Any other value returns at
        // once, with no save and no tree refresh.
        switch (actionType)
        {
            case 1:
                OrganismSet organismSet = OrganismSetGroup.createOrgansmSet(name, organismList);
                OrganismSetGroup.getInstance().addOrganismSet(organismSet);
                break;

            case 2:
                // Overwrite and add expect a set named name to exist already; the result of
                // getOrganismSet is dereferenced directly.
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

        // Declining the confirmation leaves the group and its saved file untouched.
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
		// The organisms are appended to the passed set directly rather than through the group. The
		// save below then persists the group.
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
		// setTree must be non-null here; every organism set change ends by calling this method.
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
		// The data directory is created before the dialog is shown, so the executer has somewhere
		// to write. This method differs from editMappingEditDialog only in the false passed to
		// updateValue.
		MapFacade.createDataDirectory();

		MapEditDialog mapEditDialog = MapEditDialog.getInstance();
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
		// Same flow as showMappingEditDialog, except that true is passed to updateValue.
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
		// A failure is shown to the user and logged but not rethrown, so callers continue as if
		// the selection had been saved.
		try {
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
		// taxMapFrameSet is a HashSet, so registering the same frame twice keeps one entry.
		taxMapFrameSet.add(taxMapFrame);
	}

	/**
	 * remove TaxMapFrame to close
	 */
	@Override
	public void removeTaxMapFrame(TaxMapFrame taxMapFrame) {
		// Removing a frame that was never registered leaves the set unchanged.
		taxMapFrameSet.remove(taxMapFrame);
	}

	/**
	 * close TaxMapFrame
	 */
	private void closeTaxMapFrame() {
		// Exiting frames from a copy keeps the loop valid if exit() calls removeTaxMapFrame and
		// shrinks taxMapFrameSet; iterating the live HashSet would then throw
		// ConcurrentModificationException.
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
			// The frame is registered before updateValue, so it stays tracked for closeTaxMapFrame
			// even if updateValue or setVisible throws into the catch below.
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
		// The list size is passed to the constructor, so a null list fails here with
		// NullPointerException before any filter is set.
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
		// The filter condition is applied first and the filter tree redrawn second, so the tree
		// shows the new condition.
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
		// The set is copied to a list before lookup. The order follows the set's iteration order,
		// which for a HashSet is unspecified.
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
		// A default node name is used only when exactly one entry is given. A null, empty or
		// multi-entry list leaves it as "".
		if (!CollectionUtil.isNull(filterGeneList) && filterGeneList.size() == 1) {
			// Entries in filterGeneList are cast to TaxonomyTreeNode, so any other element type
			// throws ClassCastException.
			defaultSelectedNodeName = ((TaxonomyTreeNode)filterGeneList.get(0)).getName();
		}
		GeneInfoTitle title = TaxMapGenePropertyCreater2.createTaxMapGeneInfoTitle(defaultSelectedNodeName);
		propertyDialog.updateValue(title,
								   selectedProject.getProjectName(),
								   taxMapModel.isLower());
		propertyDialog.setVisible(true);

		// Cancelling returns before any condition is built or any property is registered.
		if (propertyDialog.isCanceled()) {
			return;
		}

		TaxMapPropertyCondition condition = propertyDialog.createCondition();
		TaxMapGenePropertyCreater taxMapGenePropertyCreater = new TaxMapGenePropertyCreater(m_mainWindow, condition, taxMapModel);
		String strArray[] = {"Register gene property..."};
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
		// The returned condition is the one installed in FilterFacade, so the caller can pass it
		// back to removeFuncCatFilter.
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
		// The prompt names the current server so the user can see whose cached data will be
		// cleared.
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

		// The count is shown as is. Example: nothing deleted gives "0 file(s) was deleted."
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

		// With no cluster table loaded, nothing is updated and infoTitleColl is never read.
		if (m_clusterTbl == null) return;

		for (Iterator itr = infoTitleColl.iterator(); itr.hasNext(); ) {
			AbstractInfoTitle infoTitle = (AbstractInfoTitle) itr.next();

            // The non-short-circuit |= calls updateInfoTitle for every title even after one
            // returns true; rewriting it as isUpdate = isUpdate || ... would skip every title
            // after the first change.
            isUpdate |= m_clusterTbl.updateInfoTitle(infoTitle);  // Information addition
		}

		// The window is rebuilt only when at least one title actually changed. Dialogs are closed
		// before resetMainWindow, and the filter and color trees are refreshed after it so they
		// match the new columns.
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
		// The dialog receives the view organisms as a set, so duplicate codes collapse.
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
		Project selectedProject = ProjectAccesser.getSelectedProject();

		CoreGenePropertyDialog propertyDialog = CoreGenePropertyDialog.getInstance(targetComponent);

		// Core gene information text
		GeneInfoTitle geneInfoTitle = CoreGenePropertyCreater.createCoreGeneGeneInfoTitle("");
		propertyDialog.updateValue(geneInfoTitle, selectedProject.getProjectName());
		propertyDialog.setVisible(true);

		if (propertyDialog.isCanceled()) {
			return;
		}

		// The title built with an empty name only seeds the dialog. The one returned after
		// confirmation is what the creater uses.
		geneInfoTitle = propertyDialog.getGeneInfoTitle();
		CoreGeneTargetCondition condition = propertyDialog.createCondition();

        // Create a core gene property
		CoreGenePropertyCreater coreGenePropertyCreater = new CoreGenePropertyCreater(m_mainWindow, this, m_clusterTbl, geneInfoTitle, condition, alignClusterList, genomeAlign);
		String strArray[] = {"Prepare...", "Create gene property...", "Save..."};
		ProgressDialog.executeProgress(targetComponent, this, 1, strArray, true, coreGenePropertyCreater);
	}

	/**
	 * Same flow as the GenomeAlign overload, but the creater receives the full alignment cluster
	 * list instead.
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
		Project selectedProject = ProjectAccesser.getSelectedProject();

		// The gene set and the condition are both taken from the dialog only after it was
		// confirmed.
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
	 * Same flow as the GenomeAlign overload, with the full alignment list passed to the creater.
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
		// The tree model root must be a TaxonomyTreeNode, or the cast throws.
		TaxonomyTreeNode rootNode = (TaxonomyTreeNode) m_taxonomyTree.getModel().getRoot();
		TaxTreeSearchExecuter executer = new TaxTreeSearchExecuter(this, m_mainWindow, condition, rootNode);

		// The search runs synchronously on the calling thread with a dummy progress component.
		// done() is called explicitly once execute returns.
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

			// The main window is reset without clearing the view, and the merged cluster is then
			// selected for the currently selected organism.
			resetMainWindowNotClearView();
			selectClusterOnPPM(m_clusterTbl.getSelectedOrganismCode(), null, mergeCluster);

		} catch (Exception ex) {
			// Any failure during merge or redraw is logged and reported; it is not rethrown to the
			// caller.
			String message = "Fail to merge cluster.";
			logger.warn(message, ex);
			MessageManager.showErrorMessage(m_mainWindow, message);
		}
	}
}
