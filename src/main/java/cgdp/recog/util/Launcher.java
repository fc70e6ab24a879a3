/*
 * Runs an external command through Runtime.exec with an argument array and logs the command first.
 * Two low-priority threads read the process's standard output and error streams line by line and
 * pass each line to handleInputStream or errorInputStream. execute blocks until the process exits.
 * Failures while starting or waiting are logged, not thrown, and the exit code from waitFor is not
 * used.
 */
package cgdp.recog.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * 外部プログラムを起動するクラス。
 * 使用方法は以下の通り。<br>
 * 
 * <pre>
 * Launcher l = new Launcher(command);
 * l.execute();
 * </pre>
 * 
 * 外部プログラムの標準出力は1行ずつ<code>handleInputStream()</code>に渡される（デフォルトではinfoログに出力）。<br>
 * 外部プログラムのエラー出力は1行ずつ<code>errorInputStream()</code>に渡される（デフォルトではwarnログに出力）。<br>
 * <code>execute()</code>は外部プログラムの終了まで待機する。<br>
 * <br>
 * 外部プログラムの標準出力をフックする場合は<code>handleInputStream()</code>を上書きする。
 * @see #handleInputStream(String)<br>
 * <br>
 * 外部プログラムのエラー出力をフックする場合は<code>errorInputStream()</code>を上書きする。
 * @see #errorInputStream(String)<br>
 * <br>
 * 外部プログラムの終了コードで判断する場合は<code>execute()</code>で呼び出している<code>Process.waitFor()</code>の戻り値で
 * 判断するようこのクラスを修正し、使用する必要がある。
 * 
 */
public class Launcher {
    /** ロガー */
    private static final ApplicationLogger logger = new ApplicationLogger(Launcher.class);

    /** 実行コマンド */
    private String[] commands;

    /**
     * コンストラクタ。
     * @param commands 実行コマンド
     */
    public Launcher(String[] commands) {
        this.commands = commands;
    }

    /**
     * コンストラクタ。
     * @param commands 実行コマンド
     */
    public Launcher(List commands) {
        // toArray with a String array throws ArrayStoreException if the list holds anything other
        // than Strings.
        this.commands = (String[]) commands.toArray(new String[0]);
    }

    /**
     * コマンドを実行する。
     */
    public void execute() {
        this.debugPringCommand();

        Runtime runtime = Runtime.getRuntime();

        try {
            // In the array form each element is passed as one argument, with no shell splitting or
            // expansion.
            Process process = runtime.exec(this.commands);

            // Bytes are decoded with the platform default charset.
            final BufferedReader stdReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The streams are read on separate threads so a process that fills one pipe's buffer
            // cannot stall while waitFor blocks this thread.
            Thread stdThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String line;

                        while ((line = stdReader.readLine()) != null) {
                            handleInputStream(line);
                        }
                    } catch (IOException e) {
                        logger.warn("Fail to output InputStream.", e);
                    }
                }
            });

            // Minimum priority keeps the readers from competing with the caller's thread.
            stdThread.setPriority(Thread.MIN_PRIORITY);
            stdThread.start();

            final BufferedReader errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            Thread errThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        String line;

                        while ((line = errReader.readLine()) != null) {
                            errorInputStream(line);
                        }
                    } catch (IOException e) {
                        logger.warn("Fail to output ErrorStream.", e);
                    }
                }
            });

            errThread.setPriority(Thread.MIN_PRIORITY);
            errThread.start();

            // Only the process is awaited; the reader threads are not joined, so final lines may
            // reach the hooks after execute returns.
            process.waitFor();
        } catch (Exception e) {
            // This covers both IOException from exec and InterruptedException from waitFor.
            logger.warn("Fail to execute command. " + Arrays.toString(this.commands), e);
        }
    }

    /**
     * 標準出力時のフックメソッド。<br>
     * サブクラスにて処理を上書きする。
     * @param line 出力結果
     */
    protected void handleInputStream(String line) {
        // Called on the stdout reader thread, not on the thread that called execute.
        logger.info(line);
    }

    /**
     * エラー出力時のフックメソッド。<br>
     * サブクラスにて処理を上書きする。
     * @param line 出力結果
     */
    protected void errorInputStream(String line) {
        // Called on the stderr reader thread.
        logger.warn(line);
    }

    /**
     * 実行コマンドをデバッグ出力。
     */
    private void debugPringCommand() {
        StringBuffer buffer = new StringBuffer();

        // Each argument is prefixed with a space: for example {"ls", "-l"} gives " ls -l".
        for (int i = 0; i < this.commands.length; i++) {
            buffer.append(" ");
            buffer.append(this.commands[i]);
        }

        logger.info("Exexute :" + buffer.toString());
    }
}
