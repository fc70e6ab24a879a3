/*
 * Holds the given rows and column names; every cell reports non-editable, so the table never opens
 * an editor.
 */
package cgdp.recog.table;

import javax.swing.table.DefaultTableModel;

/**
 * アミノ酸コードと表示色のテーブルモデル。セルは直接編集しない(色はカラーチューザで設定する)。
 */
public class AminoCodeTableModel extends DefaultTableModel {

	public AminoCodeTableModel(Object[][] data, String[] columnNames) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
