/*
 * Wraps a JTable in a scroll pane and forwards its tool-tip requests and selection changes to
 * overridable hooks. Column setup helpers act on the table's column model by view index. The
 * selection lock is only a flag stored here. Subclasses read it through isSelectLock, because
 * nothing in this class checks it.
 */
package cgdp.recog.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A scrolled JTable showing a list (model: a ListControlTableModel). Subclasses react to selection
 * changes in actionListSelectionListener; while the selection is locked, they are meant to ignore
 * them.
 */
public class ListTable extends JPanel {

    private JTable table;

    private JScrollPane scrollPane;

    private boolean selectLock = false;

    public ListTable(TableModel model) {
        // The anonymous JTable hands every tool-tip request to getTableToolTipText, so subclasses
        // can supply tips without subclassing JTable.
        table = new JTable(model) {
            public String getToolTipText(MouseEvent event) {
                return getTableToolTipText(event);
            }
        };
        // Each change of the selection model reaches the hook, including the adjusting events
        // fired while the user is still dragging.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                actionListSelectionListener(e);
            }
        });
        // A non-null tool tip registers the table with Swing's tool-tip manager. Without it,
        // getToolTipText would never be asked.
        table.setToolTipText("");
        scrollPane = new JScrollPane(table);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Called on each selection change.
     */
    protected void actionListSelectionListener(ListSelectionEvent e) {
    }

    /**
     * @return the tool tip at the mouse position (none by default)
     */
    public String getTableToolTipText(MouseEvent event) {
        return null;
    }

    public JTable getTable() {
        return table;
    }

    /**
     * This only sets the flag. Selection events still reach actionListSelectionListener.
     */
    public void lockSelect() {
        selectLock = true;
    }

    public void unlockSelect() {
        selectLock = false;
    }

    public boolean isSelectLock() {
        return selectLock;
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getSelectedRowCount() {
        return table.getSelectedRowCount();
    }

    public int[] getSelectedRows() {
        return table.getSelectedRows();
    }

    /**
     * Throws if the column index is outside the table's current column model.
     */
    public void setColumnWidth(int columnIndex, int width) {
        table.getColumnModel().getColumn(columnIndex).setPreferredWidth(width);
    }

    public void setRenderer(int columnIndex, TableCellRenderer renderer) {
        table.getColumnModel().getColumn(columnIndex).setCellRenderer(renderer);
    }

    public void setEditor(int columnIndex, TableCellEditor editor) {
        table.getColumnModel().getColumn(columnIndex).setCellEditor(editor);
    }

    /**
     * Both the table and its scroll pane are switched, so scrolling is disabled along with the
     * table.
     */
    public void setEnableComponents(boolean enabled) {
        table.setEnabled(enabled);
        scrollPane.setEnabled(enabled);
    }

    public void setViewPortPreferredSize(Dimension size) {
        table.setPreferredScrollableViewportSize(size);
        // Revalidating lets the surrounding layout pick up the new preferred viewport size.
        revalidate();
    }

    /**
     * Redraws the table after its rows changed.
     */
    public void updateView() {
        // Both the layout and the painted rows are refreshed after the model's data changed.
        table.revalidate();
        table.repaint();
    }
}
