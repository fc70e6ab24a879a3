/*
 * Dialog tab that lists the cluster sets of one cluster table and drives adding, editing,
 * deleting, downloading and uploading them. updateValue stores the table and fills the JTable
 * model with the facade's local sets, plus sets fetched from the server for a server project.
 * Every selection change re-runs setEnabledButton, which sets the buttons by whether the selection
 * is all server sets, all local sets or a mix. Local adds, edits and removals only change the
 * table model until updateParameters registers the whole list through ClusterSetFacade. Server
 * deletes and downloads run inside a ProgressDialog and reload the table when they finish.
 */
package cgdp.recog.set.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.domclust.AbstractDomClustImporter;
import cgdp.recog.domclust.DomClustFileUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.AccessServer;
import cgdp.recog.server.ServerUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.AbstractElementSetFacade;
import cgdp.recog.set.SetDeleteAfterRunnable;
import cgdp.recog.set.SetDeleteRequestExecuter;
import cgdp.recog.set.SetTableCellRenderer;
import cgdp.recog.util.AbstractControlTabPanel;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * クラスタセット編集パネル
 */
public class ClusterSetTabPanel extends AbstractControlTabPanel {
  /** ロガー */
  private static final ApplicationLogger logger = new ApplicationLogger(
      ClusterSetTabPanel.class);

  /** メディエータ */
  private MediatorImpl mediator;

  /** クラスタセット アニメーションパラメータ */
  private ClusterTbl clusterTbl;

  /** クラスタセット テーブル */
  private JTable clusterSetTable;

  /**
   * コンストラクタ
   * @param parent 親ウィンドウ
   * @param mediator メディエータ
   */
  public ClusterSetTabPanel(Dialog parent, MediatorImpl mediator) {
    super(parent);
    this.mediator = mediator;

    createComponents();
  }

