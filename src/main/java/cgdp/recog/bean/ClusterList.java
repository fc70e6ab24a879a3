/*
 * Shows a table of clusters beneath a read-only area with the description of the selected cluster.
 * createClusterList puts the same List object into the table model and into m_clusterList, and
 * table row indices are used directly as indices into that list. A change in selection refreshes
 * the description. A double-click opens a web page for the selected cluster IDs, a popup trigger
 * builds a menu whose command items are run by actionPerformed, and other presses or releases on a
 * row pass the selection to the mediator. The ClusterTbl given to setClusterTbl supplies the
 * outgroup flag and cluster ID.
 */
package cgdp.recog.bean;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.mgmap.AlignmentItem;
import cgdp.recog.multiplealign.MultipleAlignmentItem;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.seq.SeqDownloadItem;
import cgdp.recog.system.OS;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.CollectionUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * クラスタ一覧を表すクラスです。<br>
 * @see ClusterListTableModel
 * @see JScrollPane
 * @see JTable
 */
public class ClusterList extends JPanel implements MouseListener, ActionListener {

	// カラムサイズ
	private static final int[] COLUMN_WIDTHS = { 35, 35, 80 };

	// メディエータ実装クラス
	private MediatorImpl m_mediatorImpl;

	// オプションテーブル
	private OptionTbl m_optionTbl;
	// クラスタテーブル
	private ClusterTbl m_clusterTbl;

	// クラスタ一覧
	private List m_clusterList;

	private JTable m_table;
	private JScrollPane scrollPane;

	private JTextArea clusterDescriptionArea;

	/**
	 * インスタンスを生成します。
	 * 
	 * @param mediatorImpl メディエータクラス
	 */
	public ClusterList(MediatorImpl mediatorImpl) {

		m_mediatorImpl = mediatorImpl;
		m_mediatorImpl.register(this);

		// オプションテーブル
		m_optionTbl = OptionTbl.getInstance();

		init();

	}

