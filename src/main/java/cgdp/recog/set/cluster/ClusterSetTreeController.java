/*
 * Builds the cluster set branch of the control tree and its right-click menus for the cluster
 * table given through setClusterTbl. createTree adds one SetTreeNode per current-project set whose
 * domclust id matches that table. createPopupMenu picks its sections from the depth of the first
 * selected path: depth 2 is the cluster set title node, depth 3 a set under it, and depth 4 an
 * element under a set. Double-clicking a cluster set node opens it for editing through
 * ClusterSetFacade. With no table set, createTree adds nothing and createPopupMenu returns null.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.controltree.ControlTitleNode;
import cgdp.recog.controltree.ControlTitleType;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractSetTreeController;
import cgdp.recog.set.SetElementAddItem;
import cgdp.recog.set.SetExportItem;
import cgdp.recog.set.SetTreeNode;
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
 * クラスタセット ツリーコントローラ
 */
public class ClusterSetTreeController extends AbstractSetTreeController {
  /** ロガー */
  private static final ApplicationLogger logger = new ApplicationLogger(
      ClusterSetTreeController.class);

  /** アニメーションパラメータ */
  private ClusterTbl clusterTbl;

  /**
   * コンストラクタ
   * @param parent 親フレーム
   * @param mediator メディエータ
   */
  public ClusterSetTreeController(Frame parent, MediatorImpl mediator) {
    super(parent, mediator);
  }

  /**
   * @see cgdp.recog.set.AbstractSetTreeController#createTree(javax.swing.tree.DefaultMutableTreeNode)
   */
  public void createTree(DefaultMutableTreeNode root) {
    // 対応するアニメーションが選択されていない場合
    if (clusterTbl == null) {
      return;
    }

    // Only sets of the current project are considered.
    List elementSetList = ClusterSetFacade.getInstance()
        .getClusterSetListCurrentProject();

    Iterator iterator = elementSetList.iterator();
    while (iterator.hasNext()) {
      ClusterSet set = (ClusterSet) iterator.next();

      // アニメーションと違うセットならば無視
      if (!set.equalsDomClustId(clusterTbl.getClusterId())) {
        continue;
      }

      // Each matching set has importElementList run on it before its node is added.
      ClusterSetFacade.getInstance().importElementList(set);

      SetTreeNode setNode = new SetTreeNode(set);
      root.add(setNode);
    }
  }

  /**
   * @see cgdp.recog.set.AbstractSetTreeController#createPopupMenu(javax.swing.JTree, java.awt.event.ActionListener)
   */
  public JPopupMenu createPopupMenu(JTree tree, ActionListener listener) {
    // 対応するアニメーションが選択されていない場合
    if (clusterTbl == null) {
      return null;
    }

    TreePath[] selectionPaths = tree.getSelectionPaths();

    // No selection means no menu at all.
    if (selectionPaths == null || selectionPaths.length == 0) {
      return null;
    }

    // The three section checks below test exact depths 2, 3 and 4 of the first path, so at most
    // one of them matches. A path of any other depth yields an empty menu rather than null.
    JPopupMenu popupMenu = new JPopupMenu();

    if (isShowSetMenu(selectionPaths)) {
      // 新規セット登録メニュー
      popupMenu.add(new ClusterSetRegisterItem(listener, mediator));

      // セットリストからダウンロード
      popupMenu.add(new ClusterSetDownloadItem(listener, parent, mediator));
    }

    if (isShowSetTitleMenu(selectionPaths)) {
      // フィルタ/色変え メニュー
      if (isShowFilterColorMenu(selectionPaths)) {
        // Only cluster set nodes among the selection are handed to the filter/color item.
        List setList = getClusterSetList(selectionPaths);
        popupMenu.add(new SetFilerColorItem(listener, mediator,
            2, setList));
      }

      // Export, element add and edit act on one set, while upload and delete take the set of all
      // selected sets.
      ClusterSet clusterSet = getClusterSet(selectionPaths);
      Set clusterSetSet = getElementSetSet(selectionPaths);

      popupMenu.addSeparator();

      // セット export
      popupMenu.add(new SetExportItem(listener, mediator, clusterSet));

      // The download item appears both here and in the title-node section.
      popupMenu.add(new ClusterSetDownloadItem(listener, parent, mediator));
      popupMenu.add(new ClusterSetUploadItem(listener, parent, mediator,
          clusterSetSet));

      popupMenu.addSeparator();

      // 要素追加 メニュー
      popupMenu.add(new SetElementAddItem(listener, mediator, clusterSet));

      popupMenu.add(new ClusterSetEditItem(listener, parent, mediator,
          clusterTbl, clusterSet));
      popupMenu.add(new ClusterSetDeleteItem(listener, mediator, clusterSetSet));
    }

    if (isShowElementMenu(selectionPaths)) {
      ClusterSet clusterSet = getClusterSet(selectionPaths);
      Set clusterSetSet = getElementSetSet(selectionPaths);

      // 選択要素しか可能でない処理
      if (isShowDeleteElementMenu(selectionPaths)) {
        // Delete is offered only when every selected path ends at a ClusterTreeNode. The selected
        // clusters are gathered into a set and passed along with the owning set.
        Set clusterSet2 = getClusterC(selectionPaths);
        ClusterDeleteItem deleteItem = new ClusterDeleteItem(listener, parent,
            mediator, clusterSet, clusterSet2);
        popupMenu.add(deleteItem);
        popupMenu.addSeparator();
      }

      // Element selections also offer creating a new set from clusters, as on the title node.
      popupMenu.add(new ClusterSetRegisterItem(listener, mediator));
      popupMenu.add(new ClusterSetEditItem(listener, parent, mediator,
          clusterTbl, clusterSet));
      popupMenu.add(new ClusterSetDeleteItem(listener, mediator, clusterSetSet));
    }

    return popupMenu;
  }

