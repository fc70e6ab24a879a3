/*
 * Downloads cluster properties for one domClustId, one title at a time on a worker thread, and
 * saves them when the process finishes. execute runs each title through a ClusterInfoDownloader
 * and merges the rows by ID into either the cluster map or the subcluster map, chosen by the
 * downloaded info type. It also records the title in the matching list, and titles that throw go
 * into a failure set instead. done runs after execute: it reports problems, merges each non-empty
 * map with the local file and exports it, then runs the after-runnable. The maps, title lists and
 * failure set carry the state between these two phases.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * runnableを追加しても良い。
 */
public class ClusterInfoDownloadExecuter
		extends
			AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterInfoDownloadExecuter.class);

	private Component parent;

	/**
	 * Titles to download; each element is cast to ClusterInfoTitle, and the collection's size sets
	 * the progress total.
	 */
	private Collection clusterInfoTitleC;

	private String domClustId;

	private Project project;

	// クラスタ情報
	private Map clusterInfoMap = new HashMap();

	/**
	 * Titles whose download gave cluster-type rows; the ID title is added at the front of this
	 * list just before writing.
	 */
	private List registeredClusterInfoTitleList = new ArrayList();

	// サブクラスタ情報
	private Map subClusterInfoMap = new HashMap();

	private List registeredSubclusterInfoTitleList = new ArrayList();

	/**
	 * Titles whose download threw; done reports them, and they are removed from both registered
	 * lists before export.
	 */
	private Set unableDownloadInfoTitleSet = new HashSet();

	// falseの場合、エラーや取得失敗のメッセージを表示しない。
	private boolean errorHandling = true;

	/**
	 * When true, done calls ClusterInfoFacade.validateInfoTitle before each export and skips that
	 * export if the call returns false.
	 */
	private boolean overwriteCheck = false;

	public ClusterInfoDownloadExecuter(Component parent,
			Collection clusterInfoTitleC, String domClustId, Project project) {
		this.parent = parent;
		this.clusterInfoTitleC = clusterInfoTitleC;
		this.domClustId = domClustId;
		this.project = project;
	}

	public void setErrorHandling(boolean errorHandling){
		this.errorHandling = errorHandling;
	}

	public void setOverwriteCheck(boolean overwriteCheck){
		this.overwriteCheck = overwriteCheck;
	}

	@Override
	public void execute(ProgressImpl impl) {
		impl.setTotal(clusterInfoTitleC.size());
		try {
			Iterator ite = clusterInfoTitleC.iterator();
			while (ite.hasNext()) {
				// Cancellation is checked before each title, so rows already merged stay in the
				// maps, but done returns without saving them.
				if (impl.isCanceled()) {
					this.setCancel(true);
					return;
				}
				impl.increment();
				ClusterInfoTitle title = (ClusterInfoTitle) ite.next();
				// A failure is confined to one title: it is logged and remembered, and the loop
				// moves on to the next title.
				try {
					ClusterInfoDownloader downloader = new ClusterInfoDownloader(
							title, domClustId, project);

					downloader.execute();
					List clusterInfoLists = downloader.getClusterInfoList();
					if(ClusterInfoType.isCluster(downloader.getClusteInfoType())){
						updateClusterInfoMap(clusterInfoLists, clusterInfoMap);
						registeredClusterInfoTitleList.add(title);
					}else{
						updateClusterInfoMap(clusterInfoLists, subClusterInfoMap);
						registeredSubclusterInfoTitleList.add(title);
					}
				} catch (Exception e) {
					// 取得できなかったタイトルは記録して次へ進む。
					String message = "Fail to load cluster property. " + title.getName();
					logger.warn(message, e);
					unableDownloadInfoTitleSet.add(title);
				}
			}
		} catch (Exception e) {
			String message = "Fail to save cluster properies.";
			logger.warn(message, e);
			setError(true);
			setErrorMessage(message);
		}
	}

	// ID毎にインフォをまとめる。既にあれば属性を追加する。
	private void updateClusterInfoMap(List infoList, Map targetMap) {
		// Example: title A yields a row with ID 7, and title B later yields another row with ID 7.
		// The first object is kept and B's attributes are put into it, so only one row per ID
		// reaches the export.
		Iterator ite = infoList.iterator();
		while (ite.hasNext()) {
			ClusterInfo info = (ClusterInfo) ite.next();
			String id = (String) info.getInfo(ClusterInfoTitle.TITLE_ID);
			ClusterInfo targetInfo = (ClusterInfo) targetMap.get(id);
			if (targetInfo == null) {
				targetMap.put(id, info);
			} else {
				targetInfo.putAllInfo(info);
			}
		}
	}

	public Set getUnableDownloadInfoTitleSet(){
		return this.unableDownloadInfoTitleSet;
	}

	@Override
	public void done() {
		if (isCancel()) {
			return;
		}

		// With errorHandling off, no message is shown, and the registration below still runs even
		// when the error flag is set.
		if(errorHandling){
			if (isError()) {
				MessageManager.showErrorMessage(parent, getErrorMessages());
				return;
			}

			if (!CollectionUtil.isNull(unableDownloadInfoTitleSet)) {
				String[] messages = {
						"The following cluster property was not able to be downloaded.",
						InfoUtil
								.createInfoTitleNameString(unableDownloadInfoTitleSet) };
				MessageManager.showWarningMessage(parent, messages);
			}
		}

		try {
			// 上書きチェック
			if (!CollectionUtil.isNull(registeredClusterInfoTitleList)) {
				// Short-circuit: with overwriteCheck off, the validation dialog is never shown.
				if(!overwriteCheck || ClusterInfoFacade.validateInfoTitle(parent, registeredClusterInfoTitleList)){
					registerClusterInfo();
				}
			}
			if (!CollectionUtil
					.isNull(registeredSubclusterInfoTitleList)) {
				if(!overwriteCheck || ClusterInfoFacade.validateInfoTitle(parent,
						registeredSubclusterInfoTitleList)){
					registerSubClusterInfo();
				}
			}
		} catch (Exception e) {
			String message = "Fail to save cluster properties.";
			logger.warn(message, e);
			MessageManager.showWarningMessage(parent, message);
		}

		// The after-runnable runs on every path except cancel and the error return above,
		// including when saving threw.
		Runnable runnable = this.getAfterRunnable();
		if(runnable != null){
			runnable.run();
		}
	}

	private void registerClusterInfo() throws Exception {
		List infoList = new ArrayList(clusterInfoMap.values());
		if (!CollectionUtil.isNull(infoList)
				&& !CollectionUtil.isNull(registeredClusterInfoTitleList)) {
			// IDを必ず入れて取り込む。
			registeredClusterInfoTitleList.add(0, ClusterInfoTitle.TITLE_ID);
			// 取得不可タイトルリストを省いてやる必要がある。
			registeredClusterInfoTitleList
					.removeAll(unableDownloadInfoTitleSet);
			// Titles in the stored file that were not downloaded are first copied into the map, so
			// rewriting the file under the same type keeps them; the cluster map uses type 3 and
			// the subcluster map type 4.
			ClusterInfoRegister.margeLocalClusterInfo(domClustId,
					3,
					registeredClusterInfoTitleList, clusterInfoMap);
			ClusterInfoRegister.exportClusterInfo(domClustId,
					3, new ArrayList(clusterInfoMap.values()),
					registeredClusterInfoTitleList);
		}
	}

	private void registerSubClusterInfo() throws Exception {
		List infoList = new ArrayList(subClusterInfoMap.values());
		if (!CollectionUtil.isNull(infoList)
				&& !CollectionUtil
						.isNull(registeredSubclusterInfoTitleList)) {
			// IDを必ず入れて取り込む。
			registeredSubclusterInfoTitleList.add(0, ClusterInfoTitle.TITLE_ID);
			// 取得不可タイトルリストを省いてやる必要がある。
			registeredSubclusterInfoTitleList.removeAll(unableDownloadInfoTitleSet);
			ClusterInfoRegister.margeLocalClusterInfo(domClustId,
					4,
					registeredSubclusterInfoTitleList, subClusterInfoMap);
			ClusterInfoRegister.exportClusterInfo(domClustId,
					4, new ArrayList(subClusterInfoMap.values()),
					registeredSubclusterInfoTitleList);
		}
	}

}
