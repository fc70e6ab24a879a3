package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.InfoTitleComparator;
import cgdp.recog.info.InfoUtil;
import cgdp.recog.info.cluster.ClusterInfoConfExporter;
import cgdp.recog.info.cluster.ClusterInfoConfImporter;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * the patch to rebuild cluster_info from the base info titles,
 * keeping the user-defined info titles.
 *
 */
public class ClusterInfoConfModPatch2 extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(ClusterInfoConfModPatch2.class);	

	protected String getPatchReleaseDateString() {
		return "2010/3/1";
	}

	public void execute() {
		// Empty unless the user file loads; on a read failure only the base titles are written.
		Map rmap = new HashMap();
		try{
			// get registered info titles
			ClusterInfoConfImporter importer = new ClusterInfoConfImporter(Const.USER_CLUSTER_INFO_PATH);
			importer.execute();
			rmap = InfoUtil.createKeyInfoTitleMap(importer.getInfoTitleList());
		}catch(IOException e){
			// fail to read
			logger.warn("Fail to read RECOG/conf/cluster_info.");
		}
		try{
			// base info titles
			ClusterInfoConfImporter importer = new ClusterInfoConfImporter(Const.BASE_CLUSTER_INFO_PATH);
			importer.execute();
			List infoTitleList = importer.getInfoTitleList();
			// Base keys are removed, leaving only titles unique to the user file.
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
			ClusterInfoConfExporter exporter = new ClusterInfoConfExporter(infoTitleList);
			// The export writes base plus user titles in a single call.
			exporter.execute();
		}catch(IOException e){
			logger.warn("Fail to read " + Const.USER_CLUSTER_INFO_PATH );
		}
	}
}
