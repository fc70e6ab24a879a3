package cgdp.recog.align;

import cgdp.recog.coregenome.GenomeAlign;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismUtil;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *Extracts core genes and non-core genes based on specified criteria and their property values.  
 */
public class CoreGeneCreater extends AbstractThreadProcess {
    private static final ApplicationLogger logger = new ApplicationLogger(CoreGeneCreater.class);
    
    private GeneInfoTitle geneInfoTitle;
    private CoreGeneTargetCondition condition;
    private ClusterTbl clusterTbl;
    private GenomeAlign genomeAlign;
    /**
     * Starts empty so that createGlobalAlignGroupList generates the groups when the GenomeAlign
     * constructor is used.
     */
    private List globalAlignGroupList = new ArrayList();
    private List organismList;
    
    /**
     * Replaced only at the end of a complete run. A canceled or failed run leaves the previous
     * values here.
     */
    private Set targetOrganismCodeSet = new HashSet();
    private Map organismCodeGeneInfoListMap = new HashMap();
    
    /**
     * Processing Action for creating core gene support properties
     * @param geneInfoTitle   property title
     * @param condition       condition class
     * @param organismList    organism list
     * @param genomeAlign     genome alignment (GenomeAlign)
     * @param clusterTbl      (homolog gene registration processing)
     */
    public CoreGeneCreater(GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, GenomeAlign genomeAlign, ClusterTbl clusterTbl) {
        this.geneInfoTitle = geneInfoTitle;
        this.condition = condition;
        this.organismList = organismList;
        this.genomeAlign = genomeAlign;
        this.clusterTbl = clusterTbl;
    }
    
    /**
     * Processing Action for creating core gene support properties
     * @param geneInfoTitle  property title
     * @param condition      condition class
     * @param organismList   organism list
     * @param globalAlignGroupList  Global alignment group List
     * @param clusterTbl     (homolog gene registration processing)
     */
    public CoreGeneCreater(GeneInfoTitle geneInfoTitle, CoreGeneTargetCondition condition, List organismList, List globalAlignGroupList, ClusterTbl clusterTbl) {
        // A non-empty group list passed here means the groups are used as given and no alignment
        // is generated.
        this.geneInfoTitle = geneInfoTitle;
        this.condition = condition;
        this.organismList = organismList;
        this.globalAlignGroupList = globalAlignGroupList;
        this.clusterTbl = clusterTbl;
    }
    
    /** {@inheritDoc} */
    public void execute(ProgressImpl progressImpl) {
        try {
            createGlobalAlignGroupList(progressImpl);
            if (progressImpl.isCanceled()) {
                setCancel(true);
                return;
            }
            // Second phase, with one progress step per organism.
            progressImpl.nextProc();       
            progressImpl.setTotal(organismList.size());
            progressImpl.setCount(-1);
            progressImpl.increment();
            
            // Results build up in locals and are published to the fields only after every organism
            // is done.
            Set targetOrganismCodeSet = new HashSet();
            Map organismCodeGeneInfoListMap = new HashMap();
            
            Iterator organismIterator = organismList.iterator();
            while (organismIterator.hasNext()) {
                if (progressImpl.isCanceled()) {
                    setCancel(true);
                    return;
                }
                
                progressImpl.increment();
                Organism organism = (Organism)organismIterator.next();
                String organismCode = organism.getOrganismCode();

                List locusTagList = null;
                try {
                    // Failing to read any one organism's locus tags aborts the whole run with an
                    // error.
                    locusTagList = GeneInfoFacade.getLocusTagList(organismCode);
                } catch (Exception e) { 
                    String message = "Fail to load core gene's property. " + organismCode;
                    logger.warn(message, e);
                    setError(true);
                    setErrorMessage(message);
                    return;
                }
                
                // A list is reused only if the same organism code appears twice in organismList.
                // Its entries are then added again.
                List geneInfoList = (List)organismCodeGeneInfoListMap.get(organismCode);
                if (geneInfoList == null) {
                    geneInfoList = new ArrayList();
                    organismCodeGeneInfoListMap.put(organismCode, geneInfoList);
                }
                
                Set matchLocusTagSet = new HashSet();  
                /** Core gene or Non-Core gene addition */
                Iterator gagIterator = globalAlignGroupList.iterator();
                while (gagIterator.hasNext()) {
                    GlobalAlignGroup align = (GlobalAlignGroup)gagIterator.next();
                    // Domain suffixes are dropped, so these tags can be matched against the
                    // organism's plain locus tags below.
                    List alignLocusTagList = align.getLocusTagListWithoutDomain(organismCode);
                    
                    /** Skip groups in which the organism has no gene */
                    if (CollectionUtil.isNull(alignLocusTagList)) {
                        continue;
                    }
                    
                    /** Specified condition match */
                    boolean isMatch = false;
                    if (condition.isMatch(align)) {
                        isMatch = true;
                    }
                    
                    /** 1 for matching groups, otherwise 0 */
                    int value = 0;
                    if (isMatch) {
                        value = 1;
                    }
                    // A gene present in several groups gets one GeneInfo per group, each carrying
                    // that group's value.
                    addGeneInfo(organismCode, alignLocusTagList, geneInfoList, value);
                    
                    // An organism counts as a target only if at least one group contains one of
                    // its genes.
                    targetOrganismCodeSet.add(organismCode);
                    matchLocusTagSet.addAll(alignLocusTagList);
                }
                /** Genes of the organism that are in no alignment group are
                 * given a default value of 0.  */
                List remainList = new ArrayList(locusTagList);
                remainList.removeAll(matchLocusTagSet);
                addGeneInfo(organismCode, remainList, geneInfoList, 0);
            }
            
            this.targetOrganismCodeSet = targetOrganismCodeSet;
            this.organismCodeGeneInfoListMap = organismCodeGeneInfoListMap;
        } catch (Exception e) {
            String message = "Fail to create the core gene's property.";
            setError(true);
            setErrorMessage(message);
            logger.warn(message, e); 
        }
    }
    
