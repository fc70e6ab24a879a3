/*
 * Runs the neighboring-cluster computation as a background process and hands the resulting
 * gene-to-group map to the mediator. execute builds a NeighboringClustExecuter from the condition
 * and from the cluster table's view cluster and organism code lists, then keeps its map. done then
 * reads the error flag and the map that execute left behind, so it depends on execute having run
 * first. The caller sets the recalc flag beforehand, and done forwards it unchanged.
 */
package cgdp.recog.neighbor;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * 隣接クラスタ情報をもとに遺伝子を並び替えるクラス
 */

public class NeighborClustGeneSortExecuter extends AbstractThreadProcess {
    private static ApplicationLogger logger = new ApplicationLogger(NeighborClustGeneSortExecuter.class);
    private Component parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private NeighboringClustCondition condition;
    /** 再計算の場合のみtrue */
    private boolean recalc = false;
    /** 遺伝子とクラスタIDのマップ */
    private Map geneInfoGroupIdMap = new HashMap();
    
    /**
     * @param parent エラーメッセージを表示させる親コンポーネント
     * @param mediator 処理を開始するMediatorImpl
     * @param clusterTbl 表示中のクラスタ情報を持つClusterTbl
     * @param condition クラスタ・ソート・レンジの条件
     */
    public NeighborClustGeneSortExecuter(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
            NeighboringClustCondition condition) {
        this.parent = parent;
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        this.condition = condition;
    }

    public void execute(ProgressImpl impl) {
        // 隣接クラスタ処理の実行
        try {
            NeighboringClustExecuter executer = new NeighboringClustExecuter(condition, clusterTbl.getViewClusterList(), clusterTbl.getViewOrganismCodeList());
            executer.execute(impl);
            geneInfoGroupIdMap = executer.getGeneInfoGroupIdMap();
        } catch (Exception e) {
            String message = "Fail to execute neighborhood clusters.";
            setError(true);
            setErrorMessage(message);
            logger.warn(message, e);
        }
    }

    public void done() {
        if (isError()) {
            // The error dialog is posted to the event dispatch thread. The return skips the
            // mediator update, so no map from a failed run is applied.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageManager.showErrorMessage(parent, getErrorMessages());
                }
            });
            return;
        }
        mediator.updateForNeighboringCluster(condition, geneInfoGroupIdMap, isRecalc());
    }

    /**
     * 再計算ありの場合はtrueをセットします
     * @param recalc 再計算の場合はtrue
     */
    public void setRecalc(boolean recalc) {
        this.recalc = recalc;
    }
    
    /**
     * 再計算ありの場合のみtrueを戻す
     * @return 再計算の場合はtrue
     */
    public boolean isRecalc() {
        return recalc;
    }

}
