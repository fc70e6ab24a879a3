package cgdp.recog.project;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Server Analysis の結果をダウンロードする抽象クラス
 *
 */
public abstract class AbstractServerAnalysisDownloadExecuter extends AbstractThreadProcess {


	/** 親 */
	protected Component parent;
	/** プロジェクト */
	protected Project project;

	/** ServerAnalysisList */
	private List serverAnalysisList = new ArrayList();
	
	/**
	 * Constructor
	 * @param parent
	 * @param project
	 */
	public AbstractServerAnalysisDownloadExecuter(Component parent, Project project) {
		this.parent = parent;
		this.project = project;
	}
	
	/**
	 * @return serverAnalysisList を戻します。
	 */
	public List getServerAnalysisList() {
		return this.serverAnalysisList;
	}
	/**
	 * @param serverAnalysisList 設定する serverAnalysisList。
	 */
	public void setServerAnalysisList(List serverAnalysisList) {
		// The caller's list is kept as is, not copied, and is later handed to
		// ServerAnalysisRunnable.
		this.serverAnalysisList = serverAnalysisList;
	}
	
	/**
	 * 処理終了後の後処理を行う。
	 * <pre>
	 * ・中止となっている場合は処理を何もしない
	 * ・処理を実行した結果、エラーが発生した場合
	 *  : エラーメッセージダイアログを表示して処理を終了する
	 * ・後処理クラスが ServerAnalysisRunnable の場合
	 * 　　: setServerAnalysisList(serverAnalysisList) によりリストを登録し、run() で処理実行
	 * ・後処理クラスがその他の場合
	 *  : run() で処理実行
	 * ・後処理クラスが存在しない場合
	 *  : 何もせず終了する
	 * </pre>
	 */
	public void done() {
		//------------------------------------
		//中止されている場合は何もしない
		//------------------------------------
		if(isCancel()){
			return;
		}

		//エラーが発生している場合はエラーメッセージを表示
		if(isError()){
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}

		//後処理
		Runnable serverAnalysisRunnable = getAfterRunnable();

		//------------------------------------
		//後処理実行 : serverAnalysisRunnable != null の場合
		//------------------------------------
		if(serverAnalysisRunnable != null){
			// A ServerAnalysisRunnable receives the downloaded list before it runs; any other
			// Runnable just runs.
			if (serverAnalysisRunnable instanceof ServerAnalysisRunnable) {
				ServerAnalysisRunnable sar = (ServerAnalysisRunnable)serverAnalysisRunnable;
				sar.setServerAnalysisList(serverAnalysisList);
				// Runs on the calling thread. When done is called from ProgressDialog, this is the
				// event thread.
				sar.run();
			}else{
				serverAnalysisRunnable.run();
			}
		}
	}
}