  /**
   * コンポーネントを作成します。
   */
  private void createComponents() {
    // The model starts empty; rows arrive only through updateValue.
    ClusterSetTableModel setTableModel = new ClusterSetTableModel();
    clusterSetTable = new JTable(setTableModel);
    TableColumnModel columnModel = clusterSetTable.getColumnModel();
    for (int i = 0; i < clusterSetTable.getColumnCount(); i++) {
      TableColumn coumn = columnModel.getColumn(i);
      // Each column gets its own SetTableCellRenderer instance.
      coumn.setCellRenderer(new SetTableCellRenderer());
    }
    ListSelectionModel selectionModel = clusterSetTable.getSelectionModel();
    // Any change of selection recomputes which buttons are enabled, so button state follows the
    // selected rows.
    selectionModel.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        setEnabledButton();
      }
    });
    JScrollPane tableScrollPane = new JScrollPane(clusterSetTable,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    setLayout(new GridBagLayout());
    // The table cell takes all spare space (weights 1.0/1.0, fill BOTH), while the button row
    // below keeps its natural height (weighty 0, fill NONE).
    add(tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    add(getControlButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
            5, 5, 5), 0, 0));

    // No row is selected yet, so this call starts the panel with the selection-dependent buttons
    // off.
    setEnabledButton();
  }

  /**
   * クラスタアニメーションに対応するクラスタセットを設定します。
   * @param clusterTblParam クラスタアニメーション
   */
  public void updateValue(ClusterTbl clusterTblParam) {
    // The table is kept because add, edit, the upload filter and every after-runnable reuse it. A
    // null table makes getClusterSetList skip the server and makes filterClusterSetByDomClust
    // return an empty list.
    this.clusterTbl = clusterTblParam;

    List clusterSetList = getClusterSetList(clusterTblParam);

    ClusterSetTableModel setTableModel = getClusterSetTableModel();
    setTableModel.setElementSetList(clusterSetList);

    // Buttons are re-evaluated against the newly loaded rows.
    setEnabledButton();
  }

  /**
   * クラスタセットリストを取得します。
   * サーバプロジェクトの場合はサーバ上のクラスタセットも追加します。
   * @param clusterTbl クラスタアニメーション
   * @return クラスタセットリスト
   */
  private List getClusterSetList(ClusterTbl clusterTbl) {
    AbstractElementSetFacade setFacade = ClusterSetFacade.getInstance();

    List localSetList = setFacade.getElementSetList();

    Project project = ProjectAccesser.getSelectedProject();
    // Server sets are fetched only for a server project with a cluster table chosen; in every
    // other case the facade's local list is returned as is.
    if (!project.isServer() || clusterTbl == null) {
      return localSetList;
    }

    try {
      List dbSetList = ClusterSetFacade.downloadClusterSetList(clusterTbl,
          project);

      // Server sets are appended after the local ones, so local sets come first in the table.
      localSetList.addAll(dbSetList);

      return localSetList;
    } catch (Exception e) {
      String message = "Fail to load cluster set from server.";
      logger.warn(message, e);
      MessageManager.showErrorMessage(parent, message);

      return localSetList;
    }
  }

  /**
   * パネルのボタンを有効化します。
   */
  private void setEnabledButton() {
    // getSelectedRow gives the lowest selected index. With a multi-selection, the branch below is
    // therefore chosen by the first selected set's location.
    int selectedRow = clusterSetTable.getSelectedRow();
    super.setEnabledButton(selectedRow);

    // -1 means nothing is selected, so all four selection-dependent buttons are switched off.
    if (selectedRow == -1) {
      downloadButton.setEnabled(false);
      deleteButton.setEnabled(false);
      editButton.setEnabled(false);
      uploadButton.setEnabled(false);

      return;
    }

    // サーバでもローカルでも変わらないメニュー
    deleteButton.setEnabled(enableDelete());

    AbstractElementSet set = getClusterSetTableModel().getElementSet(
        selectedRow);

    List selectedSetList = getSelectedClusterSetList();

    // サーバセットの処理
    if (LocationType.isNameServer(set.getLocation())) {
      List serverSetList = AbstractElementSetFacade
          .getServerSetList(selectedSetList);
      // Download needs every selected set to be a server set. For example, 3 selected with 2 on
      // the server gives 2 != 3, and the button stays off.
      downloadButton.setEnabled(serverSetList.size() == selectedSetList.size());

      editButton.setEnabled(true);
      // Upload is never offered when the first selected set is on the server.
      uploadButton.setEnabled(false);
      return;
    }

    // ローカルセットの処理
    List localSetList = AbstractElementSetFacade.getLocalSetList(selectedSetList);
    List uploadableSetList = null;
    try {
      // A local set is uploadable only if two filters both keep it. First, its dclst file must
      // name the server this client is connected to. Second, it must match this table's domclust
      // id and the current project.
      List filterdSetList = filterClusterSetListByServer(localSetList);
      uploadableSetList = filterClusterSetByDomClust(filterdSetList);
    } catch (IOException e) {
      logger.warn("Fail to load dclst file.", e);
      uploadableSetList = null;
    }
    // Upload needs every selected set to pass both filters. For example, 3 selected sets of which
    // 2 pass gives 2 != 3, so it stays off. Server sets in a mixed selection are already dropped
    // by getLocalSetList, so a mixed selection can never reach equal sizes.
    uploadButton.setEnabled(!CollectionUtil.isNull(uploadableSetList)
        && selectedSetList.size() == uploadableSetList.size());

    downloadButton.setEnabled(false);
    editButton.setEnabled(true);
  }

  /**
   * 削除可能かを判定します。
   * @return 削除可能ならtrue
   */
  private boolean enableDelete() {
    // Returns true for an all-local or all-server selection, and false for a mixed or empty one.
    List selectedSetList = getSelectedClusterSetList();

    if (CollectionUtil.isNull(selectedSetList)) {
      return false;
    }

    // サーバセットとローカルセットが混在していないか判定
    List serverSetList = AbstractElementSetFacade
        .getServerSetList(selectedSetList);

    // With no server set among the selection, the whole selection is local.
    if (CollectionUtil.isNull(serverSetList)) {
      return true;
    }

    // Some but not all of the selected sets are on the server, so the selection is mixed.
    if (serverSetList.size() != selectedSetList.size()) {
      return false;
    }

    return true;
  }

  /**
   * ローカルクラスタセットリストをサーバフィルタリングし、取得します。
   * @param elementSetList クラスタセットリスト
   * @return フィルタリングされたクラスタセットリスト
   * @throws IOException ファイル読み込み例外
   */
  private List filterClusterSetListByServer(List elementSetList)
      throws IOException {
    List filtedList = new ArrayList();

    for (Iterator iterator = elementSetList.iterator(); iterator.hasNext();) {
      // Each set's dclst file path is built from the project named by the set's location and its
      // domclust file name.
      ClusterSet set = (ClusterSet) iterator.next();

      String filename = set.getDomClustFilename();
      Project project = ProjectAccesser.getProject(set.getLocation());
      String filepath = DomClustFileUtil.createDomClustFilepath(project,
          filename);
      AbstractDomClustImporter importer = AbstractDomClustImporter
          .createDomClustImporter(filepath);
      // Only the parameters in the file are needed, so the importer is switched to parameter-only
      // mode before execute runs. An IOException from any one file aborts the whole filter.
      importer.setParameterOnly(true);
      importer.execute();

      String serverUrl = importer.getExecServer();
      int port = importer.getExecPort();
      String urlPort = ServerUtil.combineUrlPort(serverUrl, port);
      AccessServer server = AccessServer.getInstance();
      // The server and port recorded in the file are joined and compared with the current
      // AccessServer. A set is kept only when they match.
      if (server.equalsServerUrl(urlPort)) {
        filtedList.add(set);
      }
    }

    return filtedList;
  }

  /**
   * ローカルクラスタセットリストをdomclustIDでフィルタリングします。
   * @param elementSetList クラスタセットリスト
   * @return フィルタリングされたクラスタセットリスト
   */
  public List filterClusterSetByDomClust(List elementSetList) {
    List filteredSetList = new ArrayList();

    // Without a cluster table no set can match, so the result is empty and upload stays off.
    if (clusterTbl == null) {
      return filteredSetList;
    }

    Project currentProject = ProjectAccesser.getSelectedProject();
    for (Iterator iterator = elementSetList.iterator(); iterator.hasNext();) {
      ClusterSet set = (ClusterSet) iterator.next();

      // A set must match both this table's domclust id and the current project's name; a set from
      // another project is dropped even if its id matches.
      if (set.equalsDomClustId(clusterTbl.getClusterId())
          && set.equalsLocation(currentProject.getProjectName())) {
        filteredSetList.add(set);
      }
    }
    return filteredSetList;
  }

  /**
   * 選択されている行に対応するクラスタセットリストを取得します。
   * @return クラスタセットリスト
   */
  private List getSelectedClusterSetList() {
    List filteredList = new ArrayList();

    // getSelectedRows gives indices in ascending order, so the list follows table order. An empty
    // selection gives an empty list, never null.
    int[] indices = clusterSetTable.getSelectedRows();
    if (indices == null || indices.length == 0) {
      return filteredList;
    }

    ClusterSetTableModel setTableModel = getClusterSetTableModel();
    for (int i = 0; i < indices.length; i++) {
      ClusterSet set = setTableModel.getClusterSet(indices[i]);
      filteredList.add(set);
    }

    return filteredList;
  }

  /**
   * クラスタセットテーブルモデルを取得します。
   * @return クラスタセットテーブルモデル
   */
  private ClusterSetTableModel getClusterSetTableModel() {
    // The cast holds because createComponents installs a ClusterSetTableModel as the model.
    ClusterSetTableModel clusterSetTableModel = (ClusterSetTableModel) clusterSetTable
        .getModel();
    return clusterSetTableModel;
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#add()
   */
  protected void add() {
    Project project = ProjectAccesser.getSelectedProject();
    ClusterSetImportDialog dialog = ClusterSetImportDialog
        .getInstanse(parent);
    // The import dialog is primed with the current project name and cluster table.
    dialog.updateValue(project.getProjectName(), clusterTbl, true);
    dialog.setVisible(true);

    // The result is read right after setVisible(true); if the user cancels, nothing is created.
    if (dialog.isCanceled()) {
      return;
    }

    // 追加セットの作成
    ClusterSet newClusterSet = dialog.createClusterSet();
    newClusterSet.setNew();

    // セットのエレメントを取得
    String filepath = dialog.getFilepath();
    List clusterList = null;
    try {
      // Elements are read from the file the user picked, together with clusterTbl. An IOException
      // aborts the add, shows its message and leaves the table unchanged.
      clusterList = ClusterSetFacade.getClusterListFromUserFile(filepath,
          clusterTbl);
    } catch (IOException e) {
      logger.warn(e.getMessage(), e);
      MessageManager.showErrorMessage(this, e.getMessage());
      return;
    }
    newClusterSet.setElementList(clusterList);

    // セットを追加
    ClusterSetTableModel setTableModel = getClusterSetTableModel();
    // Only the table model gains the set here; the facade sees it when updateParameters registers
    // the whole table list.
    setTableModel.add(newClusterSet);
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#edit()
   */
  protected void edit() {
    // Only the first selected row is edited, even when several rows are selected.
    int selectedIndex = clusterSetTable.getSelectedRow();
    if (selectedIndex == -1) {
      return;
    }

    ClusterSetTableModel clusterSetTableModel = getClusterSetTableModel();

    // 選択ひとつだけ編集
    ClusterSet selectedSet = clusterSetTableModel
        .getClusterSet(selectedIndex);
    // Elements are loaded on demand: a set whose elements are not present gets them from the
    // facade before the dialog shows it.
    if (!selectedSet.isExistElement()) {
      List clusterList = ClusterSetFacade.getInstance()
          .importElementList(selectedSet);
      selectedSet.setElementList(clusterList);
    }

    ClusterSetEditDialog dialog = ClusterSetEditDialog.getInstance();
    dialog.updateValue(selectedSet, clusterTbl);
    dialog.setVisible(true);
    if (dialog.isCanceled()) {
      return;
    }

    ClusterSet newSet = dialog.createClusterSet();
    // The edited values are copied into the existing object, so the row keeps the same set
    // instance. Its status is also taken from the dialog's set.
    selectedSet.copy(newSet);
    selectedSet.setStatus(newSet.getStatus());

    // The model is refreshed so the table shows the changed name and count.
    clusterSetTableModel.updateElementSetList();
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#delete()
   */
  protected void delete() {
    // Mixed or empty selections do nothing.
    if (!enableDelete()) {
      return;
    }

    List selectedSetList = getSelectedClusterSetList();
    List serverSetList = AbstractElementSetFacade
        .getServerSetList(selectedSetList);
    List localSetList = AbstractElementSetFacade
        .getLocalSetList(selectedSetList);

    // Mixed selections were rejected above, so the selection is either all server sets or all
    // local sets.
    if (selectedSetList.size() == serverSetList.size()) {
      // サーバセット
      String setname = AbstractElementSetFacade
          .getElementSetNameString(serverSetList);
      if (!MessageManager.showConfirmMessage(this, new String[] {
          "Delete the following sets?", setname })) {
        return;
      }

      // Server sets are deleted by SetDeleteRequestExecuter under a ProgressDialog. Once it
      // finishes, the after-runnable reloads the table from the local and server lists.
      SetDeleteRequestExecuter executer = new SetDeleteRequestExecuter(parent,
          serverSetList);
      executer.setAfterRunnable(new SetDeleteAfterRunnable() {
        public void run() {
          updateValue(clusterTbl);
        }
      });
      new ProgressDialog((Dialog) parent, mediator, 1,
          "Delete cluster set...", false, executer);

      return;
    }

    if (selectedSetList.size() == localSetList.size()) {
      // ローカルセット
      int[] indices = clusterSetTable.getSelectedRows();
      if (indices == null || indices.length == 0) {
        return;
      }
      ClusterSetTableModel setTableModel = getClusterSetTableModel();

      StringBuffer nameBuffer = new StringBuffer();
      for (int i = 0; i < indices.length; i++) {
        ClusterSet set = setTableModel.getClusterSet(indices[i]);
        nameBuffer.append(set.getName());
        // Names are joined with commas and no trailing comma; for example, rows named A and B give
        // "A,B".
        if (i != indices.length - 1) {
          nameBuffer.append(",");
        }
      }

      if (!MessageManager.showConfirmMessage(this, new String[] {
          "Delete the following cluster sets?", nameBuffer.toString() })) {
        return;
      }

      // セットを削除
      setTableModel.remove(indices);
    }
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#download()
   */
  protected void download() {
    List selectedSetList = getSelectedClusterSetList();
    // Only the server sets in the selection are downloaded; the button is enabled only when the
    // whole selection is server sets.
    List downloadSetList = AbstractElementSetFacade
        .getServerSetList(selectedSetList);

    // ユーザに確認を取る
    String setname = AbstractElementSetFacade
        .getElementSetNameString(downloadSetList);
    boolean isOK = MessageManager.showConfirmMessage(this, new String[] {
        "Download the following cluster sets?", setname });
    if (!isOK) {
      return;
    }

    // Server sets are converted to local ones and validated first; if validateSet rejects them,
    // nothing is downloaded.
    List validSetList = ClusterSetFacade.convertServerToLocalSet(downloadSetList);
    if (!AbstractElementSetFacade.validateSet(this, validSetList)) {
      return;
    }

    Project project = ProjectAccesser.getSelectedProject();
    ClusterSetDownloadExecuter executer = new ClusterSetDownloadExecuter(this,
        validSetList, clusterTbl, project);

    // After the download, both the table and the mediator's cluster set tree are refreshed so they
    // show the new local sets.
    executer.setAfterRunnable(new Runnable() {
      public void run() {
        updateValue(clusterTbl);
        mediator.updateClusterSetTree();
      }
    });

    new ProgressDialog((Dialog) parent, mediator, 1,
        "Download cluster set...", false, executer);
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#upload()
   */
  protected void upload() {
    // 選択された項目はany（ローカルクラスタセットだけupload可とする）
    List selectedSetList = getSelectedClusterSetList();

    Runnable afterRunnable = new Runnable() {
      public void run() {
        updateValue(clusterTbl);
      }
    };

    // The mediator receives the whole selection; the button state has already required all of it
    // to be uploadable. The after-runnable reloads the table.
    mediator.uploadClusterSet(parent, selectedSetList, afterRunnable);
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#changeDefault()
   */
  protected void changeDefault() {
  }

  /**
   * @see cgdp.recog.util.AbstractControlTabPanel#check()
   */
  public boolean check() {
    // This tab has no input to validate, so check always passes.
    return true;
  }

  /**
   * セットの内容を登録します。
   */
  protected void updateParameters() {
    try {
      // The whole table list, local and server rows alike, goes to registerElementSetList. Any
      // exception is logged and shown, and the tree is then not refreshed.
      List elementSetList = getClusterSetTableModel().getElementSetList();
      ClusterSetFacade.getInstance().registerElementSetList(elementSetList);

      mediator.updateClusterSetTree();
    } catch (Exception e) {
      String message = "Fail to register cluster sets.";
      logger.warn("Fail to register cluster sets.", e);
      MessageManager.showErrorMessage(this, message);
    }
  }
}
