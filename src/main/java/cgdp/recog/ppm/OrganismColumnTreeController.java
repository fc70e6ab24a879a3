/*
 * Builds and drives the tree on the organism-reordering screen. createTree fills a root with one
 * OrganismTreeNode per organism from the cluster table. createPopupMenu inspects the current
 * selection and adds either the column-title menu or the selected-organism menu. Clicks and double
 * clicks on nodes are forwarded to the mediator, and setSelectOrganismColumn pushes a selection
 * back into the tree. The methods that read the cluster table return quietly until setClusterTbl
 * has been called, and actionPerformed runs the execute of whichever command item fired.
 */
package cgdp.recog.ppm;

import cgdp.recog.active.OrganismColumnActivationHolder;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.organism.DisplayOrganism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.OrganismColorMenu;
import cgdp.recog.tree.TreeController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * オーガニズムを並べ替える画面でツリーのコントローラクラス
 */
public class OrganismColumnTreeController implements TreeController, ActionListener{

	private MediatorImpl mediator;
	/**
	 * Null until setClusterTbl is called; createTree, both menu builders and
	 * setSelectOrganismColumn do nothing while it is null.
	 */
	private ClusterTbl clusterTbl;

	/**
	 * コンストラクタ
	 */
	public OrganismColumnTreeController(MediatorImpl mediator) {
		this.mediator = mediator;
	}

	/**
	 * @see cgdp.recog.tree.TreeController#createTree(DefaultMutableTreeNode)
	 */
	public void createTree(DefaultMutableTreeNode root) {
		if (clusterTbl == null) {
			return;
		}

		//Child
		for (DisplayOrganism displayOrganism : (List<DisplayOrganism>) clusterTbl.getShowControlOrganismList()) {
			OrganismTreeNode node = new OrganismTreeNode(displayOrganism, clusterTbl.isOutgroup(displayOrganism));
			root.add(node);
		}
	}
	
	/**
	 * @see cgdp.recog.tree.TreeController#createPopupMenu(JTree, ActionListener)
	 */
	public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {
		TreePath paths[] = tree.getSelectionPaths();
		// With no selection no menu is returned at all, whereas a selection that passes neither
		// check below yields an empty popup, not null.
		if(paths == null || paths.length == 0){
			return null;
		}

		JPopupMenu popupMenu = new JPopupMenu();
		// The two checks exclude each other: the title menu needs the first path to be two levels
		// deep (root, title), and the organism menu needs every path to be three levels deep, so
		// at most one section is added.
		if (isShowTitleMenu(paths)) {
			createTitleMenu(popupMenu, listener, paths);
		}
		
		if (isShowOrganismMenu(paths)) {
			createOrganismMenu(popupMenu, listener, paths);
		}

		return popupMenu;
	}
	
	/**
	 * タイトルメニューを表示するかどうか
	 */
	private boolean isShowTitleMenu(TreePath paths[]) {
		// Only the first selected path is examined; any other selected paths do not affect the
		// outcome.
		if (paths[0].getPathCount() != 2) {
			return false;
		}
		
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)paths[0].getPathComponent(1);
		if (!(parent instanceof ControlTitleNode)) {
			return false;
		}

		if (!ControlTitleType.isOrganismColumn(((ControlTitleNode)parent).getControlTitleType())) {
			return false;
		}

