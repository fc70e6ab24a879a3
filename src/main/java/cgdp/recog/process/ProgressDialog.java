package cgdp.recog.process;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.util.ApplicationLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * プログレスダイアログ。
 * バックグラウンド実行の場合は SingleTaskManager によりタスクの多重実行をさける。
 */
public class ProgressDialog extends JDialog implements ActionListener, Runnable,
ProgressImpl {

	/** ログ出力用. */
	private static final ApplicationLogger logger = new ApplicationLogger(
	        ProgressDialog.class);

	/** MainManager インターフェース */
	private MediatorImpl mainManager;

	/** 処理の合計件数 */
	private int totalProgress;

	/** ステータスメッセージ */
	private String[] statusMessages;

	/** キャンセルボタンの有効フラグ */
	private boolean cancelProcess;

	/** バックグラウンドボタンの有効フラグ */
	private boolean backgroundProcess = true;

	/** プロセス */
	private ProcessImpl processImpl;

	/** ステータスラベル */
	private JLabel[] statusMessageLabels;

	/** 進捗バー */
	private JProgressBar progressBar;

	/** 背景ボタン */
	private JButton backgroundButton;

	/** キャンセルボタン */
	private JButton cancelButton;

	/** キャンセル */
	private boolean cancel = false;

	/** 現在の処理件数 */
	private int progress;

	/** メッセージの表示位置 */
	private int m_no = 0;

	/** 外部プロセス */
	private Process process;

	/**
	 * プログレスダイアログを実行する。
	 * @param parent 親コンポーネント
	 * @param mainManager MainManager
	 * @param totalProgress 全体の処理数
	 * @param statusMessage 処理状況メッセージ
	 * @param cancelProcess キャンセル可否
	 * @param processImpl 処理実装
	 * @return プログレスダイアログ
	 */
	public static ProgressDialog executeProgress(Component parent,
	        MediatorImpl mainManager, int totalProgress, String statusMessage, boolean cancelProcess,
	        ProcessImpl processImpl) {

		// Only a Frame or Dialog parent can own the dialog; any other component, including null,
		// gives no dialog and a null return.
		if (parent instanceof Frame) {
			return new ProgressDialog((Frame) parent, mainManager,
			        totalProgress, statusMessage, cancelProcess, processImpl);
		} else if (parent instanceof Dialog) {
			return new ProgressDialog((Dialog) parent, mainManager,
			        totalProgress, statusMessage, cancelProcess, processImpl);
		}
		return null;
	}

	/**
	 * プログレスダイアログを実行する。
	 * @param parent 親コンポーネント
	 * @param mainManager MainManager
	 * @param totalProgress 全体の処理数
	 * @param statusMessages 処理状況メッセージ
	 * @param cancelProcess キャンセル可否
	 * @param processImpl 処理実装
	 * @return プログレスダイアログ
	 */
	public static ProgressDialog executeProgress(Component parent,
	        MediatorImpl mainManager, int totalProgress,
	        String[] statusMessages, boolean cancelProcess, ProcessImpl processImpl) {

		// Same parent rule as the single message overload: a non-Frame, non-Dialog parent returns
		// null.
		if (parent instanceof Frame) {
			return new ProgressDialog((Frame) parent, mainManager,
			        totalProgress, statusMessages, cancelProcess, processImpl);
		} else if (parent instanceof Dialog) {
			return new ProgressDialog((Dialog) parent, mainManager,
			        totalProgress, statusMessages, cancelProcess, processImpl);
		}
		return null;
	}

	/**
	 * Constructor.
	 * @param parent Frame
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param message 処理名
	 * @param cancelProcess 処理のキャンセルが可能な場合
	 * @param processImpl Process
	 */
	public ProgressDialog(Frame parent, MediatorImpl mainManager,
	        int totalProgress, String message, boolean cancelProcess, ProcessImpl processImpl) {
		// The dialog is modal, so the setVisible call at the end of init blocks the constructing
		// thread until the dialog is hidden or disposed.
		super(parent, true);
		// This overload always passes false for background, so the work runs on its own thread and
		// no "Run in background" button is shown.
		init(parent, mainManager, totalProgress, new String[] { message },
		        cancelProcess, false, processImpl);
	}

	/**
	 * Constructor.
	 * @param parent Dialog
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param message 処理名
	 * @param cancelProcess 処理のキャンセルが可能な場合
	 * @param processImpl Process
	 */
	public ProgressDialog(Dialog parent, MediatorImpl mainManager,
	        int totalProgress, String message, boolean cancelProcess,
	        ProcessImpl processImpl) {
		super(parent, true);
		init(parent, mainManager, totalProgress, new String[] { message },
		        cancelProcess, false, processImpl);
	}

	/**
	 * Constructor.
	 * @param parent Frame
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param statusMessages 処理名
	 * @param cancelProcess 処理のキャンセルが可能な場合
	 * @param processImpl Process
	 */
	public ProgressDialog(Frame parent, MediatorImpl mainManager,
	        int totalProgress, String[] statusMessages, boolean cancelProcess,
	        ProcessImpl processImpl) {

		super(parent, true);
		init(parent, mainManager, totalProgress, statusMessages, cancelProcess,
		        false, processImpl);
	}

	/**
	 * Constructor.
	 * @param parent Dialog
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param statusMessages 処理名
	 * @param cancelProcess 処理のキャンセルが可能な場合
	 * @param processImpl Process
	 */
	public ProgressDialog(Dialog parent, MediatorImpl mainManager,
	        int totalProgress, String[] statusMessages, boolean cancelProcess,
	        ProcessImpl processImpl) {

		super(parent, true);
		init(parent, mainManager, totalProgress, statusMessages, cancelProcess,
		        false, processImpl);
	}

	/**
	 * Constructor.
	 * @param parent Frame
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param statusMessages 処理名
	 * @param cancelProcess 処理のキャンセルが可能な場合
	 * @param backgroundProcess 処理のバックグラウンド実行が可能な場合 <code>true</code> : バックグラウンド実行可能
	 * @param processImpl Process
	 */
	public ProgressDialog(Frame parent, MediatorImpl mainManager,
	        int totalProgress, String[] statusMessages, boolean cancelProcess,
	        boolean backgroundProcess, ProcessImpl processImpl) {

		super(parent, true);
		init(parent, mainManager, totalProgress, statusMessages, cancelProcess,
		        backgroundProcess, processImpl);
	}

	/**
	 * 初期化処理を行う。
	 * @param parent 親コンポーネント
	 * @param mainManager MainManager
	 * @param totalProgress 処理の合計件数
	 * @param statusMessages 処理状況
	 * @param cancelProcess キャンセル可否
	 * @param backgroundProcess バックグラウンドボタン表示可否
	 * @param processImpl 動作クラス
	 */
	private void init(Component parent, MediatorImpl mainManager,
	        int totalProgress, String[] statusMessages, boolean cancelProcess,
	        boolean backgroundProcess, ProcessImpl processImpl) {

		this.mainManager = mainManager;
		this.totalProgress = totalProgress;
		this.statusMessages = statusMessages;
		this.cancelProcess = cancelProcess;
		this.backgroundProcess = backgroundProcess;
		this.processImpl = processImpl;

		// clear must run before createComponent, because it sizes the label array from
		// statusMessages, which must be non-null.
		clear();

		// ダイアログの状況
		setTitle("Wait");
		this.setResizable(false);
		// The close box does nothing by default; it cancels only when the dialog was built with
		// cancel allowed.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if (cancelProcess) {
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					cancelProgress();
				}
			});
		}

		createComponent();

		// パネルのサイズにあわせる
		pack();
		setLocationRelativeTo(parent);

		// run progress bar
		if (this.backgroundProcess) {
			SingleTaskManager.getInstance().execute(this);
			setVisible(true);
		} else {
			Thread t = new Thread(this);
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			// setVisible is called after starting the worker because the modal dialog blocks here;
			// run waits for isVisible before doing any work.
			setVisible(true);
		}
	}

	/**
	 * 初期化する。
	 */
	private void clear() {
		statusMessageLabels = new JLabel[statusMessages.length];
		cancel = false;
		progress = 0;
		m_no = 0;
		process = null;
	}

	/**
	 * コンポーネントを作成する。テキストラベル、進捗度、ボタンの作成・設定。
	 * <pre>
	 * 1.テキストラベル : 動作状況メッセージのラベル
	 * 2.進捗度 : JProgressBar の作成
	 * 3.ボタン : キャンセルボタン、バックグラウンドボタンの作成、表示可否設定
	 * </pre>
	 */
	private void createComponent() {

		// 動作状況メッセージのラベルの設定
		for (int i = 0; i < statusMessages.length; i++) {
			statusMessageLabels[i] = new JLabel(statusMessages[i]);
		}
		// With several messages the first one is shown in red as the current step and the others
		// are disabled until nextProc reaches them.
		if (statusMessages.length > 1) {
			statusMessageLabels[0].setForeground(Color.RED);
			for (int i = 1; i < statusMessageLabels.length; i++) {
				statusMessageLabels[i].setEnabled(false);
			}
		}

		// プログレスバーの初期化
		progressBar = new JProgressBar(0, totalProgress);
		progressBar.setStringPainted(true);
		progressBar.setString("0%");

		// キャンセルボタンの設定
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.setVisible(cancelProcess);

		// 背景ボタンの設定
		backgroundButton = new JButton("Run in background");
		backgroundButton.addActionListener(this);
		backgroundButton.setVisible(backgroundProcess);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridBagLayout());
		buttonPanel.add(backgroundButton, new GridBagConstraints(0, 0, 1, 1,
		        1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets(0, 0, 0, 5), 0, 0));
		buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 1.0,
		        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets(0, 0, 0, 0), 0, 0));

		// レイアウトに設定
		getContentPane().setLayout(new GridBagLayout());
		for (int i = 0; i < statusMessages.length; i++) {
			getContentPane().add(
			        statusMessageLabels[i],
			        new GridBagConstraints(0, i, 1, 1, 1.0, 1.0,
			                GridBagConstraints.CENTER, GridBagConstraints.NONE,
			                new Insets(5, 5, 5, 5), 0, 0));
		}
		int posY = statusMessages.length;
		getContentPane().add(
		        progressBar,
		        new GridBagConstraints(0, posY, 1, 1, 1.0, 1.0,
		                GridBagConstraints.CENTER, GridBagConstraints.NONE,
		                new Insets(5, 5, 5, 5), 0, 0));
		getContentPane().add(
		        buttonPanel,
		        new GridBagConstraints(0, posY + 1, 1, 1, 1.0, 1.0,
		                GridBagConstraints.CENTER, GridBagConstraints.NONE,
		                new Insets(5, 5, 5, 5), 0, 0));
	}

	/**
	 * キャンセル処理を行う。<br>
	 * ダイアログの非表示を行う。
	 */
	private void cancelProgress() {
		cancel = true;
		cancelButton.setEnabled(false);
		// Stops any registered external process so cancelling does not leave it running.
		if (process != null) {
			process.destroy();
			process = null;
		}
		setVisible(false);
	}

	/**
	 * バックグラウンド処理を行う。<br>
	 * ダイアログの非表示と MainManager にバックグラウンドに切り替える旨を通知し、バックグラウンドを表す
	 * アイコンを表示(MainManager へのメッセージ送信)。
	 */
	private void backgroundProcess() {
		// Only hides the dialog; the task keeps running on its worker thread and is not cancelled.
		setVisible(false);
		mainManager.showBackgroundProgressBar(true);
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#setTotal(int)
	 */
	public void setTotal(int totalProgress) {
		this.totalProgress = totalProgress;
		// Assumes createComponent has run; progressBar is created there.
		progressBar.setMaximum(this.totalProgress);
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#setCount(int)
	 */
	public void setCount(int progress) {
		this.progress = progress;
	}

	/**
	 * キャンセル時に終了させる外部プロセスを設定する。
	 * @param process 外部プロセス
	 */
	public void setProcess(Process process) {
		this.process = process;
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#nextProc()
	 */
	public void nextProc() {
		// Resets the per-step count so the percentage starts over for the next step.
		progress = 0;
		statusMessageLabels[m_no].setEnabled(false);
		logger.info("Status: " + statusMessageLabels[m_no].getText() + " " + statusMessageLabels.length);
		// The index stops at the last label, so extra calls re-enable the final step and do not
		// overrun the array.
		if (m_no < statusMessageLabels.length - 1) {
			m_no++;
		}
		statusMessageLabels[m_no].setEnabled(true);
		statusMessageLabels[m_no].setForeground(Color.RED);
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#setEnabledBackgroundButton(boolean)
	 */
	public void setEnabledBackgroundButton(boolean enabled) {
		backgroundButton.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#setEnabledCancelButton(boolean)
	 */
	public void setEnabledCancelButton(boolean enabled) {
		cancelButton.setEnabled(enabled);
	}

	/**
	 * 処理を実行する
	 */
	public void run() {
		// Polls every 200 ms until the modal dialog is shown, so the process does not start before
		// the dialog exists.
		try {
			do {
				Thread.sleep(200L);
			} while (!isVisible());
		}
		catch (Exception e) {
			logger.warn("Fail to show progress dialog.", e);
		}
		// The process receives this dialog as its progress sink and is expected to check
		// isCanceled itself.
		processImpl.execute(this);
		dispose();
		// done runs on the event thread, and only when the run was not cancelled.
		if (!isCanceled()) {
			SwingUtilities.invokeLater(new Runnable() {
				   public void run() {
					   processImpl.done();
				   }
			});
		}
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#isCanceled()
	 */
	public boolean isCanceled() {
		return this.cancel;
	}

	/* (non-Javadoc)
	 * @see ProgressImpl#increment()
	 */
	public void increment() {
		// A total of zero or less never moves the bar, which also avoids dividing by zero.
		if (totalProgress > 0) {
			// Pre-increments the count, then takes the percentage; for example 3 of 8 gives 37.5,
			// truncated to 37%.
			int p = (int) ((double) ++progress / (double) this.totalProgress * 100D);
			progressBar.setValue(progress);
			progressBar.setString(String.valueOf(p + "%"));
		}
	}

	/**
	 * ActionListener の実装。
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			cancelProgress();
		} else if (e.getSource() == backgroundButton) {
			backgroundProcess();
		}
	}
}
