/*
 * A table model with one row per SetColor: column 0 shows the element set name and column 1 shows
 * its Color. setSetColorList replaces the whole list and refreshes the table. Column 1 reports
 * Color.class, so a JTable can pick a renderer suited to colours.
 */
package cgdp.recog.set.gene;

import cgdp.recog.set.SetColor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SetColorTableModel extends AbstractTableModel {

	private List columnNameList = new ArrayList();

	private List setColorList = new ArrayList();

	public void setSetColorList(List setColorList) {
		this.setColorList = setColorList;
		fireTableDataChanged();
	}

	public int getColumnCount() {
		// Column 0 holds the set name and column 1 holds its Color.
		return 2;
	}

	public Class getColumnClass(int col) {
		if (col == 1) {
			return Color.class;
		}
		return String.class;
	}

	public int getRowCount() {
		return setColorList.size();
	}

	public Object getValueAt(int row, int col) {
		// Each row must hold a SetColor. Any column other than 0 or 1 yields null.
		SetColor setColor = (SetColor) setColorList.get(row);
		if (col == 0) {
			return setColor.getElementSetName();
		} else if (col == 1) {
			return setColor.getColor();
		}

		return null;
	}

}