		return true;
	}
	
	/**
	 * オーガニズムメニューを表示するか
	 */
	private boolean isShowOrganismMenu(TreePath[] paths) {
		// Every selected path must pass, so one path at another depth or under a non
		// organism-column title rejects the whole selection; for example, selecting an organism
		// together with its title returns false.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].getPathCount() != 3) {
				return false;
			}

			TreePath path = paths[i];
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)path.getPathComponent(1);
			if (!(parent instanceof ControlTitleNode)) {
				return false;
			}

			if (!ControlTitleType.isOrganismColumn(((ControlTitleNode)parent).getControlTitleType())) {
				return false;
			}
			
			if (!(((DefaultMutableTreeNode)path.getPathComponent(2)) instanceof OrganismTreeNode)) {
				return false;
			}
		}
		
		return true;	
	}

	/**
	 * オーガニズムカラムのメニュー
	 */
	private void createTitleMenu(JPopupMenu popupMenu, ActionListener listener, TreePath[] paths) {
		if (clusterTbl == null) {
			return;
		}
		MutableTreeNode node = (MutableTreeNode)paths[0].getLastPathComponent();
		if ((node instanceof ControlTitleNode) && ControlTitleType.isOrganismColumn(((ControlTitleNode)node).getControlTitleType())) {
		} else {
			return;
		}

		List<DisplayOrganism> organismList = new ArrayList<DisplayOrganism>();
		// Every child of an organism-column title must be an OrganismTreeNode, or the cast throws
		// ClassCastException; the list covers all children, not only the selected ones.
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			OrganismTreeNode organismNode = (OrganismTreeNode) enumeration.nextElement();
			organismList.add(organismNode.getDisplayOrganism());
		}
		
		//オーガニズムカラムを編集
		OrganismColumnEditItem editItem = new OrganismColumnEditItem(listener, mediator);
		popupMenu.add(editItem);

		//デフォルトに戻す
		OrganismColumnRestoreItem restoreItem = new OrganismColumnRestoreItem(listener, mediator);
		popupMenu.add(restoreItem);
		
		//クラスタ選択の同期
		boolean syncOrganismSelect = clusterTbl.isSyncOrganismSelect();
		OrgainsmSelectSyncItem syncItem = new OrgainsmSelectSyncItem(listener, mediator, syncOrganismSelect);
		popupMenu.add(syncItem);
		
		popupMenu.addSeparator();

		//一括表示のみ可
		OrganismColumnMultiEnableItem showOnlyItem = new OrganismColumnMultiEnableItem(listener, mediator, organismList, 1);
		popupMenu.add(showOnlyItem);

		//一括表示非可
		OrganismColumnMultiEnableItem hideOnlyItem = new OrganismColumnMultiEnableItem(listener, mediator, organismList, 2);
		popupMenu.add(hideOnlyItem);
	}

	/**
	 * 選択されたオーガニズムのメニュー
	 */
	private void createOrganismMenu(JPopupMenu popupMenu, ActionListener listener, TreePath[] paths) {
		if (clusterTbl == null) {
			return;
		}

		//サブメニュー：Filter With taxonomy
		Set<String> branchNoSet = getOrganismCodeSet(paths);
		String tableKey = "";
		Map<String, String> branchNoNameMap = OrganismUtil.createOrganismNameMap(branchNoSet);
		FilterMenuFactory.createTaxonomyMenu(this, mediator, clusterTbl, tableKey
												, branchNoSet, branchNoNameMap, popupMenu);
		//オーガニズムカラーを変更
		OrganismColorMenu colorItem = new OrganismColorMenu(listener, mediator, branchNoSet);
		popupMenu.add(colorItem);
		
		popupMenu.addSeparator();

		// Unlike in the title menu, the bulk items here receive only the selected organisms, in
		// selection order.
		List<DisplayOrganism> displayOrganismList = getDisplayOrganismList(paths);
		//オーガニズムカラムを編集
		OrganismColumnEditItem editItem = new OrganismColumnEditItem(listener, mediator);
		popupMenu.add(editItem);

		//デフォルトに戻す
		OrganismColumnRestoreItem restoreItem = new OrganismColumnRestoreItem(listener, mediator);
		popupMenu.add(restoreItem);
		
		//クラスタ選択の同期
		boolean syncOrganismSelect = clusterTbl.isSyncOrganismSelect();
		OrgainsmSelectSyncItem syncItem = new OrgainsmSelectSyncItem(listener, mediator, syncOrganismSelect);
		popupMenu.add(syncItem);
		
		popupMenu.addSeparator();

		//一括表示のみ可
		OrganismColumnMultiEnableItem showOnlyItem = new OrganismColumnMultiEnableItem(listener, mediator, displayOrganismList, 1);
		popupMenu.add(showOnlyItem);

		//一括表示非可
		OrganismColumnMultiEnableItem hideOnlyItem = new OrganismColumnMultiEnableItem(listener, mediator, displayOrganismList, 2);
		popupMenu.add(hideOnlyItem);

		popupMenu.addSeparator();
	
		//このオーガニズムを選択非可
		OrganismColumnDeleteItem deleteItem = new OrganismColumnDeleteItem(listener, mediator, branchNoSet);
		popupMenu.add(deleteItem);
	}

	/**
	 * 選択されている表示オーガニズムのリストを取得
	 */
	private List<DisplayOrganism> getDisplayOrganismList(TreePath[] paths) {
		// Non-organism nodes are skipped; after isShowOrganismMenu every last component is an
		// OrganismTreeNode, so the list has one entry per selected path.
		List<DisplayOrganism> displayOrganismList = new ArrayList<DisplayOrganism>();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			if (!(node instanceof OrganismTreeNode)) {
				continue;
			}

			OrganismTreeNode branchNoNode = (OrganismTreeNode)node;
			displayOrganismList.add(branchNoNode.getDisplayOrganism());
		}

		return displayOrganismList;
	}

	/**
	 * 選択されているオーガニズムのオーガニズムコード集合を取得
	 */
	private Set<String> getOrganismCodeSet(TreePath[] paths) {
		Set<String> organismCodeSet = new HashSet<String>();
		for (int i = 0; i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			if (!(node instanceof OrganismTreeNode)) {
				continue;
			}

			OrganismTreeNode branchNoNode = (OrganismTreeNode)node;
			organismCodeSet.add(branchNoNode.getDisplayOrganism().getOrganismCode());
		}
		
		return organismCodeSet;
	}
	
	/**
	 * 選択しているオーガニズムをセットする
	 */
	public void setSelectOrganismColumn(JTree tree, ControlTitleNode parent, Set<String> organismCodeSet) {
		if (clusterTbl == null) {
			return;
		}

		//ツリーの選択をクリア
		tree.clearSelection();

		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		
		//オーガニズムカラムの選択
		Enumeration enumeration = parent.children();
		// Because the selection was cleared above, it ends up holding exactly the children whose
		// code is in organismCodeSet. Codes with no child under parent are ignored, and an empty
		// set leaves nothing selected.
		while (enumeration.hasMoreElements()) {
			OrganismTreeNode organismColNode = (OrganismTreeNode) enumeration.nextElement();
			if (!organismCodeSet.contains(organismColNode.getOrganismCode())) {
				continue;
			}
			
			//選択
			TreePath newPath = new TreePath(model.getPathToRoot(organismColNode));
			tree.addSelectionPath(newPath);
		}
	}

	/**
	 * @param clusterTbl クラスタテーブル
	 */
	public void setClusterTbl(ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/**
	 * @see cgdp.recog.tree.TreeController#actionAfterClick(List)
	 */
	public void actionAfterClick(List treeNodeList) {
		// A single click on a title or other non-organism node is ignored. A multi-node selection
		// is always forwarded, even when it holds no organism, and in that case the mediator
		// receives an empty set; for example, [title, A, B] sends {A, B}.
		if (treeNodeList.size() == 1 && !(treeNodeList.get(0) instanceof OrganismTreeNode)) {
			return;
		}

		Set<String> organismCodeSet = new HashSet<String>();
		for (DefaultMutableTreeNode treeNode : (List<DefaultMutableTreeNode>) treeNodeList) {
			if(treeNode instanceof OrganismTreeNode){
				organismCodeSet.add( ((OrganismTreeNode)treeNode).getOrganismCode() );
			}
		}

		mediator.setSelectedOrganism(organismCodeSet, this);
	}
	
	/**
	 * @see cgdp.recog.tree.TreeController#actionAfterDoubleClick(DefaultMutableTreeNode)
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode treeNode) {
		// Only leaf activation holders react; OrganismTreeNode always reports itself as a leaf, so
		// every organism node passes this check.
		if (!(treeNode instanceof OrganismColumnActivationHolder) || !treeNode.isLeaf()) {
    		return;
    	}
    	
    	OrganismColumnActivationHolder holder = (OrganismColumnActivationHolder)treeNode;
    	mediator.activeOrganismColumn(holder.getOrganismColumnActivation());
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		((CommandImpl)e.getSource()).execute();
	}

}
