/*
 * Keeps one GeneColorCondition per organism code and answers color queries for genes, cells and
 * clusters by handing each one to the condition assigned to that organism. When there is no
 * condition, or no color was computed, the query falls back to ColorFacade's blank color. One
 * condition object can serve several organism codes; adding a condition reassigns each of its
 * codes and detaches that code from whichever condition held it before. A show flag and a
 * calculation method type sit beside the map. When the property framework calls in, the group
 * saves itself through GeneColorExporter and reloads through GeneColorImporter, using a file named
 * propertyColor.
 */
package cgdp.recog.color.geneinfo;

import cgdp.recog.color.ColorFacade;
import cgdp.recog.controltree.NodeLabel;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.SuperCluster;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.project.Project;
import cgdp.recog.system.property.ApplicationPropertyAccessable;
import cgdp.recog.system.property.ApplicationPropertyFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.GeneUtil;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.StringTool;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeneColorConditionGroup implements NodeLabel,
         ApplicationPropertyAccessable{
    private static final ApplicationLogger logger =
            new ApplicationLogger(GeneColorConditionGroup.class);
    public static final String PROPERTY_FILE_NAME = "propertyColor";
    
    /**
     * Default meaning neither all-species nor every-species calculation has been chosen; clear()
     * resets to this value.
     */
    static final int CALC_METHOD_NO_SELECT = -1;
    /**
     * its about calculating gene infos for all of organisms
     */
    public static final int CALC_METHOD_ALL_SPECIES = 1;
    /**
     * its about calculating gene infos for each organisms
     */
    static final int CALC_METHOD_EVERY_SPECIES = 2;
    
    /**
     * Organism code (String) to GeneColorCondition; several keys may point to the same condition
     * object, which is why distinct sets are built from values() further down.
     */
    private Map organismColorCondMap = new HashMap();
    private boolean showGeneColor = false;
    
    private int calcMethodType = CALC_METHOD_NO_SELECT;

    /**
     * Installs a fresh map instead of emptying the old one, so a map already returned by
     * getOrganismColorCondMap keeps its entries.
     */
    public void clear(){
        organismColorCondMap = new HashMap();
        showGeneColor = false;
        calcMethodType = CALC_METHOD_NO_SELECT;
    }
    
    /**
     * Each code in the new condition is first removed from its previous owner, then remapped.
     * Example: A covers {a,b} and B covering {b,c} is added; A ends with {a}, and the map holds a
     * to A, b to B, c to B.
     */
    public void addGeneColorCondition(GeneColorCondition geneColorCond){
        
        Iterator it = geneColorCond.getOrganismCodeSet().iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            GeneColorCondition cond = (GeneColorCondition)organismColorCondMap
                    .get(organismCode);
            if(cond != null){
                cond.removeOrganismCode(organismCode);
            }
            organismColorCondMap.put(organismCode, geneColorCond);
        }
    }
    
    private GeneColorCondition getGeneColorCondition(String organismCode){
        return (GeneColorCondition)organismColorCondMap.get(organismCode);
    }
    
    public AbstractInfoTitle getInfoTitle(String organismCode){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if(cond == null){
            return null;
        }
        return cond.getInfoTitle();
    }
    
    /**
     * A HashSet keeps each info title once, even when several organisms or conditions share it.
     */
    public Set getInfoTitleSet(){
        Set infoTitleSet = new HashSet();
        Iterator it = organismColorCondMap.values().iterator();
        while(it.hasNext()){
            GeneColorCondition cond = (GeneColorCondition)it.next();
            infoTitleSet.add(cond.getInfoTitle());
        }
        return infoTitleSet;
    }
    
    /**
     * Checks every organism entry with equals on the info title; an empty map gives false.
     */
    public boolean containsInfoTitle(AbstractInfoTitle infoTitle){
        Iterator organismCodes = organismColorCondMap.keySet().iterator();
        while(organismCodes.hasNext()){
            String organismCode = (String)organismCodes.next();
            GeneColorCondition cond = (GeneColorCondition)organismColorCondMap
                    .get(organismCode);
            if(cond.getInfoTitle().equals(infoTitle)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Dispatches on the kind of title in the organism's condition: gene titles look up by gene
     * name, cell titles by cell, and every other title by cluster.
     */
    public Color getColor(Cluster cluster,
            String organismCode,String geneName){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if(cond == null){
            return ColorFacade.getInstance().getBlankColor(organismCode);
        }
        if(cond.getInfoTitle().isGene()){
            return getColor(organismCode,geneName);
        }
        else if(cond.getInfoTitle().isCell()){
            return getColorByCell(organismCode,cluster);
        }
        else{
            return getColor(organismCode,cluster);
        }
    }
    
    /**
     * get Cell color
     * @param organismCode
     * @param cluster
     * @return
     */
    public Color getColorByCell(String organismCode,Cluster cluster){
        
        Cluster targetCluster = cluster;
        if(cluster instanceof SuperCluster){
            /*
             * cluster was SuperCluster, Cell(SubCluster) was aligned in Row.
             * set first cellcluster color to all cells.
             */
            List subClusterList = ((SuperCluster)cluster).getSubClusterList();
            // If CollectionUtil.isNull reports the sub cluster list, the blank color is returned
            // before index 0 is read.
            if(CollectionUtil.isNull(subClusterList)){
                return ColorFacade.getInstance().getBlankColor(organismCode);
            }
            targetCluster = (Cluster)subClusterList.get(0);
        }
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if(cond == null){
            return ColorFacade.getInstance().getBlankColor(organismCode);
        }
        // The cell lookup passes the organism code together with the cluster, unlike the
        // cluster-level lookup, which passes only the cluster.
        Color color = cond.getColor(organismCode, targetCluster);

        if(color == null){
            color =  ColorFacade.getInstance().getBlankColor(organismCode);
        }
        return color;
    }
    
    /**
     * get color for the cluster.
     * @return calculated color, or the blank color if none
     */
    public Color getColor(String organismCode,Cluster cluster){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if(cond == null){
            return ColorFacade.getInstance().getBlankColor(organismCode);
        }
        Color color = cond.getColor(cluster);
        if(color == null){
            color =  ColorFacade.getInstance().getBlankColor(organismCode);
        }
        return color;
    }
    
    public Color getColor(String organismCode,String geneName){
        GeneColorCondition cond = getGeneColorCondition(organismCode);
        if(cond == null){
            return ColorFacade.getInstance().getBlankColor(organismCode);
        }
        Color color = cond.getColor(organismCode, geneName);
        if(color == null){
            color =  ColorFacade.getInstance().getBlankColor(organismCode);
        }
        return color;
    }
    
    /**
     * Returns the first code's condition only when every code has a condition and each one passes
     * equalsCondition against that first one. A missing code or any mismatch gives null, and an
     * empty set also gives null because cond is never assigned.
     */
    public GeneColorCondition getGeneColorCommonCondition(Set organismCodeSet){
        GeneColorCondition cond = null;
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            GeneColorCondition nextCond = (GeneColorCondition)organismColorCondMap
                    .get(organismCode);
            if(nextCond == null){
                return null;
            }
            if(cond == null){
                cond = nextCond;
            }
            else{
                if(!cond.equalsCondition(nextCond)){
                    return null;
                }
            }
        }
        return cond;
    }

    
    public boolean isShowGeneColor(){
        return showGeneColor;
    }
    
    /**
     * Coloring counts as showable only when the flag is on and at least one organism has a
     * condition.
     */
    public boolean isEnableShow(){
        return isShowGeneColor() && isExistGeneColor();
    }
    
    public boolean isExistGeneColor(){
        return !MapUtil.isNull(organismColorCondMap);
    }
    public void setShowGeneColor(boolean showGeneColor){
        this.showGeneColor = showGeneColor;
    }
    
    /**
     * Each code is removed from the map and also from the condition that held it; codes with no
     * condition are skipped.
     */
    public void removeGeneColorCondition(Set organismCodeSet){
        Iterator it = organismCodeSet.iterator();
        while(it.hasNext()){
            String organismCode = (String)it.next();
            GeneColorCondition cond = (GeneColorCondition)organismColorCondMap
                    .remove(organismCode);
            if(cond != null){
                cond.removeOrganismCode(organismCode);
            }
        }
    }
    
    public Map getClusterColorMapByCell(String organismCode,Cluster cluster){
        return null;
    }
    
    /**
     * get color for each cluster.
     * @param organismCode
     * @param cluster
     * @return Map(key:cluster(cell),value:calculated Colors)
     */
    public Map getClusterColorMap(String organismCode,Cluster cluster){
        // A SuperCluster is colored per sub cluster (cell); any other cluster is wrapped as a
        // one-element list. LinkedHashMap keeps the result in sub cluster order.
        List subClusterList;
        if(cluster instanceof SuperCluster){
            subClusterList = ((SuperCluster)cluster).getSubClusterList();
        }
        else{
            subClusterList = new ArrayList();
            subClusterList.add(cluster);
        }
        Map colorClusterMap = new LinkedHashMap();
        Iterator it = subClusterList.iterator();
        while(it.hasNext()){
            Cluster subCluster = (Cluster)it.next();
            Color color = getColor(organismCode,subCluster);
            colorClusterMap.put(subCluster,color);
        }
        return colorClusterMap;
    }
    
    /**
     * Groups locus tags by color: the domain number is stripped for the color lookup, but the full
     * tag goes into the list. Colors appear in first-seen order. Example: t1 and t3 red and t2
     * blue give {red:[t1,t3], blue:[t2]}. A null list gives an empty map.
     */
    public Map getColorLocusTagMap(String organismCode,List geneNameList){
        Map colorGeneNamesMap = new LinkedHashMap();
        if(geneNameList == null){
            return colorGeneNamesMap;
        }
        Iterator it = geneNameList.iterator();
        while(it.hasNext()){
            String wholeLocusTag = (String)it.next();
            String geneName = GeneUtil.removeDomainNo(wholeLocusTag);
            Color color = getColor(organismCode,geneName);
            List gauge = (List)colorGeneNamesMap.get(color);
            if(gauge == null){
                gauge = new ArrayList();
                colorGeneNamesMap.put(color, gauge);
            }
            gauge.add(wholeLocusTag);
        }
        return colorGeneNamesMap;
    }
    
    public int getCalcMethodType(){
        return calcMethodType;
    }
    
    public void setCalcMethodType(int calcMethodType){
        this.calcMethodType = calcMethodType;
    }
    
    public static boolean isAllSpecies(int calcMethodType){
        return calcMethodType == CALC_METHOD_ALL_SPECIES;
    }
    
    public static boolean isEverySpecies(int calcMethodType){
        return calcMethodType == CALC_METHOD_EVERY_SPECIES;
    }
    
    Map getOrganismColorCondMap(){
        return organismColorCondMap;
    }
    
    /**
     * Removes duplicate conditions that are shared by several organisms.
     */
    Set getGeneColorConditionSet(){
        Set set = new HashSet();
        set.addAll(organismColorCondMap.values());
        return set;
    }

    
    /* (non-Javadoc)
     * @see cgdp.recog.controltree.NodeLabel#getLabel()
     */
    public String getLabel() {
        // Joins the info title names of the distinct conditions with commas; the order follows
        // HashSet iteration, so it is not fixed between runs.
        List infoTitleList = new ArrayList();
        Iterator geneColorCondSetIt = getGeneColorConditionSet().iterator();
        while(geneColorCondSetIt.hasNext()){
            GeneColorCondition cond = (GeneColorCondition)geneColorCondSetIt
                    .next();
            infoTitleList.add(cond.getInfoTitle().getName());
        }
        return StringTool.conbineStrList(infoTitleList,",");
    }
    
    /**
     * Appends the file name to the property directory by plain string concatenation, unlike the
     * File-based overload below.
     */
    private static String getPropertyFilepath(Project project,String caseDirname){
        return ApplicationPropertyFacade.getPropertyDirectory(project,caseDirname)
                + PROPERTY_FILE_NAME;
    }
    
    public static String getPropertyFilepath(String caseFullpath){
        return new File(caseFullpath,PROPERTY_FILE_NAME).getAbsolutePath();
    }
    
    /* (non-Javadoc)
     * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getCategory()
     */
    public String getCategory() {
        return "ColorGeneInfo";
    }

    /* (non-Javadoc)
     * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyList()
     */
    public List getPropertyList(Project project,String caseDirname) {
        // When the framework asks for the property list, the group is written to the property
        // file; a write failure is only logged, and null is returned in every case.
        String propertyFile = getPropertyFilepath(project,caseDirname);
        try {
            GeneColorExporter exporter = new GeneColorExporter(
                    propertyFile,this);
            exporter.execute();
        } catch (IOException e) {
            String msg = "Fail to save set condition group information. "
                + propertyFile;
            logger.warn(msg,e);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.system.property.ApplicationPropertyAccessable#getPropertyType()
     */
    public int getPropertyType() {
        return 2;
    }

    /* (non-Javadoc)
     * @see cgdp.recog.system.property.ApplicationPropertyAccessable#updateProperty
     */
    public void updateProperty(Map propertyMap,Project project,String caseDirname) {
        // Loading happens only when the path is non-empty and names an existing regular file;
        // otherwise the group stays as it is. Import failures are logged, not thrown.
        String propertyFile = getPropertyFilepath(project,caseDirname);
        if(StringTool.isNull(propertyFile)){
            return;
        }
        if(!new File(propertyFile).isFile()){
            return;
        }
        try {
            GeneColorImporter importer = new GeneColorImporter(
                    propertyFile,this);
            importer.execute();
        } catch (IOException e) {
            String msg = "Fail to load set condition group information. "
                + propertyFile;
            logger.warn(msg,e);
        }
        
    }
    
}
