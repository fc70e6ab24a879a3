package cgdp.recog.process;

/**
 * 処理の進捗を表示するコンポーネントのインターフェース。
 */
public interface ProgressImpl {

	/**
	 * 処理件数を一件進める。
	 */
	void increment();

	/**
	 * 処理がキャンセルされたかを返す。
	 * @return キャンセルされた場合は<code>true</code>
	 */
	boolean isCanceled();

	/**
	 * 次の処理段階に進む。
	 */
	void nextProc();

	/**
	 * 現在の処理件数を設定する。
	 * @param count 処理件数
	 */
	void setCount(int count);

	/**
	 * 処理の合計件数を設定する。
	 * @param total 合計件数
	 */
	void setTotal(int total);

	/**
	 * バックグラウンドボタンの有効・無効を設定する。
	 * @param enabled 有効の場合は<code>true</code>
	 */
	void setEnabledBackgroundButton(boolean enabled);

	/**
	 * キャンセルボタンの有効・無効を設定する。
	 * @param enabled 有効の場合は<code>true</code>
	 */
	void setEnabledCancelButton(boolean enabled);

	/**
	 * 表示されているかを返す。
	 * @return 表示中の場合は<code>true</code>
	 */
	boolean isVisible();

	/**
	 * 表示・非表示を設定する。
	 * @param visible 表示する場合は<code>true</code>
	 */
	void setVisible(boolean visible);
}
