/*
 * Shows a modal dialog that lists one project's base clusters in a single-selection table, beside
 * a read-only pane that describes the selected cluster. createBaseClusterListDialog builds one
 * shared instance and getInstance returns it. updateValue loads the project name and list into the
 * table model. Settling a selection fills the pane from the cluster's command text and enables
 * Apply. check reports an error when no row is selected. Clear drops the selection and hides the
 * dialog.
 */
package cgdp.recog.project;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.domclust.DomClustAnalysis;
import cgdp.recog.domclust.DomClustCondition;
import cgdp.recog.domclust.DomClustQuery;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.ReadOnlyTextArea;
import cgdp.recog.util.StringTool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 *	ベースクラスタ一覧を表示するダイアログクラス。
 */
public class BaseClusterListDialog extends AbstractApplyDialog implements MouseListener {

	/** ログ出力用 */
	private static final ApplicationLogger logger = new ApplicationLogger(
	        BaseClusterListDialog.class);

	/** BaseClusterListDialog */
	private static BaseClusterListDialog BASE_CLUSTER_LISTDIALOG;

	/** ダイアログタイトル */
	private static final String TITLE = "Base Clustering List";

	/** ダイアログサイズ */
	private static final Dimension DIALOG_SIZE = new Dimension(600, 400);

	/** MainManager */
	private MediatorImpl mediator;

	/** プロジェクト */
	private Project project;

	/** プロジェクトのテキストフィールド */
	private JTextField projectNameText;

	/** ベースクラスタのテーブル */
	private JTable baseClusterTable;

	/** 選択したベースクラスタのプロパティ */
	private ReadOnlyTextArea propertyArea;

	/** クリアボタン */
	private JButton clearButton;

	/** ベースクラスタリスト */
	private List baseClusterList = new ArrayList();

	/**
	 * Constructor.
	 *
	 * @param parent
	 *            親コンポーネント
	 * @param mediator
	 *            Mediator Interface
	 */
	public BaseClusterListDialog(Frame parent, MediatorImpl mediator) {
		super(parent);
		this.mediator = mediator;

		// Builds the whole UI here, so the table, pane and buttons exist before any updateValue
		// call.
		createComponents();
	}

	/**
	 * @param parent
	 * @param mediator
	 */
	public static void createBaseClusterListDialog(Frame parent, MediatorImpl mediator) {
		// Each call replaces the shared instance; getInstance returns null until this has run
		// once.
		BASE_CLUSTER_LISTDIALOG = new BaseClusterListDialog(parent, mediator);
	}

	/**
	 * @return BaseClusterListDialog
	 */
	public static BaseClusterListDialog getInstance() {
		return BASE_CLUSTER_LISTDIALOG;
	}

