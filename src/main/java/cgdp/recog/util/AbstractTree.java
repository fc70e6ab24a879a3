/*
 * A JTree base class whose subclasses supply the node structure, the root display setting and the
 * popup menu. updateTree() rebuilds the model's root, and reload() refreshes the existing model.
 * Both save the expansion and selection state first and replay it afterwards. expandByOneStep()
 * and collapseByOneStep() open or close the tree one depth level at a time. Mouse presses or
 * releases, depending on the platform flag, open the popup. Action events whose source is a
 * CommandImpl execute that command. The model is expected to be a DefaultTreeModel whose nodes are
 * DefaultMutableTreeNode.
 */
package cgdp.recog.util;

import cgdp.recog.process.CommandImpl;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * ツリー構造の抽象クラスです。<br>
 * ポップアップなどを有効にします。<br>
 */
public abstract class AbstractTree extends JTree implements ActionListener, MouseListener {
	/**
	 * Selects which mouse event is checked for the popup trigger: the release on Windows, the
	 * press otherwise.
	 */
	private boolean windowsFlag = false;
	
	/**
	 * AbstractTreeクラスのインスタンスを生成します.
	 * 
	 * @param windowsOSflag WindowsOSのときtrue, WindowsOS以外のときfalse
	 */
	public AbstractTree(boolean windowsOSflag) {
		this.windowsFlag = windowsOSflag;
	}
	
	/**
     * ツリー構造を作成し、ツリーのノードに追加するメソッドです。
     * このメソッドはツリーの更新時に呼び出されます。
     * そのため、ツリー構造を一新して作成する必要があります。
     *
     * @return ルートノード。
     */
	protected abstract MutableTreeNode createTreeStructure();
	
	/**
	 * ツリーのルートノードを設定します.
	 */
	protected abstract void setVisibleRoot();
	
	/**
     * ツリーを更新します。
     */
	public void updateTree() {
		// Selection and expansion are captured before the root is replaced, because the new
		// structure is built from scratch.
		TreePath[] paths = getSelectionPaths();
		
		List expandedList = TreeUtil.saveExpandedState(this);
		
		// The cast requires a DefaultTreeModel; any other model type throws ClassCastException.
		MutableTreeNode root = createTreeStructure();
		((DefaultTreeModel) getModel()).setRoot(root);

		// Called after the new root is installed, so the subclass sets root visibility on the
		// current model.
		setVisibleRoot();
		
		
		//展開状態の回復
		if (!expandedList.isEmpty()) {
            TreeUtil.expandAll(this, expandedList, true);
		}
		
		//選択状態の回復
		if (paths != null && paths.length != 0) {
			for (int i = 0; i < paths.length; i++) {
				// Each old path is resolved through its row number, and the path found at that row
				// in the current tree is the one re-selected.
				addSelectionPath(getPathForRow(getRowForPath(paths[i])));
			}
		}
	}
	
	/**
     * ツリー構造を更新します。
     */
	public void reload() {
		TreePath[] paths = getSelectionPaths();
		
		//展開状態の保存
		List expandedList = TreeUtil.saveExpandedState(this);
		
		//表示設定まで
		((DefaultTreeModel) getModel()).reload();
		
		// Tells the tree its contents changed so it lays out and repaints after the model reload.
		treeDidChange();
		
		//展開状態の回復
		if (!expandedList.isEmpty()) {
            TreeUtil.expandAll(this, expandedList, true);
		}
		
		//選択状態の回復
		if (paths != null && paths.length != 0) {
			for (int i = 0; i < paths.length; i++) {
				addSelectionPath(getPathForRow(getRowForPath(paths[i])));
			}
		}
	}
	
	/**
	 * すべてのノードを展開します.
	 */
	private void expandAll() {
		Object root = getModel().getRoot();
		if (root instanceof DefaultMutableTreeNode) {
			expandAll((DefaultMutableTreeNode)root);
		}
	}
	
