/*
 * Base controller for a tree of set combinations of one set type, fed from a ClusterTbl given
 * through setClusterTbl. createTree puts a node for each combination condition under the root. The
 * selection helpers map selected tree paths back to conditions or to their element set groups, and
 * a double click on a combination node opens the mediator's filter color dialog.
 */
package cgdp.recog.set;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class SetCombinationTreeController extends AbstractSetTreeController {

    /**
     * Fixed at construction, this picks which of the table's conditions the tree shows.
     */
    private int setType;

    private ClusterTbl clusterTbl;

    public SetCombinationTreeController(final Frame parent, final MediatorImpl mediator, final int setType) {
        super(parent, mediator);
        this.setType = setType;
    }

    public void createTree(final DefaultMutableTreeNode rootNode) {
        // With no table, or with no conditions of this type, the root is left without children.
        if(clusterTbl == null) return;
        if(!clusterTbl.isExistSetCondition(getSetType()))
            return;
        List<SetCondition> tgtCondList = clusterTbl.getSetConditionList(getSetType());
        for(SetCondition cond : tgtCondList) {
            // Conditions that are not combinations get no node.
            if(!cond.isCombination()) continue;
            DefaultMutableTreeNode tmpNode = new SetCombinationTreeNode(cond);
            rootNode.add(tmpNode);
        }
    }

    /**
     * Only paths that end in a SetCombinationTreeNode add a condition, and other selected nodes
     * are skipped, so a mixed selection yields just its conditions.
     */
    protected List getSetConditionList(final TreePath[] selPaths) {
        List<SetCondition> tmpList = new ArrayList<SetCondition>();
        for(int i = 0; i < selPaths.length; i ++) {
            DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) selPaths[i].getLastPathComponent();
            if(tmpNode instanceof SetCombinationTreeNode) {
                tmpList.add(((SetCombinationTreeNode) tmpNode).getSetCondition());
            }
        }
        return tmpList;
    }

    protected List getElementSetGroupList(final SetCondition tgtCond, final TreePath[] selPaths) {
        List<ElementSetGroup> tmpList = new ArrayList<ElementSetGroup>();
        for(int i = 0; i < selPaths.length; i ++) {
            DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) selPaths[i].getLastPathComponent();
            if(tmpNode instanceof ElementSetGroupTreeNode) {
                ElementSetGroup elementSetGroup = ((ElementSetGroupTreeNode) tmpNode).getElementSetGroup();
                // Conditions are compared by name through equalsSetCondition, so groups under
                // another condition are dropped even when they are selected.
                if(tgtCond.equalsSetCondition(elementSetGroup.getSetCondition()))
                    tmpList.add(elementSetGroup);
            }
        }
        return tmpList;
    }

    public void actionAfterDoubleClick(final DefaultMutableTreeNode selNode) {
        // A double click on any other kind of node does nothing.
        if(!(selNode instanceof SetCombinationTreeNode)) return;
        SetCondition tgtCond = ((SetCombinationTreeNode) selNode).getSetCondition();
        mediator.showSetFilterColorDialog(tgtCond);
    }

    public void setClusterTbl(final ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    protected ClusterTbl getClusterTbl() {
        return clusterTbl;
    }

    protected int getSetType() {
        return setType;
    }
}
