/*
 * Runs progress dialogs one at a time on a single low-priority worker thread and lets callers ask
 * whether one is running. The singleton owns the executor, the lock and the current dialog.
 * execute turns a dialog away while the lock is held; otherwise it queues a LockTask. That
 * LockTask takes the lock, runs the dialog, and in its finally block clears the stored dialog and
 * releases the lock.
 */
package cgdp.recog.process;

import edu.emory.mathcs.backport.java.util.concurrent.Executor;
import edu.emory.mathcs.backport.java.util.concurrent.Executors;
import edu.emory.mathcs.backport.java.util.concurrent.ThreadFactory;
import edu.emory.mathcs.backport.java.util.concurrent.locks.ReentrantLock;

/**
 * 一度に一タスクしか実行できないようにするスレッドマネージャー.
 */
public class SingleTaskManager {
	/** singleton */
	private static final SingleTaskManager SINGLETASKMANAGER = new SingleTaskManager();
	/** executer */
	private Executor executer = Executors.newSingleThreadExecutor(new MinTreadFactory());
	/** lock */
	private  ReentrantLock lock = new ReentrantLock();
	/** progressDialog */
	private ProgressDialog progressDialog;

	/**
	 * singleton インスタンスを返す.
	 *
	 * @return singleton インスタンス
	 */
	public static SingleTaskManager getInstance() {
		return SINGLETASKMANAGER;
	}

	/**
	 * 一度に一タスクだけ実行する.
	 *
	 * @param progressDialog progressDialog
	 * @return 実行できる場合は <code>true</code> できない場合は <code>false</code>
	 */
	public boolean execute(ProgressDialog progressDialog) {
		// 実行中の場合は false
		if (lock.isLocked())  {
			// A refused call queues nothing and leaves the stored dialog unchanged.
			return false;
		}

		LockTask lockTask = new LockTask(progressDialog);
		executer.execute(lockTask);
		// Read back through getProgressDialog; LockTask resets it to null once the dialog's run
		// ends, normally or by exception.
		this.progressDialog=progressDialog;
		return true;
	}

	/**
	 * タスクが実行中かを返す.
	 *
	 * @return タスクが実行中の場合は <code>true</code>
	 *          実行していない場合は <code>false</code>
	 */
    public boolean isExecuteTask() {
    	return lock.isLocked();
    }

    /**
     * @return progressDialog
     */
    public ProgressDialog getProgressDialog() {
		return this.progressDialog;
	}

	/**
	 * スレッドの優先順位を下げるクラス.
	 */
	private class MinTreadFactory implements ThreadFactory {

		/**
		 * {@inheritDoc}
		 */
		public Thread newThread(Runnable r) {
			// Every executor thread gets minimum priority, so the queued work yields to the Swing
			// event thread.
			Thread thread = new Thread(r);
			//簡易処理を行うスレッドなので優先順位を最低にする
			thread.setPriority(Thread.MIN_PRIORITY);
			return thread;
		}
	}

	/**
	 * ロックしてスレッドを実行するクラス.
	 */
	private class LockTask implements Runnable {

		/** スレッドのタスク */
		private Runnable task;

		/**
		 * コンストラクタ.
		 * @param task スレッドのタスク
		 */
		public LockTask(Runnable task) {
			this.task = task;
		}

		/**
		 * {@inheritDoc}
		 */
		public void run() {
			// Taken on the worker thread, so isExecuteTask and the check in execute report true
			// only while a task body is running.
			lock.lock();

			try {
				task.run();

			} finally {
				//実行中のダイアログをクリアしてロックを解除
				progressDialog=null;
				// The dialog reference is cleared before the unlock, so it is already null when
				// the lock becomes free.
				lock.unlock();
			}
		}
	}
}
