/*
 * Draws each visible cluster row as one stacked bar: every series with a value adds a segment in
 * its own colour, left to right, and the row is labelled at the bar's end.
 */
package cgdp.recog.histogram;

import cgdp.recog.data.Cluster;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Several organisms: the (positive) values of each cluster stacked in one bar, a colour per
 * organism.
 */
public class StackBarRenderer extends AbstractValueRenderer {

	protected void drawValues(Graphics2D g) {
		double h = getRowHeight();
		for (int row = getStartRow(); row <= getEndRow(); row++) {
			Cluster cluster = getCluster(row);
			double x = valueContext.getLeft();
			double sum = 0;
			boolean exist = false;
			for (int series = 0; series < valueContext.getSeriesCount(); series++) {
				Double value = valueContext.getValue(series, cluster);
				if (value == null) {
					continue;
				}
				exist = true;
				double w = valueContext.toStackWidth(value.doubleValue());
				g.setColor(valueContext.getColor(series));
				g.fill(new Rectangle2D.Double(x, getRowY(row) + 1, w, h - 2));
				x += w;
				// Negative values add nothing to the label total; a row where no series has a
				// value gets no label.
				sum += Math.max(0, value.doubleValue());
			}
			if (exist) {
				drawLabel(g, sum, x, getRowY(row));
			}
		}
	}
}
