/*
 * Single-column table model showing the names of AbstractInfoTitle keys in list order, with add,
 * remove and up/down moves that fire the matching row events.
 */
package cgdp.recog.url;

import cgdp.recog.info.AbstractInfoTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class KeyTableModel extends AbstractTableModel {
	
	private List keyList = new ArrayList();	

	void setKeyList(List keyList) {
		// Copies the given list, so changes here leave the caller's list alone; getKeyList returns
		// this internal copy.
		this.keyList = new ArrayList(keyList);
		fireTableDataChanged();
	}
	
	List getKeyList() {
		return keyList;
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return keyList.size();
	}

	public Object getValueAt(int row, int col) {
		return ((AbstractInfoTitle)getKeyList().get(row)).getName();
	}
	
	public void add(AbstractInfoTitle key) {
		keyList.add(key);
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
	}
	
	public void remove(int index) {
		keyList.remove(index);
		fireTableRowsDeleted(index, index);
	}
	
	public void up(int index) {
		if (index == 0)
			return;
		// Example: up(2) swaps rows 1 and 2; up(0) returns early since row 0 has nothing above.
		Collections.swap(keyList, index - 1, index);
    	fireTableRowsUpdated(index - 1, index);
	}
	
	public void down(int index) {
		if (index >= getRowCount() - 1)
			return;
		Collections.swap(keyList, index, index + 1);
    	fireTableRowsUpdated(index, index + 1);
	}

}
