package cgdp.recog.histogram;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One organism (or the difference of two): a bar from 0 to the value of each cluster.
 */
public class GeneValueRenderer extends AbstractValueRenderer {

	protected void drawValues(Graphics2D g) {
		double h = getRowHeight();
		// Bars start at the x of zero, so negative values extend to the left of it.
		double x0 = valueContext.toX(0);
		for (int row = getStartRow(); row <= getEndRow(); row++) {
			Double value = valueContext.getValue(0, getCluster(row));
			if (value == null) {
				continue;
			}
			double x = valueContext.toX(value.doubleValue());
			g.setColor(valueContext.getColor(0));
			g.fill(new Rectangle2D.Double(Math.min(x0, x), getRowY(row) + 1, Math.abs(x - x0), h - 2));
			// The label sits at the right end of the bar, whichever side of zero it is on.
			drawLabel(g, value.doubleValue(), Math.max(x0, x), getRowY(row));
		}
	}
}
