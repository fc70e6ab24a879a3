package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;
import cgdp.recog.data.ClusterUtil;

import java.awt.Graphics2D;

/**
 * For each cluster, the colour and the name of its function category.
 */
public class FunctionCategoryNameRenderer extends AbstractCategoryRenderer {

	protected void drawRow(Graphics2D g, int row, double y, double h) {
		Cluster cluster = context.getViewCluster(row);
		// The name depends on whether the table is outgroup; a null cluster passes null text.
		drawCategoryText(g, cluster, cluster == null ? null : ClusterUtil.getFunctionCategoryName(
				cluster, context.getClusterTbl().isOutgroup()), y, h);
	}
}
