package cgdp.recog.bean;
import cgdp.recog.coregenome.CoreGenomeAnalysis;
import cgdp.recog.coregenome.CoreGenomeFacade;
import cgdp.recog.coregenome.CoreGenomeFrame;
import cgdp.recog.coregenome.CoreGenomeUploadExecuter;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustUploadExecuter;
import cgdp.recog.hcluster.MergeAllExecuteDialog;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ServerClusterListDialog;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.ServerGeneListDialog;
import cgdp.recog.organism.ModifiedOrganismManager;
import cgdp.recog.organism.OrganismMergeExecuter;
import cgdp.recog.organism.OrganismSplitCondition;
import cgdp.recog.organism.OrganismSplitDialog2;
import cgdp.recog.organism.OrganismSplitExecuter;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.AnalysisUploadDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.project.ServerProjectListDialog;
import cgdp.recog.ptree.bean.interfaces.RecogQueryImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetUploadExecuter;
import cgdp.recog.set.cluster.ClusterSetFacade;
import cgdp.recog.set.cluster.ServerClusterSetDialog;
import cgdp.recog.set.gene.GeneSetFacade;
import cgdp.recog.set.gene.ServerGeneSetListDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 他モジュールに依存性が強い処理の集約
 */
public class Mediator implements MediatorImpl, RecogQueryImpl {
	private static final ApplicationLogger logger = new ApplicationLogger(Mediator.class);
	
	/**
	 * Used as the parent of dialogs and messages, and as the target of the wait and default
	 * cursors.
	 */
	MainWindow m_mainWindow;
	
	ClusterTbl m_clusterTbl;
	
	Cursor m_defaultCursor;
	Cursor m_waitCursor;
	
