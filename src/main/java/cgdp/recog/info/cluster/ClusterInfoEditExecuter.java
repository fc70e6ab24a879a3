/*
 * Applies a user's deletions and header edits of cluster property titles to the per-project
 * cluster info files, then saves the full title list. execute runs three stages in order. First,
 * deleted titles are dropped from the cache and stripped from each file. Next, edited titles are
 * dropped from the cache and their file headers are rewritten. Last, the modified title list is
 * sorted and exported. Both file stages group titles by location (leaving out the system
 * location), then by domClustId, then by info type, so each file is handled once per stage.
 * Failures are gathered as text in errorList, which done shows after telling the mediator which
 * titles changed.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoTitleKeyComparator;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterInfoEditExecuter
		extends
			AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterInfoEditExecuter.class);

	private Component parent;

	private MediatorImpl mediator;

	// システム情報も含むということ。
	private List modifiedClusterInfoTitleList;

	/**
	 * Holds one entry per failed file or failed title-list save; execute fills it and done reads
	 * it, so they must run in that order.
	 */
	private List errorList = new ArrayList();

	private Set newInfoTitleSet = new HashSet();

	private Set editInfoTitleSet = new HashSet();

	private Set deleteInfoTitleSet = new HashSet();

	ClusterInfoEditExecuter(Component parent, MediatorImpl mediator,
			List modifiedClusterInfoTitleList, Set newInfoTitleSet,
			Set editInfoTitleSet, Set deleteInfoTitleSet) {
		this.parent = parent;
		this.mediator = mediator;
		this.modifiedClusterInfoTitleList = modifiedClusterInfoTitleList;
		this.deleteInfoTitleSet = deleteInfoTitleSet;
		this.editInfoTitleSet = editInfoTitleSet;
		this.newInfoTitleSet = newInfoTitleSet;
	}

	@Override
	public void execute(ProgressImpl impl) {
		// The counts 29, 49, 89 and 99, each followed by increment, place progress at the stage
		// boundaries. Deletion runs before editing, so a title in both sets is removed from the
		// files before any header rewrite.
		impl.setCount(29);
		// 削除
		impl.increment();
		ClusterInfoFacade.removeCachedInfo(deleteInfoTitleSet);
		Map locationCluterInfoTitleMap = createLocationClusterInfoSetMap(deleteInfoTitleSet);
		errorList.addAll(removeCellInfo(locationCluterInfoTitleMap));
		// 編集
		impl.setCount(49);
		impl.increment();
		ClusterInfoFacade.removeCachedInfo(editInfoTitleSet);
		locationCluterInfoTitleMap = createLocationClusterInfoSetMap(editInfoTitleSet);
		errorList.addAll(editClusterInfo(locationCluterInfoTitleMap));

		impl.setCount(89);
		impl.increment();
		// A failure here is logged and added to errorList.
		try {
			// The caller's list is sorted in place by the system title key order and then exported
			// as the complete title list.
			Collections.sort(modifiedClusterInfoTitleList,
					new InfoTitleKeyComparator(ClusterInfoTitle
							.getSystemClusterInfoTitleKeyList()));
			ClusterInfoFacade.exportTitleList(modifiedClusterInfoTitleList);
		} catch (IOException e) {
			logger.warn("Fail to save gene_info file.", e);
			errorList.add("cluster_info file");
		}
		impl.setCount(99);
		impl.increment();
	}

	// Global, Project(sessionName or project)
	private Map createLocationClusterInfoSetMap(Set infoTitleSet) {
		// The result maps a location name to the set of titles stored there; titles of the system
		// location are left out, so the file stages never touch them.
		Map map = new HashMap();
		Iterator ite = infoTitleSet.iterator();
		while (ite.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) ite.next();
			String locationName = title.getLocationName();
			if (LocationType.isNameSystem(locationName)) {
				continue;
			}
			Set infoTitles = (Set) map.get(locationName);
			if (infoTitles == null) {
				infoTitles = new HashSet();
				map.put(locationName, infoTitles);
			}
			infoTitles.add(title);

		}
		return map;
	}

	private List removeCellInfo(Map locationCluterInfoTitleMap) {
		List errorList = new ArrayList();
		Iterator ite = locationCluterInfoTitleMap.keySet().iterator();
		while (ite.hasNext()) {
			String location = (String) ite.next();
			Set infoTitleSet = (Set) locationCluterInfoTitleMap.get(location);
			// An empty set for a location is skipped without opening any file.
			if (CollectionUtil.isNull(infoTitleSet)) {
				continue;
			}
			List result = removeClusterInfo(location, infoTitleSet);
			errorList.addAll(result);
		}
		return errorList;
	}

	// Global以外はハンドルするようになっている。
	private List removeClusterInfo(String location, Set infoTitleSet) {
		List errorList = new ArrayList();

		// domClustId -> Set<ClusterInfoTitle> -> infoType
		Map domClustIdTitleMap = createDomClustIdCluterInfoTitleMap(infoTitleSet);

		// Built once per location and reused to turn a project location name into its Project for
		// every file path.
		Map nameProjectMap = ProjectAccesser.createNameProjectMap();

		Iterator domClustIds = domClustIdTitleMap.keySet().iterator();
		while (domClustIds.hasNext()) {
			String domClustId = (String) domClustIds.next();

			Set domClustIdTitleSet = (Set) domClustIdTitleMap
					.get(domClustId);
			Map infoTypeTitleMap = ClusterInfoUtil
					.createInfoTypeCluterInfoTitleMap(domClustIdTitleSet);
			// A domClustId's titles are split by info type, because each type is a separate file.
			if (MapUtil.isNull(infoTypeTitleMap)) {
				continue;
			}

			Iterator infoTypes = infoTypeTitleMap.keySet().iterator();
			while (infoTypes.hasNext()) {
				int infoType = ((Integer) infoTypes.next()).intValue();
				Set infoTitles = (Set) infoTypeTitleMap
						.get(new Integer(infoType));
				String filepath = getClusterInfoFilepath(domClustId, location,
						infoType, nameProjectMap);
				try {
					ClusterInfoListImporter importer = new ClusterInfoListImporter(
							filepath, infoType, domClustId);
					importer.execute();
					// A read failure becomes an exception, so it lands in the catch and is
					// reported instead of the file being rewritten from partial data.
					if (importer.isError()) {
						throw new IOException("Fail to read cluster info file: " + filepath);
					}
					List registeredInfoTitleList = importer
							.getInfoTitleList();
					// Header titles of this file minus the deleted ones; the size test below
					// counts on the ID title staying in the header.
					registeredInfoTitleList.removeAll(infoTitles);
					if (registeredInfoTitleList.size() == 1) {
						// infoTitleを除いたら、ClusterUidしか残らない状態。
						// 完全にファイルを削除。
						FileUtil.delete(filepath);
					} else {
						// 再びファイル出力。
						List infoList = new ArrayList();
						Map infoMap = importer.getClusterInfoMap();
						Iterator infos = infoMap.keySet().iterator();
						while (infos.hasNext()) {
							String key = (String) infos.next();
							ClusterInfo info = (ClusterInfo) infoMap
									.get(key);
							// Example: a row with ID 5 holds titles A and B, and A is deleted. The
							// row keeps only B, its ID is put back from the map key, and then the
							// rows are sorted by key for this info type and written out.
							info.removeAllInfo(infoTitles);
							// 属性がデータ行によってまちまちの場合、属性の取得状況が変わってくるので気を使う。
							info.putInfo(ClusterInfoTitle.TITLE_ID, key);
							infoList.add(info);
						}
						Collections.sort(infoList,
								new ClusterInfoKeyComparator(infoType));
						ClusterInfoListExporter exporter = new ClusterInfoListExporter(
								filepath, registeredInfoTitleList, infoList);
						exporter.execute();
					}
				} catch (Exception e) {
					logger.warn("Fail to delete cluster property. "
							+ domClustId + " " + infoType, e);
					// The message names the domClustId with every title in this location's set.
					errorList.add(getErrorMessage(domClustId, infoTitleSet));
				}
			}
		}
		return errorList;
	}

	private List editClusterInfo(Map locationCluterInfoTitleMap) {
		List errorList = new ArrayList();

		Iterator ite = locationCluterInfoTitleMap.keySet().iterator();
		while (ite.hasNext()) {
			String location = (String) ite.next();
			Set infoTitleSet = (Set) locationCluterInfoTitleMap.get(location);
			// Unlike removal, an empty set is not skipped here; it yields an empty domClustId map
			// and does no work.
			List result = editClusterInfo(location, infoTitleSet);
			errorList.addAll(result);
		}
		return errorList;
	}

	// 削除後、編集のように１つの場所のClusterInfoTitleのセットをまとめて入れる。
	private List editClusterInfo(String location, Set infoTitleSet) {
		List errorList = new ArrayList();

		// domClustId -> Set<ClusterInfoTitle> -> infoType
		Map domClustIdTitleMap = createDomClustIdCluterInfoTitleMap(infoTitleSet);

		Map nameProjectMap = ProjectAccesser.createNameProjectMap();

		Iterator domClustIds = domClustIdTitleMap.keySet().iterator();
		while (domClustIds.hasNext()) {
			String domClustId = (String) domClustIds.next();

			Set domClustIdTitleSet = (Set) domClustIdTitleMap
					.get(domClustId);
			Map infoTypeTitleMap = ClusterInfoUtil
					.createInfoTypeCluterInfoTitleMap(domClustIdTitleSet);
			if (MapUtil.isNull(infoTypeTitleMap)) {
				continue;
			}

			Iterator infoTypes = infoTypeTitleMap.keySet().iterator();
			while (infoTypes.hasNext()) {
				int infoType = ((Integer) infoTypes.next()).intValue();
				Set infoTitles = (Set) infoTypeTitleMap
						.get(new Integer(infoType));
				String filepath = getClusterInfoFilepath(domClustId, location,
						infoType, nameProjectMap);
				try {
					// Only the header is rewritten for this file's edited titles; a failure is
					// recorded for that file and the loop continues.
					ClusterInfoHeaderExporter exporter = ClusterInfoHeaderExporter
							.createInstance(filepath, infoType, infoTitles,
									domClustId);
					exporter.execute();
				} catch (Exception e) {
					logger.warn("Fail to edit cluster property file. "
							+ domClustId + " " + infoType, e);
					errorList.add(getErrorMessage(domClustId, infoTitleSet));
				}
			}
		}
		return errorList;
	}

	// 同じファイルに出力するクラスタインフォのタイトルを固まらせる。
	private Map createDomClustIdCluterInfoTitleMap(Set infoTitleSet) {
		// A title listing several domClustIds joins the set of each one, because each id has its
		// own files. For example, a title with ids X and Y appears in both sets.
		Map map = new HashMap();
		Iterator ite = infoTitleSet.iterator();
		while (ite.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) ite.next();
			Iterator domClustIds = title.getDomClustIdSet().iterator();
			while (domClustIds.hasNext()) {
				String domClustId = (String) domClustIds.next();
				Set infoTitles = (Set) map.get(domClustId);
				if (infoTitles == null) {
					infoTitles = new HashSet();
					map.put(domClustId, infoTitles);
				}
				infoTitles.add(title);
			}
		}
		return map;
	}

	private String getClusterInfoFilepath(String domClustId, String location,
			int infoType, Map nameProjectMap) {
		// Null comes back for the global and system locations and for a name with no matching
		// project; only project locations resolve through DataManager.
		if (LocationType.isNameGlobal(location) || LocationType.isNameSystem(location)) {
			return null;
		} else {
			Project project = (Project) nameProjectMap
					.get(location);
			if (project == null) {
				return null;
			} else {
				return DataManager.getClusterInfoFilepath(project, domClustId, infoType);
			}
		}
	}

	private String getErrorMessage(String domClustId, Set infoTitles) {
		// Names are sorted so the message reads the same whatever the set's iteration order, for
		// example X[a,b].
		List infoNames = new ArrayList();
		Iterator ite = infoTitles.iterator();
		while (ite.hasNext()) {
			ClusterInfoTitle title = (ClusterInfoTitle) ite.next();
			infoNames.add(title.getName());
		}
		Collections.sort(infoNames);

		return domClustId + "[" + StringTool.conbineStrList(infoNames, ",")
				+ "]";
	}

	@Override
	public void done() {
		// 登録し直し。
		Set infoTitles = new HashSet();
		infoTitles.addAll(deleteInfoTitleSet);
		infoTitles.addAll(editInfoTitleSet);
		mediator.updateInfoTitle(infoTitles);
		if (!errorList.isEmpty()) {
			MessageManager.showErrorMessage(parent,
					"Fail to update cluster property.\n"
							+ StringTool.conbineStrList(errorList, "\n"));
		}
	}

}
