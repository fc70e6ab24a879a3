/*
 * Window that lists the results of a cluster keyword search, kept as one shared instance that
 * createInstance builds and getInstance returns. updateValue loads a SearchResultGroup into the
 * table model and syncs the filter and highlight options in the option panel. Clicking a selected
 * row forwards that row's cluster to the mediator so the other views select it.
 * getSelectedSearchResultList hands back the rows whose checkbox is ticked. Closing the window, by
 * the button or from the frame, disposes it.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.funccat.FunctionCategoryColorCellRenderer;
import cgdp.recog.util.ApplicationFrame;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * クラスターのキーワード検索結果を表示するウィンドウです。
 */
public class ClusterSearchResultDialog extends ApplicationFrame implements MouseListener, ActionListener, SearchResultHolder {

    /** シングルトンオブジェクト */
    private static ClusterSearchResultDialog RESULT_DIALOG;

    /** ダイアログのサイズ */
    private static final Dimension DIALOG_SIZE = new Dimension(900, 500);

    /** ダイアログのタイトル名 */
    private static final String TITLE = "Keyword Search Result";

    /** メインサーバー部品集合 */
    private MediatorImpl mediator;
    
    /** 検索結果テーブル */
    private JTable searchResultTable;

    /** 検索結果表示オプションエリア */
    private SearchResultDisplayOptionPanel searchResultDisplayOptionPanel;

    /** セットを登録するエリア */
    private SetRegisterPanel setRegisterPanel;

    /** 閉じるボタン */
    private JButton closeButton;

    /** 検索結果 */
    private SearchResultGroup searchResultGroup;
    
    /**
     * コンストラクタ
     * 
     * @param parent 親フレーム
     * @param mediator メインサーバー部品集合
     */
    private ClusterSearchResultDialog(Frame parent, MediatorImpl mediator) {
        // The mediator is stored before createComponent because the option panel and set panel
        // built there receive it.
        this.mediator = mediator;
        createComponent();
    }

    /**
     * インスタンスを生成します。
     * 
     * @param parent 親フレーム
     * @param mediator メインサーバー部品集合
     */
    public static void createInstance(Frame parent, MediatorImpl mediator) {
        // Each call replaces the shared instance; getInstance returns null until the first call.
        RESULT_DIALOG = new ClusterSearchResultDialog(parent, mediator);
    }

    /**
     * インスタンスを取得します。
     * 
     * @return インスタンス
     */
    public static ClusterSearchResultDialog getInstance() {
        return RESULT_DIALOG;
    }