	/**
	 * Null when no core genome frame is open. isOpenedDomClust checks it before use.
	 */
	private CoreGenomeFrame coreGenomeFrame;
	/**
	 * クラスタの結合解除
	 */
	public void releaseMergeCluster(Collection mergeClusterList) {
		try {
			// Cluster sets holding these clusters are removed before the merge is released. If the
			// user declines that removal, the merge stays as it is.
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
		
		// The threshold range offered runs from 0.0 up to the largest PhyloPatClust distance.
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
			// The wait cursor is restored in finally, so a failed merge still resets it.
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
			
			// Releases the merges across all clusters. Unlike releaseAllMergeCluster, it neither
			// checks cluster sets nor updates the selection.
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
			// The cluster sets checked are those containing any merged cluster. Declining their
			// removal keeps every merge.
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
		// Looks up every cluster set that contains any of the given clusters. If there are none,
		// the method returns true without asking. Otherwise the user must confirm before those
		// sets are deleted and the set tree is refreshed. Declining returns false and changes
		// nothing.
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
			// Splitting does not go through the cluster set check. Only the release of a split
			// does.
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
			// The cluster sets checked are those containing any split cluster. Declining their
			// removal keeps every split.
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
			m_clusterTbl.releaseMergeOrganism(releaseOrganismList);
			
			resetMainWindowNotClearView();
			
			// The taxonomy, organism column, pattern and organism set trees are all refreshed
			// after the table changes, because releasing changes the organism list.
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
			Collection releaseOrganismList = modifiedOrganismManager.getMergeOrganismList();
			
			// releaseMergeOrganism catches and reports its own errors. The catch here only sees
			// failures from the manager lookup and the refresh that follows.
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
		dialog.updateValue(m_clusterTbl.getOrganism(originalOrganismCode)
				, m_clusterTbl.getViewOrganismList(), m_clusterTbl.getClusterList());
		dialog.setVisible(true);
		if (dialog.isCanceled()) {
			return;
		}
		
		List searchConditionList = dialog.getSearchConditionList();
		
		OrganismSplitCondition condition = new OrganismSplitCondition();
		// The split condition holds the organism as it is in the table after the dialog closes,
		// together with the search conditions chosen in the dialog.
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
			Collection releaseOrganismList = modifiedOrganismManager.getSplitOrganismList();
			
			// Errors during the release are reported inside releaseSplitOrganism, not by this
			// catch.
			releaseSplitOrganism(releaseOrganismList);
		} catch (Exception e) {
			String errorMsg = "Fail to relase split organisms.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(m_mainWindow, errorMsg);
		}
	}

	
	public void showServerGeneInfoListDialog(Component parent) {
		try {
			// This stays empty when no cluster table is loaded, so the query is then made with no
			// organism codes.
			Set organismCodeList = new HashSet();
			if (m_clusterTbl != null) {
				ModifiedOrganismManager modifiedOrganismManager = ModifiedOrganismManager.getInstance();
				Collection tmpOrganismCodeList 
				= modifiedOrganismManager.convertSystemOrganismCodeList(m_clusterTbl.getOrganismCodeList());
				organismCodeList.addAll(tmpOrganismCodeList);
			}
			Project project = ProjectAccesser.getSelectedProject();
			List geneInfoTitleList = GeneInfoFacade.downloadGeneInfoTitleList(organismCodeList, project);
			// An empty or null title list shows a message instead of the dialog.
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
			// Without a loaded cluster table the method returns with no message.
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
		// An empty or null set list returns before any dialog is shown.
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

		// A ProgressDialog is created only for a Dialog or Frame parent. Any other component type
		// leaves the executer unused.
		if (component instanceof Dialog) {
			new ProgressDialog((Dialog)component, this, 1, "Upload gene set...", false, executer);
		} else if (component instanceof Frame) {
			new ProgressDialog((Frame)component, this, 1, "Upload gene set...", false, executer);
		}
	}
	
	public void uploadClusterSet(Component component, Collection allClusterSetList, Runnable afterRunnable) {
		List uploadClusterSetList = new ArrayList();
		try {
			// Only cluster sets that pass filterClusterSetListByServer are offered for upload. A
			// read failure aborts before any dialog is shown.
			uploadClusterSetList = ClusterSetFacade.filterClusterSetListByServer(allClusterSetList);
		} catch (Exception e) {
			String errorMsg = "Fail to read cluster set information.";
			logger.warn(errorMsg, e);
			MessageManager.showErrorMessage(component, errorMsg);
			return;
		}
		
		// When nothing is left to upload, the method returns silently with no message.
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
			List projectList = ProjectAccesser.downloadProjectList();
			if (CollectionUtil.isNull(projectList)) {
				// The message includes the server URL so the user can see which server was
				// queried.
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
			
			// A local project with the same id only counts as a match when it came from the
			// current server. A local project whose server URL is null keeps the id match.
			Project serverIdProject = ProjectAccesser.getProjectById(serverProject.getProjectId());
			if (serverIdProject != null && serverIdProject.getServerUrl() != null) {
				if (!serverIdProject.getServerUrl().equals(serverUrl)) {
					serverIdProject = null;
				}
			}
			// Also looks for a local project with the same name, which is used only when there is
			// no id match.
			Project serverPathProject = ProjectAccesser.getProject(serverProject.getProjectName());
			
			// This stays null when no local project matches by id or by name. In that case
			// updateProjectInfo runs without an overwrite prompt.
			Project writeProject = null;
			// An id match under a different name means the project was renamed on the server. The
			// user confirms, and the id-matched local project is overwritten, not the one found by
			// name.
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
			ProjectAccesser.updateProjectInfo(writeProject, serverProject);
			
			// The server project becomes the selected one only after the local project info has
			// been written.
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
			// The dialog starts with the table's domclust name and an empty description.
			dialog.updateValue(m_clusterTbl.getDomClustName(), "", title);
			
			dialog.setVisible(true);
			
			if (dialog.isCanceled()) {
				return;
			}
			
			boolean isOverwrite = dialog.isOverwrite();
			boolean isUploadAnalysisParam = dialog.isViewParameters();
			String analysisName = dialog.getAnalysisName();
			String analysisDesc = dialog.getDescription();
			
			// The name and description typed in the dialog replace those of the analysis built
			// from the table.
			DomClustAnalysis analysis = m_clusterTbl.createDomClustProperty();
			analysis.setName(analysisName);
			analysis.setDescription(analysisDesc);
			
			DomClustUploadExecuter executer 
				= new DomClustUploadExecuter(m_mainWindow, m_clusterTbl, analysis, isOverwrite, isUploadAnalysisParam);
			String dialogTitle = "Upload domclust on server...";
			new ProgressDialog(m_mainWindow, this, 1, dialogTitle, false, executer);
		} catch (Exception e) {
			// Failures here are only logged. No message is shown to the user.
			logger.warn("Fail to register the domclust file on this project.", e);
		}
	}
	
	public void uploadCoreGenome(Component parent, GenomeAlign genomeAlign) {
		try {
			// Captured before the dialog so the after-upload step can still refer to the old name
			// and record.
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
			// Runs after the upload. It saves the new analysis, then renames the local file from
			// the old analysis name to the new one. genomeAlign is updated only if both steps
			// succeed. An IOException leaves it pointing to the old analysis and file.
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
			// The parent is cast to Frame. Any other component type throws ClassCastException
			// here, which the catch below reports.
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
		// A different selected project name means the file cannot be open. The comparison is
		// case-sensitive.
		if (serverProject.getProjectName().compareTo(selectedProjectName) != 0) {
			return false;
		}
		
		if (m_clusterTbl != null) {
			String domClustFilepath = m_clusterTbl.getFilepath();
			// The domclust path is compared to the file's canonical path, ignoring case.
			if (domClustFilepath != null && file.getCanonicalPath().compareToIgnoreCase(domClustFilepath) == 0) {
				return true;
			}
			String displayDomClustName = m_clusterTbl.getDisplayDomClustName();
			// Falls back to matching the file name, minus its extension, against the displayed
			// domclust name.
			if (FileUtil.removeExtension(file.getName()).compareTo(displayDomClustName) == 0) {
				return true;
			}
		}
		
		if (coreGenomeFrame != null) {
			String filepath = coreGenomeFrame.getCoreGenomeViewModel().getGenomeAlign().getFilepath();
			// A core genome alignment with no file path never matches.
			if (filepath == null) {
				return false;
			}
			// The core genome path is compared to the absolute path, not the canonical one, and
			// case matters.
			if (file.getAbsolutePath().compareTo(filepath) == 0) {
				return true;
			}
		}
		
		return false;
	}
}
