/*
 * A two-list chooser: candidates on the left, chosen targets on the right, with >> and << moving
 * the selected rows across and optional Up and Down buttons reordering the target list. Each
 * table's selection listener clears the other table's selection under a lock, so rows are selected
 * on one side only, and then recomputes which buttons are enabled. A move removes the selected
 * rows from one table, adds them to the other and runs both models' selectAfter or removeAfter
 * hooks. It then reselects the moved rows and refreshes both views. The current contents are read
 * back from the two models' data lists.
 */
package cgdp.recog.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * 複数選択対応したリスト。<br>
 * 使用方法は各メソッドのJavadocを参考。<br>
 * 概要としては以下の通り。<br>
 * <ul>
 * <li>2つのリストから要素を選択する。</li>
 * <li>左のリストから右のリストへの
 * <kbd>>></kbd>、<kbd><<</kbd>ボタンで選択操作。</li>
 * <li>スクロール対応。(JTableを使用)</li>
 * </ul>
 * 
 */
public class ListSelectPanel extends JPanel implements ActionListener {
    /** リストのデフォルトサイズ */
    private static final Dimension LIST_SIZE = new Dimension(100, 100);

    /** 選択レベルラベル（左） */
    private JLabel candidateLabel;

    /** 選択レベルラベル（右） */
    private JLabel selectLabel;

    /** 選択レベル表示用部品（左。候補リスト） */
    private ListTable candidateListTable;

    /** 選択レベル表示用部品（右。選択リスト） */
    private ListTable selectListTable;

    /** 候補リストのテーブルモデル */
    private final AbstractListSelectTableModel candidateTableModel;

    /** 選択リストのテーブルモデル */
    private final AbstractListSelectTableModel selectTableModel;

    /** 選択用ボタン（左 >> 右） */
    private JButton selectButton;

    /** 排除用ボタン（左 << 右） */
    private JButton removeButton;

    /** 上移動ボタン */
    private JButton upButton;

    /** 下移動ボタン */
    private JButton downButton;

    /** 上下移動ボタンの表示の有無 */
    private boolean showUpDown;

    /**
     * コンストラクタ。<br>
     * @param candidateTableModel 候補リストのテーブルモデル
     * @param selectTableModel 選択リストのテーブルモデル
     */
    public ListSelectPanel(AbstractListSelectTableModel candidateTableModel,
                           AbstractListSelectTableModel selectTableModel) {
        // Defaults to showing the Up and Down buttons.
        this(candidateTableModel, selectTableModel, true);
    }

    /**
     * コンストラクタ。<br>
     * @param candidateTableModel 候補リストのテーブルモデル
     * @param selectTableModel 選択リストのテーブルモデル
     * @param showUpDown 上下移動ボタンの表示の有無
     */
    public ListSelectPanel(AbstractListSelectTableModel candidateTableModel,
                           AbstractListSelectTableModel selectTableModel,
                           boolean showUpDown) {
        this.candidateTableModel = candidateTableModel;
        this.selectTableModel = selectTableModel;
        this.showUpDown = showUpDown;
        // init runs last because it reads showUpDown and both models.
        this.init();
    }

    /**
     * 初期化処理。
     */
    private void init() {
        this.candidateLabel = new JLabel("Candidate:");
        // Overrides the selection handler so that choosing a candidate deselects the target side.
        this.candidateListTable = new ListTable(candidateTableModel) {
            protected void actionListSelectionListener(ListSelectionEvent e) {
                // The lock is set while the other table clears this one, so that programmatic
                // clear does not bounce back and clear the other side.
                if (this.isSelectLock()) {
                    return;
                }

                // For example, clicking a left row while right row 2 is selected clears the right
                // side, which enables >> and disables <<, Up and Down.
                if (selectListTable.getSelectedRowCount() != 0) { // クリア処理(両方選択された状態にしない為)
                    selectListTable.lockSelect();
                    selectListTable.clearSelection();
                    selectListTable.unlockSelect();
                }
                setEnableButton();
            }

            // The tooltip comes from the panel's overridable hook.
            public String getTableToolTipText(MouseEvent event) {
                return getCandidateToolTipText(event);
            }
        };
        this.candidateListTable.setViewPortPreferredSize(LIST_SIZE);

        this.selectLabel = new JLabel("Target:");
        this.selectListTable = new ListTable(selectTableModel) {
            protected void actionListSelectionListener(ListSelectionEvent e) {
                if (this.isSelectLock()) {
                    return;
                }

                // Mirror of the candidate handler: choosing a target row deselects the candidates.
                if (candidateListTable.getSelectedRowCount() != 0) { // クリア処理(両方選択された状態にしない為)
                    candidateListTable.lockSelect();
                    candidateListTable.clearSelection();
                    candidateListTable.unlockSelect();
                }

                setEnableButton();
            }

            public String getTableToolTipText(MouseEvent event) {
                return getSelectToolTipText(event);
            }
        };
        this.selectListTable.setViewPortPreferredSize(LIST_SIZE);

        this.selectButton = new JButton(">>");
        this.selectButton.addActionListener(this);

        this.removeButton = new JButton("<<");
        this.removeButton.addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());

