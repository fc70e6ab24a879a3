/*
 * Box counterpart of IsTreeNodeAt: an unlocked TreeShape matches when its bounds intersect the box
 * and its tree finds a node for the box, and the shape, tree and node index go into the shared
 * TreeAt.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.IsShapeImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Rectangle;

public class IsTreeNodeInBox implements IsShapeImpl {
    public IsTreeNodeInBox(Rectangle box, TreeAt treeAt) {
        m_box = box;
        m_treeAt = treeAt;
    }

    public boolean isMyShape(ShapeImpl shapeImpl) {
        boolean flag = false;

        if ((shapeImpl instanceof TreeShape)
                && !((TreeShape)shapeImpl).isLocked()) {
            TreeShape treeShape = (TreeShape)shapeImpl;
            // Partial overlap is enough for this first test; the node search decides the match.
            boolean flag1 = treeShape.getBounds().intersects(m_box);
            Tree tree = treeShape == null ? null : treeShape.getTree();

            // An overlapping shape whose tree finds no node is neither matched nor recorded.
            if ((tree != null) && flag1) {
                int j = tree.findNode(m_box);
                if (0 <= j) {
                    flag = true;
                    m_treeAt.set(treeShape, tree, j);
                }
            } else {
                if (flag1) {
                    // records the shape without a node, but is not a match
                    m_treeAt.set(treeShape, tree, -1);
                }
            }
        }

        return flag;
    }

    Rectangle m_box;
    TreeAt m_treeAt;
}
