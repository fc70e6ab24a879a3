package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;

import java.awt.Graphics2D;

/**
 * For each cluster, the colour of its function category and its description.
 */
public class DescriptionFuncRenderer extends AbstractCategoryRenderer {

	protected void drawRow(Graphics2D g, int row, double y, double h) {
		Cluster cluster = context.getViewCluster(row);
		// A row past the cluster list gives a null cluster, and the text is then null too.
		drawCategoryText(g, cluster, cluster == null ? null : cluster.getDescription(), y, h);
	}
}
