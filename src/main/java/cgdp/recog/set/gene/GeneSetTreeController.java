/*
 * Builds the gene-set branch of the control tree and its context menu. createTree adds one
 * SetTreeNode per gene set from the list returned by the facade's
 * getGeneSetListGlobalCurrectProject. createPopupMenu picks its items from the path count of the
 * first selected path: 2 is the gene-set title node, 3 is a set node, and 4 is a node below a set;
 * the isShow helpers check those counts and node types. Items receive the selection gathered by
 * getGeneSet, getGeneSetList, getElementSetSet and getGeneInfoC, and a double-click on a gene set
 * node opens the facade's edit flow.
 */
package cgdp.recog.set.gene;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractSetTreeController;
import cgdp.recog.set.SetElementAddItem;
import cgdp.recog.set.SetExportItem;
import cgdp.recog.set.SetTreeNode;
import cgdp.recog.set.cluster.ClusterSetConvertItem;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Gene set tree controller.
 * 
 */
public class GeneSetTreeController extends AbstractSetTreeController {

    private static final ApplicationLogger logger
            = new ApplicationLogger(GeneSetTreeController.class);

    /**
     * Constructor.
     * 
     * @param parent parent
     * @param mediator mediator
     */
    public GeneSetTreeController(Frame parent, MediatorImpl mediator) {
        super(parent, mediator);
    }

    /**
     * @see cgdp.recog.set.AbstractSetTreeController#createTree()
     */
    public void createTree(DefaultMutableTreeNode parentNode) {
        // Gene set node.
        List geneSetList 
                = GeneSetFacade.getInstance().getGeneSetListGlobalCurrectProject();
        // One SetTreeNode per gene set is appended under the given parent, in the order the facade
        // returns them.
        for (Iterator i = geneSetList.iterator(); i.hasNext();) {
            GeneSet geneSet = (GeneSet) i.next();
            parentNode.add(new SetTreeNode(geneSet));
        }
    }

    /**
     * @see cgdp.recog.controltree.TreeController#createPopupMenu(
     *          javax.swing.JTree, java.awt.event.ActionListener)
     */
    public JPopupMenu createPopupMenu(JTree tree, ActionListener l) {
        TreePath[] selectionPaths = tree.getSelectionPaths();
        // With no selection, no menu is built and null is returned.
        if (selectionPaths == null || selectionPaths.length == 0) {
            return null;
        }

        JPopupMenu popupMenu = new JPopupMenu();

        // Control title.
        if (isShowSetMenu(selectionPaths)) {
            // A path count of 2 means the gene-set title itself is selected, so only creating and
            // downloading sets are offered.
            popupMenu.add(new GeneSetRegisterItem(l, mediator));
            popupMenu.add(new GeneSetDownloadItem(l, parent, mediator));
        }
        // The three isShow checks need path counts of 2, 3 and 4, so at most one item group is
        // added, and a selection matching none gets an empty menu.
        if (isShowSetTitleMenu(selectionPaths)) {
            List elementSetList = getGeneSetList(selectionPaths);

            // The filter color item appears only if every selected path ends in a SetTreeNode
            // holding a GeneSet, unlike the title check, which looks at the first path only.
            if (isShowFilterColorMenu(selectionPaths)) {
                popupMenu.add(new SetFilerColorItem(l, mediator, 
                        1, elementSetList));
            }
            popupMenu.add(new ClusterSetConvertItem(l, mediator, elementSetList));
            
            // getGeneSet yields a single set for the single-set items, while getElementSetSet
            // gathers the selected sets for upload and delete.
            GeneSet selectedSet = getGeneSet(selectionPaths);
            Set selectedGeneSetSet = getElementSetSet(selectionPaths);
            popupMenu.addSeparator();
            popupMenu.add(new SetExportItem(l, mediator, selectedSet));
            popupMenu.add(new GeneSetDownloadItem(l, parent, mediator));
            popupMenu.add(new GeneSetUploadItem(l, parent, mediator, 
                    selectedGeneSetSet));
            popupMenu.addSeparator();
            popupMenu.add(new SetElementAddItem(l, mediator, selectedSet));
            popupMenu.add(new GeneSetEditItem(l, parent, mediator, selectedSet));
            popupMenu.add(new GeneSetDeleteItem(l, mediator, 
                    selectedGeneSetSet));
        }
        // For a node below a gene set, the set-level items still get their sets from the same
        // getGeneSet and getElementSetSet helpers.
        if (isShowElementMenu(selectionPaths)) {
            GeneSet selectedSet = getGeneSet(selectionPaths);
            Set selectedGeneSetSet = getElementSetSet(selectionPaths);

            // Deleting elements is offered only when every selected path ends in a
            // GeneInfoTreeNode.
            if (isShowDeleteElementMenu(selectionPaths)) {
                Set selectedGeneSet = getGeneInfoC(selectionPaths);
                popupMenu.add(new GeneInfoDeleteItem(l, parent, mediator, 
                        selectedSet, selectedGeneSet));
                popupMenu.addSeparator(); 
            }

            popupMenu.add(new GeneSetRegisterItem(l, mediator));
            popupMenu.add(new GeneSetEditItem(l, parent, mediator, 
                    selectedSet));
            popupMenu.add(new GeneSetDeleteItem(l, mediator, 
                    selectedGeneSetSet));
        }

        return popupMenu;
    }