	/**
	 * ダイアログの項目のコンポーネントの設定. ダイアログの構成は以下のようになる. ・上部 : プロジェクト名の表示 ・中央 : ベースクラスタとプロパティ ・下部 :
	 * ボタン
	 *
	 */
	private void createComponents() {
		// ダイアログ設定
		this.setTitle(TITLE);
		// ダイアログまで入力不可の状態
		this.setModal(true);

		// プロジェクト表示
		javax.swing.JLabel projectNameLabel = new JLabel("Project");
		// Display only; the text comes from the project passed to updateValue.
		projectNameText = new JTextField();
		projectNameText.setEditable(false);

		JPanel top = new JPanel();
		top.setLayout(new GridBagLayout());
		// The label keeps its natural width, while the text field (weightx 1.0, HORIZONTAL) takes
		// all extra width in the row.
		top.add(projectNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,
		                3, 3, 3), 0, 0));
		top.add(projectNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		        new Insets(3, 3, 3, 3), 0, 0));

		// ベースクラスタの設定
		baseClusterTable = createBaseClusterTable();
		JScrollPane baseClusterPanel = new JScrollPane(baseClusterTable,
		        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// リスナー処理
		baseClusterTable.getSelectionModel().addListSelectionListener(
		        new ListSelectionListener() {
			        public void valueChanged(ListSelectionEvent evt) {
				        // Acts only once the selection has settled, so a selection made with the
				        // mouse, from the keyboard or in code refreshes the properties and the
				        // Apply button.
				        if (!evt.getValueIsAdjusting()) {
					        // Null when the selection was just cleared; the property text is then
					        // left as it was.
					        DomClustAnalysis baseCluster = getSelectedBaseCluster();
					        if (baseCluster != null) {
						        updatePropertyPanel(baseCluster);
					        }
					        // Runs on every settled change, deselection included, so Apply turns
					        // off again when no row is selected.
					        setEnableButton();
				        }
			        }
		        });

		// プロパティ表示
		propertyArea = new ReadOnlyTextArea();
		// Lines wrap at the pane width (50 columns preferred), and the horizontal scrollbar below
		// is never shown.
		propertyArea.setLineWrap(true);
		propertyArea.setColumns(50);
		JScrollPane propertyPanel = new JScrollPane(propertyArea,
		        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
		        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// ベースクラスタ、プロパティの設定
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// Weights 2.0 against 1.0 split extra width two to one: 300 spare pixels give the table
		// 200 and the properties 100.
		panel.add(baseClusterPanel, new GridBagConstraints(0, 0, 1, 1, 2.0, 1.0,
		        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
		                0, 0, 0), 0, 0));
		panel.add(propertyPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
		        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
		                0, 0, 0), 0, 0));

		// ボタンの設定
		setApplyButtonName("Apply"); // Apply
		clearButton = new JButton("Clear");
		// Clear events reach this dialog's actionPerformed, which passes them to the superclass
		// before its own handling.
		clearButton.addActionListener(this);

		JPanel bottom = new JPanel();
		bottom.setLayout(new GridBagLayout());
		bottom.add(clearButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
		                0, 0, 5), 0, 0));
		// The inherited button panel sits right of Clear in the same row.
		bottom.add(getButtonPanel(), new GridBagConstraints(1, 0, 1, 1, 1.0,
		        0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets(0, 0, 0, 0), 0, 0));

		// パネルに設置
		getContentPane().setLayout(new GridBagLayout());
		// Only the middle row has weighty 1.0, so it takes all extra height; the top and bottom
		// rows keep their natural height.
		getContentPane().add(top,
		        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
		                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		                new Insets(5, 10, 5, 10), 0, 0));
		getContentPane().add(panel,
		        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
		                GridBagConstraints.WEST, GridBagConstraints.BOTH,
		                new Insets(5, 10, 5, 10), 0, 0));
		getContentPane()
		        .add(bottom,
		                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
		                        GridBagConstraints.CENTER,
		                        GridBagConstraints.NONE,
		                        new Insets(5, 10, 10, 10), 0, 0));

		// No row is selected yet, so this starts with Apply disabled.
		setEnableButton();

		// Fixed size of 600 by 400 instead of pack, centred on the parent.
		setSize(DIALOG_SIZE);
		setLocationRelativeTo(getParent());
	}

	/**
	 * ベースクラスタのテーブルを作成する。
	 *
	 * @return ベースクラスタのテーブル
	 */
	private JTable createBaseClusterTable() {
		// テーブルモデル
		BaseClusterTableModel model = new BaseClusterTableModel();
		JTable table = new JTable(model);
		table.setRowHeight(20);
		// Single selection lets getSelectedRow identify the one chosen cluster.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table;
	}

	/**
	 * ベースクラスタのテーブルモデルを返す。
	 *
	 * @return ベースクラスタのテーブルモデル
	 */
	private BaseClusterTableModel getBaseClusterTableModel() {
		// The cast holds because createBaseClusterTable installs this model and the code here
		// never replaces it.
		return (BaseClusterTableModel) baseClusterTable.getModel();
	}

	/**
	 * プロジェクトとベースクラスタリストをセットする。
	 *
	 * @param project
	 *            親プロジェクト
	 * @param baseClusterList
	 *            ベースクラスタリスト
	 */
	public void updateValue(Project project, List baseClusterList) {
		// project must not be null, since its name is read right after.
		this.project = project;

		// プロジェクト名のセット
		this.projectNameText.setText(project.getProjectName());

		// ベースクラスタリストのセット
		if (baseClusterList != null) {
			// The caller's list is handed to the table model by reference, not copied.
			this.baseClusterList = baseClusterList;
		} else {
			// A null list becomes empty, so the model's size and get calls never meet null.
			this.baseClusterList = new ArrayList();
		}

		// The data-changed event makes JTable drop any selection, and the selection listener then
		// disables Apply.
		updateTable();
	}

	/**
	 * Applyボタンの有効を設定する。
	 */
	private void setEnableButton() {
		// -1 means no row is selected.
		final int row = baseClusterTable.getSelectedRow();
		applyButton.setEnabled(row != -1);
	}

	/**
	 * テーブルにベースクラスタのリストを設定する。
	 */
	private void updateTable() {
		getBaseClusterTableModel().setBaseClusterList(baseClusterList);
	}

	/**
	 * 選択したクラスタのプロパティを設定する。
	 * <pre>
	 * ・選択したクラスタの情報 :
	 * Cluster ID : {クラスタID}
	 * Options    : {クエリオプション}
	 * Ingroup    : {Ingroup の生物種コード}
	 * Outgroup   : {Outgroup の生物種コード}
	 * </pre>
	 *
	 * @param serverAnalysis
	 *            ServerAnalysis
	 */
	private void updatePropertyPanel(ServerAnalysis serverAnalysis) {
		// Every list element is expected to be a DomClustAnalysis; any other ServerAnalysis fails
		// this cast.
		DomClustAnalysis analysis = (DomClustAnalysis) serverAnalysis;

		final String commandText = analysis.getCommand();
		// The organism code sets shown below are parsed from the same command text that supplies
		// the options.
		DomClustCondition queryCondition = DomClustQuery.createDomClustCondition(commandText);

		StringBuffer propertyText = new StringBuffer();

		propertyText.append("Cluster ID:"); // Cluster ID:
		propertyText.append(analysis.getDomClustId());
		propertyText.append(FileUtil.LINE_SEPARETOR);

		final String options = DomClustQuery.createDisplayOptions(commandText);

		propertyText.append("Options:"); // Options:
		propertyText.append(FileUtil.LINE_SEPARETOR);
		propertyText.append(options);

		final List ingroupList =
		    new ArrayList(queryCondition.getIngroupOrganismCodeSet());
		// The set is copied into a list and sorted so codes print in natural order: {"eco","bsu"}
		// prints as "bsu,eco".
		Collections.sort(ingroupList);

		propertyText.append("Ingroup("); // Ingroup(
		// The heading carries the count, for example "Ingroup(2):" followed by " bsu,eco" on the
		// next line.
		propertyText.append(ingroupList.size());
		propertyText.append("):"); // ):
		propertyText.append(FileUtil.LINE_SEPARETOR);
		propertyText.append(" " + StringTool.conbineStrList(ingroupList, ","));
		propertyText.append(FileUtil.LINE_SEPARETOR);

		final List outgroupList =
		    new ArrayList(queryCondition.getOutgroupOrganismCodeSet());
		Collections.sort(outgroupList);

		propertyText.append("Outgroup("); // Outgroup(
		propertyText.append(outgroupList.size());
		propertyText.append("):"); // ):
		propertyText.append(FileUtil.LINE_SEPARETOR);
		propertyText.append(" " + StringTool.conbineStrList(outgroupList, ","));
		propertyText.append(FileUtil.LINE_SEPARETOR);

		propertyArea.setText(propertyText.toString());
		propertyArea.repaint();
		// Moving the caret to 0 scrolls the pane back to the top after long text is replaced.
		propertyArea.setCaretPosition(0);
	}

	/**
	 * 選択したベースクラスタを返す。
	 *
	 * @return 選択したベースクラスタ 選択していない場合に <code>null</code>
	 */
	public DomClustAnalysis getSelectedBaseCluster() {
		// The view row is used directly as the model index because no sorter is installed here.
		int selectedRow = baseClusterTable.getSelectedRow();
		if (selectedRow == -1) {
			return null;
		}

		return (DomClustAnalysis) getBaseClusterTableModel().getBaseCluster(
		        selectedRow);
	}

	/**
	 * 選択したベースクラスタをクリアする。 テーブルの選択を解除する。
	 */
	public void clearSelectedBaseCluster() {
		// Clearing fires valueChanged, which disables Apply.
		baseClusterTable.clearSelection();
	}

	/**
	 * ベースクラスタの選択のチェック。 ベースクラスタ未選択の場合はエラーメッセージを表示する。
	 *
	 * @return エラーがなければ <code>true</code>
	 */
	protected boolean check() {
		// ベースクラスタ未選択チェック
		DomClustAnalysis analysis = getSelectedBaseCluster();
		// The error shows with this dialog as its parent, and false tells the caller to stop.
		if (analysis == null) {
			MessageManager.showErrorMessage(this,
			        "Select base cluster."); // Select base cluster.
			return false;
		}

		return true;
	}

	/**
	 * Applyボタン押下時の処理を行う。 返り値はダイアログを閉じるか否かのフラグで、常に閉じる。
	 *
	 * @return 閉じる場合は <code>true</code>
	 *          閉じない場合は <code>false</code>
	 */
	protected boolean apply() {
		// No work is done on Apply; the result only signals that the dialog may close.
		return true;
	}

	/**
	 * ActionEventの処理を行う。 clearButtonの場合はベースクラスタ選択を解除してダイアログを閉じる。
	 */
	public void actionPerformed(ActionEvent e) {
		// The superclass handles every event first; only Clear gets extra handling here.
		super.actionPerformed(e);

		if (e.getSource() == clearButton) {
			// The selection is cleared before hiding, so getSelectedBaseCluster returns null
			// afterwards.
			clearSelectedBaseCluster();
			this.setVisible(false);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// A double click presses Apply through doClick, so it goes through the same handling as a
		// button press; while Apply is disabled, doClick fires nothing.
		if (e.getClickCount() == 2) {
			applyButton.doClick();
		}
	}

	/**
	 * These three handlers and mouseReleased are empty; they exist only because MouseListener
	 * requires them.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// -------------------------------------------
	// ベースクラスタのテーブルモデル
	// -------------------------------------------
	/**
	 * ベースクラスタリストのテーブルモデル。
	 */
	private class BaseClusterTableModel extends AbstractTableModel {

		/** ベースクラスタのテーブルタイトル */
		private String[] COLUMN_NAMES = {"Name", "Description", "Created On"};

		/** ベースクラスタリスト */
		private List baseClusterList = new ArrayList();

		/**
		 * 引数のリストをセットしてテーブルを更新する。
		 *
		 * @param list
		 *            ベースクラスタリスト
		 */
		public void setBaseClusterList(List list) {
			// The list is kept by reference, so row count and cell values follow its contents at
			// each call.
			this.baseClusterList = list;

			// テーブルを更新
			this.fireTableDataChanged();
		}

		/**
		 * テーブルのヘッダーを返す。
		 */
		public String getColumnName(int columnIndex) {
			// Valid indexes are 0 to 2, matching the three column titles.
			return COLUMN_NAMES[columnIndex];
		}

		/**
		 * テーブルの列数を返す。
		 */
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		/**
		 * テーブルの行数を返す。
		 */
		public int getRowCount() {
			return this.baseClusterList.size();
		}

		/**
		 * 指定したカラムのクラスを返す。
		 *
		 * @param colmun
		 *            カラムのインデックス
		 * @return clazz
		 */
		public Class getColumnClass(int colmun) {
			// Every column reports String, so the default renderer shows each value's text.
			return String.class;
		}

		/**
		 * レコードのセルの値を返す。
		 *
		 * @param rowIndex
		 *            テーブルの行数
		 * @param columnIndex
		 *            テーブルの列数
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			ServerAnalysis analysis =
			    (ServerAnalysis) baseClusterList.get(rowIndex);
			if (columnIndex == 0) {
				return analysis.getName();
			}
			if (columnIndex == 1) {
				// The description is reduced to one line so it fits the fixed 20-pixel row height.
				return StringTool.getOneLine(analysis.getDescription());
			}
			if (columnIndex == 2) {
				return analysis.getCreateOn();
			}

			// Not reached while the model has three columns.
			return null;
		}

		/**
		 * 入力した行のベースクラスタを取得する。
		 *
		 * @param rowIndex
		 *            テーブルの行数
		 */
		public ServerAnalysis getBaseCluster(int rowIndex) {
			// The index is a model row, which equals the table row because no sorter is installed.
			return (ServerAnalysis) baseClusterList.get(rowIndex);
		}
	}
}
