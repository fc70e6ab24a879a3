/*
 * Imports a user-chosen cluster property file and registers it for one domClustId and info type.
 * It also supplies the static merge and export steps that ClusterInfoDownloadExecuter reuses.
 * execute reads the file, takes the detected type when none was selected, and checks the header.
 * It then merges in stored titles the import lacks, writes the merged rows and updates the global
 * title list. done then shows any error or refreshes the mediator's label.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.DataManager;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterInfoRegister
		extends
			AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(
			ClusterInfoRegister.class);

	private Component parent;

	private MediatorImpl mediator;

	private String filepath;

	private String domClustId;

	private int infoType;

	public ClusterInfoRegister(Component parent, MediatorImpl mediator,
			String filepath, String domClustId, int infoType) {
		this.parent = parent;
		this.mediator = mediator;
		this.filepath = filepath;
		this.domClustId = domClustId;
		this.infoType = infoType;
	}

	@Override
	public void execute(ProgressImpl impl) {
		try {
			ClusterInfoListImporter importer = new ClusterInfoListImporter(
					filepath, infoType, domClustId);
			importer.execute();
			if (ClusterInfoType.isNoSelect(infoType)) {
				// The detected type replaces an unselected one before anything else uses infoType,
				// including the stored file path.
				infoType = importer.getInfoType();
			}

			if(importer.isError()){
				MessageManager.showErrorMessage(parent, importer.getErrorMessage());
				return;
			}

			// ClusterInfoListImporterで取得可と判別しても、ヘッダーが空だったりするからわからない。
			List infoTitles = importer.getInfoTitleList();
			Map infos = importer.getClusterInfoMap();

			// When validation fails, execute returns without setting the error flag; a missing ID
			// column has already been reported by validateInfoTitle.
			if (!validateInfoTitle(infoTitles, ClusterInfoFacade.getInfoTitleList())) {
				return;
			}

			impl.setCount(29);
			// The merge reports progress starting at 30 and spread over a range of 70.
			impl.increment();
			// 既存のインフォに登録済みでない属性を取り込む。
			margeLocalClusterInfo(domClustId, infoType, infoTitles, infos,
					30, 70, impl);

			impl.setCount(89);
			impl.increment();

			// ソートはPPMへの登録の時まで先延ばしにしてる。
			setId(infos);
			// Rows are copied into a new list because exportClusterInfo sorts its list in place.
			ArrayList tmps = new ArrayList(infos.values());
			exportClusterInfo(domClustId, infoType, tmps, infoTitles);

			impl.setCount(99);
			impl.increment();
		} catch (Exception e) {
			String message = "Fail to save cluster property file.";
			logger.warn(message, e);
			this.setError(true);
			this.setErrorMessage(message);
		}

	}

	/**
	 * Writes each map key into its row as the ID; the export sorts by ID.
	 */
	private void setId(Map infos) {
		Iterator ite = infos.keySet().iterator();
		while (ite.hasNext()) {
			String id = (String) ite.next();
			ClusterInfo info = (ClusterInfo) infos.get(id);
			info.putInfo(ClusterInfoTitle.TITLE_ID, id);
		}
	}

	// 登録する前にインフォマップを作る。その時、必ずID属性は取り込むようにしなければならない。(ヘッダーの最初)
	public static void margeLocalClusterInfo(String domClustId, int infoType,
			List registeredInfoTitleList, Map infos) throws IOException {
		// This public form passes a zero range and a dummy progress, so every step is zero.
		margeLocalClusterInfo(domClustId, infoType, registeredInfoTitleList,
				infos, 0, 0, new DummyProgressComponent());
	}

	private static void margeLocalClusterInfo(String domClustId, int infoType,
			List registeredInfoTitleList, Map infos, int currentCount,
			double range, ProgressImpl impl) throws IOException {
		int progress = currentCount;

		// If no stored file exists for this domClustId and type, the rows and the title list are
		// left unchanged.
		String filepath = DataManager
				.getClusterInfoFilepath(domClustId, infoType);
		if (new File(filepath).isFile()) {
			ClusterInfoListImporter importer = ClusterInfoListImporter
					.createRegisterClusterInfoImporter(filepath, infoType,
							domClustId);
			importer.execute();
			if (importer.isError()) {
				throw new IOException("Fail to read cluster info file: " + filepath);
			}

			List importInfoTitles = importer.getInfoTitleList();
			Map otherInfos = importer.getClusterInfoMap();

			// Each stored title advances progress by the range divided by twice the title count.
			// For example, range 70 with 5 titles gives a step of 7, so progress moves from 30 to
			// 65.
			int step = (int) (range / (importInfoTitles.size() * 2.0));

			List updatedInfoTitles = new ArrayList();
			Iterator ite = importInfoTitles.iterator();
			while (ite.hasNext()) {
				ClusterInfoTitle title = (ClusterInfoTitle) ite.next();
				progress += step;
				impl.setCount(progress);
				impl.increment();

				// Titles already in the registered list keep their current values; only missing
				// ones are copied from the stored file.
				if (registeredInfoTitleList.contains(title)) {
					continue;
				}

				updatedInfoTitles.add(title);

				Iterator keys = otherInfos.keySet().iterator();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					ClusterInfo otherInfo = (ClusterInfo) otherInfos
							.get(key);
					if (otherInfo == null) {
						continue;
					}
					ClusterInfo info = (ClusterInfo) infos.get(key);
					// An ID found only in the stored file gets a new row with its ID set, so no
					// stored row is lost.
					if (info == null) {
						info = new ClusterInfo();
						info.putInfo(ClusterInfoTitle.TITLE_ID, key);
						infos.put(key, info);
					}
					info.putInfo(title, otherInfo.getInfo(title));
				}
			}
			// 登録済みタイトルリストに更新したものを加えるだけ。
			registeredInfoTitleList.addAll(updatedInfoTitles);
		}
	}

	public static void exportClusterInfo(String domClustId, int infoType,
			List registInfoList, List registInfoTitleList) throws Exception {
		String filepath = DataManager.getClusterInfoFilepath(
				domClustId, infoType);
		List infoTitleList = ClusterInfoFacade.getInfoTitleList();
		// Rows are sorted in place by ID before being written.
		Collections.sort(registInfoList, new InfoComparator(
				ClusterInfoTitle.TITLE_ID));
		ClusterInfoListExporter exporter = new ClusterInfoListExporter(
				filepath, registInfoTitleList, registInfoList);
		exporter.execute();

		// インフォタイトルリストをインフォタイトルを除いたり加えたり、最後に保存する。
		ClusterInfoFacade
				.removeCachedInfo(registInfoTitleList);
		ClusterInfoTitle title;
		Iterator ite = registInfoTitleList.iterator();
		while (ite.hasNext()) {
			title = (ClusterInfoTitle) ite.next();
			// The ID title is written as a column but is never added to the global title list.
			if (title.equals(ClusterInfoTitle.TITLE_ID)) {
				continue;
			}
			// A title already in the list only gains this domClustId; an unknown title is
			// appended, and then the whole list is saved.
			if (infoTitleList.contains(title)) {
				((ClusterInfoTitle) infoTitleList.get(infoTitleList
						.indexOf(title)))
						.addDomClustId(domClustId);
			} else {
				infoTitleList.add(title);
			}
		}

		ClusterInfoFacade.exportTitleList(infoTitleList);
	}

	private boolean validateInfoTitle(List importInfoTitleList,
			List infoTitleList) {

		// idチェック
		if (!importInfoTitleList.contains(ClusterInfoTitle.TITLE_ID)) {
			String[] messages = {"This file does not include [ID] column."};
			MessageManager.showErrorMessage(parent, messages);
			return false;
		}

		// 属性名チェック
		Set systemTitleSet = new HashSet(ClusterInfoTitle
				.getSystemClusterInfoTitleKeyList());
		// The ID column was checked above, so ##ID is removed from the system keys passed to the
		// facade check.
		systemTitleSet.remove("##ID");
		return ClusterInfoFacade.validateInfoTitle(parent,
				importInfoTitleList, infoTitleList, systemTitleSet);
	}

	@Override
	public void done() {
		// A cancel, or an error flag set by execute's catch, skips the label refresh.
		if(isCancel()){
			return;
		}

		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}

		mediator.updatePPMLabel();
	}

}
