package cgdp.recog.url;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * An URL table model.
 */
class GeneUrlTableModel extends AbstractTableModel {

	/* Columns. */
    private static final String[] COLUMN_NAMES = 
	new String[] {"Name", "URL", "Keys", "Default"};	
	
	/**
	 * setGeneUrlList replaces this with the caller's list, not a copy.
	 */
	private List geneUrlList = new ArrayList();
	
	/**
	 * Set a gene URL list to display/edit.
	 * @param geneUrlList a gene URL list to set.
	 */
	public void setGeneUrlList(List geneUrlList) {
		this.geneUrlList = geneUrlList;
		fireTableDataChanged();
	}
	
	/**
	 * Return a gene URL list currently set.
	 * @return a gene URL list currently set.
	 */
	public List getGeneUrlList() {
		return geneUrlList;
	}
    
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
		// "Default" is the only Boolean column and the only editable one.
		if (columnIndex == 3)
			return Boolean.class;
        return String.class;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return geneUrlList.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
		GeneUrl geneUrl = (GeneUrl)geneUrlList.get(rowIndex);

        if (columnIndex == 0)
            return geneUrl.getName();
        if (columnIndex == 1)
        	return geneUrl.getUrlTemplate();
       	if (columnIndex == 2)
       		return geneUrl.getKeyNameString();
		if (columnIndex == 3)
			return new Boolean(geneUrl.isDef());
        return null;
    }
    
    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 3)
			return true;
		return false;
    }
    
    /**
     * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
		GeneUrl geneUrl = (GeneUrl)geneUrlList.get(row);
    	
		// Only the "Default" column is written. Setting it clears the flag on every row first, so
		// at most one row is default. Clearing it only affects this row.
		if (col == 3) {
			// The old default's index is taken before the flags are cleared, so that row is
			// repainted too.
			int index0 = indexOfDef();
			boolean isDef = ((Boolean)value).booleanValue();
			if (isDef)
				createDef();
			geneUrl.setDef(isDef);
			fireTableRowsUpdated(index0, index0);
			fireTableRowsUpdated(row, row);
		}
	}
    
    /**
     * Return the index of default.
     * @return the index of default.
     */
    private int indexOfDef() {
    	// Gives the first default row. With no default it gives the list size, for example 3 for a
    	// three-row list.
    	int index = 0;
    	Iterator i = geneUrlList.iterator();
    	while (i.hasNext()) {
    		GeneUrl geneUrl = (GeneUrl)i.next();
    		if (geneUrl.isDef())
    			break;
    		index++;  		
    	}
    	return index;
    }
    
    /**
     * Clear the default flag of all rows.
     */
    private void createDef() {
    	Iterator i = geneUrlList.iterator();
    	while (i.hasNext()) {
    		GeneUrl geneUrl = (GeneUrl)i.next();
    		geneUrl.setDef(false);
    	}
    }
    
    /**
     * Return a row of a given index.
     * @param index an index of a row.
     * @return a row of a given index.
     */
    public GeneUrl getGeneUrl(int index) {
    	return (GeneUrl)geneUrlList.get(index);
    }
    
    /**
     * Add a row.
     * @param geneUrl a new row.
     */
    public void addGeneUrl(GeneUrl geneUrl) {
    	geneUrlList.add(geneUrl);
		// Each add re-sorts the whole list. A list passed to setGeneUrlList is shown in its given
		// order.
		Collections.sort(
			geneUrlList,
			new GeneUrlComparator());
		fireTableDataChanged();
    }
    
    /**
     * Replace a row.
     * @param geneUrl a row to replace.
     */
    public void replaceGeneUrl(GeneUrl geneUrl) {
    	// Matches by equalsGeneUrl, not by identity. If nothing matches, nothing changes.
    	int index = indexOf(geneUrl);
    	if (index != -1) {
    		geneUrlList.set(index, geneUrl);
    		fireTableRowsUpdated(index, index);
    	}
    }
    
    /**
     * Delete a row.
     * @param geneUrl a row to delete.
     */
    public void deleteGeneUrl(GeneUrl geneUrl) {
    	int index = indexOf(geneUrl);
    	if (index == -1)
    		return;
    	geneUrlList.remove(index);
        fireTableRowsDeleted(index, index);
    }
    
    /**
     * Return an index of a given row.
     * @param geneUrl a row of which index to return.
     * @return an index of a given row.
     */
    private int indexOf(GeneUrl geneUrl) {
     	// Gives the first entry for which equalsGeneUrl is true, or -1 if none is.
     	int i = 0;
    	int index = -1;
    	Iterator j = geneUrlList.iterator();
    	while (j.hasNext()) {
    		GeneUrl url = (GeneUrl)j.next();
    		if (url.equalsGeneUrl(geneUrl)) {
    			index = i;
    			break;
    	 	}	
        	i++;
        }
    	return index;
    }
    
}
