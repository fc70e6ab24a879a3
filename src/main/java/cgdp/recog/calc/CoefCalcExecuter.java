/*
 * Computes a pattern correlation or property-distance value per cluster and attaches it as cluster
 * info. execute does the work while reporting progress. It loads per-organism property info,
 * optionally rebuilds the base pattern, and builds the result title and condition. It then
 * computes values, converts their keys, optionally saves them, and adds them to the in-memory
 * cluster info. done then shows any error, or registers the heat-map label and optionally re-sorts
 * through the mediator.
 */
package cgdp.recog.calc;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.InfoCategory;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoCalcCondition;
import cgdp.recog.info.cluster.ClusterInfoCalculator;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.cluster.ClusterInfoUtil;
import cgdp.recog.pattern.Pattern;
import cgdp.recog.pattern.PatternFactory;
import cgdp.recog.ppm.PPMLabelConditionFactory;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.sort.GeneInfoSortConditionGroup;
import cgdp.recog.sort.SortConditionFactory;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: CoefCalcExecuter.java </p>
 */
public class CoefCalcExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger =
        new ApplicationLogger(CoefCalcExecuter.class);
    private MediatorImpl mediator;
    /**
     * Replaced by the constructor argument, which is the list of clusters values are computed for.
     */
    private List clusterList = new ArrayList();
    private CoefCondition coefCondition;// 相関度の算出条件
    private Component parent;

    public CoefCalcExecuter(Component parent, MediatorImpl mediator, List clusterGroupList, CoefCondition coefCondition) {
        this.parent = parent;
        this.mediator = mediator;
        this.clusterList = clusterGroupList;
        this.coefCondition = coefCondition;
    }

    /**
     * Progress advances once per loaded organism, then once after each of four fixed steps.
     * Cancellation is checked only before each organism load and once after the loop. Any
     * exception sets the error flag and a fixed message, and info already loaded stays in the
     * condition.
     */
    public void execute(ProgressImpl progress) {
        try {
            progress.setTotal(getPrograssTotal());
            if (coefCondition.isGeneProperty()) {
                // 絶対値属性の場合
                // 生物種ごとにプロパティをMapに保存する
                List organismCodeList =
                    coefCondition.getPattern().getOrganismCodeListWithoutIgnore();
                for (Iterator iterator = organismCodeList.iterator();
                    iterator.hasNext();) {
                    // Cancelling here returns before anything is computed or added.
                    if (progress.isCanceled()) {
                        setCancel(true);
                        return;
                    }
                    progress.increment();
                    String organismCode = (String)iterator.next();
                    coefCondition.loadInfo(organismCode, clusterList);
                }
            }
            if (progress.isCanceled()) {
                setCancel(true);
                return;
            }
            progress.increment();
            // Only a gene-property profile with a base cluster set rebuilds the pattern from
            // property values before values are computed.
            if (coefCondition.isNeedCalcPatternForProperty()) {
                // プロパティパターンの相関度の場合
                // パターンを更新する
                Pattern pattern = coefCondition.getPattern();
                Cluster baseCluster = coefCondition.getBaseCluster();
                PatternFactory.updateBasePatternForProperty(pattern,
                    coefCondition.getOrganismCodeList(), baseCluster,
                    coefCondition);
            }
            // When saving, createClusterInfoTitle also reads the currently selected project's name
            // into the condition.
            ClusterInfoTitle infoTitle = coefCondition.createClusterInfoTitle();
            // 算出対象と算出条件をinfoConditionに保存
            ClusterInfoCalcCondition calcCondition = new ClusterInfoCalcCondition();
            calcCondition.setOrganismCodeList(coefCondition.getOrganismCodeList());
            calcCondition.setCoefCondition(coefCondition);
            calcCondition.setDomClustId(coefCondition.getDomClustId());
            
            // パターンの相関度を算出
            Map map = calcCoefMap(clusterList, infoTitle, calcCondition);
            progress.increment();
            // Clusterの相関度をClusterInfoKeyに変換する
            Map newMap = ClusterInfoUtil.convertClusterInfoKeyMap(map,
                coefCondition.getClusterInfoType());
            // 登録の場合
            if (coefCondition.isSave()) {
                // 相関度情報を保存
                ClusterInfoFacade.saveClusterInfo(infoTitle, newMap,
                    coefCondition.getDomClustId(),
                    coefCondition.getClusterInfoType());
            }
            progress.increment();
            // 相関度情報追加
            ClusterInfoFacade.addClusterInfo(newMap, infoTitle, infoTitle.getInfoType());
            progress.increment();

        }
        catch (Exception e) {
            String errorMessage = "Fail to calculate pattern correlation.";
            setError(true);
            setErrorMessage(errorMessage);
            logger.warn(errorMessage, e);
        }

    }

    // パターンの相関度を算出
    private static Map calcCoefMap(List clusterList,
        ClusterInfoTitle infoTitle, ClusterInfoCalcCondition infoCondition) {
        Map resultMap = new HashMap();
        if (ClusterInfoType.isCluster(infoTitle.getInfoType())) {
            // スーパークラスタ単位の場合
            // クラスタをスーパークラスタ単位に変換
            List scList = ClusterTbl.createSuperClusterListByCluster(clusterList);
            calcCoefCore(scList, infoTitle, infoCondition, resultMap);
        }
        else if (ClusterInfoType.isSubCluster(infoTitle.getInfoType())) {
            // クラスタ単位の場合
            calcCoefCore(clusterList, infoTitle, infoCondition, resultMap);
        }
        return resultMap;
    }

    // 相関度の算出処理
    private static void calcCoefCore(List list,
        ClusterInfoTitle infoTitle, ClusterInfoCalcCondition infoCondition, Map resultMap) {

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Cluster cluster = (Cluster)iterator.next();
            // 相関度を算出
            Object value = null;
            if (InfoCategory.isPatternCoef(infoTitle.getCategory())) {
                // パターン相関度の場合
                value = getPatternCoefValue(cluster, infoCondition);
            }
            else if (InfoCategory.isNumCoef(infoTitle.getCategory())) {
                // 絶対値属性距離の場合
                value = getNumCoefValue(cluster, infoCondition);
            }
            else {
                continue;
            }
            ClusterInfo clusterInfo = new ClusterInfo();
            clusterInfo.putInfo(infoTitle, value);

            // 各サブクラスタに継承させる
            List subClusterList = new ArrayList();
            if (cluster instanceof SuperCluster) {
                subClusterList.addAll(((SuperCluster)cluster).
                    getSubClusterList());
            }
            else {
                subClusterList.add(cluster);
            }
            for (Iterator iterator2 = subClusterList.iterator();
                iterator2.hasNext();) {
                Cluster subCluster = (Cluster)iterator2.next();
                ClusterInfo subClusterInfo = (ClusterInfo)resultMap.get(subCluster);
                if (subClusterInfo == null) {
                    subClusterInfo = new ClusterInfo();
                    resultMap.put(subCluster, subClusterInfo);
                }
                subClusterInfo.putAllInfo(clusterInfo);
            }
        }
    }
    // パターンの相関度を算出
    private static Object getPatternCoefValue(Cluster cluster,
        ClusterInfoCalcCondition infoCondition) {
        // The calculator's result is wrapped as a Float to serve as the cluster info value.
        return new Float(ClusterInfoCalculator.getPatternCoef(cluster,
            infoCondition));
    }

    // 絶対値属性距離を算出
    private static Object getNumCoefValue(Cluster cluster,
        ClusterInfoCalcCondition infoCondition) {
        return new Float(ClusterInfoCalculator.getNumVectCoef(cluster,
            infoCondition));
    }

    /**
     * 進捗バーの最大値を返す。
     */
    public int getPrograssTotal() {
        // One step per organism code plus four fixed steps: after loading, after computing, after
        // the save step and after adding.
        return coefCondition.getOrganismCodeList().size() + 4;
    }
    // 計算終了後，終了処理を行う
    public void done() {
        // A cancelled run changes nothing. An error shows a dialog and skips the label and sort
        // updates.
        if (isCancel())  {
            return;
        }
        if (isError()){
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        
        // ヒートマップの表示属性を変更
        if (coefCondition.isSave()) {
            // 登録の場合
            ClusterInfoTitle title = coefCondition.createClusterInfoTitle();
            mediator.registerPPMLabel(PPMLabelConditionFactory.createRegClusterInfoLabelCondition(title, coefCondition.isOutgroup()));
        }
        else {
            // 登録以外の場合
            mediator.registerPPMLabel(PPMLabelConditionFactory.createPatternCoefLabelCondition(coefCondition.isOutgroup()));
        }
        // 相関度順にソート
        if (coefCondition.isSort()) {
            // Sorting uses a newly built title, which matches the one results were added under.
            GeneInfoSortConditionGroup sortConditionGroup =
                SortConditionFactory.createInfoConditionGroup(
                null, coefCondition.createClusterInfoTitle());
            mediator.sortClusterList(sortConditionGroup);
        }
    }
}
