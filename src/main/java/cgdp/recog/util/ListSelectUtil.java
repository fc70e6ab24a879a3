/*
 * Removes, appends, selects and moves rows of a ListTable through its ListControlTableModel. Every
 * method works on the table's current selection, and move methods reselect the moved rows. Row
 * indices from the JTable are passed unchanged to the model.
 */
package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

/**
 * Moves the rows of ListTables whose models are ListControlTableModels.
 */
public class ListSelectUtil {

    private ListSelectUtil() {
    }

    private static ListControlTableModel getModel(ListTable listTable) {
        return (ListControlTableModel) listTable.getTable().getModel();
    }

    /**
     * Removes the selected rows.
     *
     * @return their data, in row order
     */
    public static List remove(ListTable listTable) {
        int[] rows = listTable.getSelectedRows();
        ListControlTableModel model = getModel(listTable);
        List result = new ArrayList();
        // Data is collected before any removal, while the row indices still point at it.
        for (int i = 0; i < rows.length; i++) {
            result.add(model.getData(rows[i]));
        }
        listTable.clearSelection();
        // Selected rows come in ascending order, so removal runs from last to first. For rows {1,
        // 3}, removing 1 first would turn old row 3 into row 2.
        for (int i = rows.length - 1; i >= 0; i--) {
            model.removeData(rows[i]);
        }
        return result;
    }

    /**
     * Appends the data as rows.
     */
    public static void add(ListTable listTable, List dataList) {
        ListControlTableModel model = getModel(listTable);
        for (Iterator it = dataList.iterator(); it.hasNext();) {
            model.addData(it.next());
        }
    }

    /**
     * Selects the rows of the data.
     */
    public static void select(ListTable listTable, List dataList) {
        ListControlTableModel model = getModel(listTable);
        JTable table = listTable.getTable();
        table.clearSelection();
        for (Iterator it = dataList.iterator(); it.hasNext();) {
            // Data not found in the model (-1) is skipped. Each found row is added to the
            // selection, so several rows can end up selected.
            int index = model.indexOf(it.next());
            if (index >= 0) table.addRowSelectionInterval(index, index);
        }
    }

    /**
     * Moves the selected rows one up, keeping them selected.
     */
    public static void up(ListTable listTable) {
        int[] rows = listTable.getSelectedRows();
        // If the first selected row is already row 0, the block cannot move and nothing changes.
        if (rows.length == 0 || rows[0] == 0) return;
        ListControlTableModel model = getModel(listTable);
        JTable table = listTable.getTable();
        table.clearSelection();
        // Ascending order moves a block step by step, e.g. rows {2, 3}: 2 swaps with 1, then 3
        // swaps with 2. The old row 1 ends at row 3.
        for (int i = 0; i < rows.length; i++) {
            model.swapData(rows[i], rows[i] - 1);
            table.addRowSelectionInterval(rows[i] - 1, rows[i] - 1);
        }
    }

    /**
     * Moves the selected rows one down, keeping them selected.
     */
    public static void down(ListTable listTable) {
        int[] rows = listTable.getSelectedRows();
        // Nothing moves when the last selected row is already the table's last row.
        if (rows.length == 0 || rows[rows.length - 1] == listTable.getRowCount() - 1) return;
        ListControlTableModel model = getModel(listTable);
        JTable table = listTable.getTable();
        table.clearSelection();
        // Descending order mirrors up(), e.g. rows {2, 3}: 3 swaps with 4, then 2 swaps with 3.
        for (int i = rows.length - 1; i >= 0; i--) {
            model.swapData(rows[i], rows[i] + 1);
            table.addRowSelectionInterval(rows[i] + 1, rows[i] + 1);
        }
    }
}
