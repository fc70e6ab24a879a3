/*
 * Table model for the cell property tab, backed by a list of CellInfoTitle objects that it holds
 * by reference. setCellInfoTitleList stores the given list and getCellInfoTitleList returns that
 * same object, so the panel and this model share one list. remove changes that list directly. Each
 * change fires a table event so the JTable redraws.
 */
package cgdp.recog.info.cell;

import cgdp.recog.info.AbstractInfoTableModel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;

import java.util.ArrayList;
import java.util.List;

class CellInfoTitleTableModel extends AbstractInfoTableModel {
	/**
	 * The index order here must match getValueAt and getColumnClass; index 2 is the Boolean
	 * column.
	 */
	private static final String[] COLUMN_NAMES = new String[] { "Name", "Type", "Multi", "Location", "Category" };
	private List cellInfoTitleList;

	public CellInfoTitleTableModel(){
		cellInfoTitleList = new ArrayList();
	}
	
	/**
	 * @param cellInfoTitleList The cellInfoTitleList to set.
	 */
	public void setCellInfoTitleList(List cellInfoTitleList) {
		this.cellInfoTitleList = cellInfoTitleList;
		fireTableDataChanged();
	}
	
	/**
	 * @return Returns the cellInfoTitleList.
	 */
	public List getCellInfoTitleList() {
		return cellInfoTitleList;
	}

	public int getColumnCount(){
		return COLUMN_NAMES.length;
	}
	
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getRowCount() {
		return cellInfoTitleList.size();
	}

	public Class getColumnClass(int columnIndex) {
		if (columnIndex == 2){
			// Boolean makes JTable draw the Multi column as a checkbox.
			return Boolean.class;
		}else{
			return String.class;
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every element must be a CellInfoTitle, or this cast throws.
		CellInfoTitle cellInfoTitle = (CellInfoTitle)cellInfoTitleList.get(rowIndex);

		if (columnIndex == 0){
			return cellInfoTitle.getName();
		}else if (columnIndex == 1){
			return cellInfoTitle.getDisplayTypeName();
		}else if (columnIndex == 2){
			return new Boolean(cellInfoTitle.isMulti());
		}else if (columnIndex == 3){
			return cellInfoTitle.getLocationName();
		}else if (columnIndex == 4){
			// The Category column shows the info type's name as mapped by
			// ClusterInfoType.type2Name.
			return ClusterInfoType.type2Name(cellInfoTitle.getInfoType());
		}
		
		// Any column index outside 0–4 yields null.
		return null;
	}
	
	/**
	 * AbstractInfoTitleを取得します。
	 * @param row
	 * @return
	 */
	public AbstractInfoTitle getInfoTitle(int row){
		return (AbstractInfoTitle)cellInfoTitleList.get(row);
	}
	
	public void remove(int[] selectedIndexes){
		// Removing from the highest index down keeps the remaining indexes valid. With [1, 3] on
		// five rows, row 3 goes first and then row 1; removing in ascending order would instead
		// delete the row that started at index 4.
		for (int i = selectedIndexes.length - 1; i >= 0; i--) {
			cellInfoTitleList.remove(selectedIndexes[i]);
		}
		
		fireTableDataChanged();
	}

	public int indexOf(AbstractInfoTitle infoTitle){
		return cellInfoTitleList.indexOf(infoTitle);
	}
}
