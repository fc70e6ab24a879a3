package cgdp.recog.util.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the tree table models: keeps the root and the listeners; subclasses give the children
 * and the column values.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

    private Object root;

    private EventListenerList listenerList = new EventListenerList();

    public AbstractTreeTableModel() {
    }

    public AbstractTreeTableModel(Object root) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    /**
     * Replaces the whole tree.
     */
    public void setRoot(Object root) {
        this.root = root;
        fireTreeStructureChanged();
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            if (getChild(parent, i).equals(child)) return i;
        }
        return -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * The tree column is editable, so that clicks on it expand and collapse the nodes.
     */
    public boolean isCellEditable(Object node, int column) {
        return getColumnClass(column) == TreeTableModel.class;
    }

    public void setValueAt(Object value, Object node, int column) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Tells the listeners that the values of the node changed.
     */
    protected void fireTreeNodesChanged(TreeNode node) {
        List path = new ArrayList();
        for (TreeNode n = node; n != null; n = n.getParent()) {
            path.add(0, n);
        }
        TreeModelEvent e = new TreeModelEvent(this, path.toArray());
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
        }
    }

    private void fireTreeStructureChanged() {
        TreeModelEvent e = new TreeModelEvent(this, root == null ? null : new Object[] {root});
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
        }
    }
}
