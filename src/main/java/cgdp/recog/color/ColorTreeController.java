/*
 * Builds the color control tree and reacts to selections and double-clicks on it. createTree turns
 * ColorFacade's ordered color drawables into nodes under a base node; gene-set and cluster-set
 * colors become titled subtrees whose children are each set condition's element groups.
 * createPopupMenu reads only the first selected path, using its depth and node types to choose
 * menu sections, and the private collectors gather the drawables or element set groups those items
 * act on. The depth tests expect the base node at depth 1, set titles at 2, set color nodes at 3
 * and element groups at 4.
 */
package cgdp.recog.color;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorDeleteItem;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.search.KeywordSearchItem;
import cgdp.recog.search.KeywordSearchResultItem;
import cgdp.recog.set.ElementSetGroup;
import cgdp.recog.set.ElementSetGroupColorTreeNode;
import cgdp.recog.set.SetCondElementDeleteItem;
import cgdp.recog.set.SetCondition;
import cgdp.recog.set.color.SetFilerColorItem;
import cgdp.recog.tree.AbstractTreeController;
import cgdp.recog.util.CollectionUtil;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * TreeController for Color Tree.
 */
public class ColorTreeController extends AbstractTreeController {

    /**
     * Passed to every menu item and used for activation on double-click.
     */
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;

    public ColorTreeController(MediatorImpl mediator) {
        this.mediator = mediator;
    }

    /**
     * Create tree data structure.
     */
    public void createTree(DefaultMutableTreeNode baseNode) {

        ColorFacade colorFacade = ColorFacade.getInstance();
        // The order list sets the order of the tree's top-level children; the map supplies the
        // drawables for each key.
        List colorKeyList = colorFacade.getColorOrderList();
        Map colorMap = colorFacade.getColorDrawableMap();

        Iterator it = colorKeyList.iterator();
        while (it.hasNext()) {
            int key = ((Integer) it.next()).intValue();
            List colorList = (List) colorMap.get(new Integer(key));
            // Keys whose list CollectionUtil.isNull reports are skipped, so no node or empty
            // subtree is added for them.
            if (CollectionUtil.isNull(colorList)) continue;

            // Gene-set and cluster-set keys expand their whole list into a subtree; any other key
            // becomes a single leaf node.
            if (ControlTitleType.isColorGeneSet(key)) {
                createColorSetTree(baseNode, colorList, "Gene Set", 36);
            } else if (ControlTitleType.isColorClusterSet(key)) {
                createColorSetTree(baseNode, colorList, "Cluster Set", 37);
            } else {
                // Only the first drawable in the list is shown for a non-set key; any further
                // entries are ignored.
                ColorDrawable colorDrawable = (ColorDrawable) colorList.get(0);
                ColorTreeNode child = new ColorTreeNode(colorDrawable);
                baseNode.add(child);
            }
        }
    }

