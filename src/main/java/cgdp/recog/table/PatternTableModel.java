/*
 * Stores the given rows and column names and reports every cell as read-only, so the table never
 * starts editing.
 */
package cgdp.recog.table;

import javax.swing.table.DefaultTableModel;

/**
 * パターンの前景色・背景色のテーブルモデル。セルは直接編集しない(色はカラーチューザで設定する)。
 */
public class PatternTableModel extends DefaultTableModel {

	public PatternTableModel(Object[][] data, String[] columnNames) {
		super(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
