/*
 * Writes a gene set to a file chosen in a save dialog. The file filter the user picks selects one
 * of two formats: a plain list of organismCode:locusTag lines, or a detailed table written by
 * GeneInfoFacade. In the table, organism code and locus tag columns come first, followed by
 * columns taken from infoMap. The wait cursor is reset in a finally block on every exit, and the
 * import directory option is updated only after a detailed export.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.filefilter.FileFilterType;
import cgdp.recog.filefilter.SingleFileFilter;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.info.gene.GeneInfoUtil;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.util.MapUtil;
import cgdp.recog.util.MessageManager;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;

class GeneSetExportExecuter extends AbstractFileAccessExecuter {

    private JFileChooser chooser;
    
    private GeneSet geneSet;
    
    private Map infoMap;
    
    private Map parameterMap;
    
    boolean simplemode=true;
    /**
     * With no infoMap or parameterMap, a detailed export adds no extra columns.
     */
    GeneSetExportExecuter(Frame parent, MediatorImpl mediator, GeneSet geneSet){
        
        this(parent, mediator, geneSet, null, null);
    }

    GeneSetExportExecuter(Frame parent, MediatorImpl mediator, GeneSet geneSet, Map infoMap, Map parameterMap){
        
        super(parent, mediator, null);
        this.geneSet = geneSet;
        this.infoMap = infoMap;
        this.parameterMap = parameterMap;
        
        chooser = FileChooserFactory.createFileChooser(getAccessType(), null);
    }
    
    int getAccessType() {
        
        return FileAccessType.EXPORT_GENE_SET;
    }
    
    public void execute() throws Exception{
        
        try{
            // Returning here still runs the finally block, which resets the cursor.
            if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION){
                return;
            }

            parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            File selectedFile = chooser.getSelectedFile();
            SingleFileFilter fileFilter = (SingleFileFilter) chooser.getFileFilter();
            
            String path = fileFilter.modifiedExtension(selectedFile);
            
            // An existing file is overwritten only after the user confirms; declining ends the
            // export without writing anything.
            if(new File(path).isFile()){
                
                if(!MessageManager.showConfirmOverwriteMessage(parent, path)){
                    
                    return;
                }
            }
            
            List geneList = geneSet.getElementList();
            
            // Groups the genes by organism code into lists of locus tags; both output formats
            // start from this map.
            Map map = GeneInfoUtil.createOrganismCodeLocusTagListMap(geneList);

            // The plain format returns before the title list is built, so it never updates the
            // import directory.
            if(FileFilterType.isExportGeneSet(fileFilter.getFilterType())){
            	geneSetExportSimple(path,map);
            	return;
            }
            
            List infoTitleList = GeneInfoFacade.getGeneInfoTitleList(map.keySet());
            
            // Removing both titles and then inserting them at index 0 puts them first, in a fixed
            // order, whether or not they were already present. For example, [A, LOCUSTAG, B]
            // becomes [ORGANISM_CODE, LOCUSTAG, A, B].
            infoTitleList.remove(GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
            infoTitleList.remove(GeneInfoTitle.TITLE_ORGANISM_CODE);
            
            infoTitleList.add(0, GeneInfoTitle.TITLE_LOCUSTAG_SERVER);
            infoTitleList.add(0, GeneInfoTitle.TITLE_ORGANISM_CODE);
            
            List geneInfoList = GeneInfoFacade.getGeneInfoList(geneList, infoTitleList);
            
            // Merges detail info into each gene by key, skipping genes with no entry. The set of
            // extra titles is sorted and appended after the base columns.
            if(!MapUtil.isNull(infoMap)){
                
                Set titleSet = new HashSet();
                
                for(Iterator it = geneInfoList.iterator(); it.hasNext();){
                    
                    GeneInfo geneInfo = (GeneInfo) it.next();
                    GeneInfo geneDetailInfo = (GeneInfo) infoMap.get(geneInfo.getKey());
                    
                    if(geneDetailInfo == null){
                        
                        continue;
                    }
                    
                    geneInfo.putAllInfo(geneDetailInfo);
                    // Collected in a set so that a title shared by several detail entries produces
                    // one column.
                    titleSet.addAll(geneDetailInfo.getTitleSet());
                }
                
                List list = new ArrayList(titleSet);
                Collections.sort(list, new InfoTitleComparator(2));
                infoTitleList.addAll(list);
            }
            
            GeneInfoFacade.exportGeneInfoList(path, geneInfoList, infoTitleList, parameterMap);
            OptionTbl.getInstance().getOptionValues().setUserImportDir(new File(path).getParent());
            
        }finally{
            parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            
        }        
    }
    
    /**
     * Writes one line per locus tag. For example, organism "abc" with tags t1 and t2 gives
     * "abc:t1" and "abc:t2", in the map's iteration order. If the file cannot be opened, a warning
     * is shown and nothing is thrown.
     */
    private void geneSetExportSimple(String path,Map map) throws IOException{
    	File file=new File(path);
		PrintWriter out = null;

		try {
			out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		} catch (IOException e) {
			MessageManager.showWarningMessage(
					parent, "File open error: " + file.getPath());
			return;
		}
    	for(Iterator itr=map.keySet().iterator();itr.hasNext();){
    		String organismCode=(String)itr.next();
			List locus_tags=(List)map.get(organismCode);
			for(Iterator itl=locus_tags.iterator();itl.hasNext();){
				String locus_tag=(String)itl.next();
				out.println(organismCode + ":" + locus_tag);		
			}
		}
		// Closing flushes the buffered writer; without it, buffered lines may never reach the
		// file.
		out.close();
    }
    
}
