/*
 * A one-column table model that shows each organism by its taxonomy name.
 */
package cgdp.recog.organism;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OrganismTableModel extends AbstractTableModel {

	private List organismList = new ArrayList();

	public void setOrganismList(List organismList) {
		// Stores the given list itself, so remove changes the caller's list too.
		this.organismList = organismList;
		this.fireTableDataChanged();
	}

	public List getOrganismList() {
		return this.organismList;
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return null;
	}

	public int getRowCount() {
		return organismList.size();
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		Organism organism = (Organism)organismList.get(row);
		return organism.getNameForTaxonomy();
	}

	private List getOrganismList(int[] rowArray) {
		List list = new ArrayList();
		// Collects the row objects first, so removing them cannot shift the rows still to be read.
		for (int i = 0; i < rowArray.length; i++) {
			Object obj = organismList.get(rowArray[i]);
			list.add(obj);
		}
		return list;
	}

	public void remove(int[] rowArray) {
		List removeList = getOrganismList(rowArray);
		// removeAll drops every element equal to a selected organism, including duplicates outside
		// the selection.
		this.organismList.removeAll(removeList);
		fireTableDataChanged();
	}
}