    /**
     * Get gene set.
     *
     * @param selectionPaths selection path
     * @return gene set
     */
    private GeneSet getGeneSet(TreePath[] selectionPaths) {
        // Casts the superclass's pick to GeneSet; callers reach this only after an isShow check
        // has confirmed a gene-set title and set node on the first path.
        return (GeneSet) getElementSet(selectionPaths);
    }

    /**
     * Get selected gene information.
     *
     * @param selectionPaths selection path
     * @return selected gene information
     */
    private Set getGeneInfoC(TreePath[] selectionPaths) {
        // Paths ending in anything other than a GeneInfoTreeNode are skipped, and the HashSet
        // merges gene infos that are equal.
        Set geneInfoSet = new HashSet();
        for (int i = 0; i < selectionPaths.length; i++) {
            DefaultMutableTreeNode node 
                    = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
            if (node instanceof GeneInfoTreeNode) {
                GeneInfoTreeNode geneInfoNode = (GeneInfoTreeNode) node;
                geneInfoSet.add(geneInfoNode.getGeneInfo());
            }
        }
        return geneInfoSet;
    }

    /**
     * Get gene set list.
     *
     * @param selectionPaths selection path
     * @return gene set list
     */
    private List getGeneSetList(TreePath[] selectionPaths) {
        // Only SetTreeNodes whose set reports isGeneSet are kept, so the list may be shorter than
        // the selection.
        List geneSetList = new ArrayList();
        for (int i = 0; i < selectionPaths.length; i++) {
            DefaultMutableTreeNode node 
                    = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();

            if (node instanceof SetTreeNode) {
                SetTreeNode setNode = (SetTreeNode) node;
                AbstractElementSet set = setNode.getElementSet();
                if (set.isGeneSet()) {
                    geneSetList.add(set);
                }
            }
        }

        return geneSetList;
    }

    /**
     * Show set menu.
     * 
     * @param selectionPaths selection paths.
     * @return true if show set menu
     */
    private boolean isShowSetMenu(TreePath[] selectionPaths) {
        // Only the first selected path decides: a path count of 2 is the root plus one title node,
        // and that node must be a ControlTitleNode of the gene-set type.
        if (selectionPaths[0].getPathCount() != 2) {
            return false;
        }

        DefaultMutableTreeNode controlTitleNode 
                = (DefaultMutableTreeNode) selectionPaths[0].getPathComponent(1);
        if (!(controlTitleNode instanceof ControlTitleNode)) {
            return false;
        }
        return ControlTitleType.isGeneSet(
                ((ControlTitleNode) controlTitleNode).getControlTitleType());
    }

