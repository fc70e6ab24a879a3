package cgdp.recog.process;

/**
 * プログレス表示の下で実行される処理のインターフェース。
 */
public interface ProcessImpl {

	/**
	 * 処理を実行する。ワーカースレッドで呼ばれる。
	 * @param progress 進捗表示
	 */
	void execute(ProgressImpl progress);

	/**
	 * 処理の終了後、イベントスレッドで呼ばれる。
	 */
	void done();
}
