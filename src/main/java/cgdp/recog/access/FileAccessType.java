/*
 * Holds the integer codes that identify each import and export operation, together with
 * package-level predicates that test a code by plain equality. Some predicates group codes into
 * families: set registration from a file, from a cluster list, by adding elements, and by gene
 * info. Import codes run from 1 to 20 and export codes from 101 to 105. Both ranges are tested in
 * a single if-else chain in FileChooserFactory, so every value must stay distinct. The constants
 * are public, while the predicates are visible only inside this package.
 */
package cgdp.recog.access;

public class FileAccessType {
   
    
    /**
     * Import codes. Their declaration order does not follow their values (17 sits next to 1, and
     * 20 comes before 19), so a new value must be checked against the whole list.
     */
    public static final int DOMCLUST_FILE = 1;
    
    public static final int DOMCLUST_TAB_FILE = 17;
    
    public static final int GENE_PROPERTY_GLOBAL = 2;
    
    public static final int GENE_PROPERTY_PROJECT = 3;
    
    public static final int GENE_SET_GLOBAL = 4;
    
    public static final int GENE_SET_PROJECT = 5;
    
    public static final int CLUSTER_PROPERTY_CLUSTER = 15;
    
    public static final int CLUSTER_PROPERTY_SUBCLUSTER = 16;
    
    public static final int CLUSTER_SET_GLOBAL = 6;
    
    public static final int CLUSTER_SET_PROJECT = 7;
        
    public static final int GENE_SET_GLOBAL_BY_CLUSTER = 8;
    
    public static final int GENE_SET_PROJECT_BY_CLUSTER = 9;
    
    public static final int CLUSTER_SET_GLOBAL_BY_CLUSTER = 10;
    
    public static final int CLUSTER_SET_PROJECT_BY_CLUSTER = 11;
    
    public static final int GENE_SET_ADD_GENE_INFO = 12;
    
    public static final int CLUSTER_SET_ADD_CLUSTER = 13;
    
    public static final int GENE_SET_BY_GENE_INFO = 14;
    
    public static final int ORGANISM_SET = 20;
    
    public static final int TAXONOMY_TREE = 19;
    
    public static final int ORGANISM_DISPLAY_SETTING = 18;
    
    
    /**
     * Export codes start at 101, which keeps them apart from the import codes.
     */
    public static final int EXPORT_CLUSTTAB = 101;
    
    public static final int EXPORT_PDF = 102;
    
    public static final int EXPORT_GENE_SET = 103;
    
    public static final int EXPORT_CLUSTER_SET = 104;
    
    public static final int EXPORT_ORGANISM_DISPLAY_SETTING = 105;
    
    
    /**
     * Each single-code predicate returns true for exactly one constant. For example,
     * isDomClustFile(1) is true and isDomClustFile(17) is false.
     */
    static boolean isDomClustFile(int type){
        
        return DOMCLUST_FILE == type;
    }
        
    static boolean isDomClustTabFile(int type){
        
        return DOMCLUST_TAB_FILE == type;
    }
    
    static boolean isGenePropertyGlobal(int type){
        
        return GENE_PROPERTY_GLOBAL == type;
    }

    static boolean isGenePropertyProject(int type){
        
        return GENE_PROPERTY_PROJECT == type;
    }

    static boolean isGeneSetGlobal(int type){
        
        return GENE_SET_GLOBAL == type;
    }
    
    static boolean isGeneSetProject(int type){
        
        return GENE_SET_PROJECT == type;
    }
    
    static boolean isClusterSetGlobal(int type){
        
        return CLUSTER_SET_GLOBAL == type;
    }
    
    static boolean isClusterPropertyCluster(int type){
    	
    	return CLUSTER_PROPERTY_CLUSTER == type;
    }
    
    static boolean isClusterPropertySubCluster(int type){
    	
    	return CLUSTER_PROPERTY_SUBCLUSTER == type;
    }
    
    static boolean isClusterSetProject(int type){
        
        return CLUSTER_SET_PROJECT == type;
    }

    static boolean isGeneSetGlobalByCluster(int type){
        
        return GENE_SET_GLOBAL_BY_CLUSTER == type;
    }
    
    static boolean isGeneSetProjectByCluster(int type){
        
        return GENE_SET_PROJECT_BY_CLUSTER == type;
    }
    
    static boolean isClusterSetGlobalByCluster(int type){
        
        return CLUSTER_SET_GLOBAL_BY_CLUSTER == type;
    }
    
    static boolean isClusterSetProjectByCluster(int type){
        
        return CLUSTER_SET_PROJECT_BY_CLUSTER == type;
    }
    
    static boolean isGeneSetAddGeneInfo(int type){
        
        return GENE_SET_ADD_GENE_INFO == type;
    }
    
    static boolean isClusterSetAddCluster(int type){
        
        return CLUSTER_SET_ADD_CLUSTER == type;
    }

    static boolean isGeneSetByGeneInfo(int type){
        
        return GENE_SET_BY_GENE_INFO == type;
    }
    
   static boolean isOrganismSet(int type){
    	
    	return ORGANISM_SET == type;
    }
   

  static boolean isTaxonomyTree(int type){
   	
   	return TAXONOMY_TREE == type;
   }
    
    /**
     * True only for codes 4, 5, 6 and 7, the set types registered straight from a file. For
     * example, 7 gives true and 11 gives false.
     */
    static boolean isRegisterByFile(int type){
        
        return isGeneSetGlobal(type) 
                || isGeneSetProject(type) 
                || isClusterSetGlobal(type)
                || isClusterSetProject(type);
    }
    
    /**
     * True only for the cluster-list variants, codes 8 through 11.
     */
    static boolean isRegisterByClusterList(int type){
        
        return isGeneSetGlobalByCluster(type) 
                || isGeneSetProjectByCluster(type) 
                || isClusterSetGlobalByCluster(type)
                || isClusterSetProjectByCluster(type);
    }
    
    /**
     * True for 12 or 13, the codes that add elements to an existing set.
     */
    static boolean isAddElement(int type){
        
        return isGeneSetAddGeneInfo(type) || isClusterSetAddCluster(type);
    }
    
    /**
     * Currently the same as isGeneSetByGeneInfo, so only code 14 qualifies.
     */
    static boolean isRegisterByGeneInfo(int type){
        
        return isGeneSetByGeneInfo(type);
    }
    
    
    static boolean isExportClustTab(int type){
        
        return EXPORT_CLUSTTAB == type;
    }
    
    static boolean isExportPdf(int type){
        
        return EXPORT_PDF == type;
    }
    
    static boolean isExportGeneSet(int type){
        
        return EXPORT_GENE_SET == type;
    }
    
    static boolean isExportClusterSet(int type){
        
        return EXPORT_CLUSTER_SET == type;
    }    
    
    static boolean isExportOrganismDisplaySetting(int type){
        
        return EXPORT_ORGANISM_DISPLAY_SETTING == type;
    }
    
    static boolean isOrganismDisplaySetting(int type){
        
        return ORGANISM_DISPLAY_SETTING == type;
    }
    
}
