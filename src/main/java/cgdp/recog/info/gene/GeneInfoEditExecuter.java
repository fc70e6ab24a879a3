/*
 * Applies a batch of gene property edits to stored files in a background process. Deleted titles
 * are first removed from their files, edited titles then have only their file headers rewritten,
 * and finally the full title list is sorted and exported. Titles are grouped by save location and
 * then by organism code, so each phase touches one file per location and organism. Failures are
 * collected as "organism[names]" strings in errorList instead of stopping the run. done then
 * either notifies the mediator of the changed titles or lists the failures in an error dialog.
 */
package cgdp.recog.info.gene;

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

/**
 * 遺伝子プロパティ編集スレッド
 */
class GeneInfoEditExecuter extends AbstractThreadProcess {

	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoEditExecuter.class);
	
	/** 親コンポーネント */
	private Component parent;

	/** Mediator */
	private MediatorImpl mediator;
	
	/** 編集済み遺伝子プロパティ */
	private List modifiedGeneInfoTitleList;
	
	/** エラーリスト */
	private List errorList = new ArrayList();
	
	/** 追加された遺伝子プロパティ */
	private Set newInfoTitleSet = new HashSet();

	/** 修正された遺伝子プロパティ */
	private Set editInfoTitleSet = new HashSet();

	/** 削除された遺伝子プロパティ */
	private Set deleteInfoTitleSet = new HashSet();
	
	/**
	 * コンストラクタ。
	 * @param parent parent
	 * @param mediator Mediator
	 * @param modifiedGeneInfoTitleList 
	 * @param newInfoTitleSet 追加された遺伝子プロパティ集合
	 * @param editInfoTitleSet 修正された遺伝子プロパティ集合
	 * @param deleteInfoTitleSet 削除された遺伝子プロパティ集合
	 */
	GeneInfoEditExecuter(Component parent, MediatorImpl mediator, List modifiedGeneInfoTitleList, Set newInfoTitleSet, Set editInfoTitleSet, Set deleteInfoTitleSet) {
		// The constructor replaces the empty sets from the field initializers with the caller's
		// sets, which are kept by reference.
		this.parent = parent;
		this.mediator = mediator;
		
		this.modifiedGeneInfoTitleList = modifiedGeneInfoTitleList;
		
		this.deleteInfoTitleSet = deleteInfoTitleSet;
		this.editInfoTitleSet = editInfoTitleSet;
		this.newInfoTitleSet = newInfoTitleSet;
	}

	/* non Javadoc
	 * @see cgdp.recog.process.ThreadProcess#execute(cgdp.recog.process.ProgressImpl)
	 */
	public void execute(ProgressImpl progress) {
		
		// Progress is moved to fixed values between phases rather than counted per file.
		progress.setCount(29);
		progress.increment();
		
		// 削除された遺伝子プロパティを物理的に削除する。
		Map deleteLocationGeneInfoTitleSetMap = createLocationGeneInfoSetMap(deleteInfoTitleSet);
		// Deletion runs before editing, and both phases append to the same errorList, so a failure
		// in one phase does not skip the later phases.
		errorList.addAll(removeGeneInfo(deleteLocationGeneInfoTitleSetMap));
		
		progress.setCount(49);
		progress.increment();
		
		// 修正された遺伝子プロパティを物理的に更新する。
		Map editLocationGeneInfoSetMap = createLocationGeneInfoSetMap(editInfoTitleSet);
		errorList.addAll(editGeneInfo(editLocationGeneInfoSetMap));
		
		progress.setCount(89);
		progress.increment();

		// 設定しから削除された情報はリストから削除されている。
		// 削除された情報を物理的に削除した、リストを設定ファイルに出力する。
		try {
			// The title list is ordered using the system title keys before export. An IOException
			// here is logged and added to errorList, so done() reports the failure.
			Collections.sort(modifiedGeneInfoTitleList, new InfoTitleKeyComparator(GeneInfoTitle.getSystemGeneInfoTitleKeyList()));
			GeneInfoFacade.exportTitleList(modifiedGeneInfoTitleList);	
		} catch (IOException e) {
			logger.warn("Fail to save gene_info file.", e);
			errorList.add("gene_info file");
		}
		
		progress.setCount(99);
		progress.increment();
		
	}

	/**
	 * 遺伝子プロパティセットマップを作成する。
	 * @param geneInfoTitleSet 遺伝子プロパティセット
	 * @return 遺伝子プロパティセットマップ
	 */
	private Map createLocationGeneInfoSetMap(Set geneInfoTitleSet) {
		
		// For example, titles A and B at "Global" and title C in project "P1" give {Global=[A,B],
		// P1=[C]}.
		Map locationGeneInfoSetMap = new HashMap();
		for (Iterator it = geneInfoTitleSet.iterator(); it.hasNext();) {
			
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)it.next();
			
			String locationName = geneInfoTitle.getLocationName();
			Set geneInfoSet = (Set) locationGeneInfoSetMap.get(locationName);
			if (geneInfoSet == null) {
				geneInfoSet = new HashSet();
				locationGeneInfoSetMap.put(locationName, geneInfoSet);
			}
			
			geneInfoSet.add(geneInfoTitle);
		}
		
		return locationGeneInfoSetMap;
	}
	
	/**
	 * 遺伝子プロパティを修正する。
	 * @param locationGeneInfoSetMap 遺伝子プロパティセットマップ
	 * @return エラーリスト
	 */
	private List editGeneInfo(Map locationGeneInfoSetMap) {
		
		List errorList = new ArrayList();
		
		// Each location is processed on its own, and the per-location errors are concatenated.
		for (Iterator it = locationGeneInfoSetMap.keySet().iterator(); it.hasNext(); ) {
			String locationName = (String) it.next();
			Set geneInfoTitleSet = (Set) locationGeneInfoSetMap.get(locationName);
			
			errorList.addAll(editGeneInfo(locationName, geneInfoTitleSet));
		}
		
		return errorList;
	}

	/**
	 * 遺伝子プロパティを修正する。
	 * @param locationName 保存場所名称
	 * @param geneInfoTitleSet 遺伝子プロパティ集合
	 * @return エラーリスト
	 */
	private List editGeneInfo(String locationName, Set geneInfoTitleSet) {
		List errorList = new ArrayList();

		// A title is listed under every organism code it carries, so a title shared by two
		// organisms causes two file updates.
		Map organismCodeGeneInfoTitleSetMap = createOrganismGeneInfoTitleMap(geneInfoTitleSet);
		
		// The name-to-project map is built once per location and reused for each organism's path
		// lookup.
		Map nameProjectMap = ProjectAccesser.createNameProjectMap();
		
		for (Iterator it = organismCodeGeneInfoTitleSetMap.keySet().iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			
			// For a project location, this path is null when no project has that name.
			String filepath = getGeneInfoFilepath(organismCode, locationName, nameProjectMap);
			Set organismGeneInfoTitleSet = (Set) organismCodeGeneInfoTitleSetMap.get(organismCode);
			
			try {
				// 遺伝子情報のヘッダ部のみを編集する。
				GeneInfoHeaderExporter.createInstance(filepath, locationName, organismGeneInfoTitleSet).execute();
			} catch (Exception e) {
				logger.warn("Fail to edit gene property file. " + organismCode, e);
				// The failing organism is recorded and the loop moves on to the next organism.
				errorList.add(getErrorMessage(organismCode, geneInfoTitleSet));
				continue;
			}
			
		}
		return errorList;
	}

	/**
	 * 遺伝子プロパティを物理的に削除する。
	 * @param locationGeneInfoSetMap 遺伝子プロパティセットマップ
	 * @return エラーリスト
	 */
	private List removeGeneInfo(Map locationGeneInfoSetMap) {
		
		List errorList = new ArrayList();
		
		for (Iterator it = locationGeneInfoSetMap.keySet().iterator(); it.hasNext(); ) {
			String locationName = (String) it.next();
			Set geneInfoTitleSet = (Set) locationGeneInfoSetMap.get(locationName);
			
			errorList.addAll(removeGeneInfo(locationName, geneInfoTitleSet));
		}
		
		return errorList;
	}

	/**
	 * 遺伝子プロパティを物理的に削除する。
	 * @param locationName 保存場所名称
	 * @param geneInfoTitleSet 遺伝子プロパティ集合
	 * @return エラーリスト
	 */
	private List removeGeneInfo(String locationName, Set geneInfoTitleSet) {
		// Returns one message for each organism whose file could not be loaded, updated or
		// deleted.
		List errorList = new ArrayList();
		
		Map organismCodeGeneInfoTitleSetMap = createOrganismGeneInfoTitleMap(geneInfoTitleSet);
		
		Map nameProjectMap = ProjectAccesser.createNameProjectMap();
		
		for (Iterator it = organismCodeGeneInfoTitleSetMap.keySet().iterator(); it.hasNext();) {
			String organismCode = (String)it.next();
			
			String filepath = getGeneInfoFilepath(organismCode, locationName, nameProjectMap);
			Set organismGeneInfoTitleSet = (Set) organismCodeGeneInfoTitleSetMap.get(organismCode);
			
			try {
				
				// The file is loaded to get its current title list and genes before any titles are
				// removed.
				GeneInfoListImporter listLoader = GeneInfoListImporter.createRegisterGeneInfoImporter(filepath, locationName);
				listLoader.execute();

				List geneInfoTitleList = listLoader.getInfoTitleList();
				// removeAll drops every title being deleted for this organism from the loaded
				// list.
				geneInfoTitleList.removeAll(organismGeneInfoTitleSet);
				
				// When exactly two titles are left, the file is deleted rather than rewritten.
				if (geneInfoTitleList.size() == 2) {
					// ユーザ定義項目がない場合には、遺伝子情報をファイルごと削除する。
					FileUtil.delete(filepath);
					
				} else {
					List geneInfoList = (List) listLoader.getGeneInfoMap().get(organismCode);
					if (CollectionUtil.isNull(geneInfoList)) {
						// 遺伝子プロパティが登録されていない場合も、スルーする。
						continue;
					}

					// Each gene loses the values of the deleted titles, and the remaining data is
					// written back to the same path.
					for (Iterator infoIt = geneInfoList.iterator(); infoIt.hasNext();) {
						GeneInfo geneInfo = (GeneInfo)infoIt.next();
						geneInfo.removeAllInfo(organismGeneInfoTitleSet);
					}
					
					GeneInfoListExporter listExporter = GeneInfoListExporter.createSystemExporter(filepath, organismCode, geneInfoList);
					listExporter.execute();
				}
				
			} catch (Exception e) {

				logger.warn("Fail to delete gene property. " + organismCode, e);
				errorList.add(getErrorMessage(organismCode, geneInfoTitleSet));
				continue;
			}
		}
		
		return errorList;
	}
	
	/**
	 * エラーメッセージを取得する。
	 *
	 * [生物コード][遺伝子プロパティ名]
	 * 
	 * @param organismCode
	 * @param geneInfoTitleSet
	 * @return エラーメッセージ
	 */
	private String getErrorMessage(String organismCode, Set geneInfoTitleSet) {
		
		// For example, organism "eco" with titles named "Beta" and "Alpha" gives
		// "eco[Alpha,Beta]"; sorting the names keeps the message stable whatever the set order.
		List geneInfoTitleNameList = new ArrayList();
		for (Iterator titleIt = geneInfoTitleSet.iterator(); titleIt.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)titleIt.next();
			geneInfoTitleNameList.add(geneInfoTitle.getName());
		}
		
		Collections.sort(geneInfoTitleNameList);
		
		return organismCode + "[" + StringTool.conbineStrList(geneInfoTitleNameList,",") + "]";
	}
	
	/**
	 * 生物コード‐遺伝子プロパティ項目集合のマップを作成する。
	 * @param geneInfoTitleSet 遺伝子プロパティ集合
	 * @return 生物コード‐遺伝子プロパティ項目群
	 */
	private Map createOrganismGeneInfoTitleMap(Set geneInfoTitleSet) {
		
		// Inverts title-to-organisms into organism-to-titles; for example, A for {eco, bsu} and B
		// for {eco} give {eco=[A,B], bsu=[A]}.
		Map organismCodeGeneInfoTitleSetMap = new HashMap();
		
		for (Iterator it = geneInfoTitleSet.iterator(); it.hasNext();) {
			GeneInfoTitle geneInfoTitle = (GeneInfoTitle)it.next();
			
			for (Iterator titleIt = geneInfoTitle.getOrganismCodeSet().iterator(); titleIt.hasNext();) {
				String organismCode = (String)titleIt.next();
				Set geneInfoTitleSet2 = (Set) organismCodeGeneInfoTitleSetMap.get(organismCode);
				if (geneInfoTitleSet2 == null) {
					geneInfoTitleSet2 = new HashSet();
					organismCodeGeneInfoTitleSetMap.put(organismCode, geneInfoTitleSet2);
				}
				
				geneInfoTitleSet2.add(geneInfoTitle);
			}
		}
		
		return organismCodeGeneInfoTitleSetMap;
	}
	
	/**
	 * 遺伝子プロパティファイルパスを取得する。
	 * @param organismCode 生物コード
	 * @param locationName 保存場所名称
	 * @param nameProjectMap 名称‐プロジェクトマップ
	 * @return 遺伝子プロパティファイルパス
	 */
	private String getGeneInfoFilepath(String organismCode, String locationName, Map nameProjectMap) {
		// Global
		if (LocationType.isNameGlobal(locationName)) {
			return DataManager.getUserDefDataGeneInfoFilepath(organismCode);
		} else {
		// Project
			Project project = (Project) nameProjectMap.get(locationName);
			if (project == null) {
				return null;
			} else {
				return DataManager.getUserDefProjectGeneInfoFilepath(project, organismCode);
			}
		}
	}
	
	/**
	 * 処理完了を行う。
	 */
	public void done() {
		
		// Success is judged only by an empty errorList; the mediator then receives the deleted and
		// edited titles, and new titles are not included.
		if (CollectionUtil.isNull(errorList)) {
			Set geneInfoTitleSet = new HashSet();
			geneInfoTitleSet.addAll(deleteInfoTitleSet);
			geneInfoTitleSet.addAll(editInfoTitleSet);
			mediator.updateInfoTitle(geneInfoTitleSet);
		} else {
			// The array holds one header line plus one entry per error; for example, two errors
			// give three lines.
			String[] errorMessage = new String[errorList.size() + 1];
			errorMessage[0] = "Fail to save the following properties.";
			
			for (int index = 0; index < errorList.size(); index++) {
				errorMessage[index + 1] = (String)errorList.get(index);
			}
			
			MessageManager.showErrorMessage(parent, errorMessage);
		}
	}

}
