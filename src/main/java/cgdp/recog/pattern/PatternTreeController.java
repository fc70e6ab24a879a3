/*
 * Builds and drives a Swing tree of the patterns held by the current cluster table. createTree
 * hangs one PatternTreeNode per pattern under the given root. createPopupMenu offers calculation,
 * edit and delete items only when every selected row has the pattern-row shape. A double-click on
 * a pattern node opens the coefficient calculation dialog through the mediator. setClusterTbl must
 * be called first; until then createTree adds nothing and createPopupMenu returns null.
 */
package cgdp.recog.pattern;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.CoefCalcItem;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PatternTreeController extends AbstractTreeController {
    private MediatorImpl mediator;
    /**
     * Source of the pattern list; it stays null until setClusterTbl runs, and both tree building
     * and menu building stop early while it is null.
     */
    private ClusterTbl clusterTbl;

    public PatternTreeController(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    public void createTree(DefaultMutableTreeNode root) {
        if(clusterTbl == null){
            return;
        }
        // Patterns are added in list order, and nodes are appended after any children root already
        // has.
        Iterator iterator = ((List) clusterTbl.getPatternGroup().getPatternList()).iterator();
        while (iterator.hasNext()) {
            Pattern pattern = (Pattern) iterator.next();
            PatternTreeNode patternTreeNode = new PatternTreeNode(pattern);
            root.add(patternTreeNode);
        }
    }

    public JPopupMenu createPopupMenu(JTree patternTree, ActionListener actionListener) {
        if(clusterTbl == null){
            return null;
        }
        TreePath[] selectionPaths = patternTree.getSelectionPaths();
        // Returns null rather than an empty menu when nothing is selected.
        if(selectionPaths == null || selectionPaths.length == 0){
            return null;
        }
        // The menu stays empty when any selected row fails the pattern-row test.
        JPopupMenu popupMenu = new JPopupMenu();
        if(isShowPatternMenu(selectionPaths)){
            // Calculation and edit act on the first selected pattern only, while delete gets every
            // selected pattern as a set.
            PatternTreeNode patternTreeNode = (PatternTreeNode)selectionPaths[0].getLastPathComponent();
            Pattern pattern = patternTreeNode.getPattern();
            Set patternSet = getPatternSet(selectionPaths);
            popupMenu.add(new CoefCalcItem(actionListener, mediator, pattern));
            popupMenu.addSeparator();
            popupMenu.add(new PatternEditItem(actionListener, mediator, pattern));
            popupMenu.add(new PatternDeleteItem(actionListener, mediator, patternSet));
        }
        return popupMenu;
    }

    /**
     * Collects the pattern of each selected row into a set, so a pattern reached twice counts
     * once. The cast expects each path to end at a PatternTreeNode, and this runs only after
     * isShowPatternMenu has accepted every path.
     */
    private Set getPatternSet(TreePath[] selectionPaths) {
        Set patternSet = new HashSet();
        for(int i = 0; i < selectionPaths.length; i ++){
            PatternTreeNode patternTreeNode =
                (PatternTreeNode)selectionPaths[i].getLastPathComponent();
            patternSet.add(patternTreeNode.getPattern());
        }
        return patternSet;
    }

    /**
     * True only if every path has exactly three components and its level-1 node is a
     * ControlTitleNode whose type ControlTitleType.isPattern accepts; a single failing path hides
     * the menu. For example, root > title node > leaf passes, while a path ending at the title
     * node has a count of 2 and fails.
     */
    private boolean isShowPatternMenu(TreePath[] selectionPaths) {
        for(int i = 0; i < selectionPaths.length; i ++){
            if(selectionPaths[i].getPathCount() != 3){
                return false;
            }
            DefaultMutableTreeNode lavel1Node =
                (DefaultMutableTreeNode)selectionPaths[i].getPathComponent(1);
            if(!(lavel1Node instanceof ControlTitleNode)){
                return false;
            }
            int controlTitleType =
                ((ControlTitleNode)lavel1Node).getControlTitleType();
            if(!ControlTitleType.isPattern(controlTitleType)){
                return false;
            }
        }
        return true;
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    public void actionAfterDoubleClick(DefaultMutableTreeNode selectedNode) {
        // Only PatternTreeNode rows react to a double-click; title nodes and other nodes are
        // ignored.
        if(!(selectedNode instanceof PatternTreeNode)){
            return;
        }
        PatternTreeNode patternTreeNode = (PatternTreeNode)selectedNode;
        mediator.showCoefCalcDialog(patternTreeNode.getPattern());
    }
}
