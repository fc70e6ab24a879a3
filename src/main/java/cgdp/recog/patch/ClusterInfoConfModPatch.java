/*
 * Rebuilds the cluster info titles from the base file while keeping titles only the user defined.
 * It reads the user titles into a key-to-title map, removes every key the base also has, flags
 * each leftover as a user analysis title, sorts them and appends them after the base titles before
 * exporting. If the user file cannot be read, the map stays empty and only the base titles are
 * exported.
 */
package cgdp.recog.patch;

import cgdp.recog.bean.Const;
import cgdp.recog.info.AbstractInfoTitle;
import cgdp.recog.info.AnalysisUseType;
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
 * The patch to rebuild cluster_info from the base info titles,
 * keeping the user-defined info titles.
 *
 */
public class ClusterInfoConfModPatch extends AbstractPatch {

	private static final ApplicationLogger logger 
							= new ApplicationLogger(ClusterInfoConfModPatch.class);	

	protected String getPatchReleaseDateString() {
		return "2009/11/20";
	}

	public void execute() {
		// An empty default lets the base titles still be exported when the user read fails.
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
			// Removal by key means the base definition wins when both files share a key.
			for(Iterator ite=infoTitleList.iterator();ite.hasNext();){
				AbstractInfoTitle infoTitle = (AbstractInfoTitle)ite.next();
				// remove registered info
				rmap.remove(infoTitle.getKey());
			}
			// unregistered info titles
			List l = new ArrayList(rmap.values());
			// Only titles with keys missing from the base remain here.
			for(Iterator ite=l.iterator();ite.hasNext();){
				AbstractInfoTitle infoTitle = (AbstractInfoTitle)ite.next();
				AnalysisUseType.setUserAnalysisFlag(infoTitle);
			}
			// sort
			Collections.sort(l,new InfoTitleComparator());
			// add
			infoTitleList.addAll(l);
			// export for add user-defined info
			ClusterInfoConfExporter exporter = new ClusterInfoConfExporter(infoTitleList);
			// Runs only if the base read succeeded; an IOException from the base read or the
			// export skips writing.
			exporter.execute();
		}catch(IOException e){
			logger.warn("Fail to read " + Const.USER_CLUSTER_INFO_PATH );
		}
	}
}
