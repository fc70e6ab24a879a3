/*
 * Holds a one-way cancel flag: cancel sets it, isCancel reports it, and nothing in this class
 * clears it again.
 */
package cgdp.recog.process;

/**
 * スレッドの実行中止を操作するデフォルト実装。
 */
public class DefaultThreadCancelListener implements ThreadCancelListener {

	/** 実行中止フラグ */
	private boolean canceled;

	/**
	 * スレッドの実行を中止する。
	 */
	public void cancel() {
		this.canceled = true;
	}

	/**
	 * スレッドが実行中止されているかを返す。
	 * @return 実行中止の場合は<code>true</code>
	 */
	public boolean isCancel() {
		return this.canceled;
	}
}
