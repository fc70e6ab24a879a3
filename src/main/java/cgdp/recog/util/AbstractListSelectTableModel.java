package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * リストの要素を1列で表示するテーブルモデルの抽象クラスです。
 */

public abstract class AbstractListSelectTableModel extends AbstractTableModel implements ListControlTableModel {

	private int columnCount = 1;
	
	/**
	 * The model owns its own copy of the list; setDataList copies the elements in, and getDataList
	 * returns a new copy.
	 */
	protected final List dataList = new ArrayList();
	
	public AbstractListSelectTableModel() {
		
	}    
	
	public AbstractListSelectTableModel(List dataList) {
		// Passing null throws NullPointerException from addAll.
		setDataList(dataList);
	}
	
	public void setDataList(List dataList) {
		this.dataList.clear();
		this.dataList.addAll(dataList);
		
		fireTableDataChanged();
	}
	
	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return dataList.size();
	}
	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columnCount;
	}
	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return null;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int column) {
		return String.class;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		if (row < 0 || row >= getRowCount()) {
			return null;
		}
		
		// Each element is shown through toString(), so a null element throws NullPointerException.
		return dataList.get(row).toString();
	}
	/* (非 Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column) {
		
	}

	
    public void addData(Object data) {
        dataList.add(data);
        // Reports the single new row at the end; for example, 3 rows gives (2, 2).
        fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }
    
    public Object removeData(int index) {
        if (index < 0 || index >= getRowCount()) {
            throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
        }
        
        Object data = dataList.remove(index);
        // Reports the index that was actually removed.
        fireTableRowsDeleted(index, index);
        
        return data;
    }
	
	/**
	 * 指定されたインデクスを元にデータを取得します。
	 * 
	 * @param index 0始まりのインデクス
	 * @return データ
	 */
	public Object getData(int index) {
		if (index < 0 || index >= getRowCount()) {
			throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
		}
		
	    return dataList.get(index);
	}
	
	public void swapData(int index1, int index2) {
		// Fires no table event, and out-of-range indices throw IndexOutOfBoundsException.
		Collections.swap(dataList, index1, index2);
	}
	
	public List getDataList() {
		return new ArrayList(dataList);
	}

	

	protected abstract void selectAfter();
	protected abstract void removeAfter();
}
