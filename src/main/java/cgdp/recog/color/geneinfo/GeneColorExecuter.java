/*
 * Computes property values for a GeneColorCondition over the given clusters as an
 * AbstractThreadProcess, storing each info map into the condition as it is built. execute() picks
 * the mode: all-species pools every organism's info into one list and sorts and ranks it once,
 * while any other type sorts and ranks per organism (cluster info is built once from the whole
 * cluster list in both modes). Progress moves two steps per organism, with a cancel check after
 * each organism. done() does nothing after a cancel, shows an error dialog after a failure, and
 * otherwise passes the filled condition and calc type to the mediator.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.AbstractInfo;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoComparator;
import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cell.CellInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoMultiInfoManager;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class GeneColorExecuter extends AbstractThreadProcess {
    private static final ApplicationLogger logger =
            new ApplicationLogger(GeneColorExecuter.class);
    private Frame parent;
    private MediatorImpl mediator;
    private ClusterTbl clusterTbl;
    private List clusterList;
    private GeneColorCondition geneColorCondition;
    /**
     * Only CALC_METHOD_ALL_SPECIES is tested; every other value, including the unselected default,
     * takes the per-organism path.
     */
    private int calcMethodType  = GeneColorConditionGroup.CALC_METHOD_NO_SELECT;
    
    public GeneColorExecuter(
            Frame parent,
            MediatorImpl mediator,
            ClusterTbl clusterTbl,
            List clusterList,
            GeneColorCondition geneColorCondition,
            Color nullColor,
            int calcMethodType
            ){
        this.parent = parent;
        this.mediator = mediator;
        this.clusterTbl = clusterTbl;
        this.clusterList = clusterList;
        
        this.geneColorCondition = geneColorCondition;
        this.calcMethodType = calcMethodType;
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.process.AbstractThreadProcess#execute(cgdp.recog.process.ProgressImpl)
     */
    public void execute(ProgressImpl progress) {
        try{
            // Any exception from either path is caught below, so the worker never propagates it
            // and done() sees the error flag instead.
            if(GeneColorConditionGroup.isAllSpecies(calcMethodType)){
                executeByAllOrganism(progress);
            }
            else{
                executeByEveryOrganism(progress);
            }
            
        }catch (Exception e) {
            // Failures are logged and the run is marked as failed, so done() shows the error instead of
            // applying a partial condition.
            logger.warn("Fail to set ppm color by gene property.",e);
            setError(true);
            setErrorMessage("Fail to set ppm color by gene property.");
        }
    }
    
    private void executeByAllOrganism(ProgressImpl progress)throws Exception {
        Set organismCodeSet = geneColorCondition.getOrganismCodeSet();
        
        // Two steps per organism plus ten spare for sorting and ranking. Example: 3 organisms give
        // a total of 16, and the tail sets count to 6, 11 and 15, each followed by an increment.
        int total = organismCodeSet.size() * 2 + 10;
        progress.setTotal(total);
        int count = 0;
        List infoList = null;
        AbstractInfoTitle title = geneColorCondition.getInfoTitle();
        if(title.isGene()){
            // count is passed by value, so the helpers' increments do not come back here.
            infoList = setGeneInfoByAllOrganism(organismCodeSet,progress,count);
        }
        else if(title.isCell()){
            infoList = setCellInfoByAllOrganism(organismCodeSet,progress,count);
        }
        else{
            infoList = setClusterInfoByAllOrganism(organismCodeSet,progress,count);
        }
        // Checked before sorting, so a cancelled run returns with whatever maps were already
        // stored in the condition, unsorted and unranked.
        if(progress.isCanceled()){
            setCancel(true);
            return;
        }
        count = organismCodeSet.size();
        /**
         * sort gene condition
         */
        Collections.sort(infoList,
                new InfoComparator(geneColorCondition.getInfoTitle()));
        progress.setCount(total - 10);
        progress.increment();
        /**
         * adjust rank 
         */
        adjustRank(infoList,geneColorCondition);
        progress.setCount(total - 5);
        progress.increment();
        progress.setCount(total - 1);
        progress.increment();
    }
    
    private List setClusterInfoByAllOrganism(Set organismCodeSet,
            ProgressImpl progress,int count) {
        // Cluster info comes from one call over the whole cluster list, so progress jumps straight
        // to the organism count.
        Map map = ClusterInfoFacade.createClusterInfoMap(clusterList,
                (ClusterInfoTitle)geneColorCondition.getInfoTitle()
                ,ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl));
        progress.setCount(organismCodeSet.size());
        progress.increment();
        geneColorCondition.setClusterInfoMap(map);
        return new ArrayList(map.values());
    }
    
    private List setGeneInfoByAllOrganism(Set organismCodeSet,
            ProgressImpl progress, int count) throws Exception {
        List infoList = new ArrayList();
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            
            // Each organism's map is pooled into infoList for the joint sort and also stored in
            // the condition under its code.
            Map map = GeneInfoFacade.createGeneInfoMap(clusterList,organismCode,
                    geneColorCondition.getInfoTitle()
                    );
            count++;
            progress.setCount(count);
            progress.increment();
            infoList.addAll(map.values());
            geneColorCondition.addGeneInfoMap(organismCode, map);
            count++;
            progress.setCount(count);
            progress.increment();
            // Breaking keeps the maps already added; the caller then sees isCanceled and stops
            // before ranking.
            if(progress.isCanceled()){
                setCancel(true);
                break;
            }
        }
        return infoList;
    }
    
    private void executeByEveryOrganism(ProgressImpl progress)throws Exception {
        
        Set organismCodeSet = geneColorCondition.getOrganismCodeSet();
        
        // Two steps per organism plus one final step; for example, 4 organisms give a total of 9,
        // and the last setCount is 8.
        int total = organismCodeSet.size() * 2 + 1;
        progress.setTotal(total);
        int count = 0;
        AbstractInfoTitle title = geneColorCondition.getInfoTitle();
        if(title.isGene()){
            /**
             * set gene info for Each organism
             */
            setGeneInfoByEveryOrganism(organismCodeSet,progress,count);
        }
        else if(title.isCell()){
            /**
             * set cell info for Each organism
             */
            setCellInfoByEveryOrganism(organismCodeSet,progress,count);
        }
        else if(title.isCluster()){
            /**
             * set cluster info for Each organism
             */
            setClusterInfoByEveryOrganism(organismCodeSet,progress,count);
        }
        if(progress.isCanceled()){
            setCancel(true);
            return;
        }
        progress.setCount(total - 1);
        progress.increment();

    }

    /**
     * Same shape as the gene version, but builds per-organism cell maps through CellInfoFacade and
     * stores them with addOrganismCellInfoMap.
     */
    private List setCellInfoByAllOrganism(Set organismCodeSet,
            ProgressImpl progress, int count) throws Exception {
        List cellInfoList = new ArrayList();
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            
            Map cellTagMap = CellInfoFacade.createClusterCellInfoMap(organismCode,clusterList,
                    (CellInfoTitle)geneColorCondition.getInfoTitle());
            count++;
            progress.setCount(count);
            progress.increment();
            cellInfoList.addAll(cellTagMap.values());
            geneColorCondition.addOrganismCellInfoMap(organismCode,cellTagMap);
            count++;
            progress.setCount(count);
            progress.increment();
            if(progress.isCanceled()){
                setCancel(true);
                break;
            }
        }
        return cellInfoList;
    }
    
    /**
     * Each organism's cells are sorted and ranked on their own before being stored, so ranks start
     * again from 1 for every organism.
     */
    private void setCellInfoByEveryOrganism(Set organismCodeSet,
            ProgressImpl progress, int count) {
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            
            Map cellTagMap = CellInfoFacade.createClusterCellInfoMap(organismCode,clusterList
                    ,(CellInfoTitle)geneColorCondition.getInfoTitle());
            count++;
            progress.setCount(count);
            progress.increment();
            /**
             * sort gene condition
             */
            List infoList = new ArrayList(cellTagMap.values());
            Collections.sort(infoList
                    ,new InfoComparator(geneColorCondition.getInfoTitle()));
            /**
             * adjust rank 
             */
            adjustRank(infoList,geneColorCondition);
            geneColorCondition.addOrganismCellInfoMap(organismCode, cellTagMap);
            
            count++;
            progress.setCount(count);
            progress.increment();
            if(progress.isCanceled()){
                setCancel(true);
                break;
            }
        }
    }
    
    /**
     * Cluster info does not vary by organism here, so one map is built, sorted and ranked once,
     * then stored.
     */
    private void setClusterInfoByEveryOrganism(Set organismCodeSet,
            ProgressImpl progress, int count) {
        Map clusterInfoMap = ClusterInfoFacade.createClusterInfoMap(clusterList
                ,(ClusterInfoTitle)geneColorCondition.getInfoTitle()
                ,ClusterInfoFacade.createClusterInfoCalcCondition(clusterTbl));
        progress.setCount(organismCodeSet.size());
        progress.increment();
        /**
         * sort gene condition
         */
        List infoList = new ArrayList(clusterInfoMap.values());
        Collections.sort(infoList,
                new InfoComparator(geneColorCondition.getInfoTitle()));
        /**
         * adjust rank 
         */
        adjustRank(infoList,geneColorCondition);
        geneColorCondition.setClusterInfoMap(clusterInfoMap);
    }
    
    private void setGeneInfoByEveryOrganism(Set organismCodeSet,
            ProgressImpl progress, int count) throws Exception {
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            
            Map map = GeneInfoFacade.createGeneInfoMap(clusterList,
                    organismCode,
                    geneColorCondition.getInfoTitle());
            count++;
            progress.setCount(count);
            progress.increment();
            /**
             * sort gene condition
             */
            List infoList = new ArrayList(map.values());
            Collections.sort(infoList
                    ,new InfoComparator(geneColorCondition.getInfoTitle()));
            /**
             * adjust rank 
             */
            adjustRank(infoList,geneColorCondition);
            geneColorCondition.addGeneInfoMap(organismCode, map);
            
            count++;
            progress.setCount(count);
            progress.increment();
            if(progress.isCanceled()){
                setCancel(true);
                break;
            }
        }
    }
    
    /*
     * adjust order rank
     */
    private void adjustRank(List infoList,GeneColorCondition geneColorCond){
        // Only ordered conditions on numeric titles are ranked; all others keep their values, and
        // their ColorValue indexes are not touched.
        if(!geneColorCond.isOrder() || !geneColorCond.getInfoTitle().isNumeric()){
            return;
        }
        /**
         * write rank in infoset
         */
        double preValue = -Double.MAX_VALUE;
        int rank = 0;
        // Counts the items sharing the current value, so the next distinct value's rank jumps by
        // that many.
        int rankIndexUp = 1;
        /**
         * index of the next ColorValue whose start index is not set yet
         */
        int colorValueIndex = 0;
        for(int i  = 0; i < infoList.size(); i++){
            AbstractInfo info = (AbstractInfo)infoList.get(i);
            // The cast expects a Float for a numeric title; any other type throws
            // ClassCastException, which execute() turns into an error.
            Float value = (Float)getValue(geneColorCond,info);
            double valueD = value.doubleValue();
            
            if(valueD != preValue){
                rank += rankIndexUp;
                rankIndexUp = 1;
                preValue = valueD;
            }
            else if(valueD == preValue){
                rankIndexUp ++;
            }
            info.putInfo(geneColorCond.getInfoTitle(), new Integer(rank));
            
            // Once every threshold has an index, the remaining items only need their rank.
            if(colorValueIndex >= geneColorCond.getColorValueCount()){
                continue;
            }
            ColorValue cv = geneColorCond.getColorValue(colorValueIndex);
            /**
             * set color value start index
             * when the current value reaches the color value
             */
            while(cv.getValueAsDouble() <= valueD){
                cv.setIndex(rank);
                colorValueIndex++;
                if(colorValueIndex >= geneColorCond.getColorValueCount()){
                    break;
                }
                cv = geneColorCond.getColorValue(colorValueIndex);
            }
        }
        /**
         * set color value start index 
         */
        for(int i = colorValueIndex; i < geneColorCond.getColorValueCount(); i++){
            ColorValue cv = geneColorCond.getColorValue(i);
            cv.setIndex(rank);
        }
    }
    
    private Comparable getValue(GeneColorCondition geneColorCondition, AbstractInfo info) {
        return GeneInfoMultiInfoManager.getValue(geneColorCondition, info);
    }

    
    /* (non-Javadoc)
     * @see cgdp.recog.process.AbstractThreadProcess#done()
     */
    public void done() {
        
        // A cancelled run leaves the mediator untouched.
        if(isCancel()){
            return;
        }
        if(isError()){
            // The error dialog is posted to the Swing event thread.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    MessageManager.showErrorMessage(parent,
                            getErrorMessages());                
                }
            });
            return;
        }
        mediator.updateForGeneColor(geneColorCondition,calcMethodType);
        
    }
}