    /**
     * globalAlignGroupList creates a List useful for Core Gene, Non-Core Gene related processing.  
     */
    private void createGlobalAlignGroupList(ProgressImpl progressImpl) throws Exception {
        // A supplied, non-empty list is kept as is.
        if (!CollectionUtil.isNull(globalAlignGroupList)) {
            return;
        }        
        
        /** Synteny alignment */
        if (clusterTbl != null && genomeAlign != null && organismList != null) {
            GlobalAlignGenerater globalAlignGenerater = new GlobalAlignGenerater();
            globalAlignGenerater.setClusterTbl(clusterTbl);
            globalAlignGenerater.setGenomeAlign(genomeAlign);
            globalAlignGenerater.setOrganismList(organismList);
            globalAlignGenerater.setProgressImpl(progressImpl);
            globalAlignGenerater.execute();
            
            List orgCodeList = OrganismUtil.getOrganismCodeList(organismList);
            GlobalAlign globalAlign = globalAlignGenerater.getGlobalAlign();
            // Group status is updated for the project organisms before the group list is taken
            // from the alignment.
            globalAlign.updateAlignGroupStatus(orgCodeList);
            
            globalAlignGroupList = globalAlign.getGlobalAlignGroupList();
        }
    }
    
    /**
     * Adds a GeneInfo holding the locus tag and the given value for each locus tag.
     * @param organismCode organism code
     * @param locusTagList locus tags to add
     * @param geneInfoList list the GeneInfo objects are added to
     * @param value        property value
     */
    private void addGeneInfo(String organismCode, List locusTagList, List geneInfoList, int value) {
        Iterator locusTagIterator = locusTagList.iterator();
        
        while (locusTagIterator.hasNext()) {
            String locusTag = (String)locusTagIterator.next();
            GeneInfo geneInfo = new GeneInfo();
            geneInfo.putInfo(GeneInfoTitle.TITLE_LOCUSTAG_SERVER, locusTag);
            // Without a title only the locus tag is stored, with no 0/1 value.
            if (geneInfoTitle != null) {
                geneInfo.putInfo(geneInfoTitle, String.valueOf(value));
            }
            geneInfoList.add(geneInfo);
        }
    }
    
    public Set getTargetOrganismCodeSet() {
        return targetOrganismCodeSet;
    }
    
    public Map getOrganismCodeGeneInfoListMap() {
        return organismCodeGeneInfoListMap;
    }

    /**{@inheritDoc} */
    public void done() {
        //DO NOTHING
    }
}
