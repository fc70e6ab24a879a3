/*
 * Runs as a background process, with execute loading the values and done acting on the result.
 * Only the value and difference types need loading. For each organism code of the condition, it
 * builds the gene information of the clusters and averages the property's numeric values over that
 * organism's locus tags in each cluster. The result is stored into the condition as one Cluster to
 * Double map per code. done shows an error message on failure, does nothing on cancel, and
 * otherwise passes the condition and start row to the mediator.
 */
package cgdp.recog.histogram;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterTbl;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoFacade;
import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads the values the histogram shows: for each organism of the condition, the mean of the
 * property over the genes of the organism in each cluster. Then the Annot tab is redrawn.
 */
public class HistogramDataCreater extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(HistogramDataCreater.class);

	private Component parent;
	private MediatorImpl mediator;
	private List clusterList;
	private HistogramCondition condition;
	private int startRow;

	public HistogramDataCreater(Component parent, MediatorImpl mediator, ClusterTbl clusterTbl,
			List clusterList, HistogramCondition condition) {
		this.parent = parent;
		this.mediator = mediator;
		this.clusterList = clusterList;
		this.condition = condition;
	}

	/** @param startRow the row the histogram is drawn from */
	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void execute(ProgressImpl progress) {
		// Description and function-name displays need no values, so nothing is loaded.
		if (condition.getType() != HistogramCondition.TYPE_VALUE
				&& condition.getType() != HistogramCondition.TYPE_DIFF) {
			return;
		}
		try {
			List codes = condition.getOrganismCodeList();
			progress.setTotal(codes.size());
			for (Iterator it = codes.iterator(); it.hasNext();) {
				// Cancel is checked once per organism, so maps already stored for earlier
				// organisms remain in the condition.
				if (progress.isCanceled()) {
					setCancel(true);
					return;
				}
				String code = (String) it.next();
				Map geneInfoMap = GeneInfoFacade.createGeneInfoMap(clusterList, code,
						condition.getInfoTitle());
				Map valueMap = new HashMap();
				for (Iterator clusters = clusterList.iterator(); clusters.hasNext();) {
					Cluster cluster = (Cluster) clusters.next();
					List tags = cluster.getLocusTagWithoutDomainList(code);
					double sum = 0;
					int n = 0;
					// The mean is over values, not genes: gene A with 2 and 4 plus gene B with 6
					// gives 12 / 3 = 4.0. Entries that are not Numbers are ignored, and a null tag
					// list leaves the cluster out.
					for (int i = 0; tags != null && i < tags.size(); i++) {
						GeneInfo info = (GeneInfo) geneInfoMap.get(tags.get(i));
						List values = info == null ? null : info.getMultiInfo(condition.getInfoTitle());
						for (int j = 0; values != null && j < values.size(); j++) {
							if (values.get(j) instanceof Number) {
								sum += ((Number) values.get(j)).doubleValue();
								n++;
							}
						}
					}
					// Clusters with no numeric value get no entry, so they read as missing and are
					// not drawn.
					if (n > 0) {
						valueMap.put(cluster, new Double(sum / n));
					}
				}
				// Replaces any map already stored for this organism.
				condition.setValueMap(code, valueMap);
				progress.increment();
			}
		} catch (Exception e) {
			// Any exception stops the loop, so the remaining organisms keep their old maps or
			// none.
			setError(true);
			setErrorMessage("Fail to load histogram data.");
			logger.warn("Fail to load histogram data.", e);
		}
	}

	public void done() {
		if (isCancel()) {
			return;
		}
		if (isError()) {
			MessageManager.showErrorMessage(parent, getErrorMessages());
			return;
		}
		// startRow stays 0 unless setStartRow was called.
		mediator.updateForHistogram(condition, startRow);
	}
}
