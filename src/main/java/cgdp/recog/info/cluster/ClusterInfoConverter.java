/*
 * Turns a gene or cell property into a cluster property as a background process. execute first
 * builds one map of source values per organism over the shown clusters, then reduces each target
 * cluster's organism values with the condition's calculator and saves the results. Progress counts
 * the organisms plus the targets, and cancel is checked before each step. done shows the outcome:
 * nothing after a cancel, the error message after a failure, otherwise the new title goes to the
 * mediator.
 */
package cgdp.recog.info.cluster;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.calc.Calculater;
import cgdp.recog.calc.CalculaterFactory;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts a gene or cell property into a cluster property: for each cluster the representative
 * value of each organism's cell is taken (element rules of the condition), missing cells are
 * treated by its missing-value rule, and the rule of the condition (sum, mean...) reduces the
 * organisms' values to the cluster's value. The result is saved for the clustering.
 */
public class ClusterInfoConverter extends AbstractThreadProcess {

  private static final ApplicationLogger logger =
      new ApplicationLogger(ClusterInfoConverter.class);

  private Component parent;

  private MediatorImpl mediator;

  private ClusterInfoConvertCondition condition;

  private List clusterList;

  private ClusterInfoTitle clusterInfoTitle;

  public ClusterInfoConverter(Component parent, MediatorImpl mediator,
      ClusterInfoConvertCondition condition, List clusterList) {
    this.parent = parent;
    this.mediator = mediator;
    this.condition = condition;
    this.clusterList = clusterList;
  }

  public void execute(ProgressImpl progress) {
    try {
      int infoType = condition.getClusterInfoType();
      // For a cluster-level type the targets are super clusters built from the shown clusters,
      // otherwise the shown clusters themselves; the per-organism maps are still built from
      // clusterList, and getCellValue reaches them through the subclusters.
      List targetList = ClusterInfoType.isCluster(infoType)
          ? ClusterTbl.createSuperClusterListByCluster(clusterList) : clusterList;
      Collection organismCodeC = condition.getOrganismCodeC();
      // One tick per organism map and one per target, e.g. 3 organisms and 50 targets give a total
      // of 53.
      progress.setTotal(organismCodeC.size() + targetList.size());
      AbstractInfoTitle source = condition.getInfoTitle();
      Map organismInfoMap = new HashMap();
      for (Iterator it = organismCodeC.iterator(); it.hasNext();) {
        String organismCode = (String) it.next();
        // A cancel leaves clusterInfoTitle unset and saves nothing; done returns early on
        // isCancel.
        if (progress.isCanceled()) {
          setCancel(true);
          return;
        }
        progress.increment();
        // getCellValue looks up gene maps by locus tag and cell maps by Cluster, so the two kinds
        // of map are keyed differently.
        organismInfoMap.put(organismCode, source.isGene()
            ? GeneInfoFacade.createGeneInfoMap(clusterList, organismCode, source)
            : CellInfoFacade.createClusterCellInfoMap(organismCode, clusterList,
                (CellInfoTitle) source));
      }
      Calculater calculater = CalculaterFactory.createCalculater(condition.getCalcType());
      // One title is shared by every ClusterInfo below, because saveClusterInfo reads each value
      // back by this title.
      clusterInfoTitle = condition.createClusterInfoTitle();
      Map result = new HashMap();
      for (Iterator it = targetList.iterator(); it.hasNext();) {
        Cluster cluster = (Cluster) it.next();
        if (progress.isCanceled()) {
          setCancel(true);
          return;
        }
        progress.increment();
        List values = new ArrayList();
        int missing = 0;
        for (Iterator codes = organismCodeC.iterator(); codes.hasNext();) {
          String organismCode = (String) codes.next();
          Comparable value = getCellValue(source, organismCode, cluster,
              (Map) organismInfoMap.get(organismCode));
          // A null or non-numeric representative value counts as a missing organism.
          if (value instanceof Number) {
            values.add(value);
          } else {
            missing++;
          }
        }
        // A cluster with no numeric value in any organism gets no entry, so no complement is made
        // from an empty list.
        if (values.isEmpty()) {
          continue;
        }
        // The complement is given the mean of the present values, and a NaN complement leaves the
        // missing organisms out; e.g. values 2 and 4 with one missing and a rule that returns the
        // mean add 3, giving 2, 4, 3.
        double complement = condition.getComplementValueForGene(CollectionUtil.average(values));
        for (int i = 0; i < missing && !Double.isNaN(complement); i++) {
          values.add(new Double(complement));
        }
        calculater.setValueList(values);
        double value = calculater.calculate();
        // A NaN result leaves the cluster without a value in the saved file.
        if (!Double.isNaN(value)) {
          ClusterInfo info = new ClusterInfo();
          info.putInfo(clusterInfoTitle, new Float(value));
          // The key follows infoType, matching the key ClusterInfoFacade.getValue uses to read the
          // value back.
          result.put(ClusterInfoUtil.getClusterInfoKey(cluster, infoType), info);
        }
      }
      // Saving runs inside the try, so a write failure is reported like any other failure.
      ClusterInfoFacade.saveClusterInfo(clusterInfoTitle, result, condition.getDomClustId(),
          infoType);
    } catch (Exception e) {
      String message = "Fail to convert into the cluster property.";
      logger.warn(message, e);
      setError(true);
      setErrorMessage(message);
    }
  }

  /**
   * @return the representative value of the organism's cell in the cluster (over its
   *         subclusters for a super cluster)
   */
  private Comparable getCellValue(AbstractInfoTitle source, String organismCode,
      Cluster cluster, Map infoMap) {
    // A super cluster is represented by all its subclusters, so the organism's infos from each of
    // them join one list.
    List members = new ArrayList();
    if (cluster instanceof SuperCluster) {
      members.addAll(((SuperCluster) cluster).getSubClusterList());
    } else {
      members.add(cluster);
    }
    List infoList = new ArrayList();
    for (Iterator it = members.iterator(); it.hasNext();) {
      Cluster member = (Cluster) it.next();
      if (source.isGene()) {
        List locusTagList = member.getLocusTagWithoutDomainList(organismCode);
        // A null locus tag list adds nothing; a locus tag absent from the map adds a null entry,
        // left to getRepresentativeValue.
        for (int i = 0; locusTagList != null && i < locusTagList.size(); i++) {
          infoList.add((AbstractInfo) infoMap.get(locusTagList.get(i)));
        }
      } else {
        infoList.add((AbstractInfo) infoMap.get(member));
      }
    }
    // The condition's element rule picks one value from the collected infos, e.g. when the
    // organism has several genes in the cluster.
    return InfoUtil.getRepresentativeValue(condition, infoList);
  }

  public void done() {
    if (isCancel()) {
      return;
    }
    if (isError()) {
      MessageManager.showErrorMessage(parent, getErrorMessages());
      return;
    }
    // Reached only after a run with no cancel or error, so clusterInfoTitle has been set here.
    mediator.updateInfoTitle(Collections.singleton(clusterInfoTitle));
    MessageManager.showMessage(parent, "The cluster property was created. ["
        + clusterInfoTitle.getName() + "]");
  }
}