        // The two move buttons are stacked in one column, >> above <<.
        buttonPanel.add(this.selectButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(this.removeButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.upButton = new JButton("Up");
        this.upButton.addActionListener(this);

        this.downButton = new JButton("Down");
        this.downButton.addActionListener(this);

        JPanel upDownPanel = new JPanel();
        upDownPanel.setLayout(new GridBagLayout());

        upDownPanel.add(this.upButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        upDownPanel.add(this.downButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // When hidden the buttons still exist and have their enabled state updated; they are just
        // not shown.
        upDownPanel.setVisible(showUpDown);

        this.setLayout(new GridBagLayout());
        // Column 0 holds the candidates, column 1 the move buttons and column 2 the targets; row 0
        // holds the captions, row 1 the tables and row 2 the Up/Down panel under the targets.
        this.add(this.candidateLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));
        // Both tables have weight 1.0 and fill BOTH, so they share the extra space while the
        // button column keeps its natural width.
        this.add(this.candidateListTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.selectLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
        this.add(this.selectListTable, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.add(upDownPanel, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));

        // With nothing selected yet, all four buttons start disabled.
        this.setEnableButton();
    }

    /**
     * 右のテーブルのツールチップテキスト取得。<br>
     * @param event MouseEvent
     * @return ツールチップテキスト
     */
    protected String getSelectToolTipText(MouseEvent event) {
        // The default returns null, leaving the tooltip to subclasses.
        return null;
    }

    /**
     * 左のテーブルのツールチップテキスト取得。<br>
     * @param event MouseEvent
     * @return ツールチップテキスト
     */
    protected String getCandidateToolTipText(MouseEvent event) {
        return null;
    }

    /**
     * 左のテーブルのカラム幅のセット。<br>
     * @param columnIndex カラムインデックス
     * @param width カラム幅
     */
    public void setCandidateColumnWidth(int columnIndex, int width) {
        this.candidateListTable.setColumnWidth(columnIndex, width);
    }

    /**
     * 右のテーブルのカラム幅のセット。<br>
     * @param columnIndex カラムインデックス
     * @param width カラム幅
     */
    public void setSelectColumnWidth(int columnIndex, int width) {
        this.selectListTable.setColumnWidth(columnIndex, width);
    }

    /**
     * 左のテーブルのサイズをセット。<br>
     * @param width 幅
     * @param height 高さ
     */
    public void setCandidateSize(int width, int height) {
        this.candidateListTable.setViewPortPreferredSize(new Dimension(width, height));
    }

    /**
     * 右のテーブルのサイズをセット。<br>
     * @param width 幅
     * @param height 高さ
     */
    public void setSelectSize(int width, int height) {
        this.selectListTable.setViewPortPreferredSize(new Dimension(width, height));
    }

    /**
     * 左のテーブルのレンダラーをセット。<br>
     * @param columnIndex カラムインデックス
     * @param renderer レンダラー
     */
    public void setCandidateRenderer(int columnIndex, TableCellRenderer renderer) {
        this.candidateListTable.setRenderer(columnIndex, renderer);
    }

    /**
     * 右のテーブルのレンダラーをセット。<br>
     * @param columnIndex カラムインデックス
     * @param renderer レンダラー
     */
    public void setSelectRenderer(int columnIndex, TableCellRenderer renderer) {
        this.selectListTable.setRenderer(columnIndex, renderer);
    }

    /**
     * 左のテーブルのエディターをセット。<br>
     * @param columnIndex カラムインデックス
     * @param edotor エディター
     */
    public void setCandidateEditor(int columnIndex, TableCellEditor edotor) {
        this.candidateListTable.setEditor(columnIndex, edotor);
    }

    /**
     * 右のテーブルのエディターをセット。<br>
     * @param columnIndex カラムインデックス
     * @param edotor エディター
     */
    public void setSelectEditor(int columnIndex, TableCellEditor edotor) {
        this.selectListTable.setEditor(columnIndex, edotor);
    }

    /**
     * 左のテーブルのタイトルをセット。<br>
     * @param caption キャプション名
     */
    public void setCandidateCaption(String caption) {
        // A null caption keeps the current text.
        if (caption == null) {
            return;
        }

        this.candidateLabel.setText(caption);
    }

    /**
     * 右のテーブルのタイトルをセット。<br>
     * @param caption キャプション名
     */
    public void setSelectCaption(String caption) {
        if (caption == null) {
            return;
        }
        this.selectLabel.setText(caption);
    }

    /**
     * 左のリストの取得。<br>
     * @return 左のリスト
     */
    public List getCandidateL() {
        // Returns the model's data list, reflecting every move made so far.
        return this.candidateTableModel.getDataList();
    }

    /**
     * 右のリストの取得。<br>
     * @return 右のリスト
     */
    public List getSelectL() {
        return this.selectTableModel.getDataList();
    }

    /**
     * 選択。(<code>>></code>ボタンの処理)<br>
     */
    private void select() {
        // The selected candidates are taken out, appended to the targets and then selected again
        // in the target table after both model hooks have run, so the selection follows the moved
        // items.
        List selectList = ListSelectUtil.remove(this.candidateListTable);

        ListSelectUtil.add(this.selectListTable, selectList);

        this.selectTableModel.selectAfter();
        this.candidateTableModel.selectAfter();

        ListSelectUtil.select(this.selectListTable, selectList);

        this.candidateListTable.updateView();
        this.selectListTable.updateView();
    }

    /**
     * 排除。(<code><<</code>ボタンの処理)<br>
     */
    private void remove() {
        // Same sequence as select in the other direction, using the removeAfter hooks.
        List selectList = ListSelectUtil.remove(this.selectListTable);

        ListSelectUtil.add(this.candidateListTable, selectList);

        this.selectTableModel.removeAfter();
        this.candidateTableModel.removeAfter();

        ListSelectUtil.select(this.candidateListTable, selectList);

        this.candidateListTable.updateView();
        this.selectListTable.updateView();
    }

    /**
     * 上へ移動。
     */
    private void up() {
        // Reordering applies only to the target list.
        ListSelectUtil.up(this.selectListTable);

        this.selectListTable.updateView();
    }

    /**
     * 下へ移動。
     */
    private void down() {
        ListSelectUtil.down(this.selectListTable);

        this.selectListTable.updateView();
    }

    /**
     * ボタンのEnable設定。
     */
    private void setEnableButton() {
        this.selectButton.setEnabled(this.candidateListTable.getSelectedRowCount() != 0);
        this.removeButton.setEnabled(this.selectListTable.getSelectedRowCount() != 0);

        // JTable returns the selected rows in ascending order, so the first and last entries are
        // the selection's bounds.
        int[] rowIndexs = this.selectListTable.getSelectedRows();

        if ((rowIndexs == null) || (rowIndexs.length == 0)) {
            this.upButton.setEnabled(false);
            this.downButton.setEnabled(false);
        } else {
            // With 5 rows and rows 1 and 4 selected, Up is enabled because row 1 is not the top
            // row, and Down is disabled because row 4 is the last one.
            this.upButton.setEnabled(rowIndexs[0] != 0);
            this.downButton.setEnabled(rowIndexs[rowIndexs.length - 1] != this.selectListTable.getRowCount() - 1);
        }
    }

    /**
     * 各ボタンなどのEnable設定。
     * @param enabled 有効ならtrue
     */
    public void setEnableComponents(boolean enabled) {
        // All four buttons take the flag regardless of selection; the selection-based state is
        // recomputed only on the next selection change.
        this.selectButton.setEnabled(enabled);
        this.removeButton.setEnabled(enabled);
        this.upButton.setEnabled(enabled);
        this.downButton.setEnabled(enabled);

        this.candidateLabel.setEnabled(enabled);
        this.candidateListTable.setEnableComponents(enabled);

        this.selectLabel.setEnabled(enabled);
        this.selectListTable.setEnableComponents(enabled);
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on which button fired; events from other sources are ignored.
        if (e.getSource() == this.selectButton) {
            this.select();
        } else if (e.getSource() == this.removeButton) {
            this.remove();
        } else if (e.getSource() == this.upButton) {
            this.up();
        } else if (e.getSource() == this.downButton) {
            this.down();
        }
    }
}
