package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;

import java.awt.Graphics2D;

/**
 * After clusters were merged by the phylogenetic pattern clustering: for each row, the number of
 * clusters merged into it and the share of their function categories.
 */
public class MergedFuncFrequencyRenderer extends AbstractCategoryRenderer {

	protected void drawRow(Graphics2D g, int row, double y, double h) {
		Cluster cluster = context.getViewCluster(row);
		// Rows past the cluster list draw nothing. A cluster that was not merged counts as one
		// cluster of its own.
		if (cluster != null) {
			drawFrequency(g, context.getSubClusterList(cluster), y, h);
		}
	}
}
