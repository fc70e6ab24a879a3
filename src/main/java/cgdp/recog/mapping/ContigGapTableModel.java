/*
 * Swing table model that shows and edits a list of ContigGap entries in three columns: contig
 * name, display direction and gap length. setContigGapList keeps the caller's list itself and does
 * not copy it. Edits made through setValueAt therefore change the caller's ContigGap objects, and
 * getContigGaplist returns that same list. The add, get, remove, index and swap methods let a
 * list-control view append, find, delete and reorder rows.
 */
package cgdp.recog.mapping;

import cgdp.recog.util.ListControlTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 染色体構築用コンティグ情報を保持するためのTableModelの実装。
 * 
 */
class ContigGapTableModel extends AbstractTableModel implements ListControlTableModel{
    private static final String[] COLUMN_NAMES = {"Contig", "Direction", "Gap"};  
    /**
     * Starts empty, so the row count is zero until a list is set.
     */
    private List contigGaplist = new ArrayList();
    
    public void setContigGapList(List contigGaplist){
        this.contigGaplist = contigGaplist;
        fireTableDataChanged();
    }
    
    public List getContigGaplist(){
        return contigGaplist;
    }
    
    public int getColumnCount(){
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column){
        return COLUMN_NAMES[column];
    }

    public int getRowCount(){
        return contigGaplist.size();
    }

    /**
     * Column 2 reports Integer so the table shows and edits gap lengths as numbers. The other two
     * columns are text.
     */
    public Class getColumnClass(int column){
        if(column == 2){
            return Integer.class;
        }else{
            return String.class;            
        }
    }

    public Object getValueAt(int row, int column){
        ContigGap contigGap = (ContigGap)contigGaplist.get(row);
        if (column == 0) {
            return contigGap.getContigName();
        } else if (column == 1) {
            return contigGap.getDisplayDirection();
        } else if (column == 2) {
            return new Integer(contigGap.getGapLength());
        } 
        return null;
    }

    /**
     * Only the contig name is read-only. Direction and gap can be edited.
     */
    public boolean isCellEditable(int row, int column){
        if (column == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void setValueAt(Object value, int row, int column){
        ContigGap contigGap = (ContigGap)contigGaplist.get(row);
        if (column == 1) {
            contigGap.setDisplayDirection((String)value);
        } else if(column == 2){
            // The value is turned into text first, so both an Integer and a String from the editor
            // parse. Input such as "12a" throws and is ignored, which keeps the old gap length.
            try {
                int gapLenth = Integer.parseInt(String.valueOf(value));
                contigGap.setGapLength(gapLenth);
            } catch (NumberFormatException e) {
                // Do nothing.
            }
        }
    }

    public void addData(Object data){
        contigGaplist.add(data);
        // The new entry is always the last row, so the inserted range is that single index.
        fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
    }

    public Object getData(int row) {
        // Valid rows run from 0 to getRowCount()-1. Anything else is rejected before the list is
        // touched.
        if (row < 0 || getRowCount() <= row) {
            throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
        }
        return contigGaplist.get(row);
    }

    /**
     * Scans in order and returns the position of the first entry that ContigGap.equals the
     * argument, or -1. An argument that is not a ContigGap fails the cast.
     */
    public int indexOf(Object contigGap){
        Iterator it = contigGaplist.iterator();
        int index = 0;
        while(it.hasNext()){
            ContigGap tmpContigGap = (ContigGap)it.next();
            if(tmpContigGap.equals((ContigGap)contigGap)){
                return index;
            }else{
                index++;
            }
        }
        return -1;
    }

    public Object removeData(int row){
        if (row < 0 || getRowCount() <= row) {
            throw new IllegalArgumentException("[ERROR:ListSelectTableModel]:Index is invalid.");
        }
        Object rtn = contigGaplist.remove(row);
        // Reports exactly the removed row as deleted.
        fireTableRowsDeleted(row, row);
        return rtn;
    }
    
    public void swapData(int row1, int row2){
        // Both indices must be valid rows, or Collections.swap throws IndexOutOfBoundsException.
        Collections.swap(contigGaplist, row1, row2);
    }
}
