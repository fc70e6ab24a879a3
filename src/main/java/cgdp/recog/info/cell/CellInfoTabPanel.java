/*
 * Shows the cell property titles in a table, keeps the buttons in step with the selection, and
 * lets the user delete or edit rows. The table model's list is the working copy: updateValue loads
 * it from CellInfoFacade, delete removes rows from it and records them in the inherited delete
 * set, and edit hands it to the shared edit dialog. updateParameters writes the local titles from
 * that list through CellInfoEditExecuter, but only when at least one of the new, edit or delete
 * sets holds entries. clusterTbl only decides whether the add button is enabled.
 */
package cgdp.recog.info.cell;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class CellInfoTabPanel extends AbstractInfoTabPanel implements MouseListener{
	/** Mediator. */
	private MediatorImpl mediator;
	/** ClusterTbl. */
	private ClusterTbl clusterTbl;
	/** CellInfo JTable. */
	private JTable infoTable;

	/**
	 * The table and buttons are built at once; clusterTbl stays null until updateValue, so the add
	 * button starts disabled.
	 */
	public CellInfoTabPanel(Dialog parentDialog, MediatorImpl mediator){
		super(parentDialog);
		this.mediator			= mediator;
		createComponents();
	}
	
	private void createComponents(){
		infoTable = new JTable(new CellInfoTitleTableModel());
		infoTable.addMouseListener(this);
		// Column 2 is the Boolean "Multi" column, pinned to 50 pixels so the checkbox column does
		// not stretch.
		TableColumn multiColumn = infoTable.getColumnModel().getColumn(2);
		multiColumn.setMaxWidth(50);
		multiColumn.setMinWidth(50);

		// Any change of selection re-runs the button rules in setEnabledButton(int).
		infoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				setEnabledButton();
			}
		});
		
		JScrollPane scrollPane = new JScrollPane(infoTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// The add button is hidden and the download button is relabelled for this tab.
		setShowAddButton(false);
		setDownloadButtonLabel("Show property on server...");
		setLayout(new GridBagLayout());
		add(scrollPane			, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(getControlButtonPanel()		, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
		// No row is selected yet, so this call passes -1 and disables delete and edit.
		setEnabledButton();
	}
	
	/**
	 * CellInfoTitleの一覧を更新します。
	 * @param clusterTbl
	 */
	public void updateValue(ClusterTbl clusterTbl){
		// clusterTbl is kept only for the add-button rule; the rows come from CellInfoFacade, not
		// from this table.
		this.clusterTbl = clusterTbl;
		
		List infoTitleList = CellInfoFacade.getInfoTitleList();
		
		getCellInfoTitleTableModel().setCellInfoTitleList(infoTitleList);
	}

	/**
	 * The base rules run first and are then overridden here for add, delete, edit, download and
	 * upload. For example, with rows 0 and 2 selected and row 2 not editable, delete is disabled
	 * but edit stays enabled.
	 */
	protected void setEnabledButton(int selectedIndex) {
		super.setEnabledButton(selectedIndex);
		
		addButton.setEnabled(clusterTbl != null);
		
		if (selectedIndex == -1){
			deleteButton.setEnabled(false);
			editButton.setEnabled(false);
		}else{
			// 編集不可のプロパティーは削除できないようにする。
			AbstractInfoTitle infoTitle = getCellInfoTitleTableModel().getInfoTitle(selectedIndex);
			// The row for selectedIndex is checked here and again in the loop, since it is one of
			// the selected rows; a single non-editable row makes the whole selection undeletable.
			boolean deletable = infoTitle.isEditable();
			int[] selectedRows = infoTable.getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				deletable = deletable && getCellInfoTitleTableModel().getInfoTitle(selectedRows[i]).isEditable();
			}
			deleteButton.setEnabled(deletable);
			editButton.setEnabled(true);
		}
		
		// Download and upload are disabled whatever is selected.
		downloadButton.setEnabled(false);
		uploadButton.setEnabled(false);
	}
	
	private CellInfoTitleTableModel getCellInfoTitleTableModel(){
		return (CellInfoTitleTableModel)infoTable.getModel();
	}
	
	/**
	 * getSelectedRow gives the lowest selected index, or -1 when nothing is selected.
	 */
	private void setEnabledButton(){
		setEnabledButton(infoTable.getSelectedRow());
	}

	protected void add() {
		
	}

	protected void delete(){
		// Rows come back in ascending order, which the model's remove relies on.
		int[] selectedIndexes = infoTable.getSelectedRows();
		if (selectedIndexes == null || selectedIndexes.length == 0) return;
		
		CellInfoTitleTableModel cellInfoTitleTableModel = getCellInfoTitleTableModel();
		StringBuffer deletNameBuf = new StringBuffer();
		for (int i = 0; i < selectedIndexes.length; i++) {
			// The names are joined with commas and no trailing comma, e.g. "A,B" for two rows, and
			// shown in the confirmation dialog.
			deletNameBuf.append(cellInfoTitleTableModel.getInfoTitle(selectedIndexes[i]).getName());
			if (i != selectedIndexes.length - 1){
				deletNameBuf.append(",");
			}
		}
		
		// 確認メッセージ。
		if (!MessageManager.showConfirmMessage(this, new String[]{"Delete the following cluster propeties?", deletNameBuf.toString()}))
			return;
		
		// 削除対象を追加。
		for (int i = 0; i < selectedIndexes.length; i++) {
			// The titles are recorded before the rows are removed, because the indexes no longer
			// point at them afterwards. If the user cancels, neither the sets nor the table
			// change.
			addDeleteInfoTitle(cellInfoTitleTableModel.getInfoTitle(selectedIndexes[i]));
		}

		// 削除
		cellInfoTitleTableModel.remove(selectedIndexes);
	}

	/**
	 * Only the lowest selected row is edited. The shared dialog receives that title, the full list
	 * and this panel; updateTable below repaints a title's row once it is found in the list.
	 */
	protected void edit(){
		int selectedIndex = infoTable.getSelectedRow();
		if (selectedIndex == -1) return;

		CellInfoTitleTableModel cellInfoTitleTableModel = getCellInfoTitleTableModel();
		AbstractInfoTitle infoTitle = cellInfoTitleTableModel.getInfoTitle(selectedIndex);
		List infoTitleList = cellInfoTitleTableModel.getCellInfoTitleList();
		InfoEditDialog infoEditDialog = InfoListDialog.getInfoEditDialog();
		
		infoEditDialog.updateValue(infoTitle, infoTitleList, this);
		infoEditDialog.setVisible(true);
	}

	protected void download() {
		
	}

	protected void upload() {
		
	}

	/**
	 * This tab never blocks applying.
	 */
	public boolean check() {
		return true;
	}

	protected void updateParameters() {
		// Returns early when CollectionUtil.isNull holds for all three change sets, so an
		// untouched tab writes nothing.
		if (CollectionUtil.isNull(newInfoTitleSet) && CollectionUtil.isNull(editInfoTitleSet) && CollectionUtil.isNull(deleteInfoTitleSet))return;
		
		// 処理対象を作成
		List modifiedInfoTitleList = InfoUtil.getLocalInfoTitleList(getCellInfoTitleTableModel().getCellInfoTitleList());

		// 更新
		CellInfoEditExecuter executer = new CellInfoEditExecuter(this, mediator, modifiedInfoTitleList);
		// The executer runs on the calling thread with a dummy progress. done() must follow
		// execute so that an export error is shown.
		executer.execute(new DummyProgressComponent());
		executer.done();
	}
	
	public void updateTable(AbstractInfoTitle infoTitle){
		// Lookup uses the list's equals-based indexOf; a title not in the list is ignored.
		int index =  getCellInfoTitleTableModel().indexOf(infoTitle);
		if (index == -1) return;
		getCellInfoTitleTableModel().fireTableRowsUpdated(index, index);
	}

	// マウスリスナー
	public void mouseClicked(MouseEvent e) {
		// A double click presses the edit button, so it follows the same path as clicking that
		// button.
		if (e.getClickCount() == 2){
			editButton.doClick();
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}	
}