    /**
     * Show set title menu.
     * 
     * @param selectionPaths selection paths.
     * @return true if show set title menu
     */
    private boolean isShowSetTitleMenu(TreePath[] selectionPaths) {
        // Requires the first path to run root, gene-set title node, then a SetTreeNode; the title
        // type and the set's own isGeneSet must both agree.
        if (selectionPaths[0].getPathCount() != 3) {
            return false;
        }

        TreePath selectionPath = selectionPaths[0];
        DefaultMutableTreeNode controlTitleNode 
                = (DefaultMutableTreeNode) selectionPath.getPathComponent(1);
        DefaultMutableTreeNode setComponent 
                = (DefaultMutableTreeNode) selectionPath.getPathComponent(2);
        if (!(controlTitleNode instanceof ControlTitleNode)) {
            return false;
        } else if (!(setComponent instanceof SetTreeNode)) {
            return false;
        }

        ControlTitleNode treeNode = (ControlTitleNode) controlTitleNode;
        SetTreeNode setTreeNode = (SetTreeNode) setComponent;
        if (!ControlTitleType.isGeneSet(treeNode.getControlTitleType())) {
            return false;
        } else if (!setTreeNode.getElementSet().isGeneSet()) {
            return false;
        }
        
        return true;
    }

    /**
     * Show element menu.
     * 
     * @param selectionPaths selection paths.
     * @return true if show element menu
     */
    private boolean isShowElementMenu(TreePath[] selectionPaths) {
        // Same checks as isShowSetTitleMenu on positions 1 and 2, but for a path of length 4, so
        // the last node sits below the set node and its own type is not checked here.
        if (selectionPaths[0].getPathCount() != 4) {
            return false;
        }

        TreePath selectionPath = selectionPaths[0];
        DefaultMutableTreeNode controlTitleNode 
                = (DefaultMutableTreeNode) selectionPath.getPathComponent(1);
        DefaultMutableTreeNode setComponent 
                = (DefaultMutableTreeNode) selectionPath.getPathComponent(2);
        if (!(controlTitleNode instanceof ControlTitleNode)) {
            return false;
        } else if (!(setComponent instanceof SetTreeNode)) {
            return false;
        }

        ControlTitleNode treeNode = (ControlTitleNode) controlTitleNode;
        SetTreeNode setTreeNode = (SetTreeNode) setComponent;
        if (!ControlTitleType.isGeneSet(treeNode.getControlTitleType())) {
            return false;
        } else if (!setTreeNode.getElementSet().isGeneSet()) {
            return false;
        }
        
        return true;
    }

    /**
     * Show filter color menu.
     * 
     * @param selectionPaths selection paths.
     * @return true if show filter color menu
     */
    private boolean isShowFilterColorMenu(TreePath[] selectionPaths) {
        // Checks every selected path, not just the first; any path ending outside a SetTreeNode,
        // or in a set that is not a GeneSet, suppresses the menu item.
        for (int i = 0; i < selectionPaths.length; i++) {
            DefaultMutableTreeNode node 
            = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
            if (!(node instanceof SetTreeNode)) {
                return false;
            }
            SetTreeNode setNode = (SetTreeNode) node;
            if (!(setNode.getElementSet() instanceof GeneSet)) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Show delete element menu.
     * 
     * @param selectionPaths selection paths.
     * @return true if show delete element menu
     */
    private boolean isShowDeleteElementMenu(TreePath[] selectionPaths) {
        // A single set or title node anywhere in the selection suppresses the element delete item.
        for (int i = 0; i < selectionPaths.length; i++) {
            DefaultMutableTreeNode node 
                    = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
            if (!(node instanceof GeneInfoTreeNode)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see cgdp.recog.controltree.TreeController#actionAfterDoubleClick()
     */
    public void actionAfterDoubleClick(DefaultMutableTreeNode selectedNode) {
        // A. CHECK NODE
        if (!(selectedNode instanceof SetTreeNode)) {
            // Double-clicks on anything but a SetTreeNode holding a gene set are ignored.
            return;
        }
        AbstractElementSet elementSet = ((SetTreeNode) selectedNode).getElementSet(); 
        if (!elementSet.isGeneSet()) {
            return;
        }
        
        // B. UPDATE
        try {
            // Editing goes through the facade with the mediator; any exception is logged and shown
            // instead of propagating into the tree's event handling.
            GeneSetFacade.getInstance().editGeneSet(mediator,
                    (GeneSet) elementSet);
        } catch (Exception e) {
            String message = "Fail to edit gene set.";
            logger.warn(message, e);
            MessageManager.showErrorMessage(parent, message);
        }
    }

}