  /**
   * 現在選択中のクラスタアニメーションを設定します。
   * @param clusterTbl クラスタアニメーション
   */
  public void setClusterTbl(ClusterTbl clusterTbl) {
    // Must be called with a non-null table before createTree or createPopupMenu produce anything.
    this.clusterTbl = clusterTbl;
  }

  /**
   * 選択されている1つのクラスタセットを取得します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return 選択されている1つのクラスタセット
   */
  private ClusterSet getClusterSet(TreePath[] selectionPaths) {
    // The cast assumes the chosen selection holds a ClusterSet.
    return (ClusterSet) getElementSet(selectionPaths);
  }

  /**
   * 選択中のクラスタセットリストを取得します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return クラスタセットリスト
   */
  private List getClusterSetList(TreePath[] selectionPaths) {
    List list = new ArrayList();

    for (int i = 0; i < selectionPaths.length; i++) {
      TreePath selectionPath = selectionPaths[i];

      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath
          .getLastPathComponent();
      if (selectedNode instanceof SetTreeNode) {
        SetTreeNode setTreeNode = (SetTreeNode) selectedNode;
        AbstractElementSet set = setTreeNode.getElementSet();
        // Paths ending at non-set nodes or at non-cluster sets are skipped, so the list can be
        // shorter than the selection.
        if (set.isClusterSet())
          list.add(set);
      }
    }
    return list;
  }

  /**
   * 選択中のクラスタのセットを取得します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return 選択中のクラスタ
   */
  private Set getClusterC(TreePath[] selectionPaths) {
    // A HashSet is used, so selecting the same cluster twice counts once; paths not ending at a
    // ClusterTreeNode are ignored.
    Set idSet = new HashSet();

    for (int i = 0; i < selectionPaths.length; i++) {
      TreePath selectionPath = selectionPaths[i];

      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath
          .getLastPathComponent();
      if (selectedNode instanceof ClusterTreeNode) {
        ClusterTreeNode clusterTreeNode = (ClusterTreeNode) selectedNode;
        idSet.add(clusterTreeNode.getCluster());
      }
    }
    return idSet;
  }

  /**
   * 選択アイテムが クラスタセットメニューを表示すべきか判定します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return クラスタセットメニューを表示すべきならtrue
   */
  private boolean isShowSetMenu(TreePath[] selectionPaths) {
    // Only the first path is inspected. Depth 2 means the root plus one node, which must be the
    // cluster set title.
    if (selectionPaths[0].getPathCount() != 2)
      return false;

    DefaultMutableTreeNode clusterSetTitleNode = (DefaultMutableTreeNode) selectionPaths[0]
        .getPathComponent(1);

    if (!(clusterSetTitleNode instanceof ControlTitleNode))
      return false;

    ControlTitleNode controlTitleNode = (ControlTitleNode) clusterSetTitleNode;
    return ControlTitleType.isClusterSet(controlTitleNode
        .getControlTitleType());
  }

