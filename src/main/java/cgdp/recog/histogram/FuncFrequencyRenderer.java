package cgdp.recog.histogram;

import java.awt.Graphics2D;

/**
 * Aggregate view: for each pattern, the number of its clusters and the share of their function
 * categories.
 */
public class FuncFrequencyRenderer extends AbstractCategoryRenderer {

	protected void drawRow(Graphics2D g, int row, double y, double h) {
		// Rows index patterns here; a row past the order list draws an empty list.
		drawFrequency(g, context.getViewClusterListInPattern(row), y, h);
	}
}