	/*
	 * 初期化処理
	 */
	private void init() {

		setBorder(null);
		setPreferredSize(new Dimension(300, 200));
		setMinimumSize(new Dimension(150, 100));

		m_table = new JTable(new ClusterListTableModel()) {

			public String getToolTipText(MouseEvent evt) {

				// rowAtPoint and columnAtPoint return -1 when the pointer is outside the rows or
				// columns, for example below the last row.
				int row = m_table.rowAtPoint(evt.getPoint());
				int column = m_table.columnAtPoint(evt.getPoint());

				if (row == -1 || column == -1) {
					return null;
				}

				// No row sorter is set, so the view row equals the model row and indexes
				// m_clusterList directly.
				Cluster cluster = (Cluster) m_clusterList.get(row);

				return createToolTipText(cluster);

			}

			// ツールチップを少し下にもっていく
			public Point getToolTipLocation(MouseEvent evt) {

				// The tip is drawn 20 pixels below the pointer, one row height, so it does not
				// cover the row the pointer is over.
				return new Point(evt.getX(), evt.getY() + 20);

			}

		};

		m_table.addMouseListener(this);

		m_table.setRowHeight(20);
		// A non-null tooltip text registers the table with the tooltip manager, which is what
		// makes Swing call getToolTipText(MouseEvent) above.
		m_table.setToolTipText("");

		// テーブルのリスト選択変化リスナを定義
		ListSelectionListener selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// This runs on every selection change, including the selectAll made by
				// createClusterList.
				updateClusterDescriptionArea();
			}
		};

		// リスナを登録
		m_table.getSelectionModel().addListSelectionListener(selectionListener);

		// 最後のカラムに色をつける
		m_table.getColumnModel().getColumn(2)
				.setCellRenderer(new FunctionCategoryColorCellRenderer(true));

		// カラムの幅を設定
		Enumeration enumeration = m_table.getColumnModel().getColumns();
		// COLUMN_WIDTHS has three entries, one for each model column; a fourth column would throw
		// ArrayIndexOutOfBoundsException.
		int count = 0;
		for (; enumeration.hasMoreElements();) {
			TableColumn column = (TableColumn) enumeration.nextElement();
			column.setPreferredWidth(COLUMN_WIDTHS[count]);
			count++;
		}

		// スクロールパネルの作成
		scrollPane = new JScrollPane(m_table,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setViewportView(m_table);

		// クラスタ記述エリア
		clusterDescriptionArea = createClusterDescriptionArea();

		// レイアウト
		setLayout(new GridBagLayout());
		// With a weighty of 0 the description row keeps its preferred height, while the table row
		// (weighty 1.0) takes all extra space.
		add(clusterDescriptionArea, new GridBagConstraints(0, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * クラスタテーブルを設定します。
	 * 
	 * @param table クラスタテーブル
	 */
	public void setClusterTbl(ClusterTbl table) {

		m_clusterTbl = table;

		// クラスタテーブルが変わったため、クラスタリストも初期化する
		if (m_clusterTbl != null) {
			// The flag stored here stays in the model, because the one-argument setClusterList
			// used later does not change it.
			getClusterListTableModel().setClusterList(new ArrayList(),
					m_clusterTbl.isOutgroup());
		}

	}

	/**
	 * クラスタ一覧を作成します。<br>
	 * 作成されたクラスタ一覧は前回と一致する場合はテーブル更新しません。
	 * 
	 * @param geneGroupName 使用しない
	 * @param clusters 選択されたクラスタのリスト
	 * @return クラスタ一覧は正常に作成された場合はtrue
	 */
	public boolean createClusterList(String geneGroupName,
			Collection clusters) {

		// クラスタテーブルがない場合は処理しない
		if (m_clusterTbl == null) {
			// Until setClusterTbl is given a non-null table, no list is ever shown.
			return false;
		}

		// クラスタのリストを作成
		List clusterList = new ArrayList(clusters);

		// クラスタの選択状態が維持されている場合は何もしない
		if ((!CollectionUtil.isNull(m_clusterList))
				&& (m_clusterList.equals(clusterList))) {
			// クラスタの全選択状態
			m_table.selectAll();
			// 前回と同じものなので実行しない
			return false;
		}

		// テーブルに反映
		getClusterListTableModel().setClusterList(clusterList);
		// The model and this field now hold the same List object. For example, passing clusters
		// A,B twice makes the second call find an equal list, so it only reselects all rows and
		// returns false; B,A would count as different because List.equals compares order.
		m_clusterList = clusterList;

		// クラスタの全選択状態
		m_table.selectAll();

		// 実行
		return true;

	}

	/**
	 * クラスタの記述を表示するエリアを生成します。
	 * 
	 * @return クラスタの記述を表示するエリア
	 */
	private JTextArea createClusterDescriptionArea() {

		JTextArea clusterDescArea = new JTextArea();
		clusterDescArea.setEditable(false);
		clusterDescArea.setFocusable(false);
		clusterDescArea.setOpaque(false);
		// The area is read-only, unfocusable and transparent so that it looks like a label.
		clusterDescArea.setCaretPosition(0);

		return clusterDescArea;

	}

	/**
	 * クラスタの記述を表示するエリアの更新を行います。
	 */
	private void updateClusterDescriptionArea() {

		Cluster cluster = getSelectedCluster();
		if (cluster == null) {
			// With no row selected, the previous description is left in place.
			return;
		}

		// クラスタの記述を表示エリアに設定
		clusterDescriptionArea.setText(cluster.getDescription());

		// setText leaves the caret at the end of the new text; moving it back to 0 shows the text
		// from its start.
		clusterDescriptionArea.setCaretPosition(0);
		// The tooltip repeats the full description in case the area is too narrow to show it all.
		clusterDescriptionArea.setToolTipText(cluster.getDescription());

	}

	/**
	 * ツールチップの文字列を生成します。
	 * 
	 * @param cluster クラスタ
	 * 
	 * @return ツールチップの文字列
	 */
	private String createToolTipText(Cluster cluster) {

		// Swing renders a tooltip that starts with <HTML> as HTML, so <BR> breaks lines.
		// m_clusterTbl is non-null here because rows exist only after createClusterList, which
		// requires it.
		StringBuffer buf = new StringBuffer();

		// Cluster ID
		buf.append("<HTML>");
		buf.append("Cluster ID:");
		buf.append(cluster.getDisplayClusterId());
		buf.append("<BR>");

		// Gene Name
		buf.append("Gene Name:");
		buf.append(ClusterUtil
				.getGeneName(cluster, m_clusterTbl.isOutgroup()));
		buf.append("<BR>");

		// Function Category
		buf.append("Function Category:");
		buf.append(ClusterUtil.getFunctionCategoryName(cluster,
				m_clusterTbl.isOutgroup()));
		buf.append("<BR>");

		// Description
		buf.append("Description:<BR>");
		buf.append(ClusterUtil.getDescription(cluster,
				m_clusterTbl.isOutgroup()));
		buf.append("</HTML>");

		return buf.toString();

	}

	/**
	 * クラスタ一覧をクリアします。
	 */
	public void clearClusterList() {

		// Clearing the field makes the next createClusterList always reload the table instead of
		// taking the unchanged-list shortcut.
		m_clusterList = null;
		if (m_clusterList != null) {
			getClusterListTableModel().setClusterList(new ArrayList(),
					m_clusterTbl.isOutgroup());
		} else {
			getClusterListTableModel().setClusterList(new ArrayList());
		}

	}

	/*
	 * ClusterListTableModelを取得
	 */
	private ClusterListTableModel getClusterListTableModel() {

		// The model created in init is a ClusterListTableModel, and this class never replaces it.
		return (ClusterListTableModel) m_table.getModel();

	}

	/**
	 * 選択されたクラスタを取得します。
	 * 
	 * @return 選択されたクラスタ
	 */
	public Cluster getSelectedCluster() {

		Cluster selectedCluster = null;

		// 選択された行を取得
		int row = m_table.getSelectedRow();
		// getSelectedRow returns the lowest selected row, so after selectAll the description shows
		// the first cluster.
		if (row != -1) {
			selectedCluster = (Cluster) m_clusterList.get(row);
		}

		return selectedCluster;

	}

	/**
	 * クラスタがダブルクリックされたことを通知します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void mouseClicked(MouseEvent evt) {

		// ダブルクリックの場合
		if (evt.getClickCount() == 2) {
			// 選択されたクラスタを取得
			List clusterList = getSelectedClusterList();
			// Without any selected rows, no URL is built.
			if (clusterList.size() == 0) {
				return;
			}

			// クラスタIDの一覧を作成
			StringBuffer buf = new StringBuffer();
			// headFlag puts commas only between IDs; for example, clusters A and B give "A,B".
			boolean headFlag = true;
			for (Iterator iterator = clusterList.iterator(); iterator
					.hasNext();) {
				Cluster cluster = (Cluster) iterator.next();
				if (headFlag == false) {
					buf.append(",");
				}
				buf.append(cluster.getDisplayClusterId());
				headFlag = false;
			}
			// クラスタの情報をWebで表示
			String url = GeneUrlFacade.getClusterInfoUrl(m_clusterTbl
					.getClusterId(), String.valueOf(buf));
			// The URL is passed to the mediator, which displays it.
			m_mediatorImpl.viewUrl(url);

		}
	}

	/**
	 * マウスが押されたことを通知します。<br>
	 * マウスが右クリックされたときにポップアップメニューを表示します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void mousePressed(MouseEvent evt) {

		// ポップアップメニューを表示
		if (!OS.isWindows()) {
			// AWT reports the popup trigger on press on most platforms but on release on Windows,
			// so each handler forwards only on the event where the trigger can occur. Ordinary
			// clicks therefore reach showPopupMenu once, on press or on release.
			showPopupMenu(evt);
		}

	}

	/**
	 * マウスが離されたことを通知します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void mouseReleased(MouseEvent evt) {

		// ポップアップメニューを表示
		if (OS.isWindows()) {
			showPopupMenu(evt);
		}

	}

	/**
	 * マウスがコンポーネントに入ったことを通知します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void mouseEntered(MouseEvent evt) {

		// Do nothing

	}

	/**
	 * マウスがコンポーネントから出たことを通知します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void mouseExited(MouseEvent evt) {

		// Do nothing

	}

	/**
	 * 選択されたクラスタリストを取得します。
	 * 
	 * @return 選択されたクラスタリスト
	 */
	public List getSelectedClusterList() {

		// 選択されたクラスタを取得
		List clusterList = new ArrayList();
		// getSelectedRows returns indices in ascending order, so the result follows table order.
		int[] rows = m_table.getSelectedRows();
		if (rows.length == 0) {
			return clusterList;
		}
		for (int i = 0; i < rows.length; i++) {
			Cluster cluster = (Cluster) m_clusterList.get(rows[i]);
			clusterList.add(cluster);
		}

		return clusterList;

	}

	/**
	 * ポップアップメニューを表示します。
	 */
	private void showPopupMenu(MouseEvent evt) {

		// 行内の領域ではない場合は処理しない
		int row = m_table.rowAtPoint(evt.getPoint());
		// A click below the last row does nothing, not even the gene name update made by the
		// non-popup branch.
		if (row == -1) {
			return;
		}

		// 選択されたクラスタリストを取得します。
		List clusterList = getSelectedClusterList();

		// ポップアップメニューを表示
		if (evt.isPopupTrigger()) {
			// intensiveモードの場合は右クリック無効
			if (m_optionTbl.getOptionValues().isIntensive()) {
				// In intensive mode the popup trigger is swallowed, and the gene name list is not
				// updated either.
				return;
			}

			// ポップアップメニュー
			JPopupMenu menu = new JPopupMenu();
			// The method is static and takes its listener as a parameter, so another view can
			// build the same menu.
			showClusterMenu(this, m_mediatorImpl, menu, clusterList);
			menu.show(m_table, evt.getX(), evt.getY());

		} else {

			// 行が変化したことを通知
			m_mediatorImpl.createGeneNameList(null, new HashSet(clusterList),
					true);

		}

	}

	/**
	 * クラスタ一覧で使用するポップアップメニューを表示します。
	 * 
	 * @param actionListener ActionListener
	 * @param mediatorImpl MediatorImpl
	 * @param menu ポップアップメニュー
	 * @param clusterList クラスタリスト
	 */
	public static void showClusterMenu(ActionListener actionListener,
			MediatorImpl mediatorImpl, JPopupMenu menu, List clusterList) {

		// 選択したクラスタから遺伝子情報リストを作成
		List geneInfoList = GeneInfoUtil
				.createGeneInfoListByClusterList(clusterList);

		// AlignmentItem
		if (OptionTbl.getInstance().getOptionValues().isShowHiddenMenu()) {
			// Alignment items appear only when the hidden-menu option is on.
			menu.add(new AlignmentItem(actionListener, mediatorImpl,
					geneInfoList));
		}

		// MultipleAlignmentItem
		if (OptionTbl.getInstance().getOptionValues().isShowHiddenMenu()) {
			// Multiple alignment needs at least two genes; the sequence download item below is
			// added unconditionally.
			if (geneInfoList.size() > 1) {
				menu.add(new MultipleAlignmentItem(actionListener, mediatorImpl,
						geneInfoList));
			}
		}

		// SeqDownloadItem
		menu.add(new SeqDownloadItem(actionListener, mediatorImpl, clusterList));
	}

	/**
	 * ポップアップメニューが選択されたことを通知します。<br>
	 * {@link  CommandImpl#execute()}を呼び出します。
	 * 
	 * @param evt 発生したイベント
	 */
	public void actionPerformed(ActionEvent evt) {

		// コマンドを実行
		CommandImpl command = (CommandImpl) evt.getSource();
		// Every item added by showClusterMenu is given this class as its listener; any event
		// source that is not a CommandImpl throws ClassCastException.
		command.execute();

	}

}
