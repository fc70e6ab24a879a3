/*
 * Shows, in a table, the property definitions of the cluster being edited. It also offers delete,
 * edit, download and upload actions; the add button is hidden. updateValue stores the ClusterTbl
 * and reloads the list. The list holds the local titles from ClusterInfoFacade and, for a server
 * project, the titles downloaded for that cluster's id. Every selection change re-runs
 * setEnabledButton, which judges the buttons from the first selected row and the whole selection.
 * Server actions run an executer in a ProgressDialog whose after-runnable calls updateValue again,
 * while local deletions are queued with addDeleteInfoTitle and handed to ClusterInfoEditExecuter
 * by updateParameters.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTabPanel;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoEditDialog;
import cgdp.recog.info.InfoListDialog;
import cgdp.recog.info.InfoTitleTableCellRenderer;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.LocationType;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.server.UploadDialog;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 
 * クラスタのプロパティ定義タブパネル用のクラスです。
 * 
 */
public class ClusterInfoTabPanel extends AbstractInfoTabPanel implements MouseListener
{

    /**
     * ログ出力用オブジェクトです。
     */
    private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoTabPanel.class);

    /**
     * メディエータです。
     */
    private MediatorImpl mediator;

    /**
     * 現在編集中のクラスタ管理テーブルです。
     */
    private ClusterTbl clusterTbl;

    /**
     * プロパティ定義情報のタイトル情報一覧テーブルです。
     */
    private JTable jTblClusterInfoTitles;


    /**
     * 新しいオブジェクトを作成します。
     */
    public ClusterInfoTabPanel(Dialog parent, MediatorImpl mediator)
    {
        // The parent dialog goes to the base class; the inherited parent field is used later as
        // the owner of messages and progress dialogs.
        super(parent);
        this.mediator = mediator;

        // createComponents ends with setEnabledButton while clusterTbl is still null, so the four
        // action buttons start disabled.
        createComponents();
    }

    /**
     * このタブパネルのコンポーネントを作成します。
     */
    private void createComponents()
    {
        // The model starts with an empty list, so rows appear only after updateValue; registering
        // this panel as mouse listener lets a double click reach mouseClicked.
        jTblClusterInfoTitles = new JTable(new ClusterInfoTitleTableModel());
        jTblClusterInfoTitles.addMouseListener(this);

        TableColumnModel columnModel = jTblClusterInfoTitles.getColumnModel();
        for (int i = 0; i < jTblClusterInfoTitles.getColumnCount(); i++)
        {
            TableColumn aColumn = columnModel.getColumn(i);
            // Each column gets its own renderer instance.
            TableCellRenderer cellRenderer = new InfoTitleTableCellRenderer();
            aColumn.setCellRenderer(cellRenderer);
        }

        // Column 2 is the "Multi" column of the model; setting both maximum and minimum to 50 pins
        // its width.
        TableColumn multiColumn = columnModel.getColumn(2);
        multiColumn.setMaxWidth(50);
        multiColumn.setMinWidth(50);

        // Button state follows every selection change, so it always matches the current first
        // selected row.
        jTblClusterInfoTitles.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                setEnabledButton();
            }
        });

        JScrollPane scrollPane = new JScrollPane(jTblClusterInfoTitles,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The add button is hidden because add() does nothing for clusters.
        setShowAddButton(false);

        setLayout(new GridBagLayout());
        int gridy = 0;
        // The table row takes all spare space (weights 1.0, fill BOTH); the button panel below has
        // weighty 0 and no fill, so it keeps its preferred size, centred.
        this.add(scrollPane, new GridBagConstraints(0, gridy, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        gridy++;
        this.add(getControlButtonPanel(), new GridBagConstraints(0, gridy, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        setEnabledButton();
    }

    /**
     * パラメータの各値をこの{@link ClusterInfoTabPanel}に反映します。
     * @param clusterTbl DBテーブル管理オブジェクト 
     */
    public void updateValue(ClusterTbl clusterTbl)
    {
        // Stored before the reload because getClusterInfoTitleList checks clusterTbl to decide
        // whether to ask the server.
        this.clusterTbl = clusterTbl;

        List clusterInfoTitleList = getClusterInfoTitleList();
        // The model swaps in the new list and refreshes the whole table, after which the buttons
        // are recomputed.
        getClusterInfoTitleTableModel().setClusterInfoTitleList(clusterInfoTitleList);

        setEnabledButton();
    }

    /**
     * クラスタのプロパティ定義情報一覧を取得して返却します
     * @return クラスタのプロパティ定義情報一覧 
     */
    private List getClusterInfoTitleList()
    {
        // Server titles are appended to this list, so in the result the local titles come first
        // and the server ones follow.
        List clusterList = ClusterInfoFacade.getInfoTitleList();

        Project commProjPosPair = ProjectAccesser.getSelectedProject();
        // The server is queried only for a server project with a cluster set; otherwise only the
        // local titles are returned.
        if (commProjPosPair.isServer() && clusterTbl != null)
        {

            try
            {
                List serverInfoTitleList = ClusterInfoFacade.downloadClusterInfoTitleList(clusterTbl.getClusterId(), commProjPosPair);
                clusterList.addAll(serverInfoTitleList);
            } catch (Exception e)
            {
                String msg = "Fail to load cluster information from server.";
                logger.warn(msg, e);
                MessageManager.showErrorMessage(parent, msg);
            }

        }
        return clusterList;
    }


    /**
     * 任意の行（列）のボタンの活性・非活性化を行います。
     * @param row 現在選択されている行番号。
     */
    protected void setEnabledButton(int row)
    {
        // The base class sets its own buttons first; the four action buttons are then overridden
        // here.
        super.setEnabledButton(row);

        // getSelectedRow gives -1 when nothing is selected; with no row or no cluster every action
        // button is disabled.
        if (clusterTbl == null || row == -1)
        {
            downloadButton.setEnabled(false);
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
            uploadButton.setEnabled(false);
        }
        else
        {
            // Delete is judged over the whole selection by enableDelete, not over this row only.
            deleteButton.setEnabled(enableDelete());

            // The remaining buttons depend only on this first selected row.
            AbstractInfoTitle infoTitle = getClusterInfoTitleTableModel().getInfoTitle(row);
            // A title located on the server can be downloaded and edited but not uploaded.
            if (LocationType.isNameServer(infoTitle.getLocationName()))
            {
                // server
                downloadButton.setEnabled(true);
                editButton.setEnabled(true);
                uploadButton.setEnabled(false);
            }
            else
            {
                // local or other project
                downloadButton.setEnabled(false);
                // Titles of the local or another project can be edited but not downloaded.
                editButton.setEnabled(true);
                // あるクラスタに属するノードの同一レイヤにある管理情報のみアップロード可能
                if (infoTitle.isEditable() && infoTitle.containsDomClustId(clusterTbl.getClusterId()))
                {
                    uploadButton.setEnabled(true);
                }
                else
                {
                    uploadButton.setEnabled(false);
                }
            }
        }

    }

    /**
     * プロパティ定義一覧テーブルの選択中のプロパティ定義リストを返却します。
     * @return プロパティ定義一覧テーブルの選択中のプロパティ定義リストを返却します。
     */
    private List getSelectedClusterInfoTitleList()
    {
        // A new list is built each call, in the order of the selected rows, and is empty when
        // nothing is selected.
        List infoTitleList = new ArrayList();
        int[] rows = jTblClusterInfoTitles.getSelectedRows();
        if (rows == null || rows.length == 0)
        {
            return infoTitleList;
        }

        ClusterInfoTitleTableModel model = getClusterInfoTitleTableModel();
        for (int i = 0; i < rows.length; i++)
        {
            AbstractInfoTitle infoTitle = model.getInfoTitle(rows[i]);
            infoTitleList.add(infoTitle);
        }
        return infoTitleList;
    }

    /**
     * サーバ上に定義されてるプロパティ定義テーブルの選択中のプロパティ定義リストを返却します。
     * @return サーバ上に定義されてるプロパティ定義テーブルの選択中のプロパティ定義リスト
     */
    private List getSelectedServerClusterInfoTitleList()
    {
        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        // Keeps only the selected titles that InfoUtil treats as server titles.
        List serverInfoTitleList = InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
        return serverInfoTitleList;
    }

    /**
     * プロパティ定義一覧テーブルのモデルを取得して返却します。
     * @return プロパティ定義一覧テーブルのモデル
     */
    private ClusterInfoTitleTableModel getClusterInfoTitleTableModel()
    {
        // The cast holds because createComponents installs a ClusterInfoTitleTableModel and no
        // other model is set.
        return (ClusterInfoTitleTableModel) jTblClusterInfoTitles.getModel();
    }

    /**
     * ボタンの活性・非活性を設定します。
     */
    private void setEnabledButton()
    {
        // -1 when no row is selected, which setEnabledButton(int) treats as "disable all".
        int row = jTblClusterInfoTitles.getSelectedRow();
        setEnabledButton(row);
    }

    /**
     * プロパティ定義を新規追加します。
     * ただし、クラスタに対してプロパティ定義の追加は不可ですので、何もしません
     */
    protected void add()
    {
        // NOP
    }

    /**
     * プロパティ定義を削除可能かチェックします。
     * @return 削除可能ならば、<code>true</code>
     */
    private boolean enableDelete()
    {
        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        // With no selection there is nothing to delete.
        if (CollectionUtil.isNull(selectedInfoTitleList))
        {
            return false;
        }

        // A mixed selection is refused: with three titles selected of which two are server titles,
        // the sizes 2 and 3 differ and false is returned; a selection made only of server titles
        // passes.
        List serverInfoTitleList = InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
        if (!CollectionUtil.isNull(serverInfoTitleList))
        {
            if (serverInfoTitleList.size() != selectedInfoTitleList.size())
            {
                // 削除可能時は、選択した管理情報ノードがすべてサーバ上に定義されてるノード
                return false;
            }
        }

        return true;
    }

    /**
     * プロパティ定義をテーブル上から削除します。
     * サーバ上のプロパティ定義が選択されている場合は、サーバ上からとローカル環境でのテーブルから削除を行います。
     */
    protected void delete()
    {
        // The same rule as the button state is checked again, so a mixed selection ends here.
        if (!enableDelete())
        {
            return;
        }

        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        final List serverInfoTitleList = InfoUtil.getServerInfoTitleList(selectedInfoTitleList);
        List localInfoTitleList = InfoUtil.getLocalInfoTitleList(selectedInfoTitleList);
        // All selected titles are server titles: after confirmation they are deleted on the server
        // for this cluster's id, and the list is then reloaded.
        if (selectedInfoTitleList.size() == serverInfoTitleList.size())
        {
            // 選択中のノードがすべてサーバ上に定義されている場合は、サーバ上のプロパティ定義を削除
            String message2 = InfoUtil.createInfoTitleNameString(serverInfoTitleList);
            String[] messages =
            { "Delete the following properties?", message2 };
            boolean confirm = MessageManager.showConfirmMessage(this, messages);
            if (!confirm)
            {
                return;
            }

            ClusterInfoDeleteRequestExecuter executer = new ClusterInfoDeleteRequestExecuter(this, serverInfoTitleList, clusterTbl.getClusterId());
            executer.setAfterRunnable(new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable()
            {
                public void run()
                {
                    // Reloads local and server titles so the table no longer shows what the server
                    // deleted.
                    updateValue(clusterTbl);
                }
            });

            new ProgressDialog((Dialog) parent, mediator, 1, "Delete cluster property...", false, executer);

        }
        else if (selectedInfoTitleList.size() == localInfoTitleList.size())
        {
            // 選択中のノードがすべてローカル上にテーブルに定義されてる場合は、テーブル上からプロパティ定義を削除

            int[] rows = jTblClusterInfoTitles.getSelectedRows();
            // The local branch works from the selected row indices, which are used both for the
            // message and for the removal.
            ClusterInfoTitleTableModel model = getClusterInfoTitleTableModel();
            // Builds a comma list of names, e.g. titles A, B, C give "A,B,C"; the last index skips
            // the separator.
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < rows.length; i++)
            {
                AbstractInfoTitle infoTitle = model.getInfoTitle(rows[i]);
                buf.append(infoTitle.getName());
                if (i != rows.length - 1)
                {
                    buf.append(",");
                }
            }
            String[] messages =
            { "Delete the following cluster propeties?", buf.toString() };
            boolean confirm = MessageManager.showConfirmMessage(this, messages);
            if (!confirm)
            {
                return;
            }

            // Each title is passed to the inherited addDeleteInfoTitle before removal, while it
            // can still be reached by its row; updateParameters later hands deleteInfoTitleSet to
            // the edit executer.
            for (int i = 0; i < rows.length; i++)
            {
                AbstractInfoTitle infoTitle = model.getInfoTitle(rows[i]);
                addDeleteInfoTitle(infoTitle);
            }

            // The rows are removed from the model's list in one step, refreshing the table.
            model.remove(rows);
        }
    }

    /**
     * プロパティ定義を編集します。<br>
     * 本メソッドでは、ダイアログの生成のみ行い、編集内容の充填・プロパティ定義情報の更新・画面反映は
     * {@link InfoEditDialog}呼び出し先で行います。
     */
    protected void edit()
    {
        // Only the first selected row is edited.
        int row = jTblClusterInfoTitles.getSelectedRow();
        if (row == -1)
        {
            return;
        }

        ClusterInfoTitleTableModel model = getClusterInfoTitleTableModel();
        AbstractInfoTitle infoTitle = model.getInfoTitle(row);
        // The full list, which also holds the edited title itself, is passed as the other titles.
        List otherInfoTitleList = model.getClusterInfoTitleList();

        // The shared edit dialog from InfoListDialog receives the title, the list and this panel.
        InfoEditDialog infoEditDialog = InfoListDialog.getInfoEditDialog();
        infoEditDialog.updateValue(infoTitle, otherInfoTitleList, this);
        infoEditDialog.setVisible(true);
    }

    /**
     * 選択中のプロパティ定義情報をサーバから取得して反映します。
     */
    protected void download()
    {
        // Only the selected server titles are downloaded; any local titles in the selection are
        // left out.
        List selectedInfoTitleList = getSelectedServerClusterInfoTitleList();

        String message2 = InfoUtil.createInfoTitleNameString(selectedInfoTitleList);
        String[] messages =
        { "Download the following cluster properties?", message2 };
        boolean confirm = MessageManager.showConfirmMessage(this, messages);
        if (!confirm)
        {
            return;
        }

        Project selectedProject = ProjectAccesser.getSelectedProject();
        List newTitleList = new ArrayList();
        // Each title is cloned, and the clone rather than the table row gets the project name as
        // location and is marked editable.
        for (Iterator it = selectedInfoTitleList.iterator(); it.hasNext();)
        {
            ClusterInfoTitle anInfoTitle = (ClusterInfoTitle) it.next();
            ClusterInfoTitle newTitle = (ClusterInfoTitle) anInfoTitle.clone();
            newTitle.setLocationName(selectedProject.getProjectName());
            newTitle.setEditable(true);
            newTitleList.add(newTitle);
        }

        // プロパティ定義の検証
        List localInfoTitleList = ClusterInfoFacade.getInfoTitleList();
        Set reserveTitleSet = new HashSet(ClusterInfoTitle.getSystemClusterInfoTitleKeyList());
        boolean success = ClusterInfoFacade.validateInfoTitle(this, newTitleList, localInfoTitleList, reserveTitleSet);
        if (!success)
        {
            return;
        }

        // The executer receives the new titles, this cluster's id and the project, and the list is
        // reloaded afterwards.
        ClusterInfoDownloadExecuter executer = new ClusterInfoDownloadExecuter(this, newTitleList, clusterTbl.getClusterId(), selectedProject);
        executer.setAfterRunnable(new Runnable()
        {
            public void run()
            {
                updateValue(clusterTbl);
            }
        });

        new ProgressDialog((Dialog) parent, mediator, 1, "Download cluster property...", false, executer);

    }

    /**
     * 選択中のプロパティ定義情報をサーバへアップロードします。
     */
    protected void upload()
    {
        // Every selected title is passed on, while the upload button's state is judged from the
        // first selected row.
        List selectedInfoTitleList = getSelectedClusterInfoTitleList();
        if (CollectionUtil.isNull(selectedInfoTitleList))
        {
            return;
        }

        List infoTitleNameList = InfoUtil.getInfoTitleNameList(selectedInfoTitleList);

        // The upload dialog lists the names under the label "cluster property"; cancelling it ends
        // the upload.
        UploadDialog dialog = UploadDialog.createInstance(parent);
        dialog.updateValue("cluster property", infoTitleNameList);
        dialog.setVisible(true);
        if (dialog.isCanceled())
        {
            return;
        }

        // The executer receives the ClusterTbl itself because it reads the cluster list to build
        // the values to upload.
        ClusterInfoUploadExecuter executer = new ClusterInfoUploadExecuter(this, selectedInfoTitleList, clusterTbl);
        executer.setAfterRunnable(new Runnable()
        {
            public void run()
            {
                updateValue(clusterTbl);
            }
        });
        new ProgressDialog((Dialog) parent, mediator, 1, "Upload cluster property...", false, executer);

    }

    /**
     * 問題ないかのチェックをします。
     */
    public boolean check()
    {
        // This tab has no check of its own and always reports success.
        return true;
    }

    /**
     * 編集したパラメータ群が何か存在すれば、それを現在編集中のクラスタに保存します。
     */
    protected void updateParameters()
    {
        // Nothing queued as new, edited or deleted means no executer is run.
        if (CollectionUtil.isNull(newInfoTitleSet) && CollectionUtil.isNull(editInfoTitleSet) && CollectionUtil.isNull(deleteInfoTitleSet))
        {
            return;
        }

        // Only the local titles in the table are passed; server titles are filtered out.
        List localInfoTitleList = getClusterInfoTitleTableModel().getClusterInfoTitleList();
        localInfoTitleList = InfoUtil.getLocalInfoTitleList(localInfoTitleList);

        ClusterInfoEditExecuter executer = new ClusterInfoEditExecuter(this, mediator, localInfoTitleList, newInfoTitleSet, editInfoTitleSet, deleteInfoTitleSet);
        // The executer runs on the calling thread with a DummyProgressComponent, and done() is
        // called directly afterwards instead of through a ProgressDialog.
        executer.execute(new DummyProgressComponent());
        executer.done();
    }

    /**
     * 指定されたタイトル情報を表示しているテーブルの行を更新します。
     * 
     * @param infoTitle 更新されたタイトル情報
     */
    public void updateTable(AbstractInfoTitle infoTitle)
    {
        // タイトルを表示しているテーブルを更新する
        int updatedRow = getClusterInfoTitleTableModel().indexOf(infoTitle);
        // indexOf gives -1 when the title is not in the list, and then no row is repainted.
        if (updatedRow != -1)
        {
            getClusterInfoTitleTableModel().fireTableRowsUpdated(updatedRow, updatedRow);
        }
    }

    //------------------------------------------------------------------------
    // マウスイベントに対する処理
    //------------------------------------------------------------------------


    /**
     * マウスクリック時に呼ばれるメソッドです。
     * マウスがダブルクリックされた場合に該当のプロパティ定義情報の編集画面を開きます。
     * @param e マウスイベントインスタンス
     */
    public void mouseClicked(MouseEvent e)
    {
        // A double click acts as a press of the edit button, so when that button is disabled
        // nothing happens.
        if (e.getClickCount() == 2)
        {
            editButton.doClick();
        }
    }

    /**
     * 未実装です。
     */
    public void mouseEntered(MouseEvent e)
    {
        // nop
    }

    /**
     * 未実装です。
     */
    public void mouseExited(MouseEvent e)
    {
        // nop
    }

    /**
     * 未実装です。
     */
    public void mousePressed(MouseEvent e)
    {
        // nop
    }

    /**
     * 未実装です。
     */
    public void mouseReleased(MouseEvent e)
    {
        // nop
    }

}
