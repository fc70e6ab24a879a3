/*
 * Downloads gene properties for a set of titles in a background process and then registers them.
 * execute runs one downloader per title, merges genes that share an organism and locus tag key
 * into one GeneInfo, records titles that failed, and groups the result by organism. done is called
 * afterwards: it reports errors or partial failures, saves only the titles that succeeded to the
 * chosen location, and runs the after-runnable.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.project.Project;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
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
 * 生物情報ダウンロード
 */
public class GeneInfoDownloadExecuter extends AbstractThreadProcess {

	/** ロガー */
	private static final ApplicationLogger logger = new ApplicationLogger(GeneInfoDownloadExecuter.class);
	
	/** 親コンポーネント */
	private Component parent;
	
	/** ダウンロード対象の遺伝子情報項目 */
	private Collection geneInfoTitleC;
	
	/** ダウンロード対象の遺伝子情報項目が対象とする生物コードの集合 */
	private Collection organismCodeC;
	
	/** 保存場所 */
	private String location = "Global";
	
	/** プロジェクト */
	private Project project;
	
	/** ダウンロードした生物毎の遺伝子情報リスト */
	private Map organismCodeInfoListMap = new HashMap();
	
	/**  ダウンロードできなかった遺伝子情報項目 */
	private Set unableDownloadInfoTitleSet = new HashSet();
	
	/** エラーハンドリングするか */
	private boolean errorHandling = true;
	
	/** 上書き警告をするか */
	private boolean overwriteCheck = false;
	
	/**
	 * コンストラクタ。
	 * @param parent 親コンポーネント
	 * @param geneInfoTitleC
	 * @param organismCodeC
	 * @param project プロジェクト
	 */
	public GeneInfoDownloadExecuter(Component parent, Collection geneInfoTitleC, Collection organismCodeC, Project project) {
		this.parent = parent;
		this.project = project;
		
		this.geneInfoTitleC = geneInfoTitleC;
		this.organismCodeC = organismCodeC;
	}
	
	/**
	 * 保存場所を設定する。
	 * @param location 保存場所
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * エラーハンドリングを設定する。
	 * @param errorHandling
	 */
	public void setErrorHandling(boolean errorHandling) {
		this.errorHandling = errorHandling;
	}
	
	/**
	 * 上書き選択するかを設定する。
	 * @param overwriteCheck
	 */
	public void setOverwriteCheck(boolean overwriteCheck) {
		this.overwriteCheck = overwriteCheck;
	}
	
	public void execute(ProgressImpl progress) {
		
		// The total is one step per title; cancellation is checked before each step and leaves
		// organismCodeInfoListMap empty.
		progress.setTotal(geneInfoTitleC.size());

		try {
			Map keyInfoListMap = new HashMap();
			for(Iterator it = geneInfoTitleC.iterator(); it.hasNext();) {

				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}

				progress.increment();

				GeneInfoTitle geneInfoTitle = (GeneInfoTitle) it.next();

				try {
					
					// Each title is downloaded for the organism codes that the title itself
					// carries.
					GeneInfoDownloader downloader = new GeneInfoDownloader(geneInfoTitle, geneInfoTitle.getOrganismCodeSet(), project);
					downloader.execute();

					updateKeyInfoListMap(downloader.getGeneInfoList(), keyInfoListMap);
					
				} catch (Exception e) {
					// A failing title is logged and recorded, and the loop continues with the next
					// title.
					String errorMessage = "Fail to load gene property. " + geneInfoTitle.getName();
					logger.warn(errorMessage, e);
					
					unableDownloadInfoTitleSet.add(geneInfoTitle);
				}
 			}

			organismCodeInfoListMap = GeneInfoUtil.createOrganismCodeGeneInfoListMap(keyInfoListMap.values());

		} catch (Exception e) {
			// Only failures outside the per-title handling, such as the final grouping, mark the
			// whole process as errored.
			String errorMessage = "Fail to save gene properies.";
			logger.warn(errorMessage, e);
			
			setError(true);
			setErrorMessage(errorMessage);
		}
		
	}
	
	private void updateKeyInfoListMap(List geneInfoList, Map keyInfoListMap) {
		
		for (Iterator it = geneInfoList.iterator(); it.hasNext(); ) {
			GeneInfo geneInfo = (GeneInfo)it.next();
			
			// The first gene seen for a key is kept, and later genes with that key merge their
			// values into it; for example, titles A and B both returning gene eco/b0001 yield one
			// GeneInfo that holds both values.
			String key = GeneUtil.createOrganismLocusTagKey(geneInfo);
			GeneInfo currentGeneInfo = (GeneInfo) keyInfoListMap.get(key);
			if (currentGeneInfo == null) {
				keyInfoListMap.put(key, geneInfo);
			} else {
				currentGeneInfo.putAllInfo(geneInfo);
			}
		}
		
	}
	
	/**
	 * ダウンロードできなかった遺伝子プロパティを取得する。
	 * @return ダウンロードできなかった遺伝子プロパティ集合
	 */
	public Set getUnableDownloadInfoTitleSet() {
		return unableDownloadInfoTitleSet;
	}

	/* non Javadoc
	 * @see cgdp.recog.process.ThreadProcess#done()
	 */
	public void done() {
		
		// A cancelled run ends here, without saving and without running the after-runnable.
		if (isCancel()) {
			return;
		}
		
		if (errorHandling) {
			// With error handling on, an error shows a dialog and stops here; with it off, the
			// code goes on to save whatever was collected.
			if (isError()) {
				MessageManager.showErrorMessage(parent, getErrorMessages());
				return;
			} 
			
			if (!CollectionUtil.isNull(unableDownloadInfoTitleSet)) {
				String[] messages = {
						"The following gene property was not able to be downloaded.",
						InfoUtil.createInfoTitleNameString(unableDownloadInfoTitleSet),
				};
				MessageManager.showWarningMessage(parent, messages);
			}
		}
		
		// ダウンロードした遺伝子プロパティを登録する。
		try {
			// Failed titles are dropped so that only successfully downloaded properties are
			// written; if none remain, nothing is saved.
			List infoTitleList = new ArrayList(geneInfoTitleC);
			infoTitleList.removeAll(unableDownloadInfoTitleSet);
			
			if (!CollectionUtil.isNull(infoTitleList)) {
				// 上書きチェックだった場合には、本当に登録して良いかを確認する。
				if (!overwriteCheck || GeneInfoFacade.validateInfoTitle(parent, infoTitleList)) {
					GeneInfoRegister.saveGeneInfo(location, infoTitleList, organismCodeInfoListMap);
				}
			}
			
		} catch (Exception e) {
			String errorMessage = "Fail to save gene properties.";
			logger.warn(errorMessage, e);
			
			MessageManager.showWarningMessage(parent, errorMessage);
		}
		
		// The after-runnable also runs when saving failed and only a warning was shown.
		Runnable runnable = getAfterRunnable();
		if (runnable != null) {
			runnable.run();
		}
	}

	
}
