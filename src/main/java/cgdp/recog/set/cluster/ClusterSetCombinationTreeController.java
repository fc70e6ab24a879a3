/*
 * Builds the right-click menu for the cluster-set part of the set combination tree. The menu is
 * chosen from the depth of the first selected path and from the node types along it. A combination
 * node under a cluster-set-combination title gets items for filter colour, adding a filter, adding
 * a colour and deleting conditions. An element set group node one level deeper that is a cluster
 * set gets an item for deleting elements. The lists of conditions or groups are gathered from all
 * selected paths by base-class helpers.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.set.ElementSetGroupTreeNode;
import cgdp.recog.set.SetCombinationTreeController;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.SetConditionAddColorItem;
import cgdp.recog.set.SetConditionAddFilterItem;
import cgdp.recog.set.SetConditionDeleteItem;
import cgdp.recog.set.color.SetFilerColorItem;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ClusterSetCombinationTreeController extends SetCombinationTreeController {

    public ClusterSetCombinationTreeController(Frame frame, MediatorImpl mediator) {
        super(frame, mediator, 2);
    }

    public JPopupMenu createPopupMenu(JTree tree,  ActionListener l) {
        TreePath[] paths = tree.getSelectionPaths();
        // With no selection, null is returned and no menu is built.
        if ( paths == null || paths .length == 0) {
            return null;
        }
        
        JPopupMenu menu = new JPopupMenu();
        // The two cases are told apart by depth (3 versus 4), so at most one applies; when neither
        // matches, an empty menu is returned rather than null.
        if ( isShowSetCombinationMenu( paths)) {
            List setCondList = getSetConditionList( paths);
            // The first condition drives the filter-colour item, while the add and delete items
            // act on the whole condition list.
            SetCondition setCond = (SetCondition)setCondList.get(0);
            menu.add( new SetFilerColorItem(
                    l, mediator, setCond));
            
            menu.addSeparator();
            menu.add( new SetConditionAddFilterItem(
                    l, mediator, setCondList));
            menu.add( new SetConditionAddColorItem(
                    l, mediator, setCondList));
            
            menu.addSeparator();
            menu.add( new SetConditionDeleteItem(
                    l, mediator, setCondList));
            
        } else if ( isShowSetConditionMenu( paths)) {
            // The condition is taken from the first selected node, and the group list is gathered
            // for that condition.
            ElementSetGroupTreeNode node = (ElementSetGroupTreeNode 
                    )paths[0].getLastPathComponent();
            SetCondition setCond = node.getElementSetGroup().getSetCondition();
            List elementSetGroupList = getElementSetGroupList(setCond, paths);
            menu.add( new SetCondElementDeleteItem( l, mediator, setCond, elementSetGroupList));
        }
        return menu;
    }

    /**
     * True when the first path has exactly two components (root, then a title node) and the
     * title's type is a cluster set combination.
     */
    private boolean isShowSetCombinationTitleMenu( TreePath[] paths) {
        // paths[0].getPathCount() -> 0 root 1 controlTitleNode 2 combinationNode
        if ( paths[0].getPathCount() != 2) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0]
                .getPathComponent( 1);
        
        if ( !(node instanceof ControlTitleNode)) {
            return false;
        }
        int titleType = ((ControlTitleNode)node).getControlTitleType();
        return ControlTitleType.isClusterSetCombination( titleType);
    }
    
    /**
     * Example: root > title > combination gives a path count of 3. Component 1 must be a
     * ControlTitleNode whose type is a cluster set combination.
     */
    private boolean isShowSetCombinationMenu( TreePath[] paths) {
        // paths[0].getPathCount() -> 0 root 1 controlTitleNode 2 combinationNode
        if ( paths[0].getPathCount() != 3) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0]
                                        .getPathComponent( 1);
        
        if ( !(node instanceof ControlTitleNode)) {
            return false;
        }
        int titleType = ((ControlTitleNode)node).getControlTitleType();
        if ( !ControlTitleType.isClusterSetCombination( titleType)) {
            return false;
        }
        return true;
    }

    /**
     * Requires four components with the last being an ElementSetGroupTreeNode flagged as a cluster
     * set; unlike the other checks, the title node's type is not examined.
     */
    private boolean isShowSetConditionMenu( TreePath[] paths) {
        // paths[0].getPathCount() -> 0 root 1 controlTitleNode 
        // 2 combinationNode 3 setConditionNode
        if ( paths[0].getPathCount() != 4) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
            paths[0].getPathComponent( 3);
        if ( !(node instanceof ElementSetGroupTreeNode)) {
            return false;
        }
        return ((ElementSetGroupTreeNode)node).isClusterSet();
    }
}
