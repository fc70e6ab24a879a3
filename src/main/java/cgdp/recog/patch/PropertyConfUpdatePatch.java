/*
 * Patch for 2010/2/8 that loads the gene, cluster and cell info title lists through their facades
 * and exports each one back. Each file has its own try, so one failure is logged and the others
 * are still written.
 */
package cgdp.recog.patch;

import cgdp.recog.info.cell.CellInfoFacade;
import cgdp.recog.info.cluster.ClusterInfoFacade;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;

/**
 * Rewrites the gene_info, cluster_info and cell_info files.
 * 
 */
public class PropertyConfUpdatePatch extends AbstractPatch {

	private static final ApplicationLogger logger 
								= new ApplicationLogger(PropertyConfUpdatePatch.class);
	
	protected String getPatchReleaseDateString() {
		return "2010/2/8";
	}

	public void execute() {
		try {
			// gene info
			GeneInfoFacade.exportTitleList(GeneInfoFacade.getGeneInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/gene_info.",e);
		}
		// Runs even when the gene_info export above failed.
		try {
			// cluster info
			ClusterInfoFacade.exportTitleList(ClusterInfoFacade.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/cluster_info.",e);
		}
		try {
			// cell info
			CellInfoFacade.exportTitleList(CellInfoFacade.getInfoTitleList());
		} catch (IOException e) {
			logger.warn("Fail to update conf/cell_info.",e);
		}
	}

}
