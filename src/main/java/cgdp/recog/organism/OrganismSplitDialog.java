/*
 * A modal dialog that collects one gene search condition for each part of an organism being split,
 * plus a closing "Other" row for what remains. Each ConditionPanel row opens a nested
 * SearchConditionDialog to edit its condition, and the rows are rebuilt into conditionPanel
 * whenever one is added or the rows are cleared. updateValue must run with an organism code before
 * rows are built, because every row label reads the organism's taxonomy name. check requires at
 * least one non-empty condition, apply only returns true, and callers read the result through
 * getSearchConditionList.
 */
package cgdp.recog.organism;

import cgdp.recog.search.GeneSearchCondition;
import cgdp.recog.search.GeneSearchPanel;
import cgdp.recog.util.AbstractApplyDialog;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * オーガニズムを分割するためのダイアログです。 <br>
 */
public class OrganismSplitDialog extends AbstractApplyDialog {

	/**
	 * Set by createInstance and used by getInstance only to find the parent frame.
	 */
	private static OrganismSplitDialog ORGANISM_SPLIT_DIALOG;
	private static final String TITLE = "Split Organism";

	private List conditionPanelList = new ArrayList();

	private JPanel conditionPanel;
	private JButton addConditionButton;
	private JButton clearConditionButton;

	private Organism organism;

	/**
	 * コンストラクタ
	 */
	private OrganismSplitDialog(final Frame parent) {
		// Only the fixed layout is built here; condition rows appear once updateValue runs.
		super(parent);
		this.createComponents();
	}

	/**
	 * インスタンスを作る。
	 * 
	 * @param	parent2　親フレーム
	 */
	public static void createInstance(final Frame parent2) {
		// Must run before getInstance, which reads this field.
		ORGANISM_SPLIT_DIALOG = new OrganismSplitDialog(parent2);
	}

	public static OrganismSplitDialog getInstance() {
		// Every call builds a fresh dialog under the stored dialog's parent, so no state carries
		// over between calls.
		Frame parent = (Frame) ORGANISM_SPLIT_DIALOG.getParent();
		return new OrganismSplitDialog(parent);
	}

