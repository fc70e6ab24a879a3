/*
 * Acts as the single entry point for file imports and exports. It maps an integer access type from
 * FileAccessType to a FileAccessExecuter built by FileAccessExecuterFactory, and runs that
 * executer at once. createInstance must run before getInstance, which otherwise returns null. The
 * parent frame and mediator given there are handed to every executer this facade builds. Import
 * requests take four routes: by file, by cluster list, by adding elements to an existing set, and
 * by gene info. Export requests are routed by access type or by whether the set is a gene set or a
 * cluster set.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.set.AbstractElementSet;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FileAccessFacade {

    /**
     * Shared instance. It stays null until createInstance runs, and each later call replaces it.
     */
    private static FileAccessFacade FILE_ACCESS_FACADE;
    
    /**
     * Must be called once before any getInstance call; a second call discards the earlier facade
     * along with its frame and mediator.
     */
    public static void createInstance(Frame parent, MediatorImpl mediator){
        
        FILE_ACCESS_FACADE = new FileAccessFacade(parent, mediator); 
    }
    
    public static FileAccessFacade getInstance(){
        
        return FILE_ACCESS_FACADE;
    }
    
    /**
     * Owner frame passed to every executer built through the field-based overloads, so their
     * dialogs and wait cursor attach to it.
     */
    private Frame parent;
    
    private MediatorImpl mediator;
    
    private FileAccessFacade(Frame parent, MediatorImpl mediator){
        
        this.parent = parent;
        this.mediator = mediator;
    }

    
    /**
     * Builds the executer for accessType and runs it immediately, so any exception from the
     * executer reaches the caller. path matters only to file-based branches, and tbl only to the
     * cluster-property, cluster-set and organism-set branches.
     */
    public void executeImport(int accessType,  String path, ClusterTbl tbl) 
    			throws Exception{
        
        createImportExecuter(accessType, path, tbl).execute();
    }
    
    /**
     * Each FileAccessType predicate is an equality test, so at most one branch matches. Types not
     * listed here leave the result null, for example EXPORT_PDF (102) or
     * GENE_SET_GLOBAL_BY_CLUSTER (8).
     */
    private FileAccessExecuter createImportExecuter(int accessType, 
            String path, ClusterTbl tbl){
        
        FileAccessExecuter executer = null;
        
        if(FileAccessType.isDomClustFile(accessType)){
            
            executer = FileAccessExecuterFactory.createDomClustImportExecuter(parent, mediator, path);
            
        }else if(FileAccessType.isDomClustTabFile(accessType)){
            
            executer = FileAccessExecuterFactory.createDomClustTabImportExecuter(parent, mediator, path);
            
        }else if(FileAccessType.isGenePropertyGlobal(accessType)){
            
            executer = FileAccessExecuterFactory.createGenePropertyImportExecuterForGlobal(parent, mediator, path);
            
        }else if(FileAccessType.isGenePropertyProject(accessType)){
            
            executer = FileAccessExecuterFactory.createGenePropertyImportExecuterForProject(parent, mediator, path);
            
        }else if(FileAccessType.isClusterPropertyCluster(accessType)){
        	
            // The type itself is forwarded so the executer can tell cluster from subcluster, and
            // the cluster id is read from tbl rather than path, so tbl must be non-null here.
            executer = FileAccessExecuterFactory.createClusterPropertyImportExecuter(parent, mediator, accessType, tbl.getClusterId(), 
            		-1);
        }else if(FileAccessType.isClusterPropertySubCluster(accessType)){
        	
            executer = FileAccessExecuterFactory.createClusterPropertyImportExecuter(parent, mediator, accessType, tbl.getClusterId(), 
            		-1);
        }else if(FileAccessType.isGeneSetGlobal(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(parent, mediator, path);
            
        }else if(FileAccessType.isGeneSetProject(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(parent, mediator, path);
            
        }else if(FileAccessType.isClusterSetProject(accessType)){
            
            executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(parent, mediator, path, tbl);
            
        }else if(FileAccessType.isOrganismSet(accessType)){
        	
        	executer = FileAccessExecuterFactory.createOrganismSetImportExecuter(parent, mediator, path, tbl);
        	
        }else if(FileAccessType.isTaxonomyTree(accessType)){
        	
        	executer = FileAccessExecuterFactory.createTaxonomyTreeImportExecuter(parent, mediator, path);
        	
        }else if(FileAccessType.isOrganismDisplaySetting(accessType)){
        	
        	executer = FileAccessExecuterFactory.createOrganismDisplaySettingImportExecuter(parent, mediator, path);
        }
        
        return executer;
        
    }
    
    
    /**
     * Target clusters come from the table's current selection through getClusterList, and
     * clusterList is forwarded unchanged to the gene set branches.
     */
    public void executeByCluster(int accessType, String path, Collection clusterList, ClusterTbl tbl) 
    					throws Exception{
        
        createImportExecuterByClusterList(accessType, path, clusterList, tbl).execute();        
    }
    /**
     * Differs from the overload above in two ways: targets are taken from the cluster ids in
     * selectInfoList instead of the live selection, and dialogs are owned by the given component
     * rather than the facade's frame.
     */
    public void executeByCluster(Component parent, int accessType, String path, List selectInfoList, Collection clusterList, ClusterTbl tbl) 
    					throws Exception{
        
        createImportExecuterByClusterList(parent, accessType, path, selectInfoList, clusterList, tbl).execute();        
    }
    
    private FileAccessExecuter createImportExecuterByClusterList(int accessType, 
            String path, Collection clusterList, ClusterTbl tbl){
        
        FileAccessExecuter executer = null;
        List targetClusterList = getClusterList(tbl);
        
        // This overload matches the plain GENE_SET_GLOBAL (4) and GENE_SET_PROJECT (5) codes but
        // the _BY_CLUSTER code for cluster sets (11). Callers must pass exactly these values.
        if(FileAccessType.isGeneSetGlobal(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(
                    parent, mediator, path, targetClusterList, clusterList);
            
        }else if(FileAccessType.isGeneSetProject(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(
                    parent, mediator, path, targetClusterList, clusterList);
            
        }else if(FileAccessType.isClusterSetProjectByCluster(accessType)){
            
            executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(
                    parent, mediator, path, targetClusterList, tbl);
        }
        
        return executer;
    }
    
    /**
     * The parent parameter shadows the frame field, so every executer built here uses the caller's
     * component.
     */
    private FileAccessExecuter createImportExecuterByClusterList(Component parent, 
    		int accessType, String path, List selectInfoList, Collection clusterList, ClusterTbl tbl){
        
        FileAccessExecuter executer = null;
        // Turns the selection records into a set of cluster ids, then asks the table for the
        // matching clusters.
        List targetClusterList = tbl.getClusterList(ClusterUtil.getClusterIdSet(selectInfoList));
        
        if(FileAccessType.isGeneSetGlobal(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForGlobal(
                    parent, mediator, path, targetClusterList, clusterList);
            
        }else if(FileAccessType.isGeneSetProject(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForProject(
                    parent, mediator, path, targetClusterList, clusterList);
            
        }else if(FileAccessType.isClusterSetProjectByCluster(accessType)){
            
            executer = FileAccessExecuterFactory.createClusterSetImportExecuterForProject(
                    parent, mediator, path, targetClusterList, tbl);
        }
        
        return executer;
    }
    
    
    /**
     * Adds elements to an existing set instead of reading a file. The type decides which cast is
     * applied to set.
     */
    public void executeByCluster(
            int accessType, Collection clusterList, ClusterTbl tbl, AbstractElementSet set) 
    					throws Exception{
        
    	createImportExecuterByClusterList(accessType, clusterList, tbl, set).execute();        
    }
    
    private FileAccessExecuter createImportExecuterByClusterList(
    		int accessType, Collection clusterList, ClusterTbl tbl, AbstractElementSet set){
        
        FileAccessExecuter executer = null;
        
        if(FileAccessType.isGeneSetAddGeneInfo(accessType)){
            
            // The cast requires set to be a GeneSet for GENE_SET_ADD_GENE_INFO (12); any other set
            // type throws ClassCastException here.
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterForAddElement(
                    parent, mediator, getClusterList(tbl), clusterList, (GeneSet)set);
            
        }else if(FileAccessType.isClusterSetAddCluster(accessType)){
            
            executer = FileAccessExecuterFactory.createClusterSetImportExecuterForAddElement(
                    parent, mediator, getClusterList(tbl), (ClusterSet)set, tbl);
        }
        
        return executer;
    }

    
    /**
     * Gene-info registration runs against the caller's component. Only GENE_SET_BY_GENE_INFO (14)
     * yields an executer.
     */
    public void executeByGeneInfo(Component parent, 
    		int accessType, String path, List scriptInfoList) throws Exception{
        
    	createImportExecuterByGeneInfoList(parent, accessType, path, scriptInfoList).execute();        
    }
    
    private FileAccessExecuter createImportExecuterByGeneInfoList(
    		Component parent, int accessType, String path, List scriptInfoList){
        
        FileAccessExecuter executer = null;
        
        if(FileAccessType.isGeneSetByGeneInfo(accessType)){
            
            executer = FileAccessExecuterFactory.createGeneSetImportExecuterByGeneInfo(
                    parent, mediator, path, scriptInfoList);
        }
        
        return executer;
    }
    
    
    /**
     * Unlike the import methods, a type with no branch here is ignored: nothing runs and nothing
     * is thrown.
     */
    public void executeExport(int accessType, ClusterTbl tbl, ClusterMap map) 
    				throws Exception{
        
        FileAccessExecuter executer = null;
        
        if(FileAccessType.isExportClustTab(accessType)){
            
            executer = FileAccessExecuterFactory.createClustTabExportExecuter(parent, mediator, tbl);
            
        } else if(FileAccessType.isExportPdf(accessType)){
            
            executer = FileAccessExecuterFactory.createPpmPdfExportExexuter(parent, mediator, tbl, map);
        
        } else if(FileAccessType.isExportOrganismDisplaySetting(accessType)){
        	
        	executer = FileAccessExecuterFactory.createOrganismDisplaySettingExportExecuter(parent, mediator, tbl);
        }
        
        if(executer != null){
            
            executer.execute();
        }
    }
    
    /**
     * The set's own kind picks the executer, not an access type. A set that is neither a gene set
     * nor a cluster set exports nothing.
     */
    public void executeExport(ClusterTbl tbl, AbstractElementSet set) throws Exception{
        
        FileAccessExecuter executer = null;
        
        if(set.isGeneSet()){
            
            executer = FileAccessExecuterFactory.createGeneSetExportExecuter(
                    parent, mediator, (GeneSet)set);
            
        }else if(set.isClusterSet()){
            
            executer = FileAccessExecuterFactory.createClusterSetExportExecuter(
                    parent, mediator, tbl, (ClusterSet)set);
        }
        
        if(executer != null){
            
            executer.execute();
        }
    }
    
    /**
     * Same dispatch as above, but infoMap and parameterMap are forwarded so the executer can add
     * detail columns and export parameters.
     */
    public void executeExport(ClusterTbl tbl, AbstractElementSet set, Map infoMap, Map parameterMap) throws Exception{
        
        FileAccessExecuter executer = null;
        
        if(set.isGeneSet()){
            
            executer = FileAccessExecuterFactory.createGeneSetExportExecuter(
                    parent, mediator, (GeneSet)set, infoMap, parameterMap);
            
        }else if(set.isClusterSet()){
            
            executer = FileAccessExecuterFactory.createClusterSetExportExecuter(
                    parent, mediator, tbl, (ClusterSet)set, infoMap, parameterMap);
        }
        
        if(executer != null){
            
            executer.execute();
        }
    }
    
    public void setAfterProcess(Runnable process){
    }
    
    /**
     * Returns the selected clusters, or all clusters in the view when the selection is empty. For
     * example, if 0 clusters are selected, the view list is returned. A null tbl gives null.
     */
    private List getClusterList(ClusterTbl tbl){
        
        List clusterList = null;
        
        if(tbl != null){
            
            clusterList = tbl.getPpmSelectionManager().getSelectedClusterList(tbl);
            
            if(clusterList.size() == 0){
                
            	clusterList = tbl.getViewClusterList();
            }            
        }
        
        return clusterList;
    }

}
