/*
 * Runs short background tasks on one shared cached thread pool, which reuses idle threads and
 * makes new ones on demand, so tasks are not queued behind one another.
 */
package cgdp.recog.process;

import edu.emory.mathcs.backport.java.util.concurrent.ExecutorService;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;

/**
 * 画面更新などの短いタスクをバックグラウンドスレッドで実行するスレッドマネージャー.
 */
public class ThreadManager {
	/** singleton */
	private static final ThreadManager THREADMANAGER = new ThreadManager();
	/** executer */
	private ExecutorService executer = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			// Daemon threads don't keep the JVM running at exit, and minimum priority ranks them
			// below normal-priority threads.
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY);
			return thread;
		}
	});

	/**
	 * singleton インスタンスを返す.
	 * @return singleton インスタンス
	 */
	public static ThreadManager getInstance() {
		return THREADMANAGER;
	}

	/**
	 * タスクを実行する.
	 * @param task タスク
	 */
	public void execute(Runnable task) {
		executer.execute(task);
	}
}