	/**
	 * Children are expanded from the given node downwards; the node itself is not expanded here,
	 * only the paths of its descendants.
	 */
	private void expandAll(DefaultMutableTreeNode node) {
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            expandPath(new TreePath(child.getPath()));
        	if (!child.isLeaf()) {
        		expandAll(child); //再帰
        	}
        }
	}
	
	/**
	 * 一段階展開します.
	 */
	public void expandByOneStep() {		
		Object root = getModel().getRoot();
		if (root instanceof DefaultMutableTreeNode) {
			// For example, if the root is expanded and its child A is collapsed and not a leaf,
			// minLayer is 1. The recursion below then expands every node at depth 0 and 1, which
			// opens A and its siblings but nothing deeper.
			int minLayer = getMinLayerCountOfCollapseNode((DefaultMutableTreeNode)root, 0); //最上層
			expandByOneStep((DefaultMutableTreeNode)root, 0, minLayer);
		}	
	}
	
	/**
	 * 最も上の階層で折り畳んであるノードの階層カウントを取得します.
	 * このメソッドは再帰します.
	 * 
	 * @param node ルートノード
	 * @param layerCount 指定ノードの階層カウント
	 * @return 折り畳んであるノードの最小の階層カウント
	 */
	private int getMinLayerCountOfCollapseNode(DefaultMutableTreeNode node, int layerCount) {
		TreePath path = new TreePath(node.getPath());
		// A collapsed node ends the search at its own depth. For a collapsed root this gives 0,
		// and only the root is expanded.
		if (!isExpanded(path)) { //折り畳んである場合：再帰を抜ける
			return layerCount;
		}
		
		// Stays Integer.MAX_VALUE when no non-leaf node below is collapsed, and the expand step
		// then expands every node in the tree.
		int minLayerCount = Integer.MAX_VALUE;
		int childCount = node.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(idx);
			if (!child.isLeaf()) {
				int childLayer = getMinLayerCountOfCollapseNode(child, layerCount + 1); //再帰
				minLayerCount = Math.min(childLayer, minLayerCount); //より小さい階層を保存
			}
		}
		
		return minLayerCount;
	}
	
	private void expandByOneStep(DefaultMutableTreeNode node, int layerCount, int minLayerCount) {
		//対象の階層より深い場合は終了
		if (layerCount > minLayerCount) {
			return;
		}
		
		//一段展開
		expandPath(new TreePath(node.getPath()));
		
		//再帰
		int childCount = node.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(idx);
			expandByOneStep(child, layerCount + 1, minLayerCount);
		}
	}
	
	public void collapseByOneStep() {
		Object root = getModel().getRoot();
		if (root instanceof DefaultMutableTreeNode) {
			// For example, with the root and its child A expanded and A having only leaf children,
			// the leaves report depth 2. maxLayer is then 2, and collapsing at layer 1 closes A.
			int maxLayer = getMaxLayerCountOfExpandNode((DefaultMutableTreeNode)root, 0); //最下層
			//最上部ノードを対象にして実行
			collapseByOneStep((DefaultMutableTreeNode)root, 0, maxLayer -1);
		}	
	}
	
	private int getMaxLayerCountOfExpandNode(DefaultMutableTreeNode node, int layerCount) {
		TreePath path = new TreePath(node.getPath());
		// Leaf paths are never expanded, so they also end the recursion and report their depth.
		if (isCollapsed(path)) { //折り畳んである場合：再帰を抜ける
			return layerCount;
		}
		
		// With no children, Integer.MIN_VALUE is returned; subtracting 1 then wraps to
		// Integer.MAX_VALUE, so no layer reaches it and nothing collapses.
		int maxLayerCount = Integer.MIN_VALUE;
		int childCount = node.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(idx);
			int childLayer = getMaxLayerCountOfExpandNode(child, layerCount + 1); //再帰
			maxLayerCount = Math.max(childLayer, maxLayerCount); //より大きい階層を保存
		}
		
		return maxLayerCount;
	}
	
	private void collapseByOneStep(DefaultMutableTreeNode node, int layerCount, int maxLayerCount) {
		// At the target layer the node is collapsed and the descent stops. Deeper nodes keep their
		// own expanded state inside JTree.
		if (layerCount >= maxLayerCount) { //1段階折り畳み
			TreePath path = new TreePath(node.getPath());
			if (!isCollapsed(path)) { //呼び出し前で未折り畳みの場合
				collapsePath(path);
			}
			return;
		}
		
		//再帰
		int childCount = node.getChildCount();
		for (int idx = 0; idx < childCount; idx++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(idx);
			//葉ノードでなければ再帰
			if (!child.isLeaf()) {
				collapseByOneStep(child, layerCount + 1, maxLayerCount);
			}
		}
	}
	
	/**
     * 指定されたツリー選択パス配列のノードリストを取得します。
     *
     * @param paths ツリー選択パス配列。
     * @return 指定されたツリー選択パス配列のノードリスト。
     */
    protected List getTreeNodeList(TreePath[] paths) {
        // Each path's last component is cast to DefaultMutableTreeNode, so paths holding other
        // node types throw ClassCastException.
        List nodeList = new ArrayList();
        
        for (int i = 0; i < paths.length; i++) {
            nodeList.add((DefaultMutableTreeNode) paths[i].getLastPathComponent());
        }
        
        return nodeList;
    }
	
	
	/**
     * ポップアップメニューを表示します。
     *
     * @param location 表示場所。
     */
	protected abstract void showPopup(Point location);
	
	
	/** {@inheritDoc}
	 *
	 */
	public void actionPerformed(ActionEvent event) {
		// Only CommandImpl sources are acted on; the command object itself is the event source and
		// runs its own execute().
		if (event.getSource() instanceof CommandImpl) {
			CommandImpl command = (CommandImpl) event.getSource();
			command.execute();
		}
	}
	
	/** {@inheritDoc}
    *
    */
	public void mousePressed(MouseEvent e) {
		// isPopupTrigger() is true on a different event depending on the platform, so each of the
		// two handlers is active for one setting of windowsFlag only.
		if (!windowsFlag) {
			//OSに合わせる
			if (!e.isPopupTrigger()) return;
			showPopup(e.getPoint());
		}
	}
    
	/** {@inheritDoc}
    *
    */
	public void mouseReleased(MouseEvent e) {
		if (windowsFlag) {
			//OSに合わせる
			if (!e.isPopupTrigger()) return;
			showPopup(e.getPoint());
		}
	}
	
	/** {@inheritDoc}
	*
	*/
	public void mouseClicked(MouseEvent e) {
	
	}
	
	/** {@inheritDoc}
	*
	*/
	public void mouseEntered(MouseEvent e) {
	
	}
	
	/** {@inheritDoc}
	*
	*/
	public void mouseExited(MouseEvent e) {
	
	}
}
