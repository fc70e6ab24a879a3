/*
 * Presents a list of gene property titles as a four-column table (name, type, multi flag,
 * location), with one row for each list element. Replacing the list or removing rows changes the
 * backing list and then fires a full data-changed event, so attached views redraw every row.
 */
package cgdp.recog.info.gene;

import cgdp.recog.info.AbstractInfoTableModel;
import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class GeneInfoTitleTableModel extends AbstractInfoTableModel {

	private static final String[] COLUMN_NAMES = { 
		"Name", "Type", "Multi", "Location"
	};
	
	/**
	 * The list passed to setGeneInfoTitleList is stored by reference, not copied, so the remove
	 * methods also change the caller's list.
	 */
	private List geneInfoTitleList = new ArrayList();


	public void setGeneInfoTitleList(List geneInfoTitleList) {
		this.geneInfoTitleList = geneInfoTitleList;
		fireTableDataChanged();
	}
	
	public List getGeneInfoTitleList() {
		return geneInfoTitleList;
	}
	
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}
	
	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}
	
	public int getRowCount() {
		return geneInfoTitleList.size();
	}
	
	public Class getColumnClass(int columnIndex) {
		// Column 2 reports Boolean so that a JTable draws the multi flag as a check box rather
		// than as text.
		if (columnIndex == 2) return Boolean.class;
		else return String.class;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every element must be a GeneInfoTitle, or this cast throws ClassCastException.
		GeneInfoTitle title = (GeneInfoTitle)geneInfoTitleList.get(rowIndex);
		
		if (columnIndex == 0) {
			return title.getName();
		}
		else if (columnIndex == 1) {
			return title.getDisplayTypeName();
		}
		else if (columnIndex == 2) {
			return new Boolean(title.isMulti());
		}
		else if (columnIndex == 3) {
			return title.getDisplayLocationName();
		}
		else {
			// Any column index outside 0 to 3 yields null instead of an exception.
			return null;
		}
	}
	
	public AbstractInfoTitle getInfoTitle(int row) {
		return (AbstractInfoTitle)geneInfoTitleList.get(row);
	}
	
	public void remove(int[] selectedRows) {
		// Rows are removed from the last index to the first so that earlier removals do not shift
		// the indices still to be removed; for ascending rows {1, 3}, removing 1 first would move
		// the old row 3 to index 2.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			geneInfoTitleList.remove(selectedRows[i]);
		}
		fireTableDataChanged();
	}
	
	public void remove(Collection collection) {
		// Matches elements by equals, and removes every occurrence of each element of the
		// collection.
		geneInfoTitleList.removeAll(collection);
		fireTableDataChanged();
	}
	
	public int indexOf(AbstractInfoTitle infoTitle) {
		return geneInfoTitleList.indexOf(infoTitle);
	}	
}
