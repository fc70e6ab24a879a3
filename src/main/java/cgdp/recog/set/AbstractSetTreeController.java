package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreePath;

/**
 * Base of the set trees: under a title node (depth 1) one node per set (depth 2) and one per
 * element (depth 3).
 */
public abstract class AbstractSetTreeController extends AbstractTreeController {

    protected Frame parent;

    protected MediatorImpl mediator;

    public AbstractSetTreeController(Frame parent, MediatorImpl mediator) {
        this.parent = parent;
        this.mediator = mediator;
    }

    /**
     * @return the set of the first selected path
     */
    protected AbstractElementSet getElementSet(TreePath[] selectionPaths) {
        // At least one path must reach a set node at depth 2, or the index or the cast fails.
        return ((SetTreeNode) selectionPaths[0].getPathComponent(2)).getElementSet();
    }

    /**
     * @return the sets of the selected paths
     */
    protected Set getElementSetSet(TreePath[] selectionPaths) {
        Set setSet = new HashSet();
        for (int i = 0; i < selectionPaths.length; i++) {
            // Title-only paths are skipped. Several element paths under one set give that set
            // once, since the result is a set.
            if (selectionPaths[i].getPathCount() > 2
                    && selectionPaths[i].getPathComponent(2) instanceof SetTreeNode) {
                setSet.add(((SetTreeNode) selectionPaths[i].getPathComponent(2)).getElementSet());
            }
        }
        return setSet;
    }
}
