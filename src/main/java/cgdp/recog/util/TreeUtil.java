package cgdp.recog.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Saves and restores the expanded nodes of a JTree. A node is remembered by the texts of the nodes
 * on its path, so the state survives a rebuild of the tree with new node objects.
 */
public class TreeUtil {

    private TreeUtil() {
    }

    /**
     * @return the expanded paths, each a List of the node texts from the root
     */
    public static List saveExpandedState(JTree tree) {
        List result = new ArrayList();
        Object root = tree.getModel().getRoot();
        if (root == null) return result;
        Enumeration e = tree.getExpandedDescendants(new TreePath(root));
        while (e != null && e.hasMoreElements()) {
            result.add(toKey((TreePath) e.nextElement()));
        }
        return result;
    }

    /**
     * Expands (or with expand false collapses) the nodes whose paths were saved.
     */
    public static void expandAll(JTree tree, List expandedList, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root == null) return;
        expand(tree, new TreePath(root), new HashSet(expandedList), expand);
    }

    private static void expand(JTree tree, TreePath path, Set keys, boolean expand) {
        if (!keys.contains(toKey(path))) return;
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        if (expand) {
            tree.expandPath(path);
        }
        for (int i = 0; i < model.getChildCount(node); i++) {
            expand(tree, path.pathByAddingChild(model.getChild(node, i)), keys, expand);
        }
        if (!expand) {
            tree.collapsePath(path);
        }
    }

    private static List toKey(TreePath path) {
        Object[] nodes = path.getPath();
        List key = new ArrayList();
        for (int i = 0; i < nodes.length; i++) {
            key.add(String.valueOf(nodes[i]));
        }
        return key;
    }
}
