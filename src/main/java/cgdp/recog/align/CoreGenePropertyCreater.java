/*
 * Background task that builds and stores a 0/1 core-gene property for each gene, then offers a
 * colouring dialog for it. execute first runs the wrapped CoreGeneCreater on the same progress
 * object and copies its cancel or error state. It then adds the target organism codes to the title
 * and saves the gene info under the title's location name. done does nothing after a cancel, shows
 * the error messages after a failure, and otherwise opens the gene colour dialog for the new
 * title. createCoreGeneGeneInfoTitle builds a title whose element list holds the 0 and 1 values
 * the creator writes.
 */
package cgdp.recog.align;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.color.geneinfo.GeneColorCondition;
import cgdp.recog.color.geneinfo.GeneColorConditionFactory;
import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfoRegister;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Create a new info column in the GeneInfomation
 */
public class CoreGenePropertyCreater extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGenePropertyCreater.class);
    
    private Component parent;
    private MediatorImpl mediator;
    private GeneInfoTitle geneInfoTitle;
    private List organismList;
    
    /**
     * Does the actual computation; each constructor builds it so that execute can use either the
     * genome-alignment path or the ready-made group-list path.
     */
    private CoreGeneCreater coreGeneCreater;
    
    public CoreGenePropertyCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign) {
        this.parent = parent;
        this.mediator = mediator;
        this.geneInfoTitle = geneInfoTitle;
        this.organismList = organismList;
        
        coreGeneCreater = new CoreGeneCreater(geneInfoTitle, condition, organismList, genomeAlign, clusterTbl);
    }
    
    /**
     * @param globalAlignGroupList Global alignment group List
     */
    public CoreGenePropertyCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl, GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, List globalAlignGroupList) {
        this.parent = parent;
        this.mediator = mediator;
        this.geneInfoTitle = geneInfoTitle;
        this.organismList = organismList;
        
        coreGeneCreater = new CoreGeneCreater(geneInfoTitle, condition, organismList, globalAlignGroupList, clusterTbl);
    }
    
    /** {@inheritDoc} */
    public void execute(ProgressImpl progressImpl) {
        // The inner task's cancel and error states are copied onto this task so that done reacts
        // to them; either one returns early and skips saving.
        coreGeneCreater.execute(progressImpl);
        if (coreGeneCreater.isCancel()) {
            setCancel(true);
            return;
        }
        if (coreGeneCreater.isError()) {
            setError(true);
            setErrorMessages(coreGeneCreater.getErrorMessages());
            return;
        }
        
        // Starts a second progress phase of two steps, one before the save and one after it.
        progressImpl.nextProc();
        progressImpl.setTotal(2);
        progressImpl.setCount(-1);
        progressImpl.increment();
        
        // The code set holds only organisms with a gene in at least one alignment group, while the
        // map has a gene list for every organism in the list.
        Set orgCodeSet = coreGeneCreater.getTargetOrganismCodeSet();
        Map orgCodeGeneInfoListMap = coreGeneCreater.getOrganismCodeGeneInfoListMap();
        
        progressImpl.increment();
        try {
            geneInfoTitle.addAllOrganismCode(orgCodeSet);
            /** save in persistency */
            List titleList = new ArrayList();
            // Columns written: organism code, server locus tag and the new title.
            titleList.add(GeneInfoTitle.TITLE_ORGANISM_CODE);
            titleList.add(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
            titleList.add(geneInfoTitle);
            GeneInfoRegister.saveGeneInfo(geneInfoTitle.getLocationName(), titleList, orgCodeGeneInfoListMap);
        } catch (Exception e) {
            String message = "Fail to save core gene's property.";
            logger.warn(message, e);
            setError(true);
            setErrorMessage(message);
        }
        // Reached even when saving failed, so the progress completes either way.
        progressImpl.increment();
    }

    /** {@inheritDoc} */
    public void done() {
        if (isCancel()) {
            return;
        }
        
        if (isError()) {
            MessageManager.showErrorMessage(parent, getErrorMessages());
            return;
        }
        
        /* No error and success case. */
        List organismCodeList = OrganismUtil.getOrganismCodeList(organismList);
        // Colouring covers every project organism, not only those in orgCodeSet.
        GeneColorCondition condition = GeneColorConditionFactory.createEnumGeneColorCondition(new HashSet(organismCodeList), geneInfoTitle, 2);
        mediator.showGeneInfoColorDialog(parent, null, condition);
    }
    
    /**
     * Creates an editable "Global" GeneInfoTitle with the given name whose elements are 0 and 1.
     * @param titleName title string
     * @return the created GeneInfoTitle
     */
    public static GeneInfoTitle createCoreGeneGeneInfoTitle(String titleName) {
        List infoElementList = new ArrayList();
        // Values 0 and 1 match those CoreGeneCreater writes: 1 for genes in groups that meet the
        // condition, 0 otherwise.
        infoElementList.add(String.valueOf(0));
        infoElementList.add(String.valueOf(1));
        GeneInfoTitle geneInfoTitle = GeneInfoTitle.createGeneInfoTitle(titleName, titleName, 3, "Global");
        geneInfoTitle.setEditable(true);
        geneInfoTitle.setElementList(infoElementList);
        
        return geneInfoTitle;
        
    }
}
