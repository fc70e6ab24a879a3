/*
 * Builds the sort branch of a control tree from the cluster table's current sort condition and
 * supplies the right-click menu for that branch. createTree adds one SortTreeNode under the given
 * root; when the condition is a GeneInfoSortConditionGroup it also adds one GeneInfoSortTreeNode
 * child per condition in the group. createPopupMenu inspects only the first selected path and
 * offers the sort menu when it is a sort-type title node, or the SortTreeNode or
 * GeneInfoSortTreeNode beneath one. The menu is built from clusterTbl and the global intensive
 * option, so setClusterTbl must be called before the tree or menu can show anything.
 */
package cgdp.recog.sort;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.tree.TreeController;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class SortTreeController implements TreeController { 

	public SortTreeController(MediatorImpl mediator) {
		this.mediator = mediator;
	}
	
	/**
	 * Does nothing until setClusterTbl has supplied a table. The second test only rejects null, so
	 * a null sort condition adds no node at all.
	 */
	public void createTree(DefaultMutableTreeNode root) {
		if (clusterTbl == null) {
			return;
		}
		SortCondition sc = clusterTbl.getSortCondition();
		if (sc instanceof GeneInfoSortConditionGroup) { 
			createGeneInfoSortTree(root, (GeneInfoSortConditionGroup) sc);
		}
		else if (sc instanceof SortCondition) {
			createSortTree(root, sc);
		}
	}

	/**
	 * Builds a two-level branch: the group node with one child per condition, in list order, each
	 * child holding both the group and its own condition. An empty list yields the group node
	 * alone.
	 */
	private void createGeneInfoSortTree(DefaultMutableTreeNode root, GeneInfoSortConditionGroup geneInfoSortConditionGroup) {
		SortTreeNode sortTreeNode = new SortTreeNode(geneInfoSortConditionGroup); 
	    List<GeneInfoSortCondition> list = geneInfoSortConditionGroup.getGeneInfoSortConditionList();
		for (GeneInfoSortCondition gisc : list) {
			GeneInfoSortTreeNode gistn = new GeneInfoSortTreeNode(geneInfoSortConditionGroup, gisc);
			sortTreeNode.add(gistn);
		}
		root.add(sortTreeNode);
	}

	/**
	 * A plain condition gets a single node with no children.
	 */
	private void createSortTree(DefaultMutableTreeNode root, SortCondition sortCondition) {
		SortTreeNode sortTreeNode = new SortTreeNode(sortCondition);
		root.add(sortTreeNode);
	}
	
	/**
	 * Returns null when nothing is selected; otherwise only the first selected path decides the
	 * content. All three matching cases add the same shortcut menu, and when none matches an empty
	 * popup (not null) is returned. Example: a path root, sort title node, SortTreeNode has three
	 * components and matches isShowTitleSortMenu.
	 */
	public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {
		JPopupMenu pm = null;
		TreePath[] tps = tree.getSelectionPaths();
		if (tps == null || tps.length == 0) {
			return null;
		}
		pm = new JPopupMenu();
		if (isShowSortMenu(tps)) { 
			pm.add(createShortcutSortMenu(listener));
		}
		else if (isShowTitleSortMenu(tps)) {
			pm.add(createShortcutSortMenu(listener));
		}
		else if (isShowKeySortMenu(tps)) {
			pm.add(createShortcutSortMenu(listener));
		}
		return pm;
	}
	
	/**
	 * True only when the first path is the root plus one node, and that node is a ControlTitleNode
	 * whose type ControlTitleType.isSort accepts. The instanceof test guards the cast that
	 * follows.
	 */
	private boolean isShowSortMenu(TreePath[] tps) {
		boolean isShow = true;
		if (tps[0].getPathCount() != 2) {
			isShow = false;
		}
		else {
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tps[0].getPathComponent(1);
			if (!(dmtn instanceof ControlTitleNode)) { 
				isShow = false;
			}
			else {
				ControlTitleNode ctn = (ControlTitleNode) dmtn;
				int ctt = ctn.getControlTitleType();
				if (!ControlTitleType.isSort(ctt)) {
					isShow = false;
				}
			}
		}
		return isShow;
	}
	
	/**
	 * Same title-node test, but for a three-component path whose last node must be the
	 * SortTreeNode that createTree adds.
	 */
	private boolean isShowTitleSortMenu(TreePath[] tps) {
		boolean isShow = true;
		if (tps[0].getPathCount() != 3) {
			isShow = false;
		}
		else {
			TreePath tp = tps[0];
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getPathComponent(1);
			if (!(dmtn instanceof ControlTitleNode)) { 
				isShow = false;
			}
			else {
				ControlTitleNode ctn = (ControlTitleNode) dmtn;
				int ctt = ctn.getControlTitleType();
				if (!ControlTitleType.isSort(ctt)) {
					isShow = false;
				}
				else {
					dmtn = (DefaultMutableTreeNode) tp.getPathComponent(2);
					if (!(dmtn instanceof SortTreeNode)) {
						isShow = false;
					}
				}
			}
		}
		return isShow;
	}
	
	/**
	 * Four-component path ending in a GeneInfoSortTreeNode under a sort-type title node; the
	 * component at index 2 is not checked.
	 */
	private boolean isShowKeySortMenu(TreePath[] tps) {
		boolean isShow = true;
		if (tps[0].getPathCount() != 4) {
			isShow = false;
		}
		else {
			TreePath tp = tps[0];
			DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) tp.getPathComponent(1);
			if (!(dmtn instanceof ControlTitleNode)) { 
				isShow = false;
			}
			else {
				ControlTitleNode ctn = (ControlTitleNode) dmtn;
				int ctt = ctn.getControlTitleType();
				if (!ControlTitleType.isSort(ctt)) {
					isShow = false;
				}
				else {
					dmtn = (DefaultMutableTreeNode) tp.getPathComponent(3);
					if (!(dmtn instanceof GeneInfoSortTreeNode)) {
						isShow = false;
					}
				}
			}
		}
		return isShow;
	}
	
	/**
	 * Double-clicking a node in this tree has no effect.
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode dmtn) {
	}

	/**
	 * When the intensive option is on, the clusters viewed for the selected base pattern are
	 * wrapped in a SuperCluster for the aggregate menu, along with the viewed organism codes. When
	 * it is off, the disaggregate menu gets the table itself with the selected base cluster and
	 * organism code. Both paths read clusterTbl directly.
	 */
	private JMenu createShortcutSortMenu(ActionListener listener) {
		JMenu menu = null;
		boolean isIntensive = OptionTbl.getInstance().getOptionValues().isIntensive();
		if (isIntensive) {
			Map baseSpMap = clusterTbl.getSelectedBasePattern();
			List viewClusterList = clusterTbl.getViewClusterList(baseSpMap);
			SuperCluster sc = new SuperCluster(viewClusterList);
			menu = SortMenuFactory.createSortMenuForAggregate(listener, (MediatorImpl) mediator, sc, clusterTbl.getViewOrganismCodeList());
		}
		else {
			String organismCode = clusterTbl.getSelectedOrganismCode();
			Cluster baseCluster = clusterTbl.getSelectedBaseCluster();
			menu = SortMenuFactory.createSortMenuForDisaggregate(listener, (MediatorImpl) mediator, clusterTbl, baseCluster, organismCode);
		}
		return menu;
	}
	
	/**
	 * Must be called before createTree adds nodes or a popup builds its menu.
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	private MediatorImpl mediator;

	private ClusterTbl clusterTbl;
}
