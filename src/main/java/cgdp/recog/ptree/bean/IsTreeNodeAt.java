/*
 * Hit test for a point: isMyShape matches an unlocked TreeShape whose bounds contain the point and
 * whose tree has a node there, and it records shape, tree and node index in the shared TreeAt.
 */
package cgdp.recog.ptree.bean;

import cgdp.recog.ptree.bean.interfaces.IsShapeImpl;
import cgdp.recog.ptree.bean.interfaces.ShapeImpl;

import java.awt.Point;

public class IsTreeNodeAt implements IsShapeImpl {
    public IsTreeNodeAt(Point point, TreeAt treeAt) {
        m_point = point;
        m_treeAt = treeAt;
    }

    public boolean isMyShape(ShapeImpl shapeImpl) {
        boolean flag = false;

        if ((shapeImpl instanceof TreeShape)
                && !((TreeShape)shapeImpl).isLocked()) {
            TreeShape treeShape = (TreeShape)shapeImpl;

            boolean flag1 = treeShape.contains(m_point.x, m_point.y);
            
            Tree tree = treeShape == null? null : treeShape.getTree();
            
            // A tree that exists but has no node at the point records nothing; only a containing
            // shape with no tree is recorded, with index -1.
            if ((tree != null) && flag1) {
                int j = tree.findNode(m_point);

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

    Point m_point;
    TreeAt m_treeAt;
}
