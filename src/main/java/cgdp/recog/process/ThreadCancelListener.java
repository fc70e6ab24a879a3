package cgdp.recog.process;

/**
 * スレッドの実行中止を操作するインターフェース。
 */
public interface ThreadCancelListener {

	/**
	 * スレッドの実行を中止する。
	 */
	void cancel();

	/**
	 * スレッドが実行中止されているかを返す。
	 * @return 実行中止の場合は<code>true</code>
	 */
	boolean isCancel();
}