  /**
   * 選択アイテムが クラスタセットタイトルメニューを表示すべきか判定します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return クラスタセットタイトルメニューを表示すべきならtrue
   */
  private boolean isShowSetTitleMenu(TreePath[] selectionPaths) {
    // Depth 3 has the title node at index 1 and the set node at index 2; both must be of the
    // cluster set kind.
    if (selectionPaths[0].getPathCount() != 3)
      return false;

    TreePath selectedPath = selectionPaths[0];
    DefaultMutableTreeNode clusterSetTitleNode = (DefaultMutableTreeNode) selectedPath
        .getPathComponent(1);
    DefaultMutableTreeNode setNode = (DefaultMutableTreeNode) selectedPath
        .getPathComponent(2);

    if (!(clusterSetTitleNode instanceof ControlTitleNode))
      return false;
    if (!(setNode instanceof SetTreeNode))
      return false;

    ControlTitleNode controlTitleNode = (ControlTitleNode) clusterSetTitleNode;
    SetTreeNode setTreeNode = (SetTreeNode) setNode;

    if (!ControlTitleType.isClusterSet(controlTitleNode.getControlTitleType()))
      return false;
    if (!setTreeNode.getElementSet().isClusterSet())
      return false;

    return true;
  }

  /**
   * cluster選択(element)メニューを表示すべきか判定します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return cluster選択(element)メニューを表示すべきならtrue
   */
  private boolean isShowElementMenu(TreePath[] selectionPaths) {
    // Same checks as isShowSetTitleMenu but at depth 4, where the selected element sits below the
    // set node at index 2.
    if (selectionPaths[0].getPathCount() != 4)
      return false;

    TreePath selectedPath = selectionPaths[0];
    DefaultMutableTreeNode clusterSetTitleNode = (DefaultMutableTreeNode) selectedPath
        .getPathComponent(1);
    DefaultMutableTreeNode setNode = (DefaultMutableTreeNode) selectedPath
        .getPathComponent(2);

    if (!(clusterSetTitleNode instanceof ControlTitleNode))
      return false;
    if (!(setNode instanceof SetTreeNode))
      return false;

    ControlTitleNode controlTitleNode = (ControlTitleNode) clusterSetTitleNode;
    SetTreeNode setTreeNode = (SetTreeNode) setNode;

    if (!ControlTitleType.isClusterSet(controlTitleNode.getControlTitleType()))
      return false;
    if (!setTreeNode.getElementSet().isClusterSet())
      return false;

    return true;
  }

  /**
   * フィルタ/色変えメニューを表示すべきか判定します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return フィルタ/色変え/を表示すべきならtrue
   */
  private boolean isShowFilterColorMenu(TreePath[] selectionPaths) {
    // A single path that does not end at a ClusterSet node turns the menu off for the whole
    // selection.
    for (int i = 0; i < selectionPaths.length; i++) {
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPaths[i]
          .getLastPathComponent();
      if (!(selectedNode instanceof SetTreeNode))
        return false;

      SetTreeNode setTreeNode = (SetTreeNode) selectedNode;
      AbstractElementSet elementSet = setTreeNode.getElementSet();

      // クラスタセット以外はfalse
      if (!(elementSet instanceof ClusterSet))
        return false;
    }
    return true;
  }

  /**
   * 「Delete」メニューを表示すべきか判定します。
   * @param selectionPaths ツリーの選択パスリスト
   * @return 「Delete」メニューを表示すべきならtrue
   */
  private boolean isShowDeleteElementMenu(TreePath[] selectionPaths) {
    // Every selected path must end at a ClusterTreeNode; one other node turns Delete off.
    for (int i = 0; i < selectionPaths.length; i++) {
      DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPaths[i]
          .getLastPathComponent();
      if (!(selectedNode instanceof ClusterTreeNode))
        return false;
    }
    return true;
  }

  /**
   * エレメントをダブルクリックした際のアクション
   * @param selectedNode ツリーの選択要素
   */
  public void actionAfterDoubleClick(DefaultMutableTreeNode selectedNode) {
    // Only set nodes react; title and element nodes are ignored.
    if (!(selectedNode instanceof SetTreeNode)) {
      return;
    }

    SetTreeNode setNode = (SetTreeNode) selectedNode;
    AbstractElementSet set = setNode.getElementSet();

    if (!set.isClusterSet())
      return;

    try {
      // Any exception from editing is logged and shown to the user instead of propagating into the
      // tree's event handling.
      ClusterSetFacade.getInstance().editClusterSet(mediator, (ClusterSet) set,
          clusterTbl);
    } catch (Exception e) {
      String message = "Fail to edit cluster set.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(parent, message);
    }
  }
}