    /* (non-Javadoc)
     * @see cgdp.recog.tree.AbstractTreeController#createPopupMenu(javax.swing.JTree, java.awt.event.ActionListener)
     */
    public JPopupMenu createPopupMenu(JTree tree, ActionListener ls) {

        TreePath[] paths = tree.getSelectionPaths();
        // With no selection no menu is built, so callers get null rather than an empty menu.
        if (paths == null || paths.length == 0) return null;

        // Each section below is tested on its own, and a selection matching none of them returns
        // this menu with no items.
        JPopupMenu menu = new JPopupMenu();

        // about ColorSearch
        if (isShowSearchMenu(paths)) {
            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            menu.add(new KeywordSearchItem(ls, mediator));
            menu.add(new KeywordSearchResultItem(ls, mediator));
            menu.addSeparator();
            menu.add(new ColorEnableItem(ls, mediator, node.getColorDrawable()));
        }

        // about Neighboring Cluster Color
        if (isShowNeighboringClusterMenu(paths)) {
            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            menu.add(new NeighboringClusterColorEditItem(ls, mediator));
            menu.addSeparator();
            menu.add(new ColorEnableItem(ls, mediator, node.getColorDrawable()));
        }

        // about Property Color
        if (isShowPropertyColorMenu(paths)) {
            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            menu.add(new PropertyColorEditItem(ls, mediator));
            menu.addSeparator();
            menu.add(new ColorEnableItem(ls, mediator, node.getColorDrawable()));
            menu.addSeparator();
            menu.add(new GeneColorDeleteItem(ls, mediator));
        }

        // about GeneCount Color
        if (isSelectableGeneCountColorEditMenu(paths)) {
            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            menu.add(new GeneCountColorEditItem(ls, mediator));
            menu.addSeparator();
            menu.add(new ColorEnableItem(ls, mediator, node.getColorDrawable()));
        }

        // about enable/disable on Color(Multi)
        if (isShowGeneSetMenu(paths) || isShowClusterSetMenu(paths)) {
            // At depth 3 the last component is the "Gene Set" or "Cluster Set" node, so the list
            // holds the set color drawables beneath it.
            ControlTitleNode parent = (ControlTitleNode) paths[0].getLastPathComponent();
            List drawableList = getAccessableList(parent);
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 1));
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 2));
        }

        // about enable/disable on SetColor(Multi)
        // about delete SetCondition
        if (isShowGeneSetTitleMenu(paths) || isShowClusterSetTitleMenu(paths)) {

            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            // The cast holds because createColorSetTree places only SetColorDrawable nodes at this
            // depth.
            SetColorDrawable drawable = (SetColorDrawable) node.getColorDrawable();
            // Passing the set color node collects its element set groups, since its children are
            // element group nodes.
            List drawableList = getAccessableList(node);
            SetCondition cond = drawable.getSetCondition();

            menu.add(new SetFilerColorItem(ls, mediator, cond));
            menu.addSeparator();
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 1));
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 2));
            menu.addSeparator();
            menu.add(new ColorSetConditionDeleteItem(ls, mediator, cond));

        }

        // about delete ElementSetGroup
        if (isShowGeneSetConditionMenu(paths) || isShowClusterSetConditionMenu(paths)) {
            // Only the first path decides the condition; getElementSetGroupList then picks up
            // every selected group under that same condition.
            ElementSetGroupColorTreeNode node = (ElementSetGroupColorTreeNode) paths[0].getLastPathComponent();
            ColorTreeNode top = (ColorTreeNode) node.getParent();
            SetCondition cond = ((SetColorDrawable) top.getColorDrawable()).getSetCondition();
            List drawableList = getElementSetGroupList(cond, paths);
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 1));
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 2));
            menu.addSeparator();
            menu.add(new SetCondElementDeleteItem(ls, mediator, cond, drawableList));
        }

        // about DefaultColor
        if (isSelectableDefaultColorEditMenu(paths)) {
            ColorTreeNode node = (ColorTreeNode) paths[0].getLastPathComponent();
            menu.add(new DefaultColorEditItem(ls, mediator));
            menu.add(new ColorEnableItem(ls, mediator, node.getColorDrawable()));
        }

        if (isShowColorMenu(paths)) {
            // At depth 2 this is the top color title node, so the list spans all non-default
            // colors, including set colors reached through the set title nodes.
            ControlTitleNode parent = (ControlTitleNode) paths[0].getLastPathComponent();
            List drawableList = getAccessableList(parent);
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 1));
            menu.addSeparator();
            menu.add(new ColorMultiEnableItem(ls, mediator, drawableList, 2));
        }

        // Returned even if no section matched.
        return menu;
    }

    /**
     * Keeps only selected element groups whose parent set color node carries a condition equal to
     * cond; other selections are dropped. For example, with groups A and B under condition C1 and
     * group D under C2 selected, and cond being C1, the result is [A, B].
     */
    private List getElementSetGroupList(SetCondition cond, TreePath[] paths) {

        List resultList = new ArrayList();

        for (int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            if (node instanceof ElementSetGroupColorTreeNode) {
                ElementSetGroupColorTreeNode elementNode = (ElementSetGroupColorTreeNode) node;
                ColorTreeNode setColorNode = (ColorTreeNode) elementNode.getParent();
                SetCondition myCond = ((SetColorDrawable) setColorNode.getColorDrawable()).getSetCondition();
                if (myCond.equals(cond)) {
                    resultList.add(elementNode.getElementSetGroup());
                }
            }
        }

        return resultList;
    }

    private List getAccessableList(ControlTitleNode parent) {

        List resultList = new ArrayList();

        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            // This test must come before the ControlTitleNode branch: ColorTreeNode is itself a
            // ControlTitleNode, so set color nodes add their drawable here and their element
            // groups are not added as well.
            if (child instanceof ColorTreeNode) {
                ColorTreeNode colorTreeNode = (ColorTreeNode) child;
                // The default color is left out of every list built here.
                if (colorTreeNode.isColorDefault()) continue;

                resultList.add(colorTreeNode.getColorDrawable());
            } else if (child instanceof ControlTitleNode) {
                // Plain title nodes are descended recursively, so the set title subtrees
                // contribute their set color drawables.
                resultList.addAll(getAccessableList((ControlTitleNode) child));
            } else if (child instanceof ElementSetGroupColorTreeNode) {
                // Reached when the parent is a set color node, whose children are element group
                // nodes.
                ElementSetGroupColorTreeNode elementNode = (ElementSetGroupColorTreeNode) child;
                resultList.add(elementNode.getElementSetGroup());
            }
        }

        return resultList;
    }

    private boolean isShowColorMenu(TreePath[] paths) {
        // Only a selection exactly one level below the root, on a color title node, qualifies.
        if (paths[0].getPathCount() != 2) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(1);
        if (!(node instanceof ControlTitleNode)) return false;
        if (!ControlTitleType.isColor(((ControlTitleNode) node).getControlTitleType())) return false;

        return true;
    }

    private boolean isShowSearchMenu(TreePath[] paths) {

        // The tests that look at the last component ignore depth and rely on the node's own type.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        if (!(node instanceof ColorTreeNode)) return false;
        if (!((ColorTreeNode) node).isColorSearch()) return false;

        return true;
    }

    private boolean isShowGeneSetMenu(TreePath[] paths) {

        // Depth 3 corresponds to the "Gene Set" title node created by createColorSetTree.
        if (paths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(2);
        if (!(node instanceof ControlTitleNode)) return false;
        if (!ControlTitleType.isColorGeneSet(((ControlTitleNode) node).getControlTitleType())) return false;

        return true;
    }

    private boolean isShowGeneSetTitleMenu(TreePath[] paths) {

        // Depth 4 is a set color node; its type comes from its drawable, so the gene-set test
        // reads it from the node itself.
        if (paths[0].getPathCount() != 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(3);
        if (!(node instanceof ColorTreeNode)) return false;
        if (!ControlTitleType.isColorGeneSet(((ColorTreeNode) node).getControlTitleType())) return false;

        return true;
    }

    private boolean isShowGeneSetConditionMenu(TreePath[] paths) {

        // Any path deeper than 4 qualifies, and component 4 is the element group node under a set
        // color node.
        if (paths[0].getPathCount() <= 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(4);
        if (!(node instanceof ElementSetGroupColorTreeNode)) return false;
        if (!((ElementSetGroupColorTreeNode) node).isGeneSet()) return false;

        return true;
    }

    private boolean isShowClusterSetMenu(TreePath[] paths) {

        if (paths[0].getPathCount() != 3) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(2);
        if (!(node instanceof ControlTitleNode)) return false;
        if (!ControlTitleType.isColorClusterSet(((ControlTitleNode) node).getControlTitleType())) return false;

        return true;
    }

    private boolean isShowClusterSetTitleMenu(TreePath[] paths) {

        if (paths[0].getPathCount() != 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(3);
        if (!(node instanceof ColorTreeNode)) return false;
        if (!ControlTitleType.isColorClusterSet(((ColorTreeNode) node).getControlTitleType())) return false;

        return true;
    }

    private boolean isShowClusterSetConditionMenu(TreePath[] paths) {

        if (paths[0].getPathCount() <= 4) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getPathComponent(4);
        if (!(node instanceof ElementSetGroupColorTreeNode)) return false;
        if (!((ElementSetGroupColorTreeNode) node).isClusterSet()) return false;

        return true;
    }

    private boolean isShowNeighboringClusterMenu(TreePath[] paths) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        if (!(node instanceof ColorTreeNode)) return false;
        if (!((ColorTreeNode) node).isColorNeighbor()) return false;

        return true;
    }

    private boolean isShowPropertyColorMenu(TreePath[] paths) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        if (!(node instanceof ColorTreeNode)) return false;
        if (!((ColorTreeNode) node).isColorProperty()) return false;

        return true;
    }

    private boolean isSelectableGeneCountColorEditMenu(TreePath[] paths) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        if (!(node instanceof ColorTreeNode)) return false;
        if (!((ColorTreeNode) node).isColorGeneCount()) return false;

        return true;
    }

    private boolean isSelectableDefaultColorEditMenu(TreePath[] paths) {

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        if (!(node instanceof ColorTreeNode)) return false;
        if (!((ColorTreeNode) node).isColorDefault()) return false;

        return true;
    }

    /**
     * Builds a title node of the given type holding one ColorTreeNode per set color drawable, each
     * with one child per element set group of its condition; the title node is added to baseNode
     * only after it is filled.
     */
    private void createColorSetTree(DefaultMutableTreeNode baseNode, List colorList, String title, int type) {

        ControlTitleNode setNode = new ControlTitleNode(title, type);

        Iterator it = colorList.iterator();
        while (it.hasNext()) {

            SetColorDrawable colorDrawable = (SetColorDrawable) it.next();
            SetCondition cond = colorDrawable.getSetCondition();
            ColorTreeNode colorNode = new ColorTreeNode(colorDrawable);

            ElementSetGroupColorTreeNode child;
            // A condition with no element groups still yields its set color node, just with no
            // children.
            Iterator elementIt = cond.getElementSetGroupList().iterator();
            while (elementIt.hasNext()) {
                ElementSetGroup group = (ElementSetGroup) elementIt.next();
                child = new ElementSetGroupColorTreeNode(group);
                colorNode.add(child);
            }
            setNode.add(colorNode);
        }

        baseNode.add(setNode);
    }

    public void setClusterTbl(ClusterTbl clusterTbl) {
        this.clusterTbl = clusterTbl;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.tree.AbstractTreeController#actionAfterDoubleClick(DefaultMutableTreeNode)
     */
    public void actionAfterDoubleClick(DefaultMutableTreeNode node) {

        // ColorTreeNode reports as a leaf only for default, gene count, neighbor, search and
        // property colors, so double-clicking a set color node does nothing.
        if ((node instanceof ColorTreeNode) && node.isLeaf()) {

            ColorTreeNode clusterTreeNode = (ColorTreeNode) node;
            ColorDrawable drawable = clusterTreeNode.getColorDrawable();
            mediator.activeColor(drawable);

        } else if ((node instanceof ElementSetGroupColorTreeNode)) {

            ElementSetGroupColorTreeNode setNode = (ElementSetGroupColorTreeNode) node;
            // For element group nodes the group itself, not a drawable, is handed to the mediator.
            mediator.activeColor(setNode.getElementSetGroup());
        }
    }
}
