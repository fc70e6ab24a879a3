/*
 * Static factory for the import and export executers in this package; callers get a
 * FileAccessExecuter and call execute on it. Most methods differ only in the fixed access type
 * code handed to the executer, which selects its chooser or, for cluster set imports, its
 * registration path. Several gene set methods also preload gene info and an error message
 * collection on the executer before returning it. The private constructor keeps the class from
 * being instantiated.
 */
package cgdp.recog.access;

import cgdp.recog.bean.ClusterMap;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.set.cluster.ClusterSet;
import cgdp.recog.set.gene.GeneSet;

import java.awt.Component;
import java.awt.Frame;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FileAccessExecuterFactory {
    private FileAccessExecuterFactory () { 
    }
    
    // file access for frame import 
    
    static FileAccessExecuter createDomClustImportExecuter (Frame frame,
                                                             MediatorImpl mediator,
                                                             String location) {
        // Uses the three-argument constructor, so the importer runs with access type 1 and reads
        // the file as dclst.
        FileAccessExecuter formatExecuter =  new DomClustImportExecuter(frame, mediator, location);
        return formatExecuter;                                                         
    }
  
    static FileAccessExecuter createDomClustTabImportExecuter (Frame frame,
                                                                MediatorImpl mediator,
                                                                String location) {
        // Type 17 makes DomClustImportExecuter read the chosen file as a table instead of dclst.
        FileAccessExecuter formatExecuter =  new DomClustImportExecuter(frame, mediator, location, 17);
        return formatExecuter;
    }
  
    static FileAccessExecuter createGenePropertyImportExecuterForGlobal (Frame frame,
                                                                          MediatorImpl mediator,
                                                                          String location) {
        // The location argument is not used: the executer always gets the location "Global" and
        // type 2.
        FileAccessExecuter formatExecuter =  new GenePropertyImportExecuter(frame, mediator, "Global",
                                                                     2);
        return formatExecuter;
    }
    
    static FileAccessExecuter createGenePropertyImportExecuterForProject (Frame frame,
                                                                           MediatorImpl mediator,
                                                                           String location) {
        // Builds the same executer class as the global variant, but with the caller's location and
        // type 3.
        FileAccessExecuter formatExecuter = new GenePropertyImportExecuter(frame, mediator, location,
                                                                     3);
        return formatExecuter;
    }
    
    static FileAccessExecuter createClusterPropertyImportExecuter (Frame frame,
                                                                    MediatorImpl mediator,
                                                                    int importType,
                                                                    String domClustId,
                                                                    int infoType) {
        // The import type is passed through unchanged. ClusterPropertyImportExecuter takes its
        // location from the selected project, so a project must be selected before this is called.
        FileAccessExecuter formatExecuter = new ClusterPropertyImportExecuter(frame, mediator, importType, domClustId, infoType);
        return formatExecuter;
    }
    
        // set
    static FileAccessExecuter createGeneSetImportExecuterForGlobal (Frame frame,
                                                                MediatorImpl mediator,
                                                                String location) {
        // Types 4 and 5 separate the global and project gene set imports; no gene info is
        // preloaded here.
        FileAccessExecuter formatExecuter = new GeneSetImportExecuter(frame, mediator, location, 4);
        return formatExecuter;
    }
    
    public static FileAccessExecuter createGeneSetImportExecuterForProject (Frame frame,
                                                                             MediatorImpl mediator,
                                                                             String location) {
        // Public, unlike its global counterpart, so it can be called from outside this package.
        FileAccessExecuter formatExecuter = new GeneSetImportExecuter(frame, mediator, location, 5);
        return formatExecuter;
      }

    /**
     * Overload with preloaded gene info. It uses type 8 here and type 9 in the project variant
     * below, and calls registerGeneInfoList before returning so the data is in place when execute
     * runs.
     */
    static FileAccessExecuter createGeneSetImportExecuterForGlobal (Component parent,
                                                         MediatorImpl mediator,
                                                         String location,
                                                         List geneInfoList,
                                                         Collection errorMessageList) {
        GeneSetImportExecuter formatExecuter 
                = new GeneSetImportExecuter(parent, mediator, location, 8);
        formatExecuter.registerGeneInfoList(geneInfoList, errorMessageList);
        return formatExecuter; 
    }
    
    static FileAccessExecuter createGeneSetImportExecuterForProject (Component parent,
                                                      MediatorImpl mediator,
                                                      String location,
                                                      List geneInfoList,
                                                      Collection errorMessageList) {
        GeneSetImportExecuter formatExecuter 
                = new GeneSetImportExecuter(parent, mediator, location, 9);
        formatExecuter.registerGeneInfoList(geneInfoList, errorMessageList);
        return formatExecuter;
    }
    
    static FileAccessExecuter createGeneSetImportExecuterForAddElement (Frame frame,
                                                             MediatorImpl mediator,
                                                             List geneInfoList,
                                                             Collection errorMessageList,
                                                             GeneSet geneSet) {
        // The location is read from the target gene set, and that set is handed to the executer
        // with type 12, so geneSet must not be null.
        GeneSetImportExecuter formatExecuter 
                = new GeneSetImportExecuter(frame, mediator, geneSet.getLocation(), geneSet, 12);
        formatExecuter.registerGeneInfoList(geneInfoList, errorMessageList);              
        return formatExecuter; 
     }
    
    static FileAccessExecuter createGeneSetImportExecuterByGeneInfo (Component parent,
                                                          MediatorImpl mediator,
                                                          String location,
                                                          List geneInfoList) {
        // Type 14 uses setGeneInfoList instead of registerGeneInfoList and takes no error message
        // collection.
        GeneSetImportExecuter executer 
                = new GeneSetImportExecuter(parent, mediator, location, 14);     
        executer.setGeneInfoList(geneInfoList);
        return executer; 
     }
    
    public static FileAccessExecuter createClusterSetImportExecuterForProject (Frame frame,
                                                                         MediatorImpl mediator,
                                                                         String location,
                                                                         ClusterTbl clusterTbl) {
        // Type 7, with the constructor that supplies an empty cluster list and no existing set;
        // ClusterSetImportExecuter chooses its path from the type in execute.
        FileAccessExecuter formatExecuter 
                = new ClusterSetImportExecuter(frame, mediator, location, 7, clusterTbl);
        return formatExecuter;
    }
    
    static FileAccessExecuter createClusterSetImportExecuterForProject (Component component,
                                                             MediatorImpl mediator,
                                                             String location,
                                                             List clusterList,
                                                             ClusterTbl clusterTbl) {
        // Type 11, with the caller's cluster list and no existing set.
        FileAccessExecuter formatExecuter 
                = new ClusterSetImportExecuter(component, mediator, location, clusterList, 11, clusterTbl);
        return formatExecuter;
    }
    
    static FileAccessExecuter createClusterSetImportExecuterForAddElement (Frame frame,
                                                                            MediatorImpl mediator,
                                                                            List clusterList,
                                                                            ClusterSet clusterSet,
                                                                            ClusterTbl clusterTbl) {
        // The only factory method that passes an existing cluster set, which executeForAddCluster
        // needs. Its location also comes from that set, so clusterSet must not be null. Uses type
        // 13.
        FileAccessExecuter formatExecuter 
                = new ClusterSetImportExecuter(frame, mediator, clusterSet.getLocation(), clusterList,
                                                    clusterSet, 13, clusterTbl);
        return formatExecuter;
    }
    
    static FileAccessExecuter createOrganismSetImportExecuter (Frame frame,
                                                                MediatorImpl mediator,
                                                                String location,
                                                                ClusterTbl clusterTbl) {
        // Passes the cluster table, unlike the taxonomy tree and display setting imports below.
        FileAccessExecuter formatExecuter = new OrganismSetImportExecuter(frame, mediator, location, clusterTbl);
        return formatExecuter;
    }
    
    static FileAccessExecuter createTaxonomyTreeImportExecuter (Frame frame,
                                                                 MediatorImpl mediator,
                                                                 String location) {
        FileAccessExecuter formatExecuter = new TaxonomyTreeImportExecuter(frame, mediator, location);
        return formatExecuter;
    }
    
    static FileAccessExecuter createOrganismDisplaySettingImportExecuter (Frame frame,
                                                                           MediatorImpl mediator,
                                                                           String location) {
        FileAccessExecuter formatExecuter = new OrganismDisplaySettingImportExecuter(frame, mediator, location);
        return formatExecuter;
    }
    
    // file access for frame export
    static FileAccessExecuter createClustTabExportExecuter (Frame frame,
                                                             MediatorImpl mediator,
                                                             ClusterTbl clusterTbl) {
        // Export executers get no location; ClustTabExportExecuter builds its chooser for type 101
        // itself.
        FileAccessExecuter formatExecuter = new ClustTabExportExecuter(frame, mediator, clusterTbl);
        return formatExecuter;
    }
    
    static FileAccessExecuter createPpmPdfExportExexuter (Frame frame,
                                                          MediatorImpl mediator,
                                                          ClusterTbl clusterTbl,
                                                          ClusterMap clustMap) {
        FileAccessExecuter formatExecuter 
                = new PpmPdfExportExecuter (frame, mediator, clusterTbl, clustMap);
        return formatExecuter;
    }
    
    static FileAccessExecuter createGeneSetExportExecuter (Frame frame,
                                                            MediatorImpl mediator,
                                                            GeneSet selectGeneSet) {
        // The two gene set export overloads differ only in whether info and parameter maps are
        // passed on.
        FileAccessExecuter formatExecuter 
                = new GeneSetExportExecuter (frame, mediator, selectGeneSet);
        return formatExecuter;
    }
    
    static FileAccessExecuter createGeneSetExportExecuter (Frame frame,
                                                            MediatorImpl mediator,
                                                            GeneSet selectGeneSet,
                                                            Map infoMap,
                                                            Map parameterMap) {
        FileAccessExecuter formatExecuter 
                = new GeneSetExportExecuter (frame, mediator, selectGeneSet, 
                                                    infoMap, parameterMap);
        return formatExecuter;
    }
    
    static FileAccessExecuter createClusterSetExportExecuter (Frame frame,
                                                               MediatorImpl mediator,
                                                               ClusterTbl clusterTbl,
                                                               ClusterSet clusterSet) {
        FileAccessExecuter formatExecuter 
                = new ClusterSetExportExecuter (frame, mediator, clusterTbl, clusterSet);
        return formatExecuter;
    }

    static FileAccessExecuter createClusterSetExportExecuter (Frame frame,
                                                               MediatorImpl mediator,
                                                               ClusterTbl clusterTbl,
                                                               ClusterSet clusterSet,
                                                               Map infoMap,
                                                               Map parameterMap) {
        // Maps given here are handed to the tab exporter through setInfoMap and setParameterMap
        // before it writes.
        FileAccessExecuter formatExecuter 
                = new ClusterSetExportExecuter (frame, mediator, clusterTbl, clusterSet, 
                                                    infoMap, parameterMap);
        return formatExecuter;
    }
    
    static FileAccessExecuter createOrganismDisplaySettingExportExecuter (Frame frame,
                                                                           MediatorImpl mediator,
                                                                           ClusterTbl clusterTbl) {
        FileAccessExecuter formatExecuter 
                = new OrganismDisplaySettingExportExecuter (frame, mediator, clusterTbl);
        return formatExecuter;
    }
}
