/*
 * Holds the shared state of a process run under a progress display: cancel and error flags, a list
 * of error messages and a Runnable to run afterwards. Subclasses supply execute and done from
 * ProcessImpl.
 */
package cgdp.recog.process;

import java.util.ArrayList;
import java.util.List;

/**
 * ProgressDialog で実行する処理の基底クラス。
 * キャンセル・エラーの状態とエラーメッセージ、終了後に実行する処理を保持する。
 */
public abstract class AbstractThreadProcess implements ProcessImpl {

	/** キャンセルフラグ */
	private boolean cancel;

	/** エラーフラグ */
	private boolean error;

	/** エラーメッセージ */
	private List errorMessageList = new ArrayList();

	/** 終了後に実行する処理 */
	private Runnable afterRunnable;

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * エラーメッセージを追加する。
	 * @param message エラーメッセージ
	 */
	public void setErrorMessage(String message) {
		// Appends rather than replaces, so every message set since construction is kept; nothing
		// here clears the list.
		errorMessageList.add(message);
	}

	/**
	 * エラーメッセージを追加する。
	 * @param messages エラーメッセージ
	 */
	public void setErrorMessages(String[] messages) {
		// A null array adds nothing, and null elements are added as they are.
		for (int i = 0; messages != null && i < messages.length; i++) {
			errorMessageList.add(messages[i]);
		}
	}

	/**
	 * エラーメッセージを返す。
	 * @return エラーメッセージ
	 */
	public String[] getErrorMessages() {
		// Returns a new array in the order the messages were added, empty when there are none.
		return (String[]) errorMessageList.toArray(new String[errorMessageList.size()]);
	}

	public Runnable getAfterRunnable() {
		return afterRunnable;
	}

	public void setAfterRunnable(Runnable afterRunnable) {
		this.afterRunnable = afterRunnable;
	}
}
