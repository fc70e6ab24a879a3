package cgdp.recog.tree;

import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Fills one title of a control tree with nodes and handles the mouse on them.
 */
public interface TreeController {

	/**
	 * Adds the nodes of this controller under the given title node.
	 * @param root title node
	 */
	void createTree(DefaultMutableTreeNode root);

	/**
	 * @param tree the tree whose selection the menu acts on
	 * @param listener listener that runs the menu items (CommandImpl)
	 * @return the popup menu, or null when none applies
	 */
	JPopupMenu createPopupMenu(JTree tree, ActionListener listener);

	/**
	 * @param node the double-clicked node
	 */
	void actionAfterDoubleClick(DefaultMutableTreeNode node);
}
