package cgdp.recog.patch;

import cgdp.recog.data.DataManager;
import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.url.GeneUrl;
import cgdp.recog.url.GeneUrlFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * gene annotation URLのオプションと各プロジェクトのgene_url.txt を更新する.
 */
public class GeneUrlFilePatch extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(GeneUrlFilePatch.class);
	
	/** 旧リリース時のRECOG遺伝子情報表示用スクリプト名 */
	private static final String GENE_URL_SCRIPT_NAME = "RECOG_gene_info_frame";
	
	public String getPatchReleaseDateString() {
		return "2009/6/2";
	}

	public void execute() {
		try{
			// gene annotation
			OptionTbl.getInstance().getOptionValues().setGeneAnnotationUrl("/htbin/RECOG/RECOG_gene_info_frame.pl?spec=#1&name=#2&tabid=#3");
			OptionTbl.getInstance().writeOption();
			// update gene url.
			for(Iterator ite= ProjectAccesser.loadProject().iterator();ite.hasNext();){
				Project project = (Project)ite.next();
				String geneUrlFilepath = DataManager.getProjectGeneUrlFilepath(project);
				// Projects without a saved gene_url file are skipped, so they keep no file.
				if(!new File(geneUrlFilepath).isFile()){
					// not saved.
					continue;
				}
				boolean isExistClusterAnnotation = false;
				List gul = GeneUrlFacade.getGeneUrlList(project);
				List saveList = new ArrayList();
				for(Iterator ite2=gul.iterator();ite2.hasNext();){
					GeneUrl geneUrl = (GeneUrl)ite2.next();
					// Old annotation entries are replaced by a freshly created one that keeps only
					// the default flag of the old entry.
					if(isOldMBGDGeneAnnoationUrl(geneUrl)){
						// annotation of MBGD
						GeneUrl newGeneUrl = GeneUrlFacade.createGeneAnnotationUrl();
						newGeneUrl.setDef(geneUrl.isDef());
						saveList.add(newGeneUrl);
					}else{
						// non MBGD annotaton
						saveList.add(geneUrl);
					}
					// Checked on the original entry, not the replacement, against the current
					// cluster annotation URL option.
					if(isMBGDClusterAnnoationUrl(geneUrl)){
						isExistClusterAnnotation = true;
					}
				}
				// Adds a cluster annotation entry once, at the end, when the project has none.
				if(!isExistClusterAnnotation){
					saveList.add(GeneUrlFacade.createClusterAnnotationUrl());
				}
				GeneUrlFacade.saveGeneUrlList(geneUrlFilepath,saveList);
			}
		}catch(Exception e){
			// One failure stops the remaining projects; the error is only logged.
			logger.warn("Fail to patch gene url.",e);
		}
	}
	
	/**
	 * 旧リリースのMBGD gene annotation URLかどうか.
	 * @param geneUrl gene url
	 * @return <code>true</code>:old MBGD gene annotation url
	 */
	private static boolean isOldMBGDGeneAnnoationUrl(GeneUrl geneUrl){
		if(geneUrl.getUrlTemplate().indexOf(GENE_URL_SCRIPT_NAME) == -1){
			// not MBGD
			return false;
		}
		// Entries whose template also holds "#exec_dclst_url" match the script name but are kept
		// as they are.
		if(geneUrl.getUrlTemplate().indexOf("#exec_dclst_url")!=-1){
			// MBGD non annotation.
			// display cluster of the gene
			return false;
		}
		// MBGD annotation and gene vs cluster
		return true;		
	}

	/**
	 * cluster annotationにあたるのか.
	 * @param geneUrl gene url
	 * @return <code>true</code>:MBGD cluster annotation url
	 */
	private static boolean isMBGDClusterAnnoationUrl(GeneUrl geneUrl){
		OptionValues opv = OptionTbl.getInstance().getOptionValues();
		// A substring match, so any template containing the option URL counts.
		if(geneUrl.getUrlTemplate().indexOf(opv.getClusterAnnotationUrl())==-1){
			// not MBGD
			return false;
		}
		// MBGDに実装されているcluster annotaton
		return true;		
	}
}
