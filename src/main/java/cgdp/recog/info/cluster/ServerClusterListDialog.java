/*
 * Dialog listing the cluster property titles held on the server for one cluster. Instances come
 * from createInstance, which picks the Dialog or Frame constructor by the parent's type.
 * updateValue hands the title list to the base class and keeps the ClusterTbl, whose cluster id
 * delete and apply both need. delete removes the selected titles on the server and then drops from
 * the table those the executer did not refuse. apply downloads the selected titles into the
 * current project.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractServerInfoListDialog;
import cgdp.recog.info.InfoDeleteRequestExecuter;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * <p>
 * クラスタ管理情報一覧を表せるダイアログです。
 * </p>
 * 
 */
public class ServerClusterListDialog extends AbstractServerInfoListDialog
{

    /**
     * このクラスのダイアログタイトルを定義した静的な不変フィールドです。
     */
    private static final String TITLE = "Cluster Property List";

    /**
     * 管理情報を取得するクラスタの管理情報です。
     */
    private ClusterTbl clusterTbl;


    /**
     * 
     * ダイアログ作成のための隠しコンストラクタ<BR>
     * 
     * @param frame
     * @param mediator
     */
    private ServerClusterListDialog(Frame frame, MediatorImpl mediator)
    {
        super(frame, mediator);
    }

    /**
     * 
     * ダイアログ作成のための隠しコンストラクタ<BR>
     * 
     * @param parent
     * @param mediator
     */
    private ServerClusterListDialog(Dialog parent, MediatorImpl mediator)
    {
        super(parent, mediator);
    }

    /**
     * 
     * 新しいインスタンスを作成して返却します。<BR>
     * 
     * @param parent
     * @param mediator
     * @return ServerClusterListDialog
     */
    public static ServerClusterListDialog createInstance(Component parent, MediatorImpl mediator)
    {
        // Stays null when the parent is neither a Dialog nor a Frame, including a null parent.
        ServerClusterListDialog dialog = null;
        if (parent instanceof Dialog)
        {
            dialog = new ServerClusterListDialog((Dialog) parent, mediator);
        }
        else if (parent instanceof Frame)
        {
            dialog = new ServerClusterListDialog((Frame) parent, mediator);
        }
        return dialog;
    }

    /**
     * パラメータの各値をこのダイアログに反映します。
     * @param infoTitleList 情報タイトル一覧
     * @param clusterTbl 親クラスタ
     */
    public void updateValue(List infoTitleList, ClusterTbl clusterTbl)
    {
        super.updateValue(infoTitleList);
        // Must be called before delete or apply, which read the cluster id from this field.
        this.clusterTbl = clusterTbl;
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.info.AbstractInfoListDialog#getFrameTitle()
     */
    protected String getFrameTitle()
    {
        return TITLE;
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.info.AbstractServerInfoListDialog#delete()
     */
    protected void delete()
    {
        // Final so the after-runnable below can reach the same list.
        final List clusterInfoTitleList = getSelectedInfoTitleList();
        String message2 = InfoUtil.createInfoTitleNameString(clusterInfoTitleList);
        String[] messages =
        { "Delete the following properties?", message2 };
        boolean confirm = MessageManager.showConfirmMessage(this, messages);
        if (!confirm)
        {
            return;
        }

        ClusterInfoDeleteRequestExecuter executer = new ClusterInfoDeleteRequestExecuter(this, clusterInfoTitleList, clusterTbl.getClusterId());
        executer.setAfterRunnable(new InfoDeleteRequestExecuter.InfoDeleteAfterRunnable()
        {
            public void run()
            {
                // プロパティ定義の削除不可能チェックに引っかかったプロパティ定義は削除しないよう、その削除対象のプロパティ定義セットから取り除く
                Set deleteTargetSet = new HashSet(clusterInfoTitleList);
                deleteTargetSet.removeAll(getUnableDeleteTitleC());

                getInfoTitleListTableModel().removeAll(deleteTargetSet);
            }
        });

        new ProgressDialog(this, mediator, 1, "Delete cluster property...", false, executer);

    }

    protected boolean apply()
    {
        final List clusterInfoTitleList = getSelectedInfoTitleList();
        String message2 = InfoUtil.createInfoTitleNameString(clusterInfoTitleList);
        String[] messages =
        { "Download the following cluster properties?", message2 };

        boolean confirm = MessageManager.showConfirmMessage(this, messages);
        if (!confirm)
        {
            return false;
        }

        // The location name is written directly onto the selected title objects, which are passed
        // on without cloning.
        Project commProjPosPair = ProjectAccesser.getSelectedProject();
        for (Iterator it = clusterInfoTitleList.iterator(); it.hasNext();)
        {
            ClusterInfoTitle title = (ClusterInfoTitle) it.next();
            title.setLocationName(commProjPosPair.getProjectName());
        }

        // No after-runnable is set here, and apply returns false on both of its paths.
        ClusterInfoDownloadExecuter executer = new ClusterInfoDownloadExecuter(this, clusterInfoTitleList, clusterTbl.getClusterId(), commProjPosPair);
        new ProgressDialog(this, mediator, 1, "Download cluster property...", false, executer);
        return false;
    }

}
