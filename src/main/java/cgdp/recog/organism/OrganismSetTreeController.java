/*
 * Builds the organism set branch of a control tree and reacts to clicks on it. createTree adds one
 * node per set of the shared OrganismSetGroup, but it and createPopupMenu do nothing until
 * setClusterTbl has supplied a table. The right-click menu depends on selection depth: paths
 * ending at set nodes get set-level commands, and paths ending one level deeper at organism nodes
 * get organism-level commands. Menu items implement CommandImpl, and actionPerformed runs
 * whichever item fired. A single click sends the selected organism codes to the mediator, and a
 * double click on a set opens its dialog.
 */
package cgdp.recog.organism;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.filter.FilterMenuFactory;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternRegisterItem;
import cgdp.recog.pattern.PatternUtil;
import cgdp.recog.process.CommandImpl;
import cgdp.recog.taxonomy.OrganismColorMenu;
import cgdp.recog.tree.AbstractTreeController;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * オーガニズムセットのツリーを制御するコントローラです。
 */
public class OrganismSetTreeController extends AbstractTreeController
		implements ActionListener {

	/** 親コンポーネント */
	private Component parent;

	/** メディエータ */
	private MediatorImpl mediator;

	/** クラスタテーブル */
	private ClusterTbl clusterTbl;

	/**
	 * コンストラクタ
	 * 
	 * @param component　親コンポーネント
	 * @param mediator　メディエータ
	 */
	public OrganismSetTreeController(Component component,
			MediatorImpl mediator) {
		this.mediator = mediator;
	}

	/** 
	 *  {@inheritDoc}
	 */
	public JPopupMenu createPopupMenu(final JTree jTree,
			final ActionListener listener) {
		// Without a cluster table or a selection no menu is offered at all.
		if (clusterTbl == null) {
			return null;
		}
		TreePath[] treePaths = jTree.getSelectionPaths();
		if (treePaths == null || treePaths.length == 0) {
			return null;
		}

		JPopupMenu popupMenu = new JPopupMenu();

		// オーガニズムセットが選択されていれば
		if (isShowOrganismSetMenu(treePaths)) {
			List organismSetList = getOrganismSetList(treePaths);
			// The first selected set supplies the taxonomy menu, the pattern name and the edit
			// item; the color menu and the pattern use the codes of all selected sets, and the
			// delete item takes all of them.
			OrganismSet set = (OrganismSet) organismSetList.get(0);
			Set organismCodeSet = new HashSet(set.getOrganismCodeList());
			Map organismNameMap = OrganismUtil
					.createOrganismNameMap(organismCodeSet);

			FilterMenuFactory.createTaxonomyMenu(this, mediator, clusterTbl,
					set.getName(), organismCodeSet, organismNameMap, popupMenu);
			Pattern pattern = PatternUtil.createPattern(
					getOrganismCodeSet(organismSetList), clusterTbl);
			pattern.setName(set.getName());
			popupMenu.add(new OrganismColorMenu(listener, mediator,
					getOrganismCodeSet(organismSetList)));
			popupMenu.add(new PatternRegisterItem(listener, mediator, pattern));
			popupMenu.addSeparator();
			popupMenu.add(new OrganismSetEditItem(listener, mediator, set));
			popupMenu.add(new OrganismSetDeleteItem(listener, mediator,
					organismSetList));
		}

		// オーガニズムが選択されていれば
		if (isShowOrganismMenu(treePaths)) {
			// The edit and delete items use the set of the first selected path only.
			OrganismSet organismSet = getOrganismSet(treePaths[0]);
			List organismList = getOrganismList(treePaths);
			popupMenu.add(new OrganismColorMenu(listener, mediator, new HashSet(OrganismUtil.getOrganismCodeList(organismList))));
			popupMenu.add(new OrganismSetEditItem(listener, mediator, organismSet));
			popupMenu.add(new OrganismSetNewItem(listener, mediator, new HashSet(OrganismUtil.getOrganismCodeList(organismList))));
			popupMenu.add(new OrganismDeleteItem(listener, mediator, organismSet, organismList));
		}

		return popupMenu;
	}

	/**
	 * コレクション中のオーガニズムセットに含まれる生物コードを全て取得します。
	 * 
	 * @param organismSetC
	 *            　オーガニズムセットのコレクション
	 * @return　生物コードのセット
	 */
	private Set getOrganismCodeSet(final Collection organismSetC) {
		// Codes from every set are merged into one set, so codes shared between sets appear once.
		Set organismCodeSet = new HashSet();
		for (Iterator it = organismSetC.iterator(); it.hasNext();) {
			OrganismSet organismSet = (OrganismSet) it.next();
			organismCodeSet.addAll(organismSet.getOrganismCodeList());
		}

		return organismCodeSet;
	}

	/**
	 * 選択されたオーガニズムセットのリストを取得します。
	 * 
	 * @param treePaths パス
	 * @return　オーガニズムセットのリスト
	 */
	private List getOrganismSetList(final TreePath[] treePaths) {
		// Selected nodes that are not set nodes are skipped.
		List list = new ArrayList();

		for (int i = 0; i < treePaths.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePaths[i]
					.getLastPathComponent();
			if (treeNode instanceof OrganismSetTreeNode) {
				list.add(((OrganismSetTreeNode) treeNode).getOrganismSet());
			}
		}

		return list;
	}

	/**
	 * パスに対応するオーガニズムセットを取得します。
	 * 
	 * @param treePath パス
	 * @return　オーガニズムセット。該当しなければnull
	 */
	private OrganismSet getOrganismSet(final TreePath treePath) {
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath
				.getLastPathComponent();
		if (treeNode instanceof OrganismSetTreeNode) {
			return ((OrganismSetTreeNode) treeNode).getOrganismSet();
		}
		if (treeNode instanceof OrganismTreeNode) {
			// An organism node's parent is cast to a set node, so organism nodes must always hang
			// directly under a set node.
			return ((OrganismSetTreeNode) treeNode.getParent())
					.getOrganismSet();
		}
		return null;
	}

	/**
	 * 生物のリストを取得します。
	 * 
	 * @param treePaths パス
	 * @return　生物のリスト
	 */
	private List getOrganismList(final TreePath[] treePaths) {
		List list = new ArrayList();

		for (int i = 0; i < treePaths.length; i++) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePaths[i]
					.getLastPathComponent();
			if (treeNode instanceof OrganismTreeNode) {
				list.add(((OrganismTreeNode) treeNode).getOrganism());
			}
		}

		return list;
	}

	/** 
	 *  {@inheritDoc}
	 */
	public void createTree(final DefaultMutableTreeNode treeNode) {
		// Without a cluster table the branch stays empty.
		if (clusterTbl == null) {
			return;
		}
		// Nodes follow the order of the group's list.
		for (Iterator it = OrganismSetGroup.getInstance().getOrganismSetList()
				.iterator(); it.hasNext();) {
			OrganismSet set = (OrganismSet) it.next();
			treeNode.add(new OrganismSetTreeNode(set));
		}
	}

	/**
	 * オーガニズムセットが選択されている場合true
	 */
	private boolean isShowOrganismSetMenu(final TreePath[] treePaths) {
		for (int i = 0; i < treePaths.length; i++) {
			// A set path has three nodes: root, control title node and set node. An empty array
			// would pass, but createPopupMenu returns before that case.
			if (treePaths[i].getPathCount() != 3) {
				return false;
			}
			DefaultMutableTreeNode controlNode = (DefaultMutableTreeNode) treePaths[i]
					.getPathComponent(1);
			DefaultMutableTreeNode organismSetNode = (DefaultMutableTreeNode) treePaths[i]
					.getPathComponent(2);
			if (!(controlNode instanceof ControlTitleNode)) {
				return false;
			}
			if (!(organismSetNode instanceof OrganismSetTreeNode)) {
				return false;
			}
			if (!ControlTitleType
					.isOrganismSet(((ControlTitleNode) controlNode)
							.getControlTitleType())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * オーガニズムが選択されている場合で、右クリックメニューを表示するときtrue
	 */
	private boolean isShowOrganismMenu(final TreePath[] treePaths) {
		for (int i = 0; i < treePaths.length; i++) {
			// An organism path has four nodes: root, control title node, set node and organism
			// node.
			if (treePaths[i].getPathCount() != 4) {
				return false;
			}
			DefaultMutableTreeNode controlNode = (DefaultMutableTreeNode) treePaths[i]
					.getPathComponent(1);
			DefaultMutableTreeNode organismSetNode = (DefaultMutableTreeNode) treePaths[i]
					.getPathComponent(3);

			if (!(controlNode instanceof ControlTitleNode)) {
				return false;
			}
			if (!(organismSetNode instanceof OrganismTreeNode)) {
				return false;
			}

			if (!ControlTitleType
					.isOrganismSet(((ControlTitleNode) controlNode)
							.getControlTitleType())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * クラスタテーブルをセットする。
	 * 
	 * @param clusterTbl　クラスタテーブル
	 */
	public void setClusterTbl(final ClusterTbl clusterTbl) {
		this.clusterTbl = clusterTbl;
	}

	/** 
	 *  {@inheritDoc}
	 */
	public void actionAfterDoubleClick(DefaultMutableTreeNode treeNode) {
		// Only set nodes open the dialog; double clicks on organism nodes are ignored.
		if (!(treeNode instanceof OrganismSetTreeNode)) {
			return;
		}
		OrganismSet organismSet = ((OrganismSetTreeNode) treeNode)
				.getOrganismSet();
		mediator.showOrganismSetDialog(organismSet);
	}

	/** 
	 *  {@inheritDoc}
	 */
	public void actionAfterClick(List nodeList) {
		Set organismCodeSet = getOrganismCodeSetFromNodeList(nodeList);
		// The controller passes itself along with the codes of every clicked node.
		mediator.setSelectedOrganism(organismCodeSet, this);
	}

	/**
	 * Merges codes from clicked nodes: a set node with [a, b] plus an organism node c gives {a, b,
	 * c}. Other node types add nothing.
	 */
	private Set getOrganismCodeSetFromNodeList(List treeNodeList) {
		Set organismCodeSet = new HashSet();
		for (Iterator it = treeNodeList.iterator(); it.hasNext();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) it.next();
			if (node instanceof OrganismSetTreeNode) {
				organismCodeSet.addAll(((OrganismSetTreeNode) node)
						.getOrganismSet().getOrganismCodeList());
			} else if (node instanceof OrganismTreeNode) {
				organismCodeSet.add(((OrganismTreeNode) node).getOrganism()
						.getOrganismCode());
			}
		}
		return organismCodeSet;
	}

	/** 
	 *  {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent e) {
		((CommandImpl) e.getSource()).execute();
	}

}
