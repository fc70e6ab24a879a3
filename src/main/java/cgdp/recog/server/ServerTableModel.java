package cgdp.recog.server;

import cgdp.recog.bean.MediatorImpl;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of servers with the columns URL and Select, backed by the caller's list, which it changes
 * in place. At most one server is selected.
 */
public class ServerTableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = { "URL", "Select" };

	private List serverList;

	/**
	 * The list is used directly, so every change here also changes the list the caller passed in.
	 */
	public ServerTableModel(MediatorImpl mediator, List serverList) {
		this.serverList = serverList;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public int getRowCount() {
		return this.serverList.size();
	}

	public Class getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		Server server = (Server) this.serverList.get(row);
		return column == 1 ? (Object) Boolean.valueOf(server.isSelect()) : server.getUrl();
	}

	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	public void setValueAt(Object value, int row, int column) {
		if (column != 1) {
			return;
		}
		// All flags are cleared before the chosen row is set, so at most one server is selected.
		// Unchecking a row leaves none selected.
		for (Iterator it = this.serverList.iterator(); it.hasNext();) {
			((Server) it.next()).setSelect(false);
		}
		((Server) this.serverList.get(row)).setSelect(((Boolean) value).booleanValue());
		// Every row is refreshed, because clearing the flags may have changed rows other than this
		// one.
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	public void addServer(Server server) {
		this.serverList.add(server);
		fireTableDataChanged();
	}

	public void removeServer(Server server) {
		this.serverList.remove(server);
		fireTableDataChanged();
	}

	/**
	 * @return the server of the row, null for a row out of range
	 */
	public Server getServer(int row) {
		// An out-of-range row such as -1, which JTable gives when nothing is selected, yields null
		// instead of an exception.
		return row >= 0 && row < getRowCount() ? (Server) this.serverList.get(row) : null;
	}
}