    /**
     * 部品を生成し配置します。
     */
    private void createComponent() {
        
        setTitle(ClusterSearchResultDialog.TITLE);
        setSize(DIALOG_SIZE);
        // Closing from the window frame goes through the same close path as the Close button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        JPanel tablePanel = createTablePanel();

        // 検索結果表示オプションエリア
        this.searchResultDisplayOptionPanel = new SearchResultDisplayOptionPanel(this.mediator);

        // セット登録エリア
        this.setRegisterPanel = new SetRegisterPanel(this, this.mediator, this, 1);

        this.closeButton = new JButton("Close");
        this.closeButton.addActionListener(this);
        // As the root pane's default button, Close is triggered by Enter.
        getRootPane().setDefaultButton(this.closeButton);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        // The set panel sits to the left of the Close button in one row, and the button gets a
        // 10-pixel gap on its left.
        buttonPanel.add(this.setRegisterPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(this.closeButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
        
        getContentPane().setLayout(new GridBagLayout());
        // Only the table row has vertical weight 1.0, so extra height goes to the table while the
        // option panel and buttons keep their preferred size.
        getContentPane().add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                                new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(this.searchResultDisplayOptionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0), 0, 0));
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                                       GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                       new Insets(10, 0, 10, 0), 0, 0));
        
        // Placed after setSize, so the window is positioned using its final 900 by 500 size.
        setLocationRelativeTo(getParent());
    }

    /**
     * 検索結果テーブルを作成します。
     * 
     * @return テーブルを配置したパネル
     */
    private JPanel createTablePanel() {
        // The table starts with an empty model, so it has no rows until updateValue supplies
        // results.
        this.searchResultTable = new JTable(new ClusterResultTableModel());
        this.searchResultTable.addMouseListener(this);
        // Single selection means a click always concerns one row.
        this.searchResultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.searchResultTable.setRowHeight(20);

        // カラム幅の変更
        FunctionCategoryColorCellRenderer funcCatColorCellRenderer = new FunctionCategoryColorCellRenderer(true);
        // Preferred widths favour the two category columns, at 350 and 300, over the checkbox and
        // text columns. Both category columns share one colour renderer.
        this.searchResultTable.getColumnModel().getColumn(0).setPreferredWidth(30);
        this.searchResultTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        this.searchResultTable.getColumnModel().getColumn(2).setPreferredWidth(60);
        TableColumn col3 = (TableColumn)this.searchResultTable.getColumnModel().getColumn(3);
        col3.setPreferredWidth(350);
        col3.setCellRenderer(funcCatColorCellRenderer);
        TableColumn col4 = (TableColumn)this.searchResultTable.getColumnModel().getColumn(4);
        col4.setPreferredWidth(300);
        col4.setCellRenderer(funcCatColorCellRenderer);

        JScrollPane scrollPane = new JScrollPane(this.searchResultTable);
        // Wheel and arrow scrolling move by one 20-pixel row.
        scrollPane.getVerticalScrollBar().setUnitIncrement(this.searchResultTable.getRowHeight());
        // With no horizontal scrollbar, JTable's default auto-resize fits the columns to the
        // visible width.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());
        tablePanel.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                          new Insets(0, 0, 0, 0), 0, 0));

        return tablePanel;
    }

    /**
     * @see cgdp.recog.search.SearchResultHolder#updateValue(boolean, cgdp.recog.search.SearchResultGroup)
     */
    public void updateValue(boolean outgroupFlag, SearchResultGroup searchResultGroup) {
        // 検索結果を保持する
        this.searchResultGroup = searchResultGroup;
        // The model takes its rows from the group's list in order, and mouseClicked later looks
        // results up in the group by the same row index.
        getClusterResultTableModel().setSearchResultList(this.searchResultGroup.getSearchResultList(), outgroupFlag);

        // ハイライト、フィルタ有効チェックの更新
        setFilterHighlightSearchResult(this.searchResultGroup.isFilterActive(), this.searchResultGroup.isColorActive());

        // ボタンの活性・非活性をセットします。
        this.searchResultDisplayOptionPanel.notifyUpdateStatus();
    }

    /**
     * ハイライト、フィルタの有効状態をセットします。
     * 
     * @param isFilterActive フィルタ処理有効/無効を個別に設定
     * @param isColorActive カラー表示有効/無効を個別に設定
     */
    public void setFilterHighlightSearchResult(boolean isFilterActive, boolean isColorActive) {
        // Both option checks are set in one call.
        this.searchResultDisplayOptionPanel.setSelectedFilterHighlight(isFilterActive, isColorActive);
    }

    /**
     * ハイライトの有効状態をセットします。
     * 
     * @param but ハイライトを有効とするか
     */
    public void setHighlightSearchResult(boolean but) {
        this.searchResultDisplayOptionPanel.setSelectedHighlight(but);
    }

    /**
     * フィルタの有効状態をセットします。
     * 
     * @param but フィルタを有効とするか
     */
    public void setFilterSearchResult(boolean but) {
        this.searchResultDisplayOptionPanel.setSelectedFilter(but);
    }
    
    /**
     * 表示モデルを取得します。
     * 
     * @return 表示モデル
     */
    private ClusterResultTableModel getClusterResultTableModel() {
        return (ClusterResultTableModel) this.searchResultTable.getModel();
    }

    /**
     * ウィンドウを閉じます。
     */
    private void close() {
        // dispose releases the window's resources. getInstance still returns this object, and
        // making it visible again recreates them.
        dispose();
    }
    
    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent ev) {
        // rowAtPoint gives -1 when the click falls below the last row.
        int row = this.searchResultTable.rowAtPoint(ev.getPoint());
        if (row == -1) {
            return;
        }

        if (!this.searchResultTable.isRowSelected(row)) {
            return;
        }

    	// A row can only exist after updateValue, so searchResultGroup is set by now. The table
    	// has no sorter, so the view row is also the index into the group.
    	KeywordSearchResult keywordSearchResult = this.searchResultGroup.getSearchResult(row);
    	Cluster cluster = keywordSearchResult.getCluster();
        String organismCode = keywordSearchResult.getOrganismCode();

    	// The same cluster is pushed to four views in turn. The organism code comes from the
    	// result, and the second argument is left null.
    	mediator.selectClusterOnPPM(organismCode, null, cluster);
    	mediator.setSelectClusterOnGenomeMap(cluster);
    	mediator.selectOrthologGroupOnCoreGenome(cluster);
    	mediator.selectOrthologGroupOnGlobalAlign(cluster);
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent ev) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent ev) {
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent ev) {
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent ev) {
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent evt) {

        // Only an event whose source is the Close button closes the window; events from other
        // sources do nothing.
        if (evt.getSource() == this.closeButton) {
            close();
        }
    }
    
    /**
     * 選択済みの検索結果リストを取得します。
     * 
     * @return 選択済みの検索結果リスト
     */
    public List getSelectedSearchResultList() {
        // Returns the rows whose checkbox column is ticked, in list order. This is separate from
        // the table's single row selection.
        return getClusterResultTableModel().getSelectedSearchResultList();
    }    
}