	/**
	 * コンポーネントを作成する。
	 */
	private void createComponents() {
		this.setTitle(TITLE);
		// Being modal, setVisible blocks the caller until the dialog closes.
		this.setModal(true);

		this.conditionPanel = new JPanel();

		getContentPane().setLayout(new GridBagLayout());
		// Row 0 holds the growing condition area, row 1 the add and clear buttons, and row 2 the
		// base class's button panel.
		getContentPane().add(
				this.conditionPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(15, 15, 5, 15), 0, 0));
		getContentPane().add(
				createControlButtonPanel(),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 15, 5, 15), 0, 0));
		getContentPane().add(
				super.getButtonPanel(),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(10, 15, 15, 15), 0, 0));
		this.pack();

		this.setLocationRelativeTo(this.getParent());
	}

	/**
	 * GUIを更新する。
	 */
	private void updateGUI() {
		updateConditionPanel();

		// Packing after a rebuild lets the dialog resize to the new number of rows.
		this.pack();
	}

	/**
	 * 条件パネルのリストから、条件パネル全体を組み直す。
	 */
	private void updateConditionPanel() {
		// The area is rebuilt from scratch, but the row panels in the list are reused, so their
		// stored conditions survive.
		this.conditionPanel.removeAll();
		this.conditionPanel.setLayout(new GridBagLayout());

		int c = 0;
		for (Iterator it = this.conditionPanelList.iterator(); it.hasNext();) {
			JPanel fuzzyPanel = (JPanel) it.next();
			this.conditionPanel.add(fuzzyPanel, new GridBagConstraints(0, c, 1,
					1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 15), 0,
					0));
			c++;
		}
		this.conditionPanel
				.add(
						createOtherPanel(),
						new GridBagConstraints(0, c + 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(5,
										15, 5, 15), 0, 0));
	}

	/**
	 * 条件パネルのリストを初期化する。
	 */
	private void initConditionPanel() {
		this.conditionPanelList.clear();
		// Resets to a single row, dropping every earlier condition.
		this.conditionPanelList.add(createConditionPanel(0));
	}

	/**
	 * 生物コードを更新する。
	 * 
	 * @param	organismCode	　生物コード
	 */
	public void updateValue(final String organismCode) {
		// The organism is looked up before the rows are rebuilt, because the new row labels read
		// its name.
		this.organism = OrganismUtil.getOrganism(organismCode);
		this.clearConditionPanel();
	}

	/**
	 * 条件パネルを追加する。
	 */
	private void addConditionPanel() {
		// The new row's index equals the current size: with two rows, ConditionPanel(2) is
		// labelled "-3".
		int size = this.conditionPanelList.size();
		this.conditionPanelList.add(createConditionPanel(size));

		this.updateGUI();
	}

	/**
	 * 条件パネルをクリアする。
	 */
	private void clearConditionPanel() {
		this.initConditionPanel();

		this.updateGUI();
	}

	/**
	 * 条件パネルを作成して返す。
	 * 
	 * @param	c カウント
	 * @return　条件パネル
	 */
	private JPanel createConditionPanel(final int c) {
		ConditionPanel conditionPanel = new ConditionPanel(c);

		return conditionPanel;
	}

	private JPanel createOtherPanel() {
		// The Other row is numbered one past the condition rows: for a name N with two rows it
		// reads "N-3".
		JLabel label = new JLabel(organism.getNameForTaxonomy() + "-"
				+ (this.conditionPanelList.size() + 1));
		JLabel otherLabel = new JLabel("Other");

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 10), 0, 0));
		panel.add(otherLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		return panel;
	}

	/**
	 * コントロールボタンのパネルを作成して返す。
	 * 
	 * @return　パネル
	 */
	private JPanel createControlButtonPanel() {
		this.addConditionButton = new JButton("Add Condition");
		// The dialog listens to its own buttons and tells them apart by source in actionPerformed.
		this.addConditionButton.addActionListener(this);
		this.clearConditionButton = new JButton("Clear Condition");
		this.clearConditionButton.addActionListener(this);

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.add(this.addConditionButton, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));
		panel.add(this.clearConditionButton, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * 検索条件のリストを返す。
	 * 
	 * @return 検索条件のリスト
	 */
	public List getSearchConditionList() {
		// An entry is null for each row whose condition dialog was never accepted.
		List list = new ArrayList();
		for (Iterator it = this.conditionPanelList.iterator(); it.hasNext();) {
			ConditionPanel panel = (ConditionPanel) it.next();
			list.add(panel.getCondition());
		}

		return list;
	}

	/**
	 * 検索条件が存在するかチェックする。
	 * 
	 * @return 存在すればtrue
	 */
	protected boolean check() {

		// 検索条件が存在しなければ、エラー
		if (!this.isExistCondition()) {
			MessageManager.showErrorMessage(this, "Input search condition.");
			return false;
		}

		return true;
	}

	/**
	 * 検索条件のリストが存在するかチェックする。
	 * 
	 * @return 存在すればtrue
	 */
	private boolean isExistCondition() {
		// Returns true at the first non-null condition that reports content; no rows, or only null
		// or empty conditions, give false and the error message.
		for (Iterator it = this.getSearchConditionList().iterator(); it
				.hasNext();) {
			GeneSearchCondition condition = (GeneSearchCondition) it.next();
			if (condition != null) {
				if (condition.isExistCondition()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 *  {@inheritDoc}
	 */
	protected boolean apply() {

		// No work is done here; the conditions are read afterwards through getSearchConditionList.
		return true;
	}

	/**
	 * アクションイベントが発生すると、このメソッドを実行する。
	 * 
	 * @param	e アクションイベント
	 */
	public void actionPerformed(ActionEvent e) {
		// The base class handles every event first, and the add and clear buttons are then matched
		// by source.
		super.actionPerformed(e);

		if (e.getSource() == this.addConditionButton) {
			this.addConditionPanel();
		} else if (e.getSource() == this.clearConditionButton) {
			this.clearConditionPanel();
		}
	}

	/**
	 * 遺伝子の検索条件を入力するダイアログです。
	 */
	private class SearchConditionDialog extends AbstractApplyDialog {

		private GeneSearchPanel geneSearchPanel;

		/**
		 * コンストラクタ
		 * 
		 * @param	dialog	親ダイアログ
		 */
		public SearchConditionDialog(final Dialog dialog) {
			// The parent is the split dialog, so this dialog opens over it.
			super(dialog);

			this.createComponents();
		}

		/**
		 * コンポーネントを作成する。
		 */
		private void createComponents() {
			this.setTitle(TITLE);
			this.setModal(true);
			this.geneSearchPanel = new GeneSearchPanel(this, null);

			getContentPane().setLayout(new GridBagLayout());
			getContentPane().add(
					this.geneSearchPanel,
					new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH,
							new Insets(15, 15, 5, 15), 0, 0));
			getContentPane().add(
					super.getButtonPanel(),
					new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE,
							new Insets(5, 15, 15, 15), 0, 0));

			this.pack();
			this.setLocationRelativeTo(this.getParent());
		}

		/**
		 * @param searchCondition 検索条件
		 */
		public void updateValue(final GeneSearchCondition searchCondition) {
			// Reads the outer dialog's organism; searchCondition is null for a row that has never
			// been edited.
			this.geneSearchPanel.updateValue(organism.getOrganismCode(),
					searchCondition);
			this.geneSearchPanel.setDefaultLocalSearch(true);
		}

		/**
		 * @return GeneSearchCondition
		 * 
		 */
		public GeneSearchCondition getCondition() {
			return this.geneSearchPanel.getCondition();
		}

		/**
		 *  {@inheritDoc}
		 */
		protected boolean apply() {

			return true;
		}

	}

	/**
	 * 分割後の一つのオーガニズムに対する検索条件のパネルです。
	 */
	private class ConditionPanel extends JPanel implements ActionListener {

		/**
		 * Zero-based row index; the label shows c + 1.
		 */
		private int c;

		private JButton conditionButton;

		private GeneSearchCondition searchCondition;

		/**
		 * コンストラクタ
		 * 
		 * @param	c	カウント
		 */
		public ConditionPanel(final int c) {
			super();

			this.c = c;

			this.createComponents();
		}

		/**
		 * コンポーネントを作成する。
		 */
		private void createComponents() {
			JLabel label = new JLabel(organism.getNameForTaxonomy() + "-"
					+ (this.c + 1));
			this.conditionButton = new JButton("Condition...");
			this.conditionButton.addActionListener(this);

			this.setLayout(new GridBagLayout());
			this.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 10), 0, 0));
			this.add(this.conditionButton, new GridBagConstraints(1, 0, 1, 1,
					1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		/**
		 * 検索条件を設定するダイアログを表示する。
		 *
		 */
		private void showGeneSearchConditionDialog() {
			// A new nested dialog is built for each click, and setVisible blocks until it closes
			// because it is modal.
			SearchConditionDialog dialog = new SearchConditionDialog(
					OrganismSplitDialog.this);

			dialog.updateValue(this.searchCondition);
			dialog.setVisible(true);
			// Cancelling keeps the row's previous condition.
			if (dialog.isCanceled()) {
				return;
			}

			// The condition is stored only when the dialog is accepted.
			this.searchCondition = dialog.getCondition();
		}

		/**
		 *  {@inheritDoc}
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == this.conditionButton) {
				this.showGeneSearchConditionDialog();
			}
		}

		/**
		 * 
		 * @return　this.searchCondition
		 */
		public GeneSearchCondition getCondition() {
			// Null until the first accepted edit.
			return this.searchCondition;
		}
	}
}
