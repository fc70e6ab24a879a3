/*
 * Builds a JFileChooser configured for one access type. The chooser opens in the user's last
 * import directory taken from the option values, carries a title chosen by type, and offers only
 * the file filters listed for that type. The accept-all filter is turned off, so a selected filter
 * is always one added here, and the executers rely on this when they cast getFileFilter() to
 * SingleFileFilter.
 */
package cgdp.recog.access;

import cgdp.recog.filefilter.FileFilterFactory;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.util.CustomFileChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class FileChooserFactory {
    
    private FileChooserFactory(){}
    
    /**
     * path is used only in the title, and only for the gene property types.
     */
    static JFileChooser createFileChooser(int accessType,  String path){
        
        OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
        
        // Overrides updateSelectedFile with an empty body, so whatever the base CustomFileChooser
        // does in that hook is skipped for these choosers.
        CustomFileChooser chooser = new CustomFileChooser(
                new File(optionValues.getUserImportDir())){
            @Override
            protected void updateSelectedFile(){}
        };
        chooser.setDialogTitle(getDialogTitle(accessType, path));
        
        // With accept-all disabled, only the listed filters are offered. Types with a title but no
        // filter here, such as ORGANISM_SET (20), get no filter added at all.
        chooser.setAcceptAllFileFilterUsed(false);
        for (FileFilter filter : (List<FileFilter>) getFileFilterList(accessType)){
            chooser.addChoosableFileFilter(filter);
        }
        return chooser;
    }
    
    /**
     * Most types get one filter. EXPORT_GENE_SET gets two, the detail filter first and the plain
     * gene set filter second, and the filter chosen there decides the output format in
     * GeneSetExportExecuter.
     */
    private static List getFileFilterList(int accessType){
        
        List list = new ArrayList();
        
        if(FileAccessType.isDomClustFile(accessType)){
            
            list.add(FileFilterFactory.createDomClustFileWithDirFilter());
            
        } else if(FileAccessType.isDomClustTabFile(accessType)){
            
            list.add(FileFilterFactory.createDomClustTabFileWithDirFilter());
            
        }else if(FileAccessType.isGenePropertyGlobal(accessType)){
            
            list.add(FileFilterFactory.createGeneInfoFileWithDirFilter());
            
        }else if(FileAccessType.isGenePropertyProject(accessType)){
            
            // Global and project gene property imports share the same filter.
            list.add(FileFilterFactory.createGeneInfoFileWithDirFilter());
            
        }else if(FileAccessType.isClusterPropertyCluster(accessType)){
            
            // Only the cluster-level property type gets a filter here; the subcluster type has a
            // title but no filter.
            list.add(FileFilterFactory.createClusterInfoFileWithDirFilter());
            
        }else if(FileAccessType.isExportClustTab(accessType)){
            
            list.add(FileFilterFactory.createDomClustTabFileWithDirFilter());
            
        }else if(FileAccessType.isExportGeneSet(accessType)){

            list.add(FileFilterFactory.createGeneSetDetailFileFilter());
            
            list.add(FileFilterFactory.createGeneSetFileFilter());
            
        }else if(FileAccessType.isExportClusterSet(accessType)){
            
            list.add(FileFilterFactory.createClusterSetFileFilter());
            
        }else if(FileAccessType.isExportPdf(accessType)){
            
            list.add(FileFilterFactory.createPPMPdfFileWithDirFilter());
        }
        
        return list;
    }
    /**
     * Types without a branch get an empty title, for example GENE_SET_GLOBAL (4).
     */
    private static String getDialogTitle(int accessType,  String path){
        
        String title = "";
        
        if(FileAccessType.isDomClustFile(accessType)){
            
            title = "Import domclust file(.dclst)";
            
        }else if(FileAccessType.isDomClustTabFile(accessType)){
            
            title = "Import domclust tab file(.clusttab)";
            
        }else if(FileAccessType.isGenePropertyGlobal(accessType)){
            
            // For example, a path of "x" gives the title "Import gene propety file(x)".
            title = "Import gene propety file(" + path + ")";
            
        }else if(FileAccessType.isGenePropertyProject(accessType)){
            
            title = "Import gene propety file(" + path + ")";
            
        }else if(FileAccessType.isExportClustTab(accessType)){
            
            title = "Export cluster tab file";
            
        }else if(FileAccessType.isExportPdf(accessType)){
            
            title = "Export PDF file";
            
        }else if(FileAccessType.isExportGeneSet(accessType)){
            
            title = "Export gene list";
            
        }else if(FileAccessType.isExportClusterSet(accessType)){
            
            title = "Export cluster list";
            
        }else if(FileAccessType.isClusterPropertyCluster(accessType)){
        	
            title = "Import cluster propety file(Cluster)";
        }else if(FileAccessType.isClusterPropertySubCluster(accessType)){
        	
            title = "Import cluster propety file(SubCluster)";
        }else if(FileAccessType.isOrganismSet(accessType)){
        	
            title = "Import organism set file";
        }else if(FileAccessType.isTaxonomyTree(accessType)){
        	
            title = "Import taxonomy tree file";
        }else if(FileAccessType.isOrganismDisplaySetting(accessType)){
        	
            title = "Import organism display setting file";
        }
        
        return title;
    }
}
