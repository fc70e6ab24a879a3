package cgdp.recog.histogram;

import java.awt.Graphics2D;

/**
 * One organism (or the difference of two): a line through the values of the clusters.
 */
public class ValueLineRenderer extends AbstractValueRenderer {

	protected void drawValues(Graphics2D g) {
		// Same drawing as MultiLineRenderer; with one series it is a single line.
		drawLines(g);
	}
}
