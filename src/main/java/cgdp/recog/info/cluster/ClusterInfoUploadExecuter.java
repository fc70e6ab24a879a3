/*
 * Background process that uploads each given cluster property title's values for one cluster to
 * the server. For each title it asks ClusterInfoFacade for a map from cluster to ClusterInfo and
 * stamps each ClusterInfo with its key under TITLE_ID. The values are then sorted by that key and
 * passed to ClusterInfoUploader. If the server reports the title as already existing, the user is
 * asked whether to overwrite, and a second upload runs in "replace" mode. Titles that fail are
 * collected in unableUploadTitleSet. done() reports errors or those titles and then runs the
 * after-runnable, unless done is switched off, cancelled or in error.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * クラスタ管理情報をサーバ上にアップロードします。
 * 
 */
public class ClusterInfoUploadExecuter extends AbstractThreadProcess
{

    /**
     * ログ出力用オブジェクトです。
     */
    private static final ApplicationLogger logger = new ApplicationLogger(ClusterInfoUploadExecuter.class);

    /**
     * 親コンポーネントです。ダイアログ表示の際などに用います。
     */
    private Component parent;

    /**
     * クラスタ管理情報をアップロードする対象のクラスタ管理情報です。
     */
    private ClusterTbl clusterTbl;

    /**
     * アップロードするクラスタ管理情報群です。
     */
    private Collection clusterInfoTitleC;

    /**
     * アップロード否定されたクラスタ管理情報群です。
     */
    private Set unableUploadTitleSet = new HashSet();

    /**
     * {@link #done()}を実行するかどうかを示します。
     */
    private boolean execDone = true;


    /**
     * 新しいクラスタ管理情報アップロードのためのインスタンスを生成します。
     * @param parent 親コンポーネント
     * @param clusterInfoTitleC アップロードするクラスタ管理情報群
     * @param clusterTbl アップロードする対象のクラスタ管理情報
     */
    public ClusterInfoUploadExecuter(Component parent, Collection clusterInfoTitleC, ClusterTbl clusterTbl)
    {
        this.parent = parent;
        this.clusterInfoTitleC = clusterInfoTitleC;
        this.clusterTbl = clusterTbl;
    }

    /**
     * {@link #done()}を実行するかどうかを指定します。
     */
    public void setExecDone(boolean execDone)
    {
        this.execDone = execDone;
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl progress)
    {
        // The progress total is the number of titles; the progress advances once per title, just
        // before that title is processed.
        int total = clusterInfoTitleC.size();
        progress.setTotal(total);

        Iterator it = clusterInfoTitleC.iterator();
        while (it.hasNext())
        {
            // Cancelling stops before the next title; titles already uploaded stay on the server.
            if (progress.isCanceled())
            {
                setCancel(true);
                return;
            }
            progress.increment();

            ClusterInfoTitle title = (ClusterInfoTitle) it.next();
            try
            {

                List clusters = clusterTbl.getClusterList();
                // クラスタ管理情報定義一覧からタイトル名に該当するクラスタクラスIDの値を取得する
                Map infoMap = ClusterInfoFacade.createClusterInfoMap(clusters, title, ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl));
                // An empty result skips the title without recording it as a failure.
                if (MapUtil.isNull(infoMap))
                {
                    continue;
                }
                // The ids are set before the list is built so the TITLE_ID sort key is present on
                // every value.
                setId(infoMap, title);

                List infoList = new ArrayList(infoMap.values());
                // Sorts with the backport Collections by the TITLE_ID value.
                Collections.sort(infoList, new InfoComparator(ClusterInfoTitle.TITLE_ID));

                // クラスタ管理情報のアップロード
                ClusterInfoUploader uploader = new ClusterInfoUploader(title, infoList, clusterTbl.getClusterId(), "");
                uploader.execute();
                if (uploader.isErrorAlreadyExist())
                {
                    // Builds "Overwrite [" + name + "] ?", e.g. a title named X gives "Overwrite
                    // [X] ?".
                    String errorMessage = title.getName() + "] ?";
                    errorMessage = "Overwrite [" + errorMessage;
                    if (!MessageManager.showConfirmMessage(parent, errorMessage))
                    {
                        // Declining the overwrite counts the title as failed.
                        String msg = "Fail to upload cluster property. " + title.getName();
                        setError(title, msg);
                        continue;
                    }

                    ClusterInfoUploader anotherUploader = new ClusterInfoUploader(title, infoList, clusterTbl.getClusterId(), "replace");
                    anotherUploader.execute();
                    if (anotherUploader.isError())
                    {
                        setError(title, anotherUploader.getMessage());
                    }
                    // After the retry the loop moves on, so the first uploader's error state is
                    // not checked.
                    continue;
                }

                // Any other upload error records the title as failed.
                if (uploader.isError())
                {
                    setError(title, uploader.getMessage());
                }

            } catch (Exception e)
            {
                String msg = "Fail to upload cluster property. " + title.getName();
                setError(title, msg);
            }
        }
    }

    /**
     * アップロードできなかったタイトル情報を記録します。
     * @param title アップロードできなかったタイトル情報
     * @param message エラーメッセージ
     */
    private void setError(AbstractInfoTitle title, String message)
    {
        // The log line names the failed title, and the title is added to the set reported by
        // done().
        String fullMsg = "Fail to upload cluster property. property=" + title.getName();
        logger.warn(fullMsg);

        unableUploadTitleSet.add(title);
    }

    /**
     * クラスタ情報マップ内のクラスタクラス管理情報に対するIDを設定します。
     * @param titleInfoMap クラスタ-クラスタクラス管理情報のマップ
     * @param title クラスタクラス管理情報のタイトル
     */
    private void setId(Map titleInfoMap, ClusterInfoTitle title)
    {
        Iterator it = titleInfoMap.keySet().iterator();
        while (it.hasNext())
        {
            Cluster node = (Cluster) it.next();
            // Each cluster's key comes from the cluster and the title's info type and is stored
            // under TITLE_ID in that cluster's ClusterInfo; keys must be Cluster and values
            // ClusterInfo.
            String id = ClusterInfoUtil.getClusterInfoKey(node, title.getInfoType());
            ClusterInfo aClusterInfo = (ClusterInfo) titleInfoMap.get(node);
            aClusterInfo.putInfo(ClusterInfoTitle.TITLE_ID, id);
        }
    }

    /**
     * 保持しているアップロード否定対象群を返却します。
     * @return 保持しているアップロード否定対象群
     */
    public Set getUnableUploadTitleSet()
    {
        return unableUploadTitleSet;
    }

    /*
     * (非 Javadoc)
     * @see cgdp.recog.process.AbstractExecuter#done()
     */
    public void done()
    {
        // With execDone false, done() shows nothing and runs no after-runnable; the caller can
        // read getUnableUploadTitleSet instead.
        if (!execDone)
        {
            return;
        }

        // A cancelled run shows no message and skips the after-runnable.
        if (this.isCancel())
        {
            return;
        }

        // An error of the process itself shows its messages and also skips the after-runnable.
        if (this.isError())
        {
            MessageManager.showErrorMessage(parent, this.getErrorMessages());
            return;
        }
        else if (!CollectionUtil.isNull(unableUploadTitleSet))
        {
            String message = InfoUtil.createInfoTitleNameString(unableUploadTitleSet);
            String[] messages =
            { "The following cluster property was not able to be uploaded.", message };
            MessageManager.showWarningMessage(parent, messages);
        }

        Runnable afterRunnable = this.getAfterRunnable();
        if (afterRunnable != null)
        {
            afterRunnable.run();
        }

    }


}
