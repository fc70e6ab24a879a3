package cgdp.recog.process;

/**
 * メニュー項目・ツールが実行するコマンド。
 */
public interface CommandImpl {

	/**
	 * コマンドを実行する。
	 */
	void execute();
}
