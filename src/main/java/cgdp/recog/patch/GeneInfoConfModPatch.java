package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.gene.GeneInfoConfExporter;
import cgdp.recog.info.gene.GeneInfoConfImporter;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * the patch to rebuild gene_info from the base info titles,
 * keeping the user-defined info titles.
 * 雛形は ClusterInfoConfModPatch2
 *
 */
public class GeneInfoConfModPatch extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(GeneInfoConfModPatch.class);	

	protected String getPatchReleaseDateString() {
		return "2010/7/20";
	}

	public void execute() {
		// Stays empty when the user gene_info cannot be read, which makes the export contain base
		// titles only.
		Map rmap = new HashMap();
		try{
			// get registered info titles
			GeneInfoConfImporter importer = new GeneInfoConfImporter(Const.USER_GENE_INFO_PATH);
			importer.execute();
			rmap = InfoUtil.createKeyInfoTitleMap(importer.getInfoTitleList());
		}catch(IOException e){
			// fail to read
			logger.warn("Fail to read RECOG/conf/gene_info.");
		}
		try{
			// base info titles
			GeneInfoConfImporter importer = new GeneInfoConfImporter(Const.BASE_GENE_INFO_PATH);
			importer.execute();
			List infoTitleList = importer.getInfoTitleList();
			// Any user title sharing a key with a base title is dropped in favour of the base one.
			for(Iterator ite=infoTitleList.iterator();ite.hasNext();){
				AbstractInfoTitle infoTitle = (AbstractInfoTitle)ite.next();
				// remove registered info
				rmap.remove(infoTitle.getKey());
			}
			// unregistered info titles
			List l = new ArrayList(rmap.values());
			// sort
			Collections.sort(l,new InfoTitleComparator());
			// add
			infoTitleList.addAll(l);
			// export for add user-defined info
			GeneInfoConfExporter exporter = new GeneInfoConfExporter(infoTitleList);
			// The whole merged list is exported at once.
			exporter.execute();
		}catch(IOException e){
			logger.warn("Fail to read " + Const.USER_GENE_INFO_PATH );
		}
	}
}
