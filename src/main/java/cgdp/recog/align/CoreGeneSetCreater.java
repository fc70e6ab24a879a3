/*
 * Runs core gene detection as a threaded process and registers the resulting genes as a gene set.
 * execute first lets CoreGeneCreater flag each organism's genes under the core gene flag title. It
 * stops quietly on cancel, or copies the creater's error messages on failure. Otherwise it keeps
 * only the flagged genes and hands them, with the target set, to GeneSetRegister. done then shows
 * the errors or asks the mediator to refresh the gene set tree. The two constructors differ only
 * in taking one genome alignment or a list of per-organism alignments.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetRegister;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CoreGeneSetCreater extends AbstractThreadProcess {

  private Component parent;

  private MediatorImpl mediator;

  private GeneSet geneSet;

  private List organismList;

  private CoreGeneCreater coreGeneCreater;

  public CoreGeneSetCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneSet geneSet,
                            CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign) {
    this.parent = parent;
    this.mediator = mediator;
    this.organismList = organismList;
    this.geneSet = geneSet;

    coreGeneCreater = new CoreGeneCreater(GeneInfoTitle.TITLE_CORE_GENE_FLAG, condition, organismList, genomeAlign,
        clusterTbl);

  }

  public CoreGeneSetCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneSet geneSet,
                            CoreGeneTargetCondition condition, List organismList, List organismGenomeAlignList) {
    this.parent = parent;
    this.mediator = mediator;
    this.organismList = organismList;
    this.geneSet = geneSet;

    coreGeneCreater = new CoreGeneCreater(GeneInfoTitle.TITLE_CORE_GENE_FLAG, condition, organismList,
        organismGenomeAlignList, clusterTbl);

  }

  public void execute(ProgressImpl progress) {
    coreGeneCreater.execute(progress);
    if (coreGeneCreater.isCancel()) {
      return;
    }
    if (coreGeneCreater.isError()) {
      setError(true);
      setErrorMessages(coreGeneCreater.getErrorMessages());
      return;
    }

    List geneInfoList = createGeneInfoList(coreGeneCreater.getOrganismCodeGeneInfoListMap());

    progress.increment();

    // The progress moves to its next stage before registration, so the gene set step is reported
    // apart from detection.
    progress.nextProc();
    progress.setCount(-1);
    progress.increment();

    GeneSetRegister geneSetRegister = new GeneSetRegister(parent, geneSet, geneInfoList);
    geneSetRegister.execute(progress);
  }

  /**
   * Flattens the organism-to-genes map into one list in the map's key order, dropping genes whose
   * flag equals OFF; any other flag value, such as ON, is kept. Each kept GeneInfo is tagged in
   * place with its organism code, so the objects held in the creater's map change too.
   */
  private List createGeneInfoList(Map organismCodeGeneInfoListMap) {
    List result = new ArrayList();

    for (Iterator it = organismCodeGeneInfoListMap.keySet().iterator(); it.hasNext();) {
      String organismCode = (String) it.next();
      for (Iterator geneInfoIt = ((List) organismCodeGeneInfoListMap.get(organismCode)).iterator(); geneInfoIt
          .hasNext();) {
        GeneInfo geneInfo = (GeneInfo) geneInfoIt.next();

        if (CoreGeneTargetCondition.isOff(((Number) geneInfo.getInfo(GeneInfoTitle.TITLE_CORE_GENE_FLAG)).intValue())) {
          continue;
        }
        geneInfo.putInfo(GeneInfoTitle.TITLE_ORGANISM_CODE, organismCode);
        result.add(geneInfo);
      }
    }

    return result;
  }

  /**
   * A cancelled run shows nothing; errors from execute are shown against the parent component.
   */
  public void done() {
    if (isCancel()) {
      return;
    }
    if (isError()) {
      MessageManager.showErrorMessage(parent, getErrorMessages());
      return;
    }

    mediator.updateGeneSetTree();
  }

}
