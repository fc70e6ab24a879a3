/*
 * Table model that lists organisms with three columns: an in/out group marker, an "abbrev strain"
 * label and a Boolean reference checkbox. Only one reference organism is held, in a single field,
 * and rows are matched to it with equalsOrganism rather than equals. Checking a row's box makes
 * that organism the reference and refreshes every row, so the previously checked row shows as
 * unchecked. selectAfter and removeAfter fall back to the first row when no reference is set or
 * the reference is no longer in the list.
 */
package cgdp.recog.organism;

import cgdp.recog.util.AbstractListSelectTableModel;

import java.util.Iterator;
import java.util.List;

/**
 * Table model of the target organisms.
 *<br>
 * |in/out|name|reference|
 *
 */
public class TargetOrganismTableModel extends AbstractListSelectTableModel {

	private Organism referenceOrganism;
	/**
	 * 3 includes the reference column; setShowReferenceGenome sets 2, which drops it because it is
	 * the last column (index 2).
	 */
	private int columnCount = 3;
	
	/**
	 * コンストラクタ.
	 * @param dataList data list
	 * @param referenceOrganism reference organism
	 */
	public TargetOrganismTableModel(List dataList,Organism referenceOrganism){
		super(dataList);
		this.referenceOrganism = referenceOrganism;
	}
	
	
	public int getColumnCount() {
		return columnCount;
	}

	public Class getColumnClass(int columnIndex) {
		// Boolean class lets the table draw column 2 as a checkbox.
		if(columnIndex==2){
			return Boolean.class;
		}
		return String.class;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(columnIndex==2){
			return true;
		}
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Organism organism  = (Organism)dataList.get(rowIndex);
		switch (columnIndex) {
		case 0: 
			// Ingroup is tested first, so an organism that is both ingroup and outgroup shows
			// "IN".
			if(organism.isIngroup()){
				return "IN";
			}else if(organism.isOutgroup()){
				return "OUT";
			}else{
				return "";
			}
		case 1:
			return organism.getAbbrev() + " " + organism.getStrain();
		case 2:
			return new Boolean(organism.equalsOrganism(referenceOrganism));
		default:
			return "";
		}
	}
	
	
	public void setValueAt(Object aValue, int row, int column) {
		if(column != 2){
			// none
			return;
		}
		Organism organism = (Organism)dataList.get(row);
		// Unchecking changes nothing: the reference stays, and the refresh redraws the box as
		// checked again.
		if(((Boolean)aValue).booleanValue()){
			// true
			referenceOrganism = organism;
		}
		// update table
		fireTableRowsUpdated(0,getRowCount()-1);
	}
	
	
	/**
	 * get index of the organism.
	 * @param obj target organism
	 * @return index
	 */
	public int indexOf(Object obj){
		Organism organism = (Organism)obj;
		int index = 0;
		// Returns the index of the first match; if none matches it returns the list size, e.g. 4
		// for a four-row list.
		for(Iterator ite=dataList.iterator();ite.hasNext();){
			Organism o = (Organism)ite.next();
			if(o.equalsOrganism(organism)){
				// contains
				return index;
			}
			index++;
		}
		return index;
	}
	
	
	protected void selectAfter(){
		// Only when no reference is set and the list is not empty; row 0 becomes the reference.
		if(referenceOrganism == null && getRowCount()!=0){
			// referenceOrganism is not specified. (none)
			referenceOrganism = (Organism)dataList.get(0);
			// update table
			fireTableRowsUpdated(0,getRowCount()-1);
		}
	}
	
	protected void removeAfter(){
		// check contains reference organism
		if(!containsOrganism(referenceOrganism)){
			// The reference was removed: an empty list clears it, otherwise row 0 takes over.
			if(getRowCount() == 0){
				referenceOrganism = null;
			}else{
				referenceOrganism = (Organism)dataList.get(0);
				// update table
				fireTableRowsUpdated(0,getRowCount()-1);
			}
		}
	}
	
	
	/**
	 * check contains organism
	 * @param target target organism
	 * @return <code>true</code>:contains
	 *         <code>false</code>:not contains
	 */
	private boolean containsOrganism(Organism target){
		for(Iterator ite=dataList.iterator();ite.hasNext();){
			Organism o =(Organism)ite.next();
			if(o.equalsOrganism(target)){
				return true;
			}
		}
		return false;
	}

	public Organism getReferenceOrganism() {
		return referenceOrganism;
	}

	public void setReferenceOrganism(Organism referenceOrganism) {
		// The organism is not checked against the list before it is stored.
		this.referenceOrganism = referenceOrganism;
		// update table
		fireTableRowsUpdated(0,getRowCount()-1);
	}

	public void setShowReferenceGenome(boolean isShow) {
		if(isShow){
			columnCount = 3;
		}else{
			columnCount = 2;
		}		
	}
}
